/*
 * Draws a spirit level: a round level with crosshairs and two straight bars whose bubbles move
 * with the device's pitch and roll from the orientation sensor. onCreate builds BubbleView and the
 * main-thread Handler. onResume registers the sensor listener and starts a Timer running
 * RedrawTask every 40 ms, and onStop unregisters the listener and cancels the timer. The sensor
 * callback writes tiltY and tiltZ, RedrawTask asks for a redraw only when these differ from the
 * last drawn values, and onDraw records what it drew. One preference plays a sound while the
 * device is level and another keeps the screen on.
 */
package com.student.studio.app.smartbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.student.studio.ads.AdsActivity;
import com.student.studio.androidlib.AppLog;
import com.student.studio.androidlib.ads.AdLoader;
import com.student.studio.app.smarttoolbox.R;

import java.util.Timer;
import java.util.TimerTask;

public class BubbleActivity extends AdsActivity  implements SensorEventListener {

	/**
	 * Recreated on each resume. It is null before the first resume, and stays null when no
	 * orientation sensor exists.
	 */
	Timer timer ;
	private SensorManager sensorManager;
	private Handler handler;
	private BubbleView bubbleView;
	private int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
	DisplayMetrics metrics = null;
	/**
	 * Last pitch (Y) and roll (Z) in degrees. The sensor callback writes them; onDraw and
	 * RedrawTask read them.
	 */
	private float tiltY = 10f;
	private float tiltZ = 15f;
	/**
	 * Both start at -1000, outside any real angle, so the first RedrawTask tick always sees a
	 * difference.
	 */
	private float lastTiltY = -1000f;
	private float lastTiltZ = -1000f;
	/**
	 * Read for the screen-on flag in onCreate and for the level-sound flag on each sensor event.
	 */
	PreferenceHelper settings;
	Context context;
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Holds the activity lock while both angles are written, so they change as a pair.
		synchronized (this) {
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				tiltY = event.values[1];
				tiltZ = event.values[2];

				try {
					// Posting to the Handler made in onCreate runs the check on the main thread.
					// It reads the fields when it runs, not the values from this event. Each event
					// that finds both angles within 0.15 degrees while the sound preference is on
					// plays the default notification sound again.
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (Math.abs(tiltY) < 0.15
									&& Math.abs(tiltZ) < 0.15&&settings.getBoolean(PrefKeys.bubbleSoundKey, false)) {
								Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
								Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
								r.play();
							}
						}
					});

				} catch (Exception e) {
					AppLog.error(e.toString());
				}
			}
		}
	}

	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * All sizes are set in onSizeChanged as fractions of the view width, so the drawing scales
	 * with the screen. The height is stored but does not affect any size.
	 */
	public final class BubbleView extends View {
		final float outerRatio = 0.6f;
		final float centerRatio = 0.15f;
		final float bubbleRatio = 0.1f;
		final float barRatio = 0.15f;
		final float marginRatio = 0.08333332f;

		float outerRadius, centerRadius, bubbleRadius;
		float margin;
		float barLength;
		private int width, height;
		private Paint paint = new Paint();

		public BubbleView(Context context) {
			super(context);
		}

		/*
		 * Draws a bubble at the given offset
		 */
		private void drawBubble(Canvas canvas, float x, float y) {
			paint.setARGB(200, 0xFF, 0xFF, 0xFF);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawArc(new RectF(-bubbleRadius + x, -bubbleRadius + y,
					bubbleRadius + x, bubbleRadius + y), 0f, 360, false, paint);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(new RectF(-bubbleRadius + x, -bubbleRadius + y,
					bubbleRadius + x, bubbleRadius + y), 0f, 360, false, paint);
		}
		
		/**
		 * For a width of 720 this gives outerRadius 216, centerRadius 54, bubbleRadius 36, margin
		 * about 60 and barLength 108. Until the first size change, every size is 0.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		    Log.d("SmartBox|Bubble", "onSizeChanged");
			super.onSizeChanged(w, h, oldw, oldh);
			width = w;
			height = h;
			// sizes relative to the view width
			outerRadius = (width * outerRatio) / 2f;
			centerRadius = (width * centerRatio) / 2f;
			bubbleRadius = (width * bubbleRatio) / 2f;
			margin = width * marginRatio;
			barLength = width * barRatio;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Setup paint style
			paint.setARGB(0xFF, 220, 235, 100);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(1);
			paint.setAntiAlias(true);

			// Translate to center
			canvas.translate(margin + outerRadius, margin + outerRadius);

			// Draw circle
			canvas.drawArc(new RectF(-outerRadius, -outerRadius, outerRadius,
					outerRadius), 0f, 360, false, paint);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(new RectF(-outerRadius, -outerRadius, outerRadius,
					outerRadius), 0f, 360, false, paint);
			// Crosshairs through the centre. The inner circle of centerRadius marks the zone where
			// the bubble reads as level.
			canvas.drawLine(-outerRadius, 0, outerRadius, 0, paint);
			canvas.drawLine(0, -outerRadius, 0, outerRadius, paint);
			canvas.drawArc(new RectF(-centerRadius, -centerRadius, centerRadius,
					centerRadius), 0f, 360.0f, false, paint);

			// Calculate X tilt for place bubble
			float tiltX = tiltZ;
			// Roll (tiltZ) moves the bubble sideways and pitch (tiltY) moves it up and down. Each
			// is clamped to ±45 degrees so the bubble stays inside the circle.
			if (tiltX > 45)
				tiltX = 45f;
			else if (tiltX < -45)
				tiltX = -45f;

			// The scale is (outerRadius - bubbleRadius)/45 pixels per degree. At width 720 that is
			// (216-36)/45 = 4, so 20 degrees gives 80 px, and anything past 45 stops at 180 px,
			// where the bubble touches the rim from inside.
			float xBubble = ((outerRadius - bubbleRadius) / 45f) * tiltX;

			// Limit Y tilt for easy use
			float limitTiltY = tiltY;
			if (limitTiltY > 45)
				limitTiltY = 45f;
			else if (limitTiltY < -45)
				limitTiltY = -45f;

			float yBubble = ((outerRadius - bubbleRadius) / 45f)
					* limitTiltY;

			// Draw center bubble
			drawBubble(canvas, xBubble, yBubble);

			// Draw Horizon Y bar
			canvas.translate(margin + outerRadius + barLength / 2f, 0);

			// The origin is now margin + outerRadius + barLength/2 right of the circle centre, so
			// the vertical bar starts one margin past the circle's right edge and is as tall as
			// the circle. Its bubble uses only yBubble.
			paint.setARGB(0xFF, 220, 235, 100);
			paint.setStyle(Paint.Style.FILL);

			canvas.drawRoundRect(new RectF(-barLength / 2, -outerRadius,
					barLength / 2, outerRadius), barLength / 5f,
					barLength / 5f, paint);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(new RectF(-barLength / 2, -outerRadius,
					barLength / 2, outerRadius), barLength / 5f,
					barLength / 5f, paint);

			// Lines at ±centerRadius mark the level band, matching the inner circle.
			canvas.drawLine(-barLength / 2, -centerRadius,
					+barLength / 2, -centerRadius,
					paint);
			canvas.drawLine(-barLength / 2, +centerRadius,
					+barLength / 2, +centerRadius,
					paint);

			// Draw bubble on horizon bar
			drawBubble(canvas, 0, yBubble);

			// Draw Horizon X bar
			canvas.translate(-(margin + outerRadius + barLength / 2f), margin
					+ outerRadius + barLength / 2f);

			// The translate above undoes the sideways shift and moves down by the same amount, so
			// the horizontal bar sits one margin below the circle and its bubble uses only
			// xBubble. Translations add up within this draw, so changing one offset moves
			// everything drawn after it.
			paint.setARGB(0xFF, 220, 235, 100);
			paint.setStyle(Paint.Style.FILL);

			canvas.drawRoundRect(new RectF(-outerRadius, -barLength / 2,
					outerRadius, barLength / 2), barLength / 5f, barLength / 5f,
					paint);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(new RectF(-outerRadius, -barLength / 2,
					outerRadius, barLength / 2), barLength / 5f, barLength / 5f,
					paint);

			canvas.drawLine(-centerRadius, -barLength / 2,
					-centerRadius, barLength / 2, paint);
			canvas.drawLine(+centerRadius, -barLength / 2,
					+centerRadius, barLength / 2, paint);

			// Draw bubble on horizon bar
			drawBubble(canvas, xBubble, 0);

			// Records the drawn angles so RedrawTask skips invalidating until the sensor changes
			// them.
			lastTiltY = tiltY;
			lastTiltZ = tiltZ;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// TYPE_ORIENTATION reports azimuth, pitch and roll in degrees. Without this sensor,
			// neither the listener nor the timer starts and the bubbles stay at the initial
			// angles.
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL, null);
				// onStop cancels the timer, and a cancelled Timer or a used TimerTask cannot be
				// scheduled again, so each resume makes both. A resume after a pause alone ends the
				// running timer first. A daemon timer thread does not keep the process alive.
				if (timer != null)
					timer.cancel();
				timer = new Timer(true);
				// The first run is immediate, then one every 40 ms, about 25 checks a second.
				timer.schedule(new RedrawTask(), 0, 40);
			}
		} catch (Exception e) {
			Logger.log(Log.DEBUG, "SmartBox|Bubble", e.toString());
		}
		ImageView imageIconAds=(ImageView)findViewById(R.id.imageViewIconAds);
		AdLoader adLoader=new AdLoader();
		adLoader.loadIconAd(getApplication(),new Handler(),imageIconAds);
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			// Stopping here rather than in onPause keeps the sensor listener and timer running
			// while the activity is paused but still visible. When no sensor was found, timer is
			// null and the catch absorbs the exception from cancel.
			sensorManager.unregisterListener(this);
			timer.cancel();
		} catch (Exception e) {
			Logger.log(Log.DEBUG, "SmartBox|Bubble", e.toString());
		}
		EasyTracker.getInstance(this).activityStop(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bubble_level);
		// Created before onResume registers the sensor, because the posted sound check reads it.
		settings = new PreferenceHelper(getApplicationContext());
		RelativeLayout root= (RelativeLayout) findViewById(R.id.rootView);
		context = this;
		
		try {
			// Keeps the screen on only when that preference is set; any exception leaves the flag
			// off.
			if (settings.getBoolean(PrefKeys.screenOnKey, false))
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
		}

		// Get an instance of the SensorManager
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// Get Density DPI
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		densityDpi = metrics.densityDpi;
		
		// The level is a view added to the layout root in code. Its size, and so every drawing
		// size, comes from onSizeChanged after layout.
		bubbleView=new BubbleView(this);
		root.addView(bubbleView);

		// Created on the main thread, so runnables posted from the sensor callback run there. It
		// exists before onResume registers the listener.
		handler = new Handler();

		// Ads
		RelativeLayout bannerRelative = (RelativeLayout)findViewById(R.id.adsRelativeLayout);
		loadBannerAd(AdConfig.adUnitId, AdConfig.interstitialAdUnitId, bannerRelative);
		initStartAppAd(AdConfig.startAppDevId,AdConfig.startAppId,true);
		
	}

	/**
	 * Runs on the Timer's background thread, so it calls postInvalidate, which schedules the
	 * redraw on the main thread. When the angles equal the last drawn ones it does nothing.
	 */
	final class RedrawTask extends TimerTask {
		@Override
		public void run() {
			if (lastTiltY != tiltY || lastTiltZ != tiltZ) {
				bubbleView.postInvalidate();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Shows the interstitial before the default back handling.
		showInterstitial();
		super.onBackPressed();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // The analytics session started here is ended in onStop.
	    EasyTracker.getInstance(this).activityStart(this);
	}
}
