/*
 * Tests WeatherFetcher in three ways: parsing a reply, the null result when a request fails, and
 * LocationFinder reporting a live fix only once, even after its timeout passes.
 */
package com.student.studio.app.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.student.studio.androidlib.PromoFetchTest;
import com.student.studio.stubs.weather.WeatherServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherFetcherTest {

	@Test
	public void parsesReply() throws Exception {
		WeatherData data = WeatherFetcher.parse("{city:'Oslo', condition:'Snow', code:'16', temperature:-3,"
				+ " humidity:80, pressure:1001, sunrise:'9:10 am', sunset:'3:20 pm', wind:{speed:5, direction:10},"
				+ " forecast:[{day:'Mon', low:-8, high:-2, code:'16'}, {day:'Tue', low:-6, high:0, code:'43'}]}");
		assertEquals("Oslo", data.city);
		assertEquals(-3, data.temperature);
		// Each condition code becomes an image URL, both for the day and for each forecast entry.
		assertEquals("http://l.yimg.com/a/i/us/we/52/16.gif", data.iconUrl);
		assertEquals(2, data.forecasts.size());
		// todayForecast is the first forecast entry, Monday's high of −2.
		assertEquals(-2, data.todayForecast.high);
		assertEquals("http://l.yimg.com/a/i/us/we/52/43.gif", data.forecasts.get(1).iconUrl);
	}

	@Test
	public void failedRequestGivesNull() throws Exception {
		HttpServer server = WeatherServer.start(0);
		server.stop(0);  // nothing listens on its port any more
		WeatherFetcher.serviceUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		// The result starts non-null, so the wait ends only when the callback stores null.
		final WeatherData[] result = {new WeatherData()};
		WeatherFetcher fetcher = WeatherFetcher.getInstance();
		// The fetcher is a shared instance; any fetch left running from elsewhere is cancelled
		// first.
		fetcher.cancel();
		fetcher.fetchByPlace(RuntimeEnvironment.getApplication(), "London", data -> result[0] = data);
		PromoFetchTest.waitFor(() -> result[0] == null);
		assertNull(result[0]);
	}

	@Test
	public void liveFixIsReportedOnlyOnce() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final AtomicInteger reports = new AtomicInteger();
		// requestLocation returns true here, with GPS enabled.
		assertTrue(new LocationFinder().requestLocation(app, location -> reports.incrementAndGet()));
		locations.simulateLocation(new Location(LocationManager.GPS_PROVIDER));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20500);  // past the finder's 20 s timeout
		// The timeout adds no second report after the live fix, so the count stays at one.
		assertEquals(1, reports.get());
	}
}
