// Stand-in for StartApp's StartAppAd (com.startapp.android.publish): the members the app calls.
// It shows no ads and never touches the network; no ad is ever ready.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {

	/** How an ad is loaded. */
	public enum AdMode {
		AUTOMATIC, OVERLAY
	}

	private final Context context;

	public StartAppAd(Context context) {
		this.context = context;
	}

	/** Initialises the SDK with the developer and app ids. */
	public static void init(Activity activity, String devId, String appId) {
		StartAppSDK.init(activity, devId, appId, false);
	}

	/** Would show the slider ad on the activity: nothing is shown. */
	public static void showSlider(Activity activity) {
	}

	/** Would show the splash ad over the activity: nothing is shown. */
	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}

	/** Would load an ad in the given mode: none is loaded. */
	public void loadAd(AdMode mode) {
	}

	/** No ad is ever loaded. */
	public boolean isReady() {
		return false;
	}

	/** Shows the loaded ad, if there is one: never. */
	public boolean showAd() {
		return false;
	}

	public void close() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
}
