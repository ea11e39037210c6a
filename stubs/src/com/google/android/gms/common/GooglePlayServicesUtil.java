// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common).
// Play services are never present here, so callers skip their ad banners.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	/** ConnectionResult.SERVICE_MISSING; 0 would mean available. */
	public static final int SERVICE_MISSING = 1;

	public static int isGooglePlayServicesAvailable(Context context) {
		return SERVICE_MISSING;
	}
}
