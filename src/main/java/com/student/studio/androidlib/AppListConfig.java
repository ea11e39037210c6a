package com.student.studio.androidlib;

/**
 * Names of the app-list files kept in the app's files folder.
 */
public final class AppListConfig {

    /**
     * the app list fetched by PopupAdsHelper.loadPopupAds
     */
    public static String appListFile = "app_list.xml";

    /**
     * the popup list fetched by PopupAdsHelper.loadPopupAds
     */
    public static String popupFile = "popup_ads.xml";

    /**
     * The apps of the day are the apps of the popup list.
     */
    public static String appOfDaySource = popupFile;
}
