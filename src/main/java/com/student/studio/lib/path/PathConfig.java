package com.student.studio.lib.path;

/**
 * Folder of this app's files on the promotion server.
 */
public final class PathConfig {

    public static String appPath = "smartbox";
}
