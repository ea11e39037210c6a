package com.student.studio.app.compass;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.student.studio.app.smartbox.Logger;
import com.student.studio.app.smartbox.PrefKeys;
import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.app.smarttoolbox.R;

/**
 * Compass screen. While it shows, a CompassTracker gets the sensor and location updates, and every
 * 100 ms the heading, its direction name and the needle image are redrawn.
 */
public class CompassActivity extends Activity {

	/**
	 * The context CompassDirections reads its labels from.
	 */
	public static Context context;
	CompassTracker tracker;
	TextView headingView, northView;
	ImageView needleImage;
	PreferenceHelper settings;
	Handler handler = new Handler();

	Runnable redrawTask = new Runnable() {
		@Override
		public void run() {
			// Settings stores true north on by default.
			boolean trueNorth = settings.getBoolean(PrefKeys.compassTrueNorthKey, true);
			float azimuth = tracker.getAzimuth(trueNorth);
			headingView.setText(Math.round(azimuth) + "\u00B0 " + CompassDirections.getDirection(azimuth));
			northView.setText((trueNorth ? CompassDirections.trueNorth : CompassDirections.magneticNorth)
					+ (tracker.getMagneticStatus() == 1 ? "\n" + getString(R.string.compass_interference) : ""));
			// The needle points at north, so it turns against the heading.
			needleImage.setRotation(-azimuth);
			handler.postDelayed(this, 100);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compass);
		headingView = (TextView) findViewById(R.id.compassHeading);
		northView = (TextView) findViewById(R.id.compassNorth);
		needleImage = (ImageView) findViewById(R.id.compassNeedle);
		settings = new PreferenceHelper(getApplicationContext());
		context = this;
		CompassDirections.loadLabels();
		tracker = new CompassTracker(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		tracker.sensorManager.registerListener(tracker, tracker.accelerometer, SensorManager.SENSOR_DELAY_UI);
		tracker.sensorManager.registerListener(tracker, tracker.magneticSensor, SensorManager.SENSOR_DELAY_UI);
		try {
			// The location only feeds the declination; without it the heading stays magnetic.
			for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
				if (tracker.locationManager.isProviderEnabled(provider)) {
					tracker.locationManager.requestLocationUpdates(provider, 0, 0, tracker.locationListener);
				}
			}
		} catch (Exception e) {
			Logger.log(Log.DEBUG, "SmartBox|Compass", e.toString());
		}
		tracker.started = true;
		handler.post(redrawTask);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(redrawTask);
		tracker.sensorManager.unregisterListener(tracker);
		tracker.locationManager.removeUpdates(tracker.locationListener);
		tracker.started = false;
	}
}
