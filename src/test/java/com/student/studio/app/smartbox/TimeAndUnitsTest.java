/*
 * Robolectric tests cover the unit converter, stopwatch and countdown timer screens by clicking
 * their views and reading displayed text. They advance the main looper's virtual clock to make
 * time-based displays predictable. The converter is tested through its spinners, and its four
 * strategy classes are tested directly by round-tripping every unit pair. The stopwatch tests use
 * a helper that advances the clock and runs a bounded number of ticker tasks. The timer tests
 * register media info for the default notification sound and count ringtone plays with a shadow to
 * check that a finished timer rings once. Other timer tests check pause, ring toggles, plus/minus
 * a minute and the number pad's digit rules.
 */
package com.student.studio.app.smartbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.student.studio.app.smartbox.unitconvert.ConversionStrategy;
import com.student.studio.app.smartbox.unitconvert.LengthConverter;
import com.student.studio.app.smartbox.unitconvert.PowerConverter;
import com.student.studio.app.smartbox.unitconvert.TemperatureConverter;
import com.student.studio.app.smartbox.unitconvert.UnitConverter;
import com.student.studio.app.smartbox.unitconvert.VelocityConverter;
import com.student.studio.app.smarttoolbox.R;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSystemClock;

/** Unit converter, stopwatch and timer. */
@RunWith(RobolectricTestRunner.class)
public class TimeAndUnitsTest {

	/**
	 * Reads a TextView's text as a String; used on both activity views and list rows, which are
	 * not attached to an activity.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Goes through the decor view so the same lookup serves activities and detached rows.
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Clicks the views in the given order, so a sequence of number-pad digits can be typed in one
	 * call.
	 */
	private static void click(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
	}

	/** Picks category, from and to units on the spinners, types value and presses convert. */
	private static String convert(UnitConverter a, int category, int from, int to, String value) {
		((Spinner) a.findViewById(R.id.SpinnerUnit)).setSelection(category);
		// Idling delivers the category spinner's selection, which refills the From and To lists.
		// Without it, the from and to positions would index the previous category's lists.
		ShadowLooper.idleMainLooper();
		((Spinner) a.findViewById(R.id.SpinnerFrom)).setSelection(from);
		((Spinner) a.findViewById(R.id.SpinnerTo)).setSelection(to);
		// Lets the From and To selections be delivered before the value is typed and convert is
		// pressed.
		ShadowLooper.idleMainLooper();
		((EditText) a.findViewById(R.id.EditTextValue)).setText(value);
		click(a, R.id.Button01);
		return text(a, R.id.TextViewResult);
	}

	@Test
	public void converterEachCategory() {
		UnitConverter a = Robolectric.setupActivity(UnitConverter.class);
		// Each call gives a category index and from/to positions on the spinners. Exact
		// expectations are Double.toString output, hence the trailing ".0".
		assertEquals("-40.0", convert(a, 0, 1, 0, "-40"));
		assertEquals("1000.0", convert(a, 1, 0, 1, "1"));
		assertEquals("1.609344", convert(a, 2, 0, 1, "1"));
		// This result is not an exact decimal, so it is parsed and compared within 0.01 instead of
		// as a string.
		assertEquals(745.7, Double.parseDouble(convert(a, 3, 1, 0, "1")), 0.01);
		assertEquals(4186.8, Double.parseDouble(convert(a, 4, 2, 1, "1")), 1e-9);
		assertEquals("88.0", convert(a, 5, 1, 3, "60"));
		assertEquals("1000000.0", convert(a, 6, 0, 2, "1"));
		assertEquals("1000.0", convert(a, 7, 2, 0, "1"));
		// A lone minus sign is not a number, and the result shows an empty string instead of
		// crashing the activity.
		assertEquals("", convert(a, 7, 2, 0, "-"));
		// Empty input also leaves the result empty.
		assertEquals("", convert(a, 7, 0, 1, ""));
	}

	/** Every pair of the four new categories has a branch, and its reverse undoes it. */
	@Test
	public void newConvertersCoverEveryPair() {
		UnitConverter a = Robolectric.setupActivity(UnitConverter.class);
		// strategies[c] converts between the unit labels listed in units[c], so the two arrays
		// must stay in the same order.
		ConversionStrategy[] strategies = { new TemperatureConverter(), new LengthConverter(),
				new PowerConverter(), new VelocityConverter() };
		int[][] units = {
				{ R.string.temperatureunitc, R.string.temperatureunitf },
				{ R.string.lengthunitmile, R.string.lengthunitkm, R.string.lengthunitm, R.string.lengthunitcm,
						R.string.lengthunitmm, R.string.lengthunitinch, R.string.lengthunitfeet },
				{ R.string.powerunitwatts, R.string.powerunithorseposer, R.string.powerunitkilowatts },
				{ R.string.velocityunitkmph, R.string.velocityunitmilesperh, R.string.velocityunitmeterpers,
						R.string.velocityunitfeetpers } };
		for (int c = 0; c < strategies.length; c++) {
			for (int from : units[c]) {
				for (int to : units[c]) {
					// Strategies match units by the localized label strings from resources, not by
					// ids, so a label changed in resources must still match the strategy.
					double there = strategies[c].convert(a.getString(from), a.getString(to), 7.0);
					// Seven in any listed unit is a non-zero value in any other of its category,
					// for example 7 °C is 44.6 °F, so zero shows a pair that was not converted.
					// Pairs with from equal to to are included and must return 7.
					assertTrue(a.getString(from) + "->" + a.getString(to), there != 0);
					// Converting back must restore 7.0 within 1e-9, for example 7 miles to
					// 11.265408 km and back.
					assertEquals(7.0, strategies[c].convert(a.getString(to), a.getString(from), there), 1e-9);
				}
			}
		}
	}

	/** Runs the stopwatch ticker, which re-posts itself at once, a few times at a fixed clock. */
	private static void tick(long millis) {
		// Moves the virtual clock that SystemClock reads, which the stopwatch uses to compute
		// elapsed time.
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The ticker re-posts itself for the current time and the clock does not move inside the
		// loop, so the time condition would stay true forever. The cap of five runs stops the
		// loop.
		for (int i = 0; i < 5 && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); i++) {
			looper.runOneTask();
		}
	}

	@Test
	public void stopwatchStartLapStopReset() {
		// The controller is kept so the activity can be paused, stopped and destroyed at the end.
		ActivityController<Stopwatch> controller = Robolectric.buildActivity(Stopwatch.class).setup();
		Stopwatch a = controller.get();
		click(a, R.id.buttonSWStart);
		assertEquals(View.VISIBLE, a.findViewById(R.id.buttonSWLap).getVisibility());
		// The display reads minutes:seconds:milliseconds, so 5000 ms shows as 00:05:0xx.
		tick(5000);
		// a click runs a 15 ms frame of Robolectric's clock, hence the last digits
		assertTrue(text(a, R.id.textViewSWTime).matches("00:05:0\\d\\d"));
		// share shares the app, and the stopwatch runs on
		click(a, R.id.buttonsStopWatchShare);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
		assertTrue(text(a, R.id.textViewSWTime).matches("00:05:0\\d\\d"));
		click(a, R.id.buttonSWLap);
		// 72,500 ms more brings the total to 77,500 ms. The second lap then shows a total of
		// 01:17:5xx and a difference from lap 1 (at 5 s) of 72.5 s, which is 01:12:5xx.
		tick(72500);
		click(a, R.id.buttonSWLap);
		ListView list = (ListView) a.findViewById(R.id.listViewLap);
		// Index 1 is the second lap, so laps are listed oldest first.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Lap 2", text(row, R.id.textViewLapName));
		assertTrue(text(row, R.id.textViewTime).matches("01:17:5\\d\\d"));
		assertTrue(text(row, R.id.textViewDifTime).matches("01:12:5\\d\\d"));
		assertNotNull(((TextView) row.findViewById(R.id.textViewTime)).getTypeface());
		click(a, R.id.buttonSWStop);
		String stopped = text(a, R.id.textViewSWTime);
		// While stopped, 3 s of clock must leave the display unchanged.
		tick(3000);
		assertEquals(stopped, text(a, R.id.textViewSWTime));
		assertEquals(View.GONE, a.findViewById(R.id.buttonSWLap).getVisibility());
		// Start again goes on from the stopped time
		click(a, R.id.buttonSWStart);
		// Restarting continues from 77.5 s, so 2 s later the display shows 79.5 s, which is
		// 01:19:5xx.
		tick(2000);
		assertTrue(text(a, R.id.textViewSWTime).matches("01:19:5\\d\\d"));
		click(a, R.id.buttonSWLap, R.id.buttonSWStop);
		row = list.getAdapter().getView(2, null, list);
		// The third lap, taken at 79.5 s, differs from the second (77.5 s) by 2 s.
		assertTrue(text(row, R.id.textViewDifTime).matches("00:02:0\\d\\d"));
		click(a, R.id.buttonSWReset);
		assertEquals("00:00:000", text(a, R.id.textViewSWTime));
		// Reset zeroes the display and empties the lap list.
		assertEquals(0, list.getAdapter().getCount());
		// and after a reset from zero
		click(a, R.id.buttonSWStart);
		tick(1000);
		assertTrue(text(a, R.id.textViewSWTime).matches("00:01:0\\d\\d"));
		// a closed screen ticks no more
		controller.pause().stop().destroy();
		String closed = text(a, R.id.textViewSWTime);
		// After destroy, a further second must not change the text, so the ticker has stopped
		// posting.
		tick(1000);
		assertEquals(closed, text(a, R.id.textViewSWTime));
	}

	/** Counts plays of the default notification sound. */
	@Implements(Ringtone.class)
	public static class RecordingRingtone {
		/**
		 * Static because Robolectric creates the shadow instances itself, so the test reads the
		 * count through the class.
		 */
		static int plays;

		@Implementation
		protected void play() {
			plays++;
		}
	}

	private static int secondsLeft(ListView list) {
		// Reads the first visible row's seconds field as an int, so "07" parses to 7.
		return Integer.parseInt(text(list.getChildAt(0), R.id.textViewSecond));
	}

	@Test
	@Config(shadows = RecordingRingtone.class)
	public void timerCountsPausesRingsAndDeletes() {
		Timer a = Robolectric.setupActivity(Timer.class);
		// Gives the default notification URI a duration of 1000 ms and no preparation delay, so
		// ShadowMediaPlayer can prepare it instead of treating it as unknown.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Typing 1 then 0 fills the pad from the right to 00:00:10, a ten-second timer. OK closes
		// the pad.
		click(a, R.id.buttonTimerAdd, R.id.buttonTimerNum1, R.id.buttonTimerNum0, R.id.buttonTimerOke);
		assertEquals(View.GONE, a.findViewById(R.id.layoutNumberPad).getVisibility());
		ListView list = (ListView) a.findViewById(R.id.listViewTimer);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		View row = list.getChildAt(0);
		assertEquals("Timer 1", text(row, R.id.textViewTimerName));
		// a new timer runs at once; the display trails by at most one tick
		int left = secondsLeft(list);
		// After 3 s a ten-second timer has 7 left, or 8 if the display trails by one tick.
		assertTrue(String.valueOf(left), left == 7 || left == 8);
		assertEquals(View.GONE, row.findViewById(R.id.buttonPlayTimer).getVisibility());

		row.findViewById(R.id.buttonPauseTimer).performClick();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// Five seconds while paused leave the seconds unchanged, and the play button appears.
		assertEquals(left, secondsLeft(list));
		row = list.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.buttonPlayTimer).getVisibility());

		// Ring on and ring off swap with each other, so the second click brings ring on back.
		row.findViewById(R.id.buttonRingOn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.buttonRingOff).getVisibility());
		list.getChildAt(0).findViewById(R.id.buttonRingOff).performClick();
		ShadowLooper.idleMainLooper();
		row = list.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.buttonRingOn).getVisibility());

		row.findViewById(R.id.buttonPlayTimer).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Resuming counts down again, and no sound plays before zero.
		assertTrue(secondsLeft(list) < left);
		assertEquals(0, RecordingRingtone.plays);
		// Eight more seconds take the timer past zero. It shows 0 in red and the ringtone has
		// played exactly once.
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		row = list.getChildAt(0);
		assertEquals(0, secondsLeft(list));
		assertEquals(1, RecordingRingtone.plays);
		assertEquals(a.getResources().getColor(R.color.red),
				((TextView) row.findViewById(R.id.textViewSecond)).getCurrentTextColor());

		row.findViewById(R.id.buttonDeleteTimer).performClick();
		// Deleting the only timer leaves the adapter empty.
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void timerPlusAndMinusOneMinuteKeepCountingDown() {
		Timer a = Robolectric.setupActivity(Timer.class);
		// Digits 1, 3, 0 enter 00:01:30, ninety seconds.
		click(a, R.id.buttonTimerAdd, R.id.buttonTimerNum1, R.id.buttonTimerNum3, R.id.buttonTimerNum0,
				R.id.buttonTimerOke);
		ListView list = (ListView) a.findViewById(R.id.listViewTimer);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		int left = secondsLeft(list);
		list.getChildAt(0).findViewById(R.id.textViewPlus1).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Plus one minute raises the minutes from 01 to 02 while the seconds keep falling.
		assertEquals("02", text(list.getChildAt(0), R.id.textViewMinute));
		assertTrue(secondsLeft(list) < left);
		list.getChildAt(0).findViewById(R.id.textViewMinus1).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("01", text(list.getChildAt(0), R.id.textViewMinute));
		// Minus one minute brings the minutes back to 01, still counting.
		assertTrue(secondsLeft(list) < left - 2);
		// with less than a minute left, minus one takes nothing off
		list.getChildAt(0).findViewById(R.id.textViewMinus1).performClick();
		// The first minus takes the minutes to 00. The second finds less than a minute left and
		// changes nothing, so the seconds stay above zero.
		list.getChildAt(0).findViewById(R.id.textViewMinus1).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("00", text(list.getChildAt(0), R.id.textViewMinute));
		assertTrue(secondsLeft(list) > 0 && secondsLeft(list) < left - 4);
	}

	private static String pad(Activity a) {
		// Joins hours, minutes and seconds into one six-digit string, so each entry shows how
		// digits shift in from the right.
		return text(a, R.id.textViewAddH) + text(a, R.id.textViewAddM) + text(a, R.id.textViewAddS);
	}

	@Test
	public void timerPadDigitRules() {
		Timer a = Robolectric.setupActivity(Timer.class);
		click(a, R.id.buttonTimerAdd);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutNumberPad).getVisibility());
		// a leading 0 is refused
		click(a, R.id.buttonTimerNum0, R.id.buttonTimerNum9, R.id.buttonTimerNum0, R.id.buttonTimerNum5);
		// The first 0 is dropped, and 9, 0, 5 shift in to give 000905.
		assertEquals("000905", pad(a));
		// with a leading 9, the sixth digit may not be 6 to 9
		click(a, R.id.buttonTimerNum9, R.id.buttonTimerNum5, R.id.buttonTimerNum9);
		// 9 and 5 shift in to give 009059 and then 090595, and the last 9 is refused.
		assertEquals("090595", pad(a));
		// at most six digits
		click(a, R.id.buttonTimerNum1, R.id.buttonTimerNum2);
		// 1 shifts in to give 905951, and 2 is refused because six digits are already entered.
		assertEquals("905951", pad(a));
		click(a, R.id.buttonTimerClear, R.id.buttonTimerClear);
		// Each clear drops the last digit and shifts right: 905951, then 090595, then 009059.
		assertEquals("009059", pad(a));
		click(a, R.id.buttonTimerClear, R.id.buttonTimerClear, R.id.buttonTimerClear, R.id.buttonTimerClear);
		assertEquals("000000", pad(a));
		click(a, R.id.buttonTimerOke);
		// With all zeros, OK keeps the pad open and adds no timer.
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutNumberPad).getVisibility());
	}
}
