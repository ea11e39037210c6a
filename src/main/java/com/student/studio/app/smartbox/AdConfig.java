/*
 * Holds static ad and data settings that other code reads; applyAdMode rewrites several of them
 * from mode, so callers must read those fields only after it has run.
 */
package com.student.studio.app.smartbox;

import com.student.studio.androidlib.AppConstants;

public final class AdConfig {

	public static int mode = 5;
	public static int variant = 2;
	public static String adUnitId = "YOUR_ADMOB_BANNER_ID";
	public static String interstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_ID";
	public static String startAppId = "YOUR_STARTAPP_APP_ID";
	public static String startAppDevId = "YOUR_STARTAPP_DEV_ID";
	public static String marketUrl = "market://search?q=com.example.apps";
	public static String dataFile = AppConstants.baseUrl + "mdata_1.xml";
	public static String smartboxDataFile = AppConstants.baseUrl + "mdata_smartbox_1.xml";
    public static String smartboxDataFile2 = AppConstants.baseUrl + "mdata_smartbox_2.xml";
	public static String popupAdsFile = AppConstants.baseUrl + AppConstants.popupPath
			+ "popup_ads_smartbox.xml";
	public static String languageIndexKey = "KEY_PRE_LANGUAGE_INDEX";

	/**
	 * Only modes 5 and 32 change anything, and any other mode keeps the initial values. With the
	 * default mode 5, variant becomes 0 and dataFile becomes smartboxDataFile. With 32, variant
	 * becomes 1 and dataFile becomes smartboxDataFile2.
	 */
	public static void applyAdMode() {
		if (mode == 5) {
			marketUrl = AppConstants.developerMarketUrl;
			variant = 0;
			adUnitId = "YOUR_ADMOB_BANNER_ID";
			startAppId = "YOUR_STARTAPP_PLAYSTORE_APP_ID";
			dataFile = smartboxDataFile;

		} else if (mode == 32) {
			marketUrl = AppConstants.developerMarketUrl;
			variant = 1;
			adUnitId = "YOUR_AMAZON_AD_UNIT_ID";
			startAppId = "YOUR_STARTAPP_APP_ID";
			dataFile = smartboxDataFile2;
		}
	}

}
