package com.student.studio.app.weather;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Gets the weather of a place from the weather service, by its name or by the device location. The
 * request runs on a background thread; the listener is called on the main thread, with null when
 * the place is unknown or the request failed.
 */
public final class WeatherFetcher {

	/**
	 * Base address of the weather service.
	 */
	public static String serviceUrl = "http://127.0.0.1:8093";

	/**
	 * Image of a condition code, in the form WeatherActivity maps to its drawables.
	 */
	static final String ICON_URL = "http://l.yimg.com/a/i/us/we/52/%s.gif";

	/**
	 * 按GPS位置或按城市名称获取天气数据
	 */
	public enum LocationMode {
		GPS, PLACE_NAME
	}

	private static WeatherFetcher instance;

	private volatile LocationMode locationMode = LocationMode.GPS;
	/**
	 * Number of the current request; cancel() moves it on, so older results are dropped.
	 */
	private volatile int requestId;
	private volatile HttpURLConnection connection;

	public static synchronized WeatherFetcher getInstance() {
		if (instance == null) {
			instance = new WeatherFetcher();
		}
		return instance;
	}

	/**
	 * 取消先前请求: its result will not reach its listener.
	 */
	public void cancel() {
		requestId++;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void fetchByPlace(Context context, String place, WeatherListener listener) {
		try {
			fetch(requestId, "place=" + URLEncoder.encode(place, "UTF-8"), listener);
		} catch (Exception e) {
			deliver(requestId, null, listener);
		}
	}

	/**
	 * Asks LocationFinder for one fix and fetches the weather of the nearest place to it.
	 */
	public void fetchByLocation(Context context, final WeatherListener listener) {
		final int id = requestId;
		boolean supported = new LocationFinder().requestLocation(context, new LocationFinder.LocationCallback() {
			boolean done;

			public synchronized void onLocation(Location location) {
				// A live fix and the finder's timeout may come together; only the first one counts,
				// and none once a search by place name has taken over.
				if (done || locationMode != LocationMode.GPS) {
					return;
				}
				done = true;
				if (location == null) {
					deliver(id, null, listener);
				} else {
					fetch(id, "lat=" + location.getLatitude() + "&lon=" + location.getLongitude(), listener);
				}
			}
		});
		if (!supported) {
			// No provider is on, so no fix will come.
			deliver(id, null, listener);
		}
	}

	private void fetch(final int id, final String query, final WeatherListener listener) {
		new Thread() {
			public void run() {
				WeatherData data = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(serviceUrl + "/weather?" + query).openConnection();
					connection = conn;
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
						StringBuilder reply = new StringBuilder();
						String line;
						while ((line = in.readLine()) != null) {
							reply.append(line);
						}
						in.close();
						data = parse(reply.toString());
					}
					conn.disconnect();
				} catch (Exception e) {
					DebugLog.debugLog(e.toString());
				}
				deliver(id, data, listener);
			}
		}.start();
	}

	private void deliver(final int id, final WeatherData data, final WeatherListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (id == requestId) {
					listener.onWeatherLoaded(data);
				}
			}
		});
	}

	/**
	 * Reads the service's reply: the place's current weather and its forecast days.
	 */
	static WeatherData parse(String reply) throws JSONException {
		JSONObject json = new JSONObject(reply);
		WeatherData data = new WeatherData();
		data.city = json.getString("city");
		data.condition = json.getString("condition");
		data.icon = json.getString("code");
		data.iconUrl = String.format(ICON_URL, data.icon);
		data.temperature = json.getInt("temperature");
		data.humidity = json.getInt("humidity");
		data.pressure = json.getString("pressure");
		data.sunrise = json.getString("sunrise");
		data.sunset = json.getString("sunset");
		JSONObject wind = json.getJSONObject("wind");
		data.windSpeed = wind.getString("speed");
		data.windDirection = wind.getString("direction");
		JSONArray days = json.getJSONArray("forecast");
		for (int i = 0; i < days.length(); i++) {
			JSONObject day = days.getJSONObject(i);
			WeatherData.DayForecast forecast = new WeatherData.DayForecast();
			forecast.day = day.getString("day");
			forecast.low = day.getInt("low");
			forecast.high = day.getInt("high");
			forecast.iconUrl = String.format(ICON_URL, day.getString("code"));
			data.forecasts.add(forecast);
		}
		data.todayForecast = data.forecasts.get(0);
		return data;
	}
}
