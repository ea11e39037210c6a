/*
 * Checks the bubble level, battery, device info, ruler and colour picker screens in Robolectric.
 * Drawn output is read from a recording ShadowLegacyCanvas through draw(), and stored state is
 * read from the default SharedPreferences that each activity also uses. The bubble test sends
 * orientation events and traces the bubble's centre, the level sound and the life of the redraw
 * timer across pause, stop and resume. The battery test feeds sticky broadcasts, the ruler test
 * walks the lock, adjust and save dialog, and the colour picker test touches fixed points of the
 * picker and then checks what OK and Cancel store.
 */
package com.student.studio.app.smartbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import afzkl.development.colorpickerview.view.ColorPanelView;
import com.student.studio.androidlib.PromoFetchTest;
import com.student.studio.app.smarttoolbox.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Bubble level, battery, device info, ruler and colour picker screens. */
@RunWith(RobolectricTestRunner.class)
public class LevelAndInfoScreensTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Set again before each test, since Robolectric gives each test a fresh application.
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** Draws a view on a recording canvas. */
	private static ShadowLegacyCanvas draw(View view) {
		// The canvas records each drawing call on its shadow, so the caller can read arcs and
		// rectangles back.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return (ShadowLegacyCanvas) Shadow.extract(canvas);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bubbleFollowsOrientationAndBeepsWhenLevel() throws Exception {
		// The level sound plays only when this preference is on.
		prefs.edit().putBoolean(PrefKeys.bubbleSoundKey, true).commit();
		// The default notification sound is playable, and the ring stream it plays on is not muted.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
		((AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects every player created, so the count shows how many times the sound started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Only created, so the sensor can be added before start and resume register the listener.
		ActivityController<BubbleActivity> controller = Robolectric.buildActivity(BubbleActivity.class).create();
		SensorManager sensorManager = (SensorManager) controller.get().getSystemService(android.content.Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensorManager).addSensor(sensor);
		BubbleActivity activity = controller.start().resume().visible().get();
		View bubbleView = ((ViewGroup) activity.findViewById(R.id.rootView)).getChildAt(0);
		// Pixels per degree: (outer radius - bubble radius) / 45.
		float k = bubbleView.getWidth() * (0.3f - 0.05f) / 45f;

		// Each reading gives x from its third value and y from its second, held to 45 degrees: {0,
		// 60, -90} yields (-45k, 45k).
		float[][] readings = { { 0f, 10f, 20f }, { 0f, 60f, -90f }, { 0f, 0.1f, -0.1f } };
		float[][] expected = { { 20 * k, 10 * k }, { -45 * k, 45 * k }, { -0.1f * k, 0.1f * k } };
		for (int i = 0; i < readings.length; i++) {
			shadowOf(sensorManager).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(sensor).setValues(readings[i]).build());
			// Lets the posted redraw run before drawing.
			shadowOf(Looper.getMainLooper()).idle();
			// Arcs: circle fill, circle outline, centre ring, then the bubble in the circle.
			RectF bubble = draw(bubbleView).getDrawnArc(3).oval;
			assertEquals(expected[i][0], bubble.centerX(), 0.01f);
			assertEquals(expected[i][1], bubble.centerY(), 0.01f);
			// Only the last reading is level, and only it plays the notification sound.
			assertEquals(i == 2 ? 1 : 0, players.size());
		}
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		controller.pause().stop();
		// After pause and stop the activity is no longer a sensor listener.
		assertFalse(shadowOf(sensorManager).hasListener(activity));

		// Back after a stop, the timer redraws on a new reading; a resume after a pause alone ends
		// the timer it replaces.
		controller.restart().resume();
		// Clears the flag so that only a redraw caused by the next reading sets it.
		shadowOf(bubbleView).clearWasInvalidated();
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(readings[0]).build());
		// The timer runs on its own thread, so the test polls until the view is invalidated.
		PromoFetchTest.waitFor(() -> shadowOf(bubbleView).wasInvalidated());
		// Keeps the timer in use now, to check that the next resume cancels it.
		java.util.Timer replaced = activity.timer;
		controller.pause().resume();
		try {
			// Scheduling on a cancelled java.util.Timer throws IllegalStateException, which is how
			// the test proves the timer was cancelled.
			replaced.schedule(new java.util.TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			fail("the replaced redraw timer still runs");
		} catch (IllegalStateException cancelled) {
		}
		controller.pause().stop();
	}

	private static Intent battery(int level, int scale, int status, int plugged, int health, int temperature) {
		// A complete battery broadcast with a fixed technology and a voltage of 4100.
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_HEALTH, health)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
	}

	@Test
	public void batteryShowsBroadcastAndTogglesTemperatureUnit() {
		// The broadcast is sticky, so the activity gets it as soon as it registers its receiver.
		app.sendStickyBroadcast(battery(47, 100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0,
				BatteryManager.BATTERY_HEALTH_GOOD, 315));
		BatteryInfo activity = Robolectric.setupActivity(BatteryInfo.class);
		shadowOf(Looper.getMainLooper()).idle();
		// 47 of a scale of 100 shows as 47%.
		assertEquals("47%", text(activity, R.id.textView_bt_percent));
		assertEquals("Good", text(activity, R.id.textView_bt_health_status));
		assertEquals("Discharging", text(activity, R.id.textView_bt_status));
		assertEquals("Unknown", text(activity, R.id.textView_bt_plug_status));
		assertEquals("Li-ion", text(activity, R.id.textView_bt_tech_status));
		assertEquals("4100", text(activity, R.id.textView_bt_vol_status));
		ImageView image = activity.findViewById(R.id.imageView_BT);
		assertEquals(R.drawable.battery_level_45, shadowOf(image.getDrawable()).getCreatedFromResId());

		TextView temperature = activity.findViewById(R.id.textView_bt_tem_status);
		// 315 tenths of a degree shows as 31 °C; in Fahrenheit, 31 × 9 / 5 + 32 = 87.8, shown as
		// 87.
		assertEquals("31", temperature.getText().toString());
		temperature.performClick();
		assertEquals("87", temperature.getText().toString());
		temperature.performClick();
		assertEquals("31", temperature.getText().toString());

		// A new reading while Fahrenheit shows: Celsius again, and the next tap gives Fahrenheit.
		temperature.performClick();
		// Level 9 of a scale of 10 gives 90%.
		app.sendStickyBroadcast(battery(9, 10, BatteryManager.BATTERY_STATUS_CHARGING,
				BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_HEALTH_OVERHEAT, 405));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("90%", text(activity, R.id.textView_bt_percent));
		assertEquals("Charging", text(activity, R.id.textView_bt_status));
		assertEquals("USB", text(activity, R.id.textView_bt_plug_status));
		assertEquals("Over Heat", text(activity, R.id.textView_bt_health_status));
		assertEquals(R.drawable.animation_battery, shadowOf(image.getDrawable()).getCreatedFromResId());
		// 405 tenths shows 40, and 40 × 9 / 5 + 32 = 104 after the next tap.
		assertEquals("40", temperature.getText().toString());
		temperature.performClick();
		assertEquals("104", temperature.getText().toString());
	}

	@Test
	public void deviceInfoListsDisplayAndBuild() {
		String info = text(Robolectric.setupActivity(DeviceInfo.class), R.id.tv_device_info);
		// Robolectric's default qualifiers give mdpi at 160 dpi in portrait.
		assertTrue(info, info.contains("Density: 1.00 (mdpi, 160 dpi)"));
		assertTrue(info, info.contains("Orientation: portrait"));
		assertTrue(info, info.contains("Resolution: 470 x 320"));
		assertTrue(info, info.contains("Screen size: normal"));
		assertTrue(info, info.contains("MODEL = " + Build.MODEL + "\n"));
		assertTrue(info, info.contains("Build.VERSION\n"));
		assertTrue(info, info.contains("SDK_INT = " + Build.VERSION.SDK_INT + "\n"));

		// The new qualifiers apply to the next activity set up.
		RuntimeEnvironment.setQualifiers("land-xhdpi");
		info = text(Robolectric.setupActivity(DeviceInfo.class), R.id.tv_device_info);
		assertTrue(info, info.contains("Density: 2.00 (xhdpi, 320 dpi)"));
		assertTrue(info, info.contains("Orientation: landscape"));
	}

	@Test
	public void rulerCalibratesOnlyWhenUnlockedAndSaved() {
		// With this preference on, the ruler keeps the screen on.
		prefs.edit().putBoolean(PrefKeys.screenOnKey, true).commit();
		RulerActivity activity = Robolectric.setupActivity(RulerActivity.class);
		// Full screen, and the screen kept on as set.
		int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		assertEquals(flags, activity.getWindow().getAttributes().flags & flags);
		float start = activity.xdpi;
		activity.findViewById(R.id.buttonPlus).performClick();
		assertEquals("Please Unlock", ShadowToast.getTextOfLatestToast());
		// Adjusting while locked shows a toast and leaves xdpi unchanged.
		assertEquals(start, activity.xdpi, 0f);

		activity.findViewById(R.id.buttonLock).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonUnLock).getVisibility());
		activity.findViewById(R.id.buttonMinus).performClick();
		activity.findViewById(R.id.buttonMinus).performClick();
		activity.findViewById(R.id.buttonPlus).performClick();
		// Two minus taps and one plus tap leave both xdpi and ydpi one above the start.
		assertEquals(start + 1, activity.xdpi, 0f);
		assertEquals(start + 1, activity.ydpi, 0f);

		// Lock, answer Back: nothing stored.
		activity.findViewById(R.id.buttonUnLock).performClick();
		// Back in the confirm dialog discards the change, so nothing is stored.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confim_back).performClick();
		assertFalse(prefs.contains(PrefKeys.xdpiKey));
		// Unlock, minus, lock, OK: stored, and the next start reads it.
		activity.findViewById(R.id.buttonLock).performClick();
		activity.findViewById(R.id.buttonMinus).performClick();
		activity.findViewById(R.id.buttonUnLock).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confim_oke).performClick();
		// OK stores the current value, now two above the start.
		assertEquals(start + 2, prefs.getFloat(PrefKeys.xdpiKey, 0f), 0f);
		// A fresh activity reads the stored value back.
		assertEquals(start + 2, Robolectric.setupActivity(RulerActivity.class).ydpi, 0f);
	}

	private static int panelColor(ColorPickerActivity activity) {
		// The new-colour panel's colour is the paint of the last rectangle it draws.
		return draw(activity.findViewById(R.id.color_panel_new)).getLastDrawnRect().paint.getColor();
	}

	private static void touch(View view, float x, float y) {
		// A down and up pair at the same point makes one tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void colourPickerPicksByTouchAndOkStores() {
		// Colour slot 3 holds a stored colour, which the picker shows on opening.
		prefs.edit().putInt("color_3", 0xFF336699).commit();
		ColorPickerActivity activity = Robolectric.setupActivity(ColorPickerActivity.class);
		assertEquals("#ff336699", text(activity, R.id.textViewColor));
		assertEquals(0xFF336699, panelColor(activity));
		View picker = activity.findViewById(R.id.color_picker_view);
		int w = picker.getWidth(), h = picker.getHeight();

		// Top left of the square: no saturation, full value.
		touch(picker, 1, 1);
		assertEquals("#ffffffff", text(activity, R.id.textViewColor));
		assertEquals(0xFFFFFFFF, panelColor(activity));
		// Bottom of the hue bar (hue 0), then the square's top right (the gap before the 30 dp
		// hue bar counts as its right edge): pure red.
		touch(picker, w - 1, h - 1);
		touch(picker, w - 45, 1);
		assertEquals("#ffff0000", text(activity, R.id.textViewColor));
		assertEquals(0xFFFF0000, panelColor(activity));

		activity.findViewById(R.id.okButton).performClick();
		assertTrue(activity.isFinishing());
		// OK stores the picked red in slot 3.
		assertEquals(0xFFFF0000, prefs.getInt("color_3", 0));

		activity = Robolectric.setupActivity(ColorPickerActivity.class);
		touch(activity.findViewById(R.id.color_picker_view), 1, 1);
		activity.findViewById(R.id.cancelButton).performClick();
		assertTrue(activity.isFinishing());
		// Cancel leaves slot 3 unchanged even after a new pick.
		assertEquals(0xFFFF0000, prefs.getInt("color_3", 0));
	}
}
