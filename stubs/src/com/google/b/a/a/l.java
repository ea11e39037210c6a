// Stand-in for Google Analytics' EasyTracker (obfuscated as com.google.b.a.a.l): activity
// start/stop tracking. It records nothing and never touches the network.
package com.google.b.a.a;

import android.content.Context;

public class l {

	private static l instance;

	/** The tracker of the app. */
	public static l a(Context context) {
		if (instance == null) {
			instance = new l();
		}
		return instance;
	}

	/**
	 * Activity start. Takes Object, not Activity, so that l.a(activity), as RulerActivity and
	 * DeviceInfo call it, still picks the static a(Context).
	 */
	public void a(Object activity) {
	}

	/** Activity stop. */
	public void a() {
	}
}
