/*
 * Shows a grid of promoted apps, with apps of the requested type listed first. onCreate reads the
 * intent extras and picks one of two layouts. It loads the app list from AppListParser, falling
 * back to a default list, then reorders it and binds it to the grid through AppItemAdapter. If
 * neither list has entries, it leaves at once and opens the developer's store page. The exitOnBack
 * extra decides whether Back goes to the home screen or closes normally.
 */
package com.student.studio.androidlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdView;
import com.student.studio.lib.model.AppInfo2;

import java.util.ArrayList;
import java.util.List;

public class AppGridActivity extends Activity {

    public static String exitOnBackExtra = "exitOnBack";
    public static String showAdmobExtra = "showAdmob";
    public static String showStartAppExtra = "showStarappAds";

    public static String appTypeExtra = "BK_APPType";

    int exitOnBack;
    int showAdmob;
    int showStartApp;
    /**
     * getStringExtra returns null when the extra is absent, which replaces this "-1" default.
     */
    String appType = "-1";

    AdView adView;
    AppItemAdapter gridAdapter;
    Context context;
    /**
     * Static, so every instance shares them, and each onCreate replaces them.
     */
    private static List<AppInfo2> cachedApps;
    private static List<AppInfo2> sortedApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            Intent iAppGrid = this.getIntent();
            exitOnBack = iAppGrid.getIntExtra(exitOnBackExtra, 0);
            showAdmob = iAppGrid.getIntExtra(showAdmobExtra, 0);
            showStartApp = iAppGrid.getIntExtra(showStartAppExtra, 0);

            appType = iAppGrid
                    .getStringExtra(AppGridActivity.appTypeExtra);

        } catch (Exception e) {
            System.out.println(e);
        }
        // Any nonzero showAdmob picks the alternate layout; both layouts must contain a GridView
        // with id grid.
        if (showAdmob == 0) {
            setContentView(R.layout.activity_ads_1_);
        } else {
            setContentView(R.layout.activity_ads_1b_);
            Log.i("ads", "off admob");
        }

        context = this;

        cachedApps = AppListParser.loadAppList(context);

        if (cachedApps == null || cachedApps.size() == 0) {
            cachedApps = AppListParser.loadDefaultAppList(context);
        }
        // With exitOnBack 0, onBackPressed first sends the user home and finishes, then the store
        // page opens; return skips the grid setup.
        if (cachedApps == null || cachedApps.size() == 0) {
            onBackPressed();
            AppLauncher.openDeveloperPage(context, AppConstants.vappsSmartCoPrefix);
            return;
        }

        // apps of the requested type come first, the rest keep their order
        List<AppInfo2> apps = new ArrayList<AppInfo2>();
        // A null appType takes the else branch, where no type equals null, so every app lands in
        // otherApps in its original order.
        if (appType != null && appType.equalsIgnoreCase("-1")) {
            for (int index = 0; index < cachedApps.size(); index++) {
                apps.add(cachedApps.get(index));
            }
        } else {
            List<AppInfo2> otherApps = new ArrayList<AppInfo2>();
            for (int index = 0; index < cachedApps.size(); index++) {
                // For example, appType "flash" with types mirror, flash, compass, flash gives the
                // two flash apps first, then mirror, then compass.
                if (cachedApps.get(index).type.equalsIgnoreCase(appType)) {
                    apps.add(cachedApps.get(index));
                } else {
                    otherApps.add(cachedApps.get(index));
                }
            }
            apps.addAll(otherApps);
        }
        sortedApps = apps;

        gridAdapter = new AppItemAdapter(context, sortedApps);
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(gridAdapter);

    }

    @Override
    public void onBackPressed() {
        // 0 launches the home screen in a new task instead of returning to the previous activity.
        if (exitOnBack == 0) {
            Log.i("", "exit self ads");
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            finish();
        } else {
            // If the default Back handling throws, the activity is simply finished.
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.toString();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            EasyTracker.getInstance(this).activityStart(this);
        } catch (Exception e) {
            AppLog.errorWithTag("onStart", e.toString());
        }

    }

    @Override
    protected void onStop() {
        try {
            EasyTracker.getInstance(this).activityStop(this);

        } catch (Exception e) {
            AppLog.debugWithTag("onStop", e.toString());
        }
        super.onStop();
    }
}
