/*
 * Robolectric tests drive the launcher splash screen and the Settings screen, then check the
 * shared preferences each one writes through one PreferenceHelper. The splash tests use the main
 * looper's virtual clock to pin when ToolMenu starts. They also check the ad-splash expiry stored
 * on first launch, and that an expired date turns the ad splash off on a later launch. The
 * Settings tests check that each toggle is bound to its own key and that first-run defaults are
 * written once. They also cover the language dialog, which stores a locale code and index and
 * switches the resources' locale, and the share button's store intent, including when no store app
 * can open it.
 */
package com.student.studio.app.smartbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.student.studio.app.smarttoolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, and the Settings screen as ToolMenu opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Reads and writes the same preferences the activities use, so a test can seed values before
	 * building a screen and check what the screen stored afterwards.
	 */
	private final PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());

	@Test
	public void launcherSplashOpensToolMenuAfterOneSecondThenFinishes() {
		// An implicit MAIN/LAUNCHER intent limited to this package must resolve to Splash, so this
		// checks the manifest's entry point rather than the class alone.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(Splash.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launcher, 0).activityInfo.name);
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
		Splash splash = controller.get();
		// At 900 ms of virtual time nothing has started yet, and 100 ms more starts ToolMenu, so
		// the delay is exactly 1000 ms within the test's granularity.
		shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ToolMenu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// back from ToolMenu's start: the splash finishes
		controller.pause().resume();
		// Advancing the looper 1 ms runs any work queued by the resume before isFinishing is read.
		shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashIconOpensToolMenuAndAdSplashExpires() {
		// Clicking the icon starts ToolMenu without waiting for the one-second delay.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.findViewById(R.id.imageViewIc).performClick();
		assertEquals(ToolMenu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// the first start sets the ad splash to expire in 30 days; once past, it is switched off
		long expiry = prefs.getLong("DATE_CREATE");
		// The expected offset is 2,592,000,000 ms, which is more than Integer.MAX_VALUE. Only the
		// final 1000.0 is a double, so 30*24*3600 stays a small int, 2,592,000, and the product is
		// computed in double without overflow. The 60 s tolerance covers the time between the
		// write and the read.
		assertEquals(30 * 24 * 3600 * 1000.0, expiry - System.currentTimeMillis(), 60 * 1000.0);
		assertTrue(prefs.getBoolean("SHOW_SPLASH", true));
		// Moves the stored expiry 1 ms into the past, so the next Splash launch sees it as passed.
		prefs.putLong("DATE_CREATE", System.currentTimeMillis() - 1);
		Robolectric.buildActivity(Splash.class).setup();
		assertFalse(prefs.getBoolean("SHOW_SPLASH", true));
	}

	@Test
	public void togglesShowStoredValuesAndStoreChangesAtOnce() {
		// ids and keys are parallel arrays: ids[i] must be the toggle that stores keys[i], so
		// entries cannot be reordered in one array alone.
		int[] ids = { R.id.togglePlaysound, R.id.toggleAskonquit, R.id.toggleKeepScreenOn, R.id.toggleCompassCam,
				R.id.toggleCompassTrueNorth, R.id.toggleFlashCamera, R.id.toggleFlashDefault, R.id.toggleFlashSound,
				R.id.checkBoxFlashExist, R.id.toggleBubbleSound, R.id.toggleBubblehold, R.id.toggleStopWatchSound,
				R.id.toggleTimerSound, R.id.toggleMirrorLight, R.id.toggleMagnifierLight };
		String[] keys = { PrefKeys.playSoundKey, PrefKeys.askQuitKey, PrefKeys.screenOnKey, PrefKeys.compassCamKey,
				PrefKeys.compassTrueNorthKey, PrefKeys.flashCameraKey, PrefKeys.flashDefaultKey,
				PrefKeys.flashSoundKey, PrefKeys.flashNoFlashKey, PrefKeys.bubbleSoundKey, PrefKeys.bubbleHoldKey,
				PrefKeys.stopwatchSoundKey, PrefKeys.timerSoundKey, PrefKeys.mirrorLightOnKey,
				PrefKeys.magnifierLightOnKey };
		// stored values alternate, so a toggle bound to another key shows the wrong one
		for (int i = 0; i < keys.length; i++) {
			// Even indexes are stored as true and odd ones as false, for example playSoundKey true
			// and askQuitKey false.
			prefs.putBoolean(keys[i], i % 2 == 0);
		}
		Activity settings = Robolectric.buildActivity(Settings.class).setup().get();
		for (int i = 0; i < keys.length; i++) {
			CompoundButton toggle = (CompoundButton) settings.findViewById(ids[i]);
			// The key is the assertion message, so a failure names the preference whose toggle is
			// wrong.
			assertEquals(keys[i], i % 2 == 0, toggle.isChecked());
			toggle.performClick();
			// After the click the stored value must be the opposite of the seeded one. The default
			// passed is the old value, so a click that writes nothing also fails.
			assertEquals(keys[i], i % 2 != 0, prefs.getBoolean(keys[i], i % 2 == 0));
		}
	}

	@Test
	public void initDefaultsWritesOnlyOnFirstRun() {
		// On empty preferences, the first call clears the first-install flag, turns keep-screen-on
		// on and leaves the magnifier light off.
		Settings.initDefaults(RuntimeEnvironment.getApplication());
		assertFalse(prefs.getBoolean(PrefKeys.firstInstallKey, true));
		assertTrue(prefs.getBoolean(PrefKeys.screenOnKey, false));
		assertFalse(prefs.getBoolean(PrefKeys.magnifierLightOnKey, true));
		// A changed value followed by a second call must survive, because the cleared
		// first-install flag stops the defaults from being written again.
		prefs.putBoolean(PrefKeys.screenOnKey, false);
		Settings.initDefaults(RuntimeEnvironment.getApplication());
		assertFalse(prefs.getBoolean(PrefKeys.screenOnKey, true));
	}

	@Test
	public void languageDialogStoresCodeAndIndexAndSwitchesLocale() {
		Activity settings = Robolectric.buildActivity(Settings.class).setup().get();
		// Building Settings alone stores "en" as the language code.
		assertEquals("en", prefs.getString(PreferenceHelper.langKey, "none"));
		settings.findViewById(R.id.buttonSetLanguage).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner spinner = (Spinner) dialog.findViewById(R.id.spinnerLanguage);
		// The spinner offers exactly the entries of lang_list_locale, so position i maps to the
		// i-th locale code.
		assertEquals(settings.getResources().getStringArray(R.array.lang_list_locale).length, spinner.getCount());
		spinner.setSelection(1);
		dialog.findViewById(R.id.dialog_confim_oke).performClick();
		assertFalse(dialog.isShowing());
		// Position 1 is stored both as its code under langKey and as its index under
		// AdConfig.languageIndexKey.
		assertEquals("vi", prefs.getString(PreferenceHelper.langKey, "none"));
		assertEquals(1, prefs.getInt(AdConfig.languageIndexKey));
		// The activity's resource configuration switches at once, not only after a restart.
		assertEquals("vi", settings.getResources().getConfiguration().locale.getLanguage());
		// a screen opened after the switch shows the app's own texts in Vietnamese, and English again
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals("Ngôn ngữ", ((Button) settings.findViewById(R.id.buttonSetLanguage)).getText().toString());
		settings.findViewById(R.id.buttonSetLanguage).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.spinnerLanguage)).setSelection(0);
		dialog.findViewById(R.id.dialog_confim_oke).performClick();
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		// Choosing position 0 and reopening returns the button text to English, so the switch
		// works in both directions.
		assertEquals("Language", ((Button) settings.findViewById(R.id.buttonSetLanguage)).getText().toString());
	}

	@Test
	public void shareOpensStorePage() {
		Activity settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(R.id.buttonShare).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertNotNull(intent);
		// The data string is the store details page for the app's own package id.
		assertEquals("market://details?id=com.student.studio.app.smarttoolbox", intent.getDataString());
		// with no app store, nothing opens and the screen stays
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		settings.findViewById(R.id.buttonShare).performClick();
		assertFalse(settings.isFinishing());
	}
}
