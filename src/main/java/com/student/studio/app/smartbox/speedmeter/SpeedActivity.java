package com.student.studio.app.smartbox.speedmeter;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.student.studio.app.smarttoolbox.R;

/**
 * Speed meter. Shows the speed of each GPS fix in km/h, and a waiting message until the first one.
 */
public class SpeedActivity extends Activity implements LocationListener {

	LocationManager locationManager;
	TextView speedView;
	/**
	 * The fix before the current one, for fixes that carry no speed.
	 */
	Location lastLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speed);
		speedView = (TextView) findViewById(R.id.speedValue);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationManager.removeUpdates(this);
	}

	/**
	 * Speed is in m/s, times 3.6 for km/h. Without one, it is the distance from the last fix over
	 * the time between them.
	 */
	@Override
	public void onLocationChanged(Location location) {
		float speed = location.hasSpeed() || lastLocation == null ? location.getSpeed()
				: lastLocation.distanceTo(location) * 1000f / Math.max(1, location.getTime() - lastLocation.getTime());
		lastLocation = location;
		speedView.setText(getString(R.string.speed_kmh, speed * 3.6f));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) { }

	@Override
	public void onProviderEnabled(String provider) { }

	@Override
	public void onProviderDisabled(String provider) { }
}
