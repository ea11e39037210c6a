/*
 * Holds the app's shared string constants: server URLs, store search prefixes and preference keys.
 */
package com.student.studio.androidlib;

public final class AppConstants {

    public static String accountId = "13468265790";

    public static String alphabet = "qwertyuiopasdfghjklzxcvbnm";

    /**
     * Built once when the class loads, so later edits to serverUrl or appPath leave it unchanged;
     * serverUrl "S" and appPath "P" give "S/P/".
     */
    public static String baseUrl = com.student.studio.lib.url.BaseUrlConfig.serverUrl
            + "/"
            + com.student.studio.lib.path.PathConfig.appPath
            + "/";

    public static String newAppPath = "newApp/";
    public static String newAppUrl = com.student.studio.lib.url.BaseUrlConfig.serverUrl
            + "/"
            + newAppPath;

    public static String xmlSuffix = ".xml";

    public static String inAppIconPath = "inAppIcon/";

    public static String popupPath = "popup/";

    /**
     * The plus signs stand for spaces once these strings are placed in a store search query, as
     * developerMarketUrl does.
     */
    public static String vappsSmartCoPrefix = "Vapps+Smart+co.";

    public static String appSmartCoPrefix = "AppSmart+Co.";

    public static String gameVPrefix = "GameV.";

    public static String cameraAppName = "Camera Photo Editor Pro";

    /**
     * the store's list of the developer's apps
     */
    public static String developerMarketUrl = "market://search?q=pub:" + vappsSmartCoPrefix;

    public static String lastUpdateExitAppKey = "VAPP_KEY_LAST_UPDATE_EXITAPP";
    public static String lastNewVersionKey = "VAPP_KEY_LAST_NEW_VERSION";
    /**
     * AppPromoHelper stores the day of the year of the last rate popup under this key.
     */
    public static String lastAskRateKey = "VAPP_KEY_LAST_ASK_RATE";

    public static String openAppKey = "VAPP_KEY_OPEN_APP";

    public static String noDownloadPopupKey = "KEY_NO_DOWNLOAD_POPUP";

}
