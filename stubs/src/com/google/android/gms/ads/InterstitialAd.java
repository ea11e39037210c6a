// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads). It never has an
// ad loaded, shows none and never touches the network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	String adUnitId;
	AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Would request an interstitial: none is loaded. */
	public void loadAd(AdRequest request) {
	}

	/** Whether an interstitial is loaded: never. */
	public boolean isLoaded() {
		return false;
	}

	/** Shows the loaded interstitial: there is none. */
	public void show() {
	}

	/** Sets the listener told of the ad's events. */
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
