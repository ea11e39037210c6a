/*
 * Tests the weather screen against a local WeatherServer, started on a free port before each test,
 * with the fetcher's service URL pointed at it. Both location providers start disabled, so only
 * tests that enable one receive fixes. Searches type a place, click the button and poll until the
 * progress dialog closes, because the reply arrives asynchronously. Checks cover the fields and
 * five-day forecast shown for a place, the toast on an empty search, the nearest place for
 * simulated fixes, and recovery after an unknown place.
 */
package com.student.studio.app.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.student.studio.app.smarttoolbox.R;
import com.student.studio.stubs.weather.WeatherServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import static com.student.studio.androidlib.PromoFetchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The weather screen against the stand-in weather server, with Robolectric's location shadow. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	private HttpServer server;
	private ShadowLocationManager locations;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; the URL is built from the port actually bound.
		server = WeatherServer.start(0);
		WeatherFetcher.serviceUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	@After
	public void tearDown() {
		// Stops the server at once, with no delay.
		server.stop(0);
	}

	private static String text(WeatherActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int icon(WeatherActivity a, int id) {
		// Icons are compared by the resource id their drawable was created from.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void search(final WeatherActivity a, String place) throws Exception {
		((EditText) a.findViewById(R.id.edittext_area)).setText(place);
		a.findViewById(R.id.search_button).performClick();
		// The search's progress dialog is the latest dialog; polling until it is hidden means the
		// reply has been handled.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static Location fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		// Time and elapsed realtime are both taken from now, so the fix counts as current.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	@Test
	public void searchByPlaceShowsWeatherAndFiveDays() throws Exception {
		WeatherActivity a = Robolectric.setupActivity(WeatherActivity.class);
		search(a, "tokyo");
		// Every value comes from WeatherServer's reply for the place, formatted with its label and
		// unit.
		assertEquals("Tokyo", text(a, R.id.w_city));
		assertEquals("21 °C", text(a, R.id.w_temp));
		assertEquals("Feels like: 22 °C", text(a, R.id.w_feels_like));
		assertEquals("Showers", text(a, R.id.w_cond));
		assertEquals("Humidity: 88 %", text(a, R.id.w_humi));
		assertEquals("Pressure (hPa): 1006", text(a, R.id.w_pressure));
		assertEquals("Sunrise: 4:26 am", text(a, R.id.w_sunrise));
		assertEquals("Sunset: 7:00 pm", text(a, R.id.w_sunset));
		assertEquals("Wind: 12 mph", text(a, R.id.w_wind));
		assertEquals("Wind direction (°): 160", text(a, R.id.w_update_date));
		assertEquals("19/24 °C", text(a, R.id.w_low_high));
		assertEquals(R.drawable.ic_10, icon(a, R.id.img_weather));
		assertEquals("Mon", text(a, R.id.w_day_1));
		assertEquals("19/24", text(a, R.id.w_hilow_1));
		assertEquals(R.drawable.ic_12, icon(a, R.id.img_icon_2));
		assertEquals("Fri", text(a, R.id.w_day_5));
		assertEquals("21/28", text(a, R.id.w_hilow_5));
		assertEquals(R.drawable.ic_32, icon(a, R.id.img_icon_5));

		// parse accepts a reply with unquoted keys and single-quoted strings.
		WeatherData noImage = WeatherFetcher.parse("{city:'Oslo', condition:'Snow', code:'16', temperature:-3,"
				+ " humidity:80, pressure:1001, sunrise:'9:10 am', sunset:'3:20 pm', wind:{speed:5, direction:10},"
				+ " forecast:[{day:'Mon', low:-8, high:-2, code:'16'}]}");
		noImage.iconUrl = null;  // a condition code without its image
		a.onWeatherLoaded(noImage);
		assertEquals("Oslo", text(a, R.id.w_city));
		// The city changes to Oslo while the main icon still shows ic_10.
		assertEquals(R.drawable.ic_10, icon(a, R.id.img_weather));
	}

	@Test
	public void emptyPlaceAsksForPosition() {
		WeatherActivity a = Robolectric.setupActivity(WeatherActivity.class);
		a.findViewById(R.id.search_button).performClick();
		// With no text typed, a toast asks for a position and no search starts.
		assertEquals("Please Insert your position", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locationFixGivesNearestPlace() throws Exception {
		// GPS is enabled before the activity is set up, so the screen can request fixes at start.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final WeatherActivity a = Robolectric.setupActivity(WeatherActivity.class);
		locations.simulateLocation(fix(48.86, 2.35));  // Paris: London is nearest
		waitFor(() -> text(a, R.id.w_city).equals("London"));
		// The GPS button asks for a fresh fix, which the next simulated location answers.
		a.findViewById(R.id.gps_button).performClick();
		locations.simulateLocation(fix(31.2, 29.9));  // Alexandria: Cairo
		waitFor(() -> text(a, R.id.w_city).equals("Cairo"));
		assertEquals("35 °C", text(a, R.id.w_temp));
		// The spinner is closed once the fix's result is shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unknownPlaceDismissesSpinnerAndScreenStaysUsable() throws Exception {
		WeatherActivity a = Robolectric.setupActivity(WeatherActivity.class);
		search(a, "Atlantis");
		// An unknown place leaves the city empty, and the next search still works.
		assertEquals("", text(a, R.id.w_city));
		search(a, "London");
		assertEquals("London", text(a, R.id.w_city));
	}
}
