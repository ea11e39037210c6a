package com.student.studio.app.weather;

/**
 * Receives the result of a WeatherFetcher request on the main thread.
 */
public interface WeatherListener {
	/**
	 * 获取到天气数据; data is null when the place is unknown or the request failed.
	 */
	public void onWeatherLoaded(WeatherData data);
}
