// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads): ad event callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {

	/** An ad was loaded. */
	public void onAdLoaded() {
	}

	/** The ad was closed. */
	public void onAdClosed() {
	}
}
