/*
 * Shows a full-screen ruler drawn from dots-per-inch values: centimetres down the left edge and
 * across the top, inches up the right edge. onCreate seeds xdpi and ydpi from the display metrics,
 * replaces them with any saved calibration, and wires buttons that change both values by 1 while
 * the ruler is unlocked. RulerView reads those activity fields on every draw, so a button tap only
 * needs refresh to redraw at the new spacing. Relocking offers a dialog whose confirm button
 * stores the current values, and the next onCreate reads them back.
 */
package com.student.studio.app.smartbox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.student.studio.ads.AdsActivity;
import com.student.studio.androidlib.ExitHelper;
import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.app.smarttoolbox.R;

public class RulerActivity extends AdsActivity {

	RulerView rulerView;
	PreferenceHelper prefs;
	/**
	 * While true, the size buttons only show a toast; a new activity always starts locked.
	 */
	boolean locked = true;
	Button lockButton;
	Button unlockButton;
	Button plusButton;
	Button minusButton;
	private int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
	int screenWidth = 240;
	int screenHeight = 300;
	/**
	 * Pixels per inch along each axis, shared with RulerView and possibly replaced by a saved
	 * calibration.
	 */
	float xdpi, ydpi;
	DisplayMetrics displayMetrics = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		prefs = new PreferenceHelper(RulerActivity.this);

		try{
			// Any exception while reading the preference is swallowed, leaving the normal screen
			// timeout.
			if (prefs.getBoolean(PrefKeys.screenOnKey, false)) {
				this.getWindow().addFlags(
						android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} catch(Exception e){
			//do nothing
		}

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// OR-ing keeps the window's existing flags and adds full screen.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(layoutParams);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		densityDpi = displayMetrics.densityDpi;
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		Log.d("SmartBox|Ruler", "densityDpi: " + densityDpi + " " + screenWidth
				+ "x" + screenHeight + " xdpi: " + displayMetrics.xdpi
				+ " ydpi: " + displayMetrics.ydpi);

		xdpi = displayMetrics.xdpi;
		ydpi = displayMetrics.ydpi;
		// Values stored by the save dialog take precedence; the display metrics only serve as
		// defaults when nothing is stored.
		xdpi = prefs.getFloat(PrefKeys.xdpiKey, xdpi);
		ydpi = prefs.getFloat(PrefKeys.ydpiKey, ydpi);

		setContentView(R.layout.activity_ruller);

		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rootView);
		// The view is built after xdpi and ydpi are final for this launch, since its first draw
		// reads them.
		rulerView = new RulerView(RulerActivity.this);
		mainLayout.addView(rulerView);

		minusButton = (Button) findViewById(R.id.buttonMinus);
		minusButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				if (!locked) {
					// Adding 1 to the dpi widens every tick: at ydpi 160 a millimetre grows from
					// about 6.30 to 6.34 px.
					xdpi += 1;
					ydpi += 1;
					rulerView.refresh();
				} else {
					Toast.makeText(RulerActivity.this, "Please Unlock",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		plusButton = (Button) findViewById(R.id.buttonPlus);
		plusButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				if (!locked) {
					// Subtracting 1 narrows every tick: at ydpi 160 a millimetre shrinks from
					// about 6.30 to 6.26 px.
					xdpi -= 1;
					ydpi -= 1;
					rulerView.refresh();
				} else {
					Toast.makeText(RulerActivity.this, "Please Unlock",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		lockButton = (Button) findViewById(R.id.buttonLock);
		lockButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// This button unlocks: it swaps itself for the other button and clears locked so
				// the size buttons take effect.
				lockButton.setVisibility(View.GONE);
				unlockButton.setVisibility(View.VISIBLE);
				locked = false;
			}
		});

		unlockButton = (Button) findViewById(R.id.buttonUnLock);
		unlockButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				lockButton.setVisibility(View.VISIBLE);
				unlockButton.setVisibility(View.GONE);
				locked = true;
				// Relocking blocks further changes and then offers to save the current values.
				showSaveDialog();
			}
		});

		// On a fresh activity locked is true, so the lock button is the one shown at start.
		if (locked) {
			lockButton.setVisibility(View.VISIBLE);
			unlockButton.setVisibility(View.GONE);
		} else {
			lockButton.setVisibility(View.GONE);
			unlockButton.setVisibility(View.VISIBLE);
		}
		
		loadBannerAd(AdConfig.adUnitId, AdConfig.interstitialAdUnitId,null);
		initStartAppAd(AdConfig.startAppDevId, AdConfig.startAppId, true);
	}

	/**
	 * Back only dismisses; confirming also writes both values under the same keys onCreate reads,
	 * so they apply from the next launch.
	 */
	public final void showSaveDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_save_ruler);

		Button btnBack = (Button) dialog.findViewById(R.id.dialog_confim_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btnOke = (Button) dialog.findViewById(R.id.dialog_confim_oke);
		btnOke.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				prefs.putFloat(PrefKeys.xdpiKey, xdpi);
				prefs.putFloat(PrefKeys.ydpiKey, ydpi);

			}
		});
		dialog.show();
	}

	/**
	 * Draws the three scales each time it is invalidated, reading the enclosing activity's xdpi
	 * and ydpi, and records touch positions in a path.
	 */
	public final class RulerView extends View {
		private Bitmap bitmap = Bitmap
				.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		private Path path;
		private float lastX;
		private float lastY;

		public RulerView(Context context) {
			super(context);
			path = new Path();
		}

		@Override
		protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
		}

		@Override
		protected final void onDraw(final Canvas canvas) {
			canvas.drawColor(0xffaaaaaa);

			Log.d("SmartBox|Ruler", "h: " + canvas.getWidth() + " w:"
					+ canvas.getHeight());
			// This fill covers the darker colour drawn just before, so the visible background is
			// 200,200,200 grey.
			canvas.drawARGB(255, 200, 200, 200);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(14);
			// h is the margin kept above the bottom edge; tick lengths are 60, 40 and 30 px for
			// whole, half and single units.
			int h = 5;
			int longRuler = 60;
			int mediumRuler = 40;
			int shortRuler = 30;
			Rect rect = new Rect();

			// draw left - cm, one tick per millimetre
			int bottom = canvas.getHeight() - h;
			// One tick per millimetre: at ydpi 160 that is about 6.3 px, so the cm labels fall
			// about 63 px apart. The loop stops at the first tick past the bottom edge, and a
			// zero or negative dpi stops it after the zero tick.
			for (int i = 0; ; i++) {
				float y = ydpi / 25.4f * i;
				if ((i > 0 && y <= 0) || y > bottom) {
					break;
				}
				if (i % 10 == 0) {
					canvas.drawLine(0, y, longRuler, y, paint);
					// Integer division labels every tenth tick, so i = 20 gives "2 cm", drawn 70
					// px from the edge with its baseline on the tick.
					String text = String.valueOf(i / 10) + " cm";
					paint.getTextBounds(text, 0, text.length(), rect);
					canvas.drawText(text, 0, text.length(), 70, y, paint);
				} else if (i % 5 == 0) {
					canvas.drawLine(0, y, mediumRuler, y, paint);
				} else {
					canvas.drawLine(0, y, shortRuler, y, paint);
				}
			}

			// draw right - inchs, one tick per tenth of an inch from the bottom
			int endY = canvas.getHeight() - h;
			int right = canvas.getWidth() - 1;
			String strInch = "10 in";
			paint.getTextBounds(strInch, 0, strInch.length(), rect);
			// Labels are right-aligned to the width of "10 in" and sit 70 px left of the right
			// edge; rect.top is negative, so its negation pushes each baseline down until the text
			// top meets the tick.
			int textX = canvas.getWidth() - rect.right - 70;
			int textOffsetY = -rect.top;
			for (int i = 0; ; i++) {
				// Ticks run upward from the bottom every tenth of an inch: at ydpi 160 that is 16
				// px, one labelled tick per 160 px. The loop stops above the top edge, or after
				// the zero tick if the dpi is zero or negative.
				float y = endY - ydpi / 10.0f * i;
				if (y < 0 || (i > 0 && y >= endY)) {
					break;
				}
				if (i % 10 == 0) {
					canvas.drawLine(right - longRuler, y, right, y, paint);
					// At i = 10 the label reads "1 in", ten ticks above the bottom one.
					String strText = String.valueOf(i / 10);
					strText += " in";
					canvas.drawText(strText, 0, strText.length(), textX,
							y + textOffsetY, paint);
				} else if (i % 5 == 0) {
					canvas.drawLine(right - mediumRuler, y, right, y, paint);
				} else {
					canvas.drawLine(right - shortRuler, y, right, y, paint);
				}
			}

			// draw top - cm, one tick per millimetre
			int width = canvas.getWidth();
			for (int i = 0; ; i++) {
				// Same millimetre spacing as the left scale but from xdpi; at xdpi 160 a label
				// falls about every 63 px, and the loop stops past the right edge.
				float x = xdpi / 25.4f * i;
				if ((i > 0 && x <= 0) || x > width) {
					break;
				}
				if (i % 10 == 0) {
					canvas.drawLine(x, 0, x, longRuler, paint);
					String text = String.valueOf(i / 10) + " cm";
					paint.getTextBounds(text, 0, text.length(), rect);
					// The centimetre label starts at the tick's x and sits with its baseline 70 px
					// down, below the long tick.
					canvas.drawText(text, 0, text.length(), x, 70, paint);
				} else if (i % 5 == 0) {
					canvas.drawLine(x, 0, x, mediumRuler, paint);
				} else {
					canvas.drawLine(x, 0, x, shortRuler, paint);
				}
			}

			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			p.setColor(Color.GREEN);
		}

		@Override
		public final boolean onTouchEvent(final MotionEvent event) {
			// Returning true keeps this view receiving the move and up events after a down; the
			// last point seen is joined to the path on release.
			float x = event.getX();
			float y = event.getY();
			Logger.log(Log.DEBUG, "SmartBox|Ruler", "touch: x " + x + " y " + y);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Logger.log(Log.DEBUG, "SmartBox|Ruler", "touch start");
				path.moveTo(x, y);
				lastX = x;
				lastY = y;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				Logger.log(Log.DEBUG, "SmartBox|Ruler", "touch move");
				Math.abs(x - lastX);
				Math.abs(y - lastY);
				lastX = x;
				lastY = y;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				Logger.log(Log.DEBUG, "SmartBox|Ruler", "touch up");
				path.lineTo(lastX, lastY);
				invalidate();
				break;
			default:
				Logger.log(Log.DEBUG, "SmartBox|Ruler", "touch do nothing");
				break;
			}
			return true;
		}

		/**
		 * Invalidation schedules onDraw, which rereads the activity's current xdpi and ydpi.
		 */
		public final void refresh() {
			invalidate();
		}
	}

	@Override
	public void onBackPressed() {
		// With the ask-to-quit preference set, the exit dialog is shown instead of finishing; the
		// interstitial is requested in both cases.
		if (prefs.getBoolean(PrefKeys.askQuitKey, false)) {
			ExitHelper.showExitDialog(this, AdConfig.marketUrl, "", "");
		}else {
			super.onBackPressed();
		}
		showInterstitial();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Analytics start here is paired with the stop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}
}
