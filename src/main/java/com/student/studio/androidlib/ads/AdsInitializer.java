package com.student.studio.androidlib.ads;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;

import com.student.studio.androidlib.R;

/**
 * Starts the house ads of a screen.
 */
public final class AdsInitializer {

    /**
     * Loads an icon ad into the activity's imageViewIconAds, if it has one.
     */
    public static void start(Activity activity, Handler handler) {
        new AdLoader().loadIconAd(activity.getApplication(), handler,
                (ImageView) activity.findViewById(R.id.imageViewIconAds));
    }
}
