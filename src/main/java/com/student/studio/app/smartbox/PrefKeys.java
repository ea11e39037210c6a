/*
 * Holds the string keys under which settings are stored in shared preferences, and the values to
 * use when a key has nothing stored. Keys and defaults pair by name, for example playSoundKey with
 * defaultPlaySound. Every field is public static and not final, so any code may reassign one, and
 * every later read sees the new value.
 */
package com.student.studio.app.smartbox;

public final class PrefKeys {
	public static String firstInstallKey = "KEY_FIRST_INSTALL";
	public static String showRateKey = "KEY_SHOW_RATE";
	public static String playSoundKey = "KEY_PLAY_SOUND";
	public static String vibrateKey = "KEY_VIBRIA";

	public static String askQuitKey = "KEY_ASK_QUIT";
	public static String screenOnKey = "KEY_SCREEN_ON";

	public static String flashDefaultKey = "KEY_FLASH_DEFAULT";
	public static String flashSoundKey = "KEY_FLASH_SOUND";
	public static String flashNoFlashKey = "KEY_FLASH_NO_FLASH";
	public static String flashCameraKey = "KEY_FLASH_CAMERA";

	public static String bubbleSoundKey = "KEY_BUBBLE_SOUND";
	public static String bubbleHoldKey = "KEY_BUBBLE_HOLD";
	public static String stopwatchSoundKey = "KEY_STOPWATCH_SOUND";
	public static String timerSoundKey = "KEY_TIMER_SOUND";

	public static String timerRingSrcKey = "KEY_TIMER_RING_SRC";
	public static String timerRingSrcDefaultKey = "KEY_TIMER_RING_SRC";
	public static String ringSoundKey = "KEY_RING_SOUND";

	public static String compassCamKey = "KEY_COMPASS_CAM";
	public static String compassTrueNorthKey = "KEY_COMPASS_TRUE_NORTH";

	public static String mirrorLightOnKey = "KEY_MIRROR_LIGHT_ON";
	public static String magnifierLightOnKey = "KEY_MAGNIFIER_LIGHT_ON";
	public static String emfHoldZeroKey = "KEY_EMF_HOLD_ZERO";
	
	/**
	 * Density keys without the KEY_ prefix. No default is declared for them here, so each reader
	 * must pass its own.
	 */
	public static String xdpiKey ="XDPI";
	public static String ydpiKey ="YDPI";

	/**
	 * Boolean defaults for the keys above. A value already stored under a key takes precedence
	 * over its default on a read, so changing a default here affects only users with nothing
	 * stored.
	 */
	public static boolean defaultShowRate = true;
	public static boolean defaultPlaySound = true;
	public static boolean defaultVibrate = true;
	public static boolean defaultAskQuit = false;
	public static boolean defaultScreenOn = true;
	public static boolean defaultBubbleSound = true;
	public static boolean defaultBubbleHold = true;
	public static boolean defaultStopwatchSound = true;
	public static boolean defaultTimerSound = true;
	
	
	/**
	 * The ring-source defaults are non-null Strings, so a read that falls back to them never
	 * yields null.
	 */
	public static String defaultTimerRingSrc = "";
	public static boolean defaultRingSound = true;
	public static String defaultTimerRingSrcDefault = "";
	public static boolean defaultFlashDefault = true;
	public static boolean defaultFlashSound = true;
	public static boolean defaultFlashNoFlash = true;
	
	public static boolean defaultFlashCamera = true;
	public static boolean defaultCompassCam = false;
	public static boolean defaultCompassTrueNorth = true;
	public static boolean defaultMirrorLightOn = false;
	public static boolean defaultMagnifierLightOn = false;
	public static boolean defaultEmfHoldZero = true;
	
	/**
	 * These keys have no matching default field, so whoever reads them must supply one.
	 */
	public static String downMirrorKey = "KEY_DOWN_MIRROR";
	public static String downCompassKey = "KEY_DOWN_COMPASS";
	public static String downBubbleKey = "KEY_DOWN_BUBBLE";
	public static String downFlashlightKey = "KEY_DOWN_FLASHLIGHT";

}
