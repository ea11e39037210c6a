/*
 * Finds the device position by asking the GPS and network providers for updates at once and
 * passing the first live fix to the caller's callback. If no live fix has arrived 20 seconds after
 * the request, it falls back to the newest last-known fix, or to null. requestLocation sets up all
 * shared state: the callback, the location manager, the two enabled flags and the timeout timer.
 * The two listeners and the timeout task then read that state, and whichever runs first removes
 * both listeners.
 */
package com.student.studio.app.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public final class LocationFinder {
	
	/**
	 * A new Timer is created on each successful requestLocation; cancelling it from a listener
	 * keeps the timeout task from running if it has not started yet.
	 */
	Timer timeoutTimer;
	LocationManager locationManager;
	
	/**
	 * Replaced on every requestLocation call; the listeners and the timeout task report to
	 * whichever callback is current.
	 */
	LocationCallback callback;
	
	/**
	 * GPS定位是否已开启
	 */
	boolean gpsEnabled = false;
	/**
	 * Network定位是否已开启
	 */
	boolean networkEnabled = false;
	
	/**
	 * 获取位置信息的回调接口
	 *
	 */
	public interface LocationCallback {
		/**
		 * 获取到位置信息
		 */
		public void onLocation(Location location);
	}
	
	/**
	 * Registered with zero minimum time and distance, so the first GPS fix is delivered as soon as
	 * the provider has one.
	 */
	LocationListener gpsListener = new LocationListener() {
		
		public final void onLocationChanged(Location location) {			
			// The timeout is cancelled and the first live fix from either provider delivered, then
			// both listeners are removed so neither provider sends more.
			timeoutTimer.cancel();
			callback.onLocation(location);
			
			locationManager.removeUpdates(this);
			locationManager.removeUpdates(networkListener);
		}

		public final void onProviderDisabled(String provider) {
		}

		public final void onProviderEnabled(String provider) {
		}

		public final void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	
	/**
	 * Mirrors the GPS listener: the first network fix wins, and this listener removes the GPS
	 * listener as well as itself.
	 */
	LocationListener networkListener = new LocationListener() {
		
		public final void onLocationChanged(Location location) {
			timeoutTimer.cancel();
			callback.onLocation(location);
			
			locationManager.removeUpdates(this);
			locationManager.removeUpdates(gpsListener);
		}

		public final void onProviderDisabled(String provider) {
		}

		public final void onProviderEnabled(String provider) {
		}

		public final void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	
	/**
	 * Runs on the Timer's own background thread, so the callback on this path is invoked off the
	 * main thread; both listeners are removed before the cached fixes are read.
	 */
	final class TimeoutTask extends TimerTask {

		public final void run() {
			timeoutTimer.cancel(); // ends the Timer's thread once this task is done
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);
			
			Location gpsLocation = null;
			Location networkLocation = null;
			
			// Cached fixes are read only from providers that were enabled when the request was
			// made.
			if (gpsEnabled) {
				gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			
			if (networkEnabled) {
				networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			
			// When both caches hold a fix, the later timestamp wins: for a GPS fix at 1000 ms and
			// a network fix at 5000 ms, the network fix is delivered; equal times also go to
			// network because the comparison is strict.
			if (gpsLocation != null && networkLocation != null) {
				//系统时间的毫秒数
			    //The time at which the fix was obtained, in UTC milliseconds since January 1, 1970.
				if (gpsLocation.getTime() > networkLocation.getTime()) {
					callback.onLocation(gpsLocation);
				} else {
					callback.onLocation(networkLocation);
				}
				
				return;
			}
			
			if (gpsLocation != null) {
				callback.onLocation(gpsLocation);
				return;
			}
			
			if (networkLocation != null) {
				callback.onLocation(networkLocation);			
				return;
			}
			
			// A null location means neither enabled provider had a cached fix, so callbacks must
			// accept null.
			callback.onLocation(null);
		}
	}

	/**
	 * 开始获取位置信息
	 * @param callback 获取位置信息的回调接口
	 * @return 是否支持位置信息(true, 支持， false, 不支持)
	 */
	public final boolean requestLocation(Context context, LocationCallback callback) {
		this.callback = callback;
		
		// The manager is looked up once and reused for later requests on the same finder.
		if (locationManager == null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		
		// An exception from isProviderEnabled is swallowed, leaving the flag at its previous value
		// (false on the first call).
		try {
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
		}
		
		try {
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
		}
		
		// With both providers off, no listener is registered and no timer starts, so the callback
		// is never called for this request.
		if ((!gpsEnabled) && (!networkEnabled)) {
			return false;
		}else {
			if (gpsEnabled) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
			}
			
			if (networkEnabled) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
			}
			
			//超时任务
			timeoutTimer = new Timer();
			// The delay is 20000 ms, i.e. 20 seconds, before the cached-fix fallback runs.
			timeoutTimer.schedule(new TimeoutTask(), 20000);
		}
		
		return true;
	}
	
}
