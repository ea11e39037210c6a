/*
 * Base activity that shows ads from two networks: an AdMob smart banner and interstitial, used
 * only when Google Play services reports success, and a StartApp ad set up by initStartAppAd.
 * Subclasses call loadBannerAd and initStartAppAd before showInterstitial. showInterstitial
 * prefers a loaded AdMob interstitial and otherwise falls back to the StartApp ad. Setup failures
 * are printed and swallowed, so the activity keeps running without ads.
 */
package com.student.studio.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class AdsActivity extends Activity {

    public StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Static, so one interstitial is shared by every instance of this class. It stays null until
     * loadBannerAd creates it, which showInterstitial checks before using it.
     */
    private static InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * The banner is appended to layout at full width.
     */
    public final void loadBannerAd(String bannerAdUnitId, String interstitialAdUnitId, RelativeLayout layout) {
        try {
            int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
            // 0 is ConnectionResult.SUCCESS; with any other status neither AdMob ad is created.
            if (playServicesStatus == 0) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(interstitialAdUnitId);
                interstitialAd.loadAd(new AdRequest.Builder().build());

                adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(bannerAdUnitId);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layout.addView(adView, adParams);
                adView.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initStartAppAd(String devId, String appId, boolean showSlider) {
        try {
            StartAppSDK.init(this.getApplicationContext(), devId, appId, false);
            // The first StartApp load uses overlay mode; showInterstitial reloads in automatic
            // mode after each show.
            startAppAd.loadAd(StartAppAd.AdMode.OVERLAY);
            if (showSlider) {
                StartAppAd.showSlider(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void showInterstitial() {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == 0 && interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                // Reloads right after showing so that a fresh interstitial can be ready for the
                // next call.
                interstitialAd.show();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            } else {
                if (startAppAd.isReady()) {

                    startAppAd.showAd();
                    startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                }
            }
        } else {
            if (startAppAd.isReady()) {

                startAppAd.showAd();
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
            }
        }
    }
}
