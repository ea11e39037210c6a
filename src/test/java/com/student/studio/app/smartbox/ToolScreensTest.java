/*
 * Robolectric tests that drive three tool screens through their views: the size table's rows, the
 * speed meter fed fixes through the shadow LocationManager, and the file explorer's list clicked
 * through folders and back. Small helpers flatten a table row or a list adapter into one
 * space-joined string, so each check is a single string compare. After each simulated fix the main
 * looper is idled so the screen's listener runs before its text is read.
 */
package com.student.studio.app.smartbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.student.studio.app.smartbox.fileexplorer.FileExplorerTabActivity;
import com.student.studio.app.smartbox.sizetable.TableSize;
import com.student.studio.app.smartbox.speedmeter.SpeedActivity;
import com.student.studio.app.smarttoolbox.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

	/**
	 * The application context, used here for string resources and the location service.
	 */
	Context app = RuntimeEnvironment.getApplication();

	/**
	 * Joins the texts of one row's cells with single spaces and trims the end. Every child of the
	 * table must be a TableRow and every cell a TextView, or the casts throw ClassCastException.
	 */
	String row(TableLayout table, int index) {
		TableRow row = (TableRow) table.getChildAt(index);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) text.append(((TextView) row.getChildAt(i)).getText()).append(' ');
		return text.toString().trim();
	}

	@Test
	public void sizeTableShowsEverySystem() {
		TableSize sizes = Robolectric.buildActivity(TableSize.class).setup().get();
		TableLayout women = (TableLayout) sizes.findViewById(R.id.sizeTableWomen);
		// Row 0 is the header row naming each size system; the later rows hold one size in every
		// system.
		assertEquals("Int US UK EU IT JP", row(women, 0));
		assertEquals("M 6 10 38 42 9", row(women, 4));
		assertEquals("XL 42 42 52 52 LL", row((TableLayout) sizes.findViewById(R.id.sizeTableMen), 5));
	}

	/**
	 * Builds a GPS fix with only latitude and time set. The elapsed realtime is the same instant
	 * in nanoseconds (1000 ms becomes 1,000,000,000 ns), so a speed worked out from either clock
	 * agrees.
	 */
	Location fix(double latitude, long time) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setTime(time);
		location.setElapsedRealtimeNanos(time * 1000000);
		return location;
	}

	@Test
	public void speedMeterWaitsThenShowsKmh() {
		ActivityController<SpeedActivity> controller = Robolectric.buildActivity(SpeedActivity.class).setup();
		TextView speed = (TextView) controller.get().findViewById(R.id.speedValue);
		assertEquals(app.getString(R.string.speed_waiting), speed.getText().toString());
		ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

		Location first = fix(10, 1000);
		first.setSpeed(10f);
		gps.simulateLocation(first);
		shadowOf(Looper.getMainLooper()).idle();
		// A fix that carries its own speed is converted directly: 10 m/s × 3.6 = 36.0 km/h.
		assertEquals("36.0 km/h", speed.getText().toString());
		// No speed in the fix: 0.001 degrees of latitude (about 110.6 m) in 10 s.
		gps.simulateLocation(fix(10.001, 11000));
		shadowOf(Looper.getMainLooper()).idle();
		// 110.6 m over 11000 − 1000 = 10 s is 11.06 m/s, and 11.06 × 3.6 ≈ 39.8 km/h.
		assertEquals("39.8 km/h", speed.getText().toString());

		// Pausing the screen must unregister its listener, so the shadow reports none left.
		controller.pause();
		assertTrue(gps.getLocationUpdateListeners().isEmpty());
	}

	/**
	 * Clicks every adapter item equal to name. A name that is not listed clicks nothing, so the
	 * assertion that follows fails rather than this helper.
	 */
	void click(FileExplorerTabActivity explorer, String name) {
		ListAdapter names = explorer.getListAdapter();
		for (int i = 0; i < names.getCount(); i++) {
			if (names.getItem(i).equals(name)) shadowOf(explorer.getListView()).performItemClick(i);
		}
	}

	@Test
	public void fileManagerOpensFoldersAndFilesAndGoesBack() throws Exception {
		// The files are created before the activity is built, so its first listing already holds
		// them.
		File top = Environment.getExternalStorageDirectory();
		File song = new File(top, "Music/song.mp3");
		song.getParentFile().mkdirs();
		song.createNewFile();
		new File(top, "notes.txt").createNewFile();
		FileExplorerTabActivity explorer = Robolectric.buildActivity(FileExplorerTabActivity.class).setup().get();
		ListView list = explorer.getListView();
		// Folders are listed with a trailing slash. contains only checks that the two names sit
		// side by side in this order.
		assertTrue(names(list).contains("Music/ notes.txt"));

		click(explorer, "Music/");
		assertEquals("song.mp3", names(list));
		click(explorer, "song.mp3");
		// Clicking a file starts an ACTION_VIEW activity on the file's URI instead of listing it.
		Intent view = shadowOf(explorer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(song), view.getData());

		// The first back goes up to the parent folder without finishing; the second, from the top
		// folder, finishes the activity.
		explorer.onBackPressed();
		assertTrue(names(list).contains("notes.txt"));
		assertFalse(explorer.isFinishing());
		explorer.onBackPressed();
		assertTrue(explorer.isFinishing());
	}

	/**
	 * Same joining as row, over the toString of each adapter item.
	 */
	String names(ListView list) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) text.append(list.getAdapter().getItem(i)).append(' ');
		return text.toString().trim();
	}
}
