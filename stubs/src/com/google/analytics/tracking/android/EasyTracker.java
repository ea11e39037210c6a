// Stand-in for Google Analytics' EasyTracker: activity start/stop tracking. It records nothing and
// never touches the network.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static EasyTracker instance;

	/** The tracker of the app. */
	public static EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/** Activity start. */
	public void activityStart(Activity activity) {
	}

	/** Activity stop. */
	public void activityStop(Activity activity) {
	}
}
