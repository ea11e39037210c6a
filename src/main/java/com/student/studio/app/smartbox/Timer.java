/*
 * Runs a screen of countdown timers kept in a shared list and shown through an adapter. Digits
 * typed on an on-screen pad build an entry of up to six digits, read as hours, minutes and
 * seconds, and OK turns that entry into a new timer item stamped with the current uptime. While
 * the activity is resumed, a handler task walks the list about once a second, subtracts the
 * elapsed uptime from each running timer and plays the notification sound when one runs out. A
 * broadcast receiver, registered for the same resumed span, drops items whose status is 1 when the
 * update action arrives.
 */
package com.student.studio.app.smartbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.student.studio.ads.AdsActivity;
import com.student.studio.androidlib.ExitHelper;
import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.app.a.TimerAdapter;
import com.student.studio.app.a.TimerItem;
import com.student.studio.app.smarttoolbox.R;

import java.util.ArrayList;

public class Timer extends AdsActivity implements OnClickListener {

	ListView timerList;
	/**
	 * Rebuilt in each onCreate. The tick task, the receiver and the OK handler all read and change
	 * this one list, then call notifyDataSetChanged on the adapter.
	 */
	static ArrayList<TimerItem> timers;
	Context context;
	String tag = Timer.class.getSimpleName();
	public static TimerAdapter adapter;
	/**
	 * Broadcast action that removes timers with status 1. The receiver listens for it only between
	 * onResume and onPause.
	 */
	public static String updateAction = "update_time_list";
	Button buttonAdd;
	RelativeLayout numberPad;
	Button num1Button;
	Button num2Button;
	Button num3Button;
	Button num4Button;
	Button num5Button;
	Button num6Button;
	Button num7Button;
	Button num8Button;
	Button num9Button;
	Button num0Button;
	Button clearButton;
	Button okButton;
	TextView hoursText;
	TextView minutesText;
	TextView secondsText;
	/**
	 * Holds the typed digits, at most six. They are read from the right: two digits of seconds,
	 * then two of minutes, and whatever remains as hours.
	 */
	String input = "";
	int dayMillis = 24 * 60 * 60 * 1000;
	PreferenceHelper prefs;
	/**
	 * Counter for default names, so the first timer made in this activity instance is named Timer
	 * 1.
	 */
	int timerCount = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);

		context = this;
		prefs = new PreferenceHelper(context);
		// Any exception while reading the preference is swallowed, which leaves the screen-on flag
		// unset.
		try {
			if(prefs.getBoolean(PrefKeys.screenOnKey, false)){
				setContentView(R.layout.activity_timer);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

		} catch (Exception e) {
		}

		buttonAdd = (Button) findViewById(R.id.buttonTimerAdd);
		buttonAdd.setOnClickListener(showPadListener);

		timerList = (ListView) findViewById(R.id.listViewTimer);

		timers = new ArrayList<TimerItem>();
		adapter = new TimerAdapter(this, timers);
		timerList.setAdapter(adapter);
		timerList.setTextFilterEnabled(true);

		numberPad = (RelativeLayout) findViewById(R.id.layoutNumberPad);
		num1Button = (Button) findViewById(R.id.buttonTimerNum1);
		num2Button = (Button) findViewById(R.id.buttonTimerNum2);
		num3Button = (Button) findViewById(R.id.buttonTimerNum3);
		num4Button = (Button) findViewById(R.id.buttonTimerNum4);
		num5Button = (Button) findViewById(R.id.buttonTimerNum5);
		num6Button = (Button) findViewById(R.id.buttonTimerNum6);
		num7Button = (Button) findViewById(R.id.buttonTimerNum7);
		num8Button = (Button) findViewById(R.id.buttonTimerNum8);
		num9Button = (Button) findViewById(R.id.buttonTimerNum9);
		num0Button = (Button) findViewById(R.id.buttonTimerNum0);
		clearButton = (Button) findViewById(R.id.buttonTimerClear);
		okButton = (Button) findViewById(R.id.buttonTimerOke);
		hoursText = (TextView) findViewById(R.id.textViewAddH);
		minutesText = (TextView) findViewById(R.id.textViewAddM);
		secondsText = (TextView) findViewById(R.id.textViewAddS);

		num1Button.setOnClickListener(this);
		num2Button.setOnClickListener(this);
		num3Button.setOnClickListener(this);
		num4Button.setOnClickListener(this);
		num5Button.setOnClickListener(this);
		num6Button.setOnClickListener(this);
		num7Button.setOnClickListener(this);
		num8Button.setOnClickListener(this);
		num9Button.setOnClickListener(this);
		num0Button.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		okButton.setOnClickListener(this);


		RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);
		// Ads are set up from the ids in AdConfig once the layout and its ad container exist.
		loadBannerAd(AdConfig.adUnitId, AdConfig.interstitialAdUnitId, adsLayout);
		initStartAppAd(AdConfig.startAppDevId, AdConfig.startAppId, true);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_timer, menu);
		return true;
	}


	OnClickListener showPadListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Input is cleared only when the pad is hidden, so tapping add while the pad is open
			// keeps the digits already typed.
			if(numberPad.getVisibility() == View.GONE){

				input = "";
				numberPad.setVisibility(View.VISIBLE);
				
			}


		}
	};

	private TimerResetReceiver receiver;


	@Override
	protected void onResume() {
		Log.i(tag, "onResume called");
		receiver = new TimerResetReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(updateAction);
		registerReceiver(receiver, intentFilter);
		// The first tick comes 10 ms after resume. The task then reposts itself every 999 ms until
		// onPause removes it.
		handler.postDelayed(tickRunnable, 10);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Matches the registration and posting in onResume, so no broadcast is handled and no
		// timer is updated while the activity is paused.
		unregisterReceiver(receiver);
		handler.removeCallbacks(tickRunnable);
		super.onPause();
	}

	private final class TimerResetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle data = intent.getExtras();
			Log.d(tag, "receiver: " + action);

			if(action.equals(updateAction)){
				for (int i = 0; i < timers.size(); i++) {
					if(timers.get(i).status == 1){
						// the next entry moves into i, so i is read again
						timers.remove(i--);
					}
				}

			}

			// The adapter is refreshed for any action received, even when nothing was removed.
			adapter.notifyDataSetChanged();

		};
	}

	private long lastTick = 0;

	private Handler handler = new Handler();
	long startedAt = 0;
	long stoppedAt = 0;
	long baseTime = 0;
	long lastUpdate = 0;
	long offsetTime = 0;
	/**
	 * Runs about once a second while the activity is in the foreground. Each running timer
	 * (remainTime > 0, running 1, status 0) loses the uptime elapsed since its lastTime; the first
	 * tick measures from startTime instead.
	 */
	private Runnable tickRunnable = new Runnable() {
		public void run() {
			Log.d(tag, "update timer");
			for (int i = 0; i < timers.size(); i++) {
				TimerItem timer = timers.get(i);
				long curTime = SystemClock.uptimeMillis();

				// Only counting timers are decremented. Example: remainTime 65000, lastTime 1000
				// and curTime 2000 give lostTime 1000 and remainTime 64000, which shows as 0 h, 1
				// m, 4 s.
				if(timer.remainTime > 0 && timer.running == 1 && timer.status == 0){
					Log.d(tag, "how long: " + (curTime - lastUpdate));
					// lastUpdate is read only by the log line above, which prints the gap between
					// ticks.
					lastUpdate = curTime;


					if(timer.lostTime == 0){
						timer.lostTime = curTime - timer.startTime;
						timer.lastTime = curTime;
					}else{
						timer.lostTime = curTime - timer.lastTime;
						timer.lastTime = curTime;
					}

					if(timer.remainTime == 0){
						timer.remainTime = timer.totalTime - timer.lostTime;
					}else{
						timer.remainTime = timer.remainTime - timer.lostTime;
					}

					// Hours are not wrapped at 24, so a 30-hour remainder shows 30 hours. Minutes
					// and seconds are wrapped at 60.
					int h   = (int)((timer.remainTime / 1000) / 3600);
					int m = (int)(((timer.remainTime / 1000) / 60) % 60)			;
					int s = (int)((timer.remainTime / 1000) % 60);
					timer.hours = h;
					timer.minutes = m;
					timer.seconds = s;

					Log.d(tag, "update " + timer.toString());

					// Less than one second left counts as finished. Setting status 2 and running 0
					// stops further ticks for this timer, and the ring flag keeps the sound to one
					// play.
					if(timer.remainTime < 1000){
						if(timer.ring == 0){
							Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
							r.play();
						}

						timer.status = 2;
						timer.running = 0;
						timer.ring = 1;
					}

					adapter.notifyDataSetChanged();
				}else if(timer.remainTime > 0 && timer.running == 0 && timer.status == 0){
					timer.lastTime = curTime;
				}
			}

			handler.postDelayed(this, 999);
		}
	};


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.buttonTimerNum1:
			// Each digit key appends only while fewer than six digits are typed.
			if(input.length() < 6){
				input = input + "1";
			}
			break;
		case R.id.buttonTimerNum2:
			if(input.length() < 6){
				input = input + "2";
			}
			break;
		case R.id.buttonTimerNum3:
			if(input.length() < 6){
				input = input + "3";
			}
			break;
		case R.id.buttonTimerNum4:
			if(input.length() < 6){
				input = input + "4";
			}
			break;
		case R.id.buttonTimerNum5:
			if(input.length() < 6){
				input = input + "5";
			}
			break;
		case R.id.buttonTimerNum6:
			if(input.length() < 6){
				// With five digits typed and the first one 9, keys 6 to 9 are ignored. Keys 1 to 5
				// and 0 are still accepted.
				if(input.length() == 5 && input.substring(0, 1).equalsIgnoreCase("9")){}
				else{
					input = input + "6";
				}

			}
			break;
		case R.id.buttonTimerNum7:
			if(input.length() < 6){
				if(input.length() == 5 && input.substring(0, 1).equalsIgnoreCase("9")){}
				else{
					input = input + "7";
				}
			}
			break;
		case R.id.buttonTimerNum8:
			if(input.length() < 6){
				if(input.length() == 5 && input.substring(0, 1).equalsIgnoreCase("9")){}
				else{
					input = input + "8";
				}
			}
			break;
		case R.id.buttonTimerNum9:
			if(input.length() < 6){
				if(input.length() == 5 && input.substring(0, 1).equalsIgnoreCase("9")){}
				else{
					input = input + "9";
				}
			}
			break;
		case R.id.buttonTimerClear:
			// Clear deletes the last digit. With one digit or none typed, it leaves the input
			// empty.
			if(input.length() > 1){
				input = input.substring(0, input.length() -1);
			}else{
				input = "";
			}

			break;
		case R.id.buttonTimerNum0:
			// Zero is ignored as a first digit, so the input never starts with 0.
			if(input.length() < 6 && input.length() > 0){
				input = input + "0";
			}
			break;
		case R.id.buttonTimerOke:
			// OK with no digits does nothing and leaves the pad open.
			if(input == null || input.length() <= 0){

			}else{
				int hours = 0, minutes = 0, seconds = 0;
				try {
					hours = 0;
					minutes = 0;
					seconds = 0;

					// Example: input 12345 splits into hour 1, minute 23 and second 45, giving
					// 5025 s or 5,025,000 ms. The parts are not checked against 60, so input 99
					// gives 99 seconds.
					if(input.length() <= 2){
						String second = input;

						seconds = Integer.parseInt(second);
					}else if(input.length() <= 4){
						String second = input.substring(input.length()-2, input.length());
						String minute = input.substring(0, input.length()-2);

						seconds = Integer.parseInt(second);
						minutes = Integer.parseInt(minute);
					}else if(input.length() <= 6){

						String hour = input.substring(0, input.length()-4);
						String minute = input.substring(input.length()-4, input.length() -2);
						String second = input.substring(input.length()-2, input.length());


						hours = Integer.parseInt(hour);
						minutes = Integer.parseInt(minute);
						seconds = Integer.parseInt(second);
					}

					Log.d(tag, "update time: " + hours + " h/" + minutes + " m/" + seconds + " s");

				} catch (Exception e) {
					e.printStackTrace();
				}

				// With at most six digits the largest entry is 99 h 99 m 99 s, which is 362439 s
				// or 362,439,000 ms and fits in an int.
				int sec = hours * 60 * 60 + minutes * 60 + seconds;
				int millis = sec * 1000;
				// The current uptime and the millisecond total, passed twice, go into the new
				// item. The tick task later measures from that item's startTime.
				long cur = SystemClock.uptimeMillis();
				timerCount++;
				TimerItem timer = new TimerItem("Timer "+timerCount, 
						hours, minutes, seconds, cur, millis, millis);
				timers.add(timer);
				adapter.notifyDataSetChanged();

				// Input is not cleared here, so the display below still shows the entered time
				// until the pad is opened again.
				numberPad.setVisibility(View.GONE);
			}
			break;


		default:
			break;
		}

		System.out.println(input);
		// show the typed digits as hours, minutes and seconds
		int hour=0, minute = 0, second = 0;
		try {
			// Runs after every key, OK included. Empty input makes parseInt throw, and the catch
			// leaves all three parts at 0, so each field shows 00.
			if(input.length() <= 2){
				String s = input;

				second = Integer.parseInt(s);			
			}else if(input.length() <= 4){
				String m = input.substring(0, input.length()-2);
				String s = input.substring(input.length()-2, input.length());


				second = Integer.parseInt(s);
				minute = Integer.parseInt(m);
			}else if(input.length() <= 6){

				String h = input.substring(0, input.length()-4);
				String m = input.substring(input.length()-4, input.length() -2);
				String s = input.substring(input.length()-2, input.length());


				hour = Integer.parseInt(h);
				minute = Integer.parseInt(m);

				second = Integer.parseInt(s);
			}

			Log.d(tag, "update time: " + hour + " h/" + minute + " m/" + second + " s");
		} catch (Exception e) {
			e.printStackTrace();
		}
		hoursText.setText(String.format("%02d", hour));
		minutesText.setText(String.format("%02d", minute));
		secondsText.setText(String.format("%02d", second));

	}


	@Override
	public void onBackPressed() {
		// The exit dialog is shown unless the ask-quit preference is false; it defaults to true.
		// The interstitial below is shown in both cases.
		if(prefs.getBoolean(PrefKeys.askQuitKey, true)){
			ExitHelper.showExitDialog(context, AdConfig.marketUrl, "", "");
		}else{
			super.onBackPressed();
		}


		showInterstitial();

	}

	@Override
	public void onStart() {
	    super.onStart();
	    // Reports the activity start to the analytics tracker, paired with the stop report in
	    // onStop.
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }

}
