/*
 * Shows the same app grid as AppGridActivity, reports activity start and stop to the analytics
 * tracker, and returns true from the options menu hook without adding items.
 */
package com.student.studio.androidlib;

import android.os.Bundle;
import android.view.Menu;

import com.google.analytics.tracking.android.EasyTracker;

public class Ads_2_Activity extends AppGridActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Runs after super.onStart, where AppGridActivity makes the same tracker call.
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
        // The tracker stops before the superclass stop runs.
        super.onStop();
    }

}
