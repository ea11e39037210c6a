package com.student.studio.app.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * Current conditions and the five-day forecast of one place, as parsed from the weather service.
 */
public final class WeatherData {

	/**
	 * One day of the forecast; low and high in °C.
	 */
	public static final class DayForecast {
		public String day;
		public int low;
		public int high;
		public String iconUrl;
	}

	public String city;
	public String condition;
	/**
	 * Condition code of the current weather; iconUrl is the image of that code.
	 */
	public String icon;
	public String iconUrl;
	public int temperature;
	public int humidity;
	public String pressure;
	public String sunrise;
	public String sunset;
	public String windSpeed;
	public String windDirection;
	/**
	 * The first forecast day, which is today.
	 */
	public DayForecast todayForecast;
	public List<DayForecast> forecasts = new ArrayList<DayForecast>();
}
