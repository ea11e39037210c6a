/*
 * Robolectric tests cover ToolMenu, the grid screen that opens each tool. The start helper seeds
 * the open count before building the activity. The started helper turns the next started intent,
 * taken from the application, into a class name or an action plus data. Tests click grid buttons,
 * options menu items and bottom buttons and compare the intents they start. They check the
 * keep-screen-on window flag and the sliding side menu toggled by home and closed by back. They
 * also check what back on the grid shows, which depends on the open count and on whether the rate
 * prompt was already shown today.
 */
package com.student.studio.app.smartbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.student.studio.androidlib.Ads_2_Activity;
import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.AppGridActivity;
import com.student.studio.androidlib.AppPromoHelper;
import com.student.studio.app.compass.CompassActivity;
import com.student.studio.app.mirror.MagnifierActivity;
import com.student.studio.app.mirror.MirrorActivity;
import com.student.studio.app.smartbox.calculator.ui.CalculatorActivity;
import com.student.studio.app.smartbox.fileexplorer.FileExplorerTabActivity;
import com.student.studio.app.smartbox.sizetable.TableSize;
import com.student.studio.app.smartbox.speedmeter.SpeedActivity;
import com.student.studio.app.smartbox.unitconvert.UnitConverter;
import com.student.studio.app.smarttoolbox.R;
import com.student.studio.app.soundrecorder.SoundMeter;
import com.student.studio.app.weather.WeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolMenuTest {

	/** Starts ToolMenu after openCount earlier opens of the app. */
	private static ToolMenu start(int openCount) {
		// The open count must be stored before the activity is built, since the tests expect
		// behaviour chosen by it.
		new PreferenceHelper(RuntimeEnvironment.getApplication()).putInt(AppConstants.openAppKey, openCount);
		ToolMenu menu = Robolectric.buildActivity(ToolMenu.class).setup().get();
		// Runs work the activity posted during setup, so dialogs or delayed starts are settled
		// before the test acts.
		shadowOf(menu.getMainLooper()).idle();
		return menu;
	}

	/** What the last started intent opens: its class, or its action and data. */
	private static String started() {
		// Reading from the application collects starts from any activity. Each call takes the
		// intent off the queue, so a click that starts nothing returns null.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i == null) {
			return null;
		}
		if (i.getComponent() != null) {
			// The app-grid screen is opened twice with different type extras, so the extra is
			// appended to tell the two apart, for example "... app" and "... game".
			String type = i.getStringExtra(AppGridActivity.appTypeExtra);
			return i.getComponent().getClassName() + (type == null ? "" : " " + type);
		}
		return i.getAction() + (i.getData() == null ? "" : " " + i.getDataString());
	}

	private static void back(Activity activity) {
		// Sends both key-down and key-up, then idles, so handlers run on either event and any
		// dialog they post is shown.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(activity.getMainLooper()).idle();
	}

	@Test
	public void gridButtonsOpenTheirScreens() {
		ToolMenu menu = start(0);
		Object[][] map = { { R.id.buttonBubble, BubbleActivity.class }, { R.id.buttonDevice, DeviceInfo.class },
				{ R.id.buttonMirror, MirrorActivity.class }, { R.id.buttonClothingSize, TableSize.class },
				{ R.id.buttonColorPicker, ColorPickerActivity.class }, { R.id.buttonCompass, CompassActivity.class },
				{ R.id.buttonSimpleCal, CalculatorActivity.class }, { R.id.buttonConverter, UnitConverter.class },
				{ R.id.buttonFlashlight, CameraLight.class }, { R.id.buttonMicro, SoundMeter.class },
				{ R.id.buttonMagnifier, MagnifierActivity.class }, { R.id.buttonBatteryInfo, BatteryInfo.class },
				{ R.id.buttonStopWatch, Stopwatch.class }, { R.id.buttonRuler, RulerActivity.class },
				{ R.id.buttonTimer, Timer.class }, { R.id.buttonFreeApp, Ads_2_Activity.class },
				{ R.id.buttonSetting, Settings.class }, { R.id.buttonWeather, WeatherActivity.class },
				{ R.id.buttonSpeedMeter, SpeedActivity.class },
				{ R.id.buttonFileManager, FileExplorerTabActivity.class } };
		for (Object[] entry : map) {
			// performClick returns true only when a click listener is set, so this also catches a
			// button with no handler.
			assertTrue(menu.findViewById((Integer) entry[0]).performClick());
			assertEquals(((Class<?>) entry[1]).getName(), started());
		}
		// protractor has no screen
		menu.findViewById(R.id.buttonProtractor).performClick();
		assertNull(started());
		// the ringtone add-on is not installed: a toast, then its store page
		menu.findViewById(R.id.buttonRingtone).performClick();
		assertEquals("Please install this addon before use this tool", ShadowToast.getTextOfLatestToast());
		assertEquals(Intent.ACTION_VIEW + " market://details?id=com.ringtonedroid", started());
	}

	@Test
	public void keepsTheScreenOnOnlyWhenSet() {
		PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
		// Clearing the first-install flag means Settings.initDefaults, if run, leaves the stored
		// keep-screen-on value alone.
		prefs.putBoolean(PrefKeys.firstInstallKey, false);
		prefs.putBoolean(PrefKeys.screenOnKey, false);
		int on = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// Masks the window flags with FLAG_KEEP_SCREEN_ON: 0 when the preference is off and the
		// flag itself when it is on.
		assertEquals(0, start(0).getWindow().getAttributes().flags & on);
		prefs.putBoolean(PrefKeys.screenOnKey, true);
		assertEquals(on, start(0).getWindow().getAttributes().flags & on);
	}

	@Test
	public void homeTogglesSideMenuAndBackClosesIt() {
		ToolMenu menu = start(0);
		assertFalse(menu.helper.slidingMenu.isMenuShowing());
		assertFalse(menu.findViewById(R.id.menu_frame).isShown());

		shadowOf(menu).clickMenuItem(android.R.id.home);
		// One second of virtual time lets the slide animation finish before visibility is checked.
		shadowOf(menu.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(menu.helper.slidingMenu.isMenuShowing());
		assertTrue(menu.findViewById(R.id.menu_frame).isShown());
		// the content lies beside the menu, the behind offset of it still showing
		int offset = menu.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
		int[] at = new int[2];
		menu.helper.viewAbove.getLocationInWindow(at);
		// The content's x position equals the menu width minus the behind offset, for example 480
		// − 60 = 420, and the menu frame is as wide as that position.
		assertEquals(menu.helper.slidingMenu.getWidth() - offset, at[0]);
		assertEquals(at[0], menu.findViewById(R.id.menu_frame).getWidth());

		shadowOf(menu).clickMenuItem(android.R.id.home);
		shadowOf(menu.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(menu.helper.slidingMenu.isMenuShowing());
		assertFalse(menu.findViewById(R.id.menu_frame).isShown());

		shadowOf(menu).clickMenuItem(android.R.id.home);
		// With the menu open, back only closes it: the activity keeps running and no exit dialog
		// appears.
		back(menu);
		assertFalse(menu.helper.slidingMenu.isMenuShowing());
		assertFalse(menu.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void optionsMenuAndBottomButtons() {
		ToolMenu menu = start(0);
		String pkg = menu.getPackageName();
		String grid = Ads_2_Activity.class.getName();

		// Menu item ids and expected targets are parallel arrays. Share resolves to a chooser with
		// no data.
		int[] items = { R.id.cmenu_setting, R.id.cmenu_more_app, R.id.cmenu_more_game, R.id.cmenu_rate_app,
				R.id.cmenu_share_app };
		String[] opened = { Settings.class.getName(), grid + " app", grid + " game",
				Intent.ACTION_VIEW + " market://details?id=" + pkg, Intent.ACTION_CHOOSER };
		for (int i = 0; i < items.length; i++) {
			// clickMenuItem returns true only when the item exists and its selection is handled.
			assertTrue(shadowOf(menu).clickMenuItem(items[i]));
			assertEquals(opened[i], started());
		}

		// Bottom buttons are checked in the same way, paired with the opened array by index.
		int[] buttons = { R.id.buttonRateApp, R.id.buttonFeedbackApp, R.id.buttonShareApp, R.id.buttonMoreApp,
				R.id.buttonMoreApps, R.id.buttonMoreGame };
		opened = new String[] { Intent.ACTION_VIEW + " market://details?id=" + pkg,
				Intent.ACTION_SENDTO + " mailto:contact@studio.example", Intent.ACTION_CHOOSER,
				Intent.ACTION_VIEW + " market://search?q=pub:Vapps+Smart+co.", grid + " app", grid + " game" };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(opened[i], started());
		}
	}

	@Test
	public void optionsRateOpensThisAppsPageWhenNoRateDialogWasDue() {
		// a new process of a user who has rated: showRateDialog returns early
		AppPromoHelper.appList.clear();
		new PreferenceHelper(RuntimeEnvironment.getApplication()).putBoolean(AppPromoHelper.ratedKey, true);
		ToolMenu menu = start(0);
		assertTrue(shadowOf(menu).clickMenuItem(R.id.cmenu_rate_app));
		assertEquals(Intent.ACTION_VIEW + " market://details?id=" + menu.getPackageName(), started());
	}

	@Test
	public void backOnGridByOpenCount() {
		// 1st open: the exit dialog; its Exit button closes the app
		ToolMenu menu = start(0);
		back(menu);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.msg_exit), shadowOf(exit).getMessage());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(menu.getMainLooper()).idle();
		assertTrue(menu.isFinishing());

		// 3rd open: the interstitial, which the stand-in never has loaded, so the exit dialog
		ShadowAlertDialog.reset();
		// An open count of 2 is the third open. Because no interstitial is loaded, back still
		// shows the exit dialog.
		menu = start(2);
		back(menu);
		assertEquals(menu.getString(R.string.msg_exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// 7th open, already asked today by onCreate: the exit dialog
		ShadowAlertDialog.reset();
		// On the seventh open, onCreate has already recorded today's rate prompt, so back shows
		// the exit dialog.
		menu = start(6);
		back(menu);
		assertEquals(menu.getString(R.string.msg_exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// not asked today: the rate dialog
		ShadowAlertDialog.reset();
		// Storing -1 as the last-asked day makes today count as not yet asked.
		new PreferenceHelper(menu).putInt(AppConstants.lastAskRateKey, -1);
		back(menu);
		// The rate prompt is a plain Dialog, not an AlertDialog, so no AlertDialog is recorded and
		// the rate button is looked up in the latest Dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_rate_rate).isShown());
	}
}
