/*
 * Checks the compass screen and its CompassTracker against sensor events and a location fed
 * through Robolectric shadows. read() sends a flat gravity vector and a chosen magnetic vector,
 * waits for the redraw, then returns the heading and north-mode texts. The first test covers
 * magnetic heading, the turn to true north once a fix gives a declination, the preference that
 * switches back to magnetic north, and the release of listeners on pause. The second test drives
 * CompassTracker directly to check its magnetic status thresholds and its declination override.
 */
package com.student.studio.app.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.student.studio.app.smartbox.PrefKeys;
import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.app.smarttoolbox.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

	Context app = RuntimeEnvironment.getApplication();
	/**
	 * Shadows of the system services, through which events are sent and registered listeners are
	 * checked.
	 */
	ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
	ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
	Location seattle = new Location(LocationManager.GPS_PROVIDER);

	@Before
	public void setUp() {
		// The sensors must be registered before the activity starts, so that it finds them when it
		// asks for its listeners.
		sensors.addSensor(accel);
		sensors.addSensor(magnet);
		seattle.setLatitude(47.6);
		seattle.setLongitude(-122.3);
		seattle.setTime(System.currentTimeMillis());
	}

	/**
	 * Delivers one reading to every listener registered for that sensor.
	 */
	void send(Sensor sensor, float... values) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
	}

	/** Phone lying flat; the magnetic field as given, then one redraw. */
	String read(CompassActivity compass, float x, float y) {
		// Gravity entirely on z means the phone lies flat, so the heading depends only on x and y
		// of the field.
		send(accel, 0f, 0f, 9.81f);
		send(magnet, x, y, -40f);
		// Moves the main-looper clock forward far enough for the delayed redraw to run before the
		// texts are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		return ((TextView) compass.findViewById(R.id.compassHeading)).getText() + " | "
				+ ((TextView) compass.findViewById(R.id.compassNorth)).getText();
	}

	@Test
	public void compassShowsHeadingTurnsToTrueNorthAndLetsGoWhenHidden() {
		ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
		CompassActivity compass = controller.get();
		// A field along +y reads 0° N, and a field along -x turns the heading to 90° E.
		assertEquals("0\u00B0 N | True north", read(compass, 0f, 20f));
		assertEquals("90\u00B0 E | True north", read(compass, -20f, 0f));
		// The needle turns against the heading: 90° E gives a rotation near -90.
		assertEquals(-90f, compass.findViewById(R.id.compassNeedle).getRotation(), 0.5f);

		locations.simulateLocation(seattle);
		// The expected declination comes from the same model at the current time, so the expected
		// text changes with the date and stays in step with the app.
		float declination = new GeomagneticField(47.6f, -122.3f, 0f, System.currentTimeMillis()).getDeclination();
		assertEquals(Math.round(90 + declination) + "\u00B0 E | True north", read(compass, -20f, 0f));
		// With the true-north preference off, the declination is no longer added.
		new PreferenceHelper(app).putBoolean(PrefKeys.compassTrueNorthKey, false);
		assertEquals("90\u00B0 E | Magnetic north", read(compass, -20f, 0f));

		controller.pause();
		// Pausing must unregister the tracker from the sensors and remove every location listener.
		assertFalse(sensors.hasListener(compass.tracker));
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void trackerDeclinationAndMagneticStatusRules() {
		CompassTracker tracker = new CompassTracker(app);
		// Status 2 before any magnetic reading arrives.
		assertEquals(2, tracker.getMagneticStatus());
		// Without a field model the product of the axes is held against 216000 * 1.05.
		tracker.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnet).setValues(new float[] {45f, 45f, 45f}).build());
		// 45 × 45 × 45 = 91125, below 226800, so the status is 0.
		assertEquals(0, tracker.getMagneticStatus());
		tracker.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnet).setValues(new float[] {62f, 62f, 62f}).build());
		// 62 × 62 × 62 = 238328, above 226800, so the status is 1.
		assertEquals(1, tracker.getMagneticStatus());
		assertEquals(0f, tracker.getDeclination(), 0f);

		// A fix brings the field model: its declination, and its strength as the reference.
		tracker.locationListener.onLocationChanged(seattle);
		GeomagneticField field = new GeomagneticField(47.6f, -122.3f, 0f, System.currentTimeMillis());
		assertEquals(field.getDeclination(), tracker.getDeclination(), 0.01f);
		// The same 45-45-45 reading that gave 0 without a fix gives 1 once the model supplies the
		// reference.
		tracker.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnet).setValues(new float[] {45f, 45f, 45f}).build());
		assertEquals(1, tracker.getMagneticStatus());

		tracker.setDeclinationOverride(-3f);
		assertEquals(-3f, tracker.getDeclination(), 0f);
		// Clearing the override returns to the declination of the field model.
		tracker.clearDeclinationOverride();
		assertEquals(field.getDeclination(), tracker.getDeclination(), 0.01f);
	}
}
