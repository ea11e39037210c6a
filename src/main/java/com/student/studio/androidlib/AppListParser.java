package com.student.studio.androidlib;

import android.content.Context;
import android.util.Xml;

import com.student.studio.lib.model.AppInfo2;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads app lists: &lt;apps&gt; holding &lt;app name="" package="" icon="" type=""/&gt; entries,
 * where icon is a file name under AppConstants.baseUrl + AppConstants.inAppIconPath.
 * Each load returns an empty list, never null, when there is nothing to read.
 */
public final class AppListParser {

    /**
     * the list kept by PopupAdsHelper.loadPopupAds
     */
    public static List<AppInfo2> loadAppList(Context context) {
        return loadAppsOfDay(context, AppListConfig.appListFile);
    }

    /**
     * the list that ships with the library, for when nothing was fetched
     */
    public static List<AppInfo2> loadDefaultAppList(Context context) {
        try {
            return parse(context.getResources().openRawResource(R.raw.default_app_list));
        } catch (Exception e) {
            AppLog.error(e.toString());
            return new ArrayList<AppInfo2>();
        }
    }

    /**
     * the list kept in the files folder under the name source
     */
    public static List<AppInfo2> loadAppsOfDay(Context context, String source) {
        File file = new File(context.getFilesDir(), source);
        if (!file.exists()) {
            return new ArrayList<AppInfo2>();
        }
        try {
            return parse(new FileInputStream(file));
        } catch (Exception e) {
            AppLog.error(e.toString());
            return new ArrayList<AppInfo2>();
        }
    }

    static List<AppInfo2> parse(InputStream in) throws Exception {
        List<AppInfo2> apps = new ArrayList<AppInfo2>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("app")) {
                    String type = parser.getAttributeValue(null, "type");
                    apps.add(new AppInfo2(parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "package"),
                            AppConstants.baseUrl + AppConstants.inAppIconPath
                                    + parser.getAttributeValue(null, "icon"),
                            type == null ? "" : type));
                }
            }
        } finally {
            in.close();
        }
        return apps;
    }
}
