package com.student.studio.androidlib;

import android.util.Log;

/**
 * Log lines of the library, under one tag unless a tag is given.
 */
public final class AppLog {

    public static String tag = "androidlib";

    public static void debug(String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e(tag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void errorWithTag(String tag, String msg) {
        Log.e(tag, msg);
    }
}
