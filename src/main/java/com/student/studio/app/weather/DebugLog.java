/*
 * Writes debug-level messages under one fixed tag, only when a static flag read from the
 * application's debuggable flag allows it.
 */
package com.student.studio.app.weather;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class DebugLog {
	/**
	 * 是否显示日志
	 */
	public static boolean debuggable = false;

	/**
	 * 初始化debug状态
	 */
	public static void initDebugFlag(Context context) {
		debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * debug日志
	 */
	public static void debugLog(String s) {
		// Null and empty messages are dropped, so callers can pass e.getMessage() even when it
		// returns null.
		if (debuggable && s != null && s.length() > 0) {
			Log.d("YWeatherGetter4a", s);
		}
	}
	
}
