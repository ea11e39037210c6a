// Stand-in for StartApp's StartAppSDK (com.startapp.android.publish): SDK initialisation.
// It keeps the ids and never touches the network.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	static String devId;
	static String appId;

	public static void init(Context context, String devId, String appId, boolean returnAds) {
		StartAppSDK.devId = devId;
		StartAppSDK.appId = appId;
	}
}
