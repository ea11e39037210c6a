/*
 * Static strings for the mirror screen; folderName names the DCIM subfolder for captures.
 */
package com.student.studio.app.mirror;

public final class MirrorConstants {
	public static String appName = "Mirror HD";

	public static String folderName = "SMART Mirror";

	public static String adUnitId = "YOUR_APP_ID";
}
