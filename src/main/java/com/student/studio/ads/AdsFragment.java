/*
 * Holds ad objects for a fragment: a banner view, a StartApp ad and a statically shared
 * interstitial, without loading or showing any of them.
 */
package com.student.studio.ads;

import android.annotation.SuppressLint;
import android.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

@SuppressLint("NewApi")
public class AdsFragment extends Fragment {

    public AdView adView;
    public StartAppAd startAppAd = new StartAppAd(getActivity());
    public static InterstitialAd interstitialAd;
}
