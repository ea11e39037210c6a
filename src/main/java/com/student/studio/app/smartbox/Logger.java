/*
 * Sends messages to the Android log under a shared tag prefix, and drops every message while the
 * static enabled flag is false.
 */
package com.student.studio.app.smartbox;

import android.util.Log;

public final class Logger {
	public static boolean enabled = true;

	public static void log(int logLevel, String tag, String message) {
	    
		if (Logger.enabled == false) {
			return;
		}
		// A null or empty tag becomes the bare prefix. Any other tag gets the prefix once, so a
		// tag that already starts with it is left unchanged.
		if (tag == null || tag.length()==0) {
			tag = "com.example.";
		} else {
			if (!tag.startsWith("com.example.")) {
				tag = "com.example." + tag;
			}
		}

		switch (logLevel) {
		case Log.VERBOSE:
			Log.v(tag, message);
			break;
		case Log.DEBUG:
			Log.d(tag, message);
			break;
		case Log.INFO:
			Log.i(tag, message);
			break;
		case Log.WARN:
			Log.w(tag, message);
			break;
		case Log.ERROR:
			Log.e(tag, message);
			break;
		// Levels outside the five named ones, such as ASSERT, go through println with the raw
		// level.
		default:
			Log.println(logLevel, tag, message);
			break;
		}
	}
}
