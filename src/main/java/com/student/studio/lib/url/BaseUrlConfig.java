package com.student.studio.lib.url;

/**
 * Address of the promotion server. Read once by AppConstants when that class loads.
 */
public final class BaseUrlConfig {

    public static String serverUrl = "http://127.0.0.1:8089";
}
