/*
 * Runs a stopwatch screen with start, stop, lap, reset and share buttons, a lap list and a banner
 * ad. The ticker runnable re-posts itself on the handler, computing now as uptime minus startTime
 * and showing it as minutes, seconds and milliseconds. Stop saves now in totalTime and removes the
 * ticker; start shifts startTime back by totalTime so counting resumes from there. Laps use the
 * difference between now and the previous lap's now. The button visibility swap means only start
 * or stop is showing at any time, so only one ticker chain runs.
 */
package com.student.studio.app.smartbox;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.student.studio.ads.AdsActivity;
import com.student.studio.androidlib.AppLauncher;
import com.student.studio.androidlib.ExitHelper;
import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.app.a.LapAdapter;
import com.student.studio.app.a.LapItem;
import com.student.studio.app.smarttoolbox.R;

import java.util.ArrayList;

public class Stopwatch extends AdsActivity {
	String logTag = "Stopwatch";
	Context context;
	Button startButton;
	Button stopButton;
	Button shareButton;
	Button lapButton;
	Button resetButton;
	TextView timeText;
	ListView lapList;
	/**
	 * Static, and replaced together with laps at each onCreate; the adapter wraps the same list,
	 * so adding to laps and notifying refreshes the view.
	 */
	public static LapAdapter lapAdapter;
	static ArrayList<LapItem> laps;

	/**
	 * In the SystemClock.uptimeMillis time base, moved back by the time already counted before the
	 * last stop.
	 */
	private long startTime = 0L;
	private Handler handler = new Handler();
	PreferenceHelper prefs;
	/**
	 * Milliseconds counted so far, refreshed by each tick; lap and stop read it, so their values
	 * are as fresh as the last tick.
	 */
	long now = 0;
	long pausedTime = 0;
	long elapsed = 0;
	long totalTime = 0;
	long spareTime = 0;

	/**
	 * Numbers the lap labels from 1; reset brings it back to 0.
	 */
	long lapCount = 0;

	/**
	 * After start, only stop and lap are visible, so start cannot be pressed again while the
	 * ticker runs.
	 */
	View.OnClickListener startListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d(logTag, "onBtnStart");
			startTimer();
			startButton.setVisibility(View.GONE);
			stopButton.setVisibility(View.VISIBLE);
			lapButton.setVisibility(View.VISIBLE);
			resetButton.setVisibility(View.GONE);
		}
	};
	/**
	 * The now value at the previous lap, or 0 after reset, so the first lap equals the whole time
	 * so far.
	 */
	long lastLapTime = 0;
	View.OnClickListener lapListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d(logTag, "onBtnLap");
			// For laps taken at 5000 ms and 12500 ms this gives 5000, then 7500. Time spent
			// stopped is not part of now, so it is not counted in any lap.
			long lap = now - lastLapTime;
			lastLapTime = now;
			lapCount++;
			LapItem lapItem = new LapItem("Lap " + lapCount, now, lap);
			System.out.println(lapItem.toString());
			laps.add(lapItem);
			lapAdapter.notifyDataSetChanged();
			// Stacking from the bottom and selecting the last row keep the newest lap in view.
			lapList.setAdapter(lapAdapter);
			lapList.setStackFromBottom(true);
			lapList.setSelection(lapAdapter.getCount() - 1);

		}
	};
	View.OnClickListener resetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d(logTag, "onBtnReset");
			resetTimer();
		}
	};
	View.OnClickListener stopListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d(logTag, "onBtnStop");

			// now is already relative to startTime: it is the time to go on from.
			totalTime = now;
			resetButton.setVisibility(View.VISIBLE);
			lapButton.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.GONE);
			// Removing the pending tick freezes the display at its last value.
			handler.removeCallbacks(ticker);
		}
	};

	private Runnable ticker = new Runnable() {
		public void run() {
			now = SystemClock.uptimeMillis() - startTime;
			String minutesText, secondsText, millisText;

			elapsed = now;
			// For 83456 ms: millis 456, seconds 83, minutes 1, seconds 23, giving "01:23:456".
			// %02d sets a minimum width, so 100 minutes or more show three digits.
			long millis = elapsed % 1000;
			long seconds = elapsed / 1000;
			long minutes = seconds / 60;
			seconds = seconds % 60;
			minutesText = String.format("%02d", minutes);
			secondsText = String.format("%02d", seconds);
			millisText = String.format("%03d", millis);

			timeText.setText(minutesText + ":" + secondsText + ":" + millisText);

			// A zero delay re-queues the tick at once, so the display updates on every pass of the
			// main thread's message loop until the callback is removed.
			handler.postDelayed(this, 0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stopwatch);
		context = this;
		prefs = new PreferenceHelper(context);

		try {
			if (prefs.getBoolean(PrefKeys.screenOnKey, false)) {
				setContentView(R.layout.activity_stopwatch);
				getWindow().addFlags(
						android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

		} catch (Exception ex) {

		}
		// The LCD-style font is loaded from the app's assets at each creation.
		timeText = (TextView) findViewById(R.id.textViewSWTime);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/lcd.ttf");
		timeText.setTypeface(typeface);

		startButton = (Button) findViewById(R.id.buttonSWStart);
		stopButton = (Button) findViewById(R.id.buttonSWStop);
		shareButton = (Button) findViewById(R.id.buttonsStopWatchShare);
		lapButton = (Button) findViewById(R.id.buttonSWLap);
		resetButton = (Button) findViewById(R.id.buttonSWReset);

		startButton.setOnClickListener(startListener);
		stopButton.setOnClickListener(stopListener);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLauncher.shareApp(context);
			}
		});
		lapButton.setOnClickListener(lapListener);
		resetButton.setOnClickListener(resetListener);

		lapList = (ListView) findViewById(R.id.listViewLap);
		laps = new ArrayList<LapItem>();
		lapAdapter = new LapAdapter(Stopwatch.this, laps);
		lapList.setAdapter(lapAdapter);
		lapList.setTextFilterEnabled(true);

		RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);

		// The ad layout must have been found before the banner is loaded into it.
		loadBannerAd(AdConfig.adUnitId, AdConfig.interstitialAdUnitId,
				adsLayout);
		this.initStartAppAd(AdConfig.startAppDevId,
				AdConfig.startAppId, true);

	}

	public final void startTimer() {
		// Goes on from the time at the last stop; only reset zeroes it.
		startTime = SystemClock.uptimeMillis() - totalTime;
		// Start is hidden while running, so this adds the only ticker chain.
		handler.postDelayed(ticker, 0);
	}

	/**
	 * Called only while stopped, since reset is hidden while running; it still removes any pending
	 * tick and empties the lap list.
	 */
	public final void resetTimer() {
		totalTime = 0;
		lapCount = 0;
		lastLapTime = 0;
		String minutesText, secondsText, millisText;
		handler.removeCallbacks(ticker);
		minutesText = String.format("%02d", 0);
		secondsText = String.format("%02d", 0);
		millisText = String.format("%03d", 0);
		timeText.setText(minutesText + ":" + secondsText + ":" + millisText);
		laps.clear();
		lapAdapter.notifyDataSetChanged();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onBackPressed() {
		// Ask-on-quit falls back to on when unset; the interstitial is shown after either branch.
		if (prefs.getBoolean(PrefKeys.askQuitKey, true)) {

			ExitHelper.showExitDialog(context, AdConfig.marketUrl,
					"", "");
		} else {
			super.onBackPressed();
		}

		showInterstitial();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics activity tracking is paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// The ticker re-posts itself until removed; a finished screen keeps none.
		handler.removeCallbacks(ticker);
		super.onDestroy();
	}
}
