package com.student.studio.androidlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.lib.model.AppInfo2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

/**
 * Fetches and keeps the popup list and the app list, and shows one app of the popup list.
 */
public final class PopupAdsHelper {

    /**
     * Fetches both files on a background thread into the files folder, as AppListConfig names
     * them. A failed fetch keeps the file kept before.
     */
    public static void loadPopupAds(Context context, final String popupUrl, final String appListUrl) {
        final File dir = context.getFilesDir();
        new Thread(new Runnable() {
            public void run() {
                download(popupUrl, new File(dir, AppListConfig.popupFile));
                download(appListUrl, new File(dir, AppListConfig.appListFile));
            }
        }).start();
    }

    /**
     * Saves url into file through a temporary file; true when it is saved.
     */
    public static boolean download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            } finally {
                connection.disconnect();
            }
            return part.renameTo(file);
        } catch (Exception e) {
            AppLog.error(url + ": " + e);
            part.delete();
            return false;
        }
    }

    /**
     * Shows one app of the kept popup list at random, unless the user chose not to see these:
     * Download opens its store page, Later closes, Never stops the popups.
     */
    public static void showPopupAds(final Context context) {
        final PreferenceHelper prefs = new PreferenceHelper(context);
        if (prefs.getBoolean(AppConstants.noDownloadPopupKey, false)) return;
        List<AppInfo2> apps = AppListParser.loadAppsOfDay(context, AppListConfig.popupFile);
        if (apps.size() == 0) return;
        final AppInfo2 app = apps.get(new Random().nextInt(apps.size()));

        ImageView icon = new ImageView(context);
        new AQuery(context).id(icon).image(app.iconUrl, true, true, 100, AQuery.PRESET);
        new AlertDialog.Builder(context)
                .setTitle(app.name)
                .setView(icon)
                .setPositiveButton(R.string.lib_popup_download, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppLauncher.openMarketPage(context, app.packageName);
                    }
                })
                .setNeutralButton(R.string.lib_popup_later, null)
                .setNegativeButton(R.string.lib_popup_never, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.putBoolean(AppConstants.noDownloadPopupKey, true);
                    }
                })
                .show();
    }
}
