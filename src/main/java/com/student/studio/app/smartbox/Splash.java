/*
 * Serves as the launch screen: it starts the ad library, shows its sliding panel and, for a
 * limited period, its splash. It then shows the app logo, opens ToolMenu after one second or on a
 * tap on the icon, and finishes itself when it comes back to the front after that. On the first
 * run an expiry time 30 days ahead is stored; once that time has passed, SHOW_SPLASH is turned off
 * for later launches. The splashDone flag links the timed or tapped start of ToolMenu to the
 * finish in onResume.
 */
package com.student.studio.app.smartbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.splash.SplashConfig;
import com.student.studio.androidlib.AppLog;
import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.app.smarttoolbox.R;

public class Splash extends Activity {

	/**
	 * Set to this near the end of onCreate; the delayed runnables read it only after onCreate has
	 * returned.
	 */
	Context activity;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * 1 means ToolMenu has just been started, so the next onResume finishes this screen; 0
	 * otherwise.
	 */
	int splashDone = 0;
	Handler handler = new Handler();
	int pendingCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the AdConfig values below are read.
		AdConfig.applyAdMode();

		try {

			StartAppAd.init(this, AdConfig.startAppDevId, AdConfig.startAppId);
			// The 10 ms delay makes the slider run after onCreate has returned, by which point
			// activity is assigned.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					StartAppAd.showSlider((Activity) activity);
				}
			}, 10);
			startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);

		} catch (Exception ex) {
			System.out.println(ex);
		}

		Context context = getApplicationContext();
		PreferenceHelper prefs = new PreferenceHelper(context);
		boolean showSplash = prefs.getBoolean("SHOW_SPLASH", true);
		if (showSplash) {
			// The stored value is the expiry moment, not a creation time; 0 means none has been
			// stored yet.
			long dateCreate = prefs.getLong("DATE_CREATE");
			long currentDate = System.currentTimeMillis();
			if (dateCreate == 0) {
				// expires 30 days after the first start
				dateCreate = (long) (currentDate + 1000.0 * 60 * 60 * 24 * 30);
				prefs.putLong("DATE_CREATE", dateCreate);
			}
			Log.d("", "cur date " + currentDate);
			Log.d("", "date create " + dateCreate);

			// This launch still shows the splash, because the local showSplash stays true; only
			// later launches skip it.
			if (currentDate >= dateCreate) {
				AppLog.debug("splash expired!!!!!!");
				prefs.putBoolean("SHOW_SPLASH", false);
			}
		}

		if (showSplash)
			StartAppAd.showSplash(
					this,
					savedInstanceState,
					new SplashConfig().setTheme(SplashConfig.Theme.USER_DEFINED)
							.setCustomScreen(R.layout.splash_screen)
							.setOrientation(SplashConfig.Orientation.PORTRAIT)

			);
		setContentView(R.layout.splash_screen);
		{
			RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.logo_smartbox_1);
			RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.logo_smartbox_2);

			// Mode 5 shows the first logo layout, mode 32 the second; any other value keeps the
			// visibility the layout declares.
			if (AdConfig.mode == 5) {
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
			} else if (AdConfig.mode == 32) {
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);

			}
		}

		activity = this;

		// After 1 s, or at a tap on the icon before, ToolMenu is opened and splashDone is set to 1,
		// so the next onResume finishes this screen.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startActivity(new Intent(Splash.this, ToolMenu.class));
				splashDone = 1;

			}
		}, 1000);

		ImageView ic = (ImageView) findViewById(R.id.imageViewIc);
		ic.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards against starting ToolMenu twice, whether the timer or an earlier tap got
				// there first.
				if (splashDone == 0) {
					// does the timed task's work now, in its place
					handler.removeCallbacksAndMessages(null);
					startActivity(new Intent(Splash.this, ToolMenu.class));
					splashDone = 1;
				}

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// At launch this runs with the flag at 0, before ToolMenu is started; on the return from
		// ToolMenu it is 1, and the screen then finishes and closes the ad 1 ms later.
		if (splashDone == 1) {

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Activity activity2 = (Activity) activity;
					activity2.finish();
					startAppAd.close();

				}
			}, 1);
		}
		// Cleared on every resume, so only the first resume after the launch finishes the screen.
		splashDone = 0;
	}

}
