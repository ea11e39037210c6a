/*
 * Runs the calculator screen. It builds one CalculatorEngine, maps each button id to a key, digit
 * or memory-slot call on that engine, and then redraws the mode label and the output text from the
 * engine's state. Every button under the root layout also gets one shared touch listener that
 * vibrates on press-down. StartApp ads are set up in onCreate and shown on back, and EasyTracker
 * is told when the activity starts and stops.
 */
package com.student.studio.app.smartbox.calculator.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.startapp.android.publish.StartAppAd;
import com.student.studio.app.smartbox.AdConfig;
import com.student.studio.app.smarttoolbox.R;

public class CalculatorActivity extends Activity {
	
	private CalculatorEngine engine;
	private TextView outputView;
	private TextView modeView;
	/**
	 * Set by the 2nd button. The next press uses the alternate mapping and then clears this flag,
	 * whatever that button is.
	 */
	private boolean secondActive = false;
	private StartAppAd startAppAd = new StartAppAd(this);
	private Vibrator vibrator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.calculator_main);
		
		engine = new CalculatorEngine(this);
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		modeView = (TextView) findViewById(R.id.modeView);
		outputView = (TextView) findViewById(R.id.outputView);
		
		// Attach the TouchVibrator to buttons in this Activity, including those in nested ViewGroups
		ViewGroup rootView = (ViewGroup) findViewById(R.id.rootView);
		attachTouchListener(rootView, new TouchVibrator());
		
		StartAppAd.init(this, AdConfig.startAppDevId, AdConfig.startAppId);
		StartAppAd.showSlider(this);
		startAppAd.loadAd(StartAppAd.AdMode.OVERLAY);
	}
	
	/**
	 * Walks the view tree depth first. Buttons get the listener and other ViewGroups are searched
	 * in turn, so buttons at any depth are covered and plain views are skipped.
	 */
	private void attachTouchListener(ViewGroup parent, TouchVibrator listener) {
		final int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = parent.getChildAt(i);
			if (child instanceof Button) {
				child.setOnTouchListener(listener);
			}
			else if (child instanceof ViewGroup) {
				attachTouchListener((ViewGroup) child, listener);
			}
		}
	}
	
	/**
	 * Chooses an engine action by view id. A null view skips dispatch but still refreshes both
	 * text views from the engine.
	 */
	public void onButtonClick(View view) {
		if (view != null) {
			int buttonID = view.getId();

			// Only zero has an alternate action here, which selects memory-slot mode; any other
			// button just ends the second state.
			if (secondActive) {
				switch (buttonID) {
					
					case R.id.zero: {
						engine.memoryKey.press();
						break;
					}

				}
				secondActive = false;
			}	
			else {
				
				switch (buttonID) {

					case R.id.second: {
						secondActive = true;
						break;
					}
					case R.id.ac: {
						engine.allClearKey.press();
						break;
					}
					case R.id.ce_c: {
						engine.clearEntryKey.press();
						break;
					}
					case R.id.down_arrow: {
						// In NORMAL mode the slot does nothing and loads an empty string, so the
						// arrows only clear the input. In MEMORY mode they step the slot index,
						// wrapping around, and show that slot's value.
						engine.slots.get(engine.mode).previous();
						
						engine.input.setInput(engine.slots.get(engine.mode).load());
						// setInput marks the input as pending. Clearing the flag here records that
						// the shown value matches the slot, which adds " = " to the mode label.
						engine.inputPending = false;
						break;
					}
					case R.id.enter: {
						// getEvaluatedText also balances parentheses and returns the buffer to
						// display state before the text is stored.
						engine.slots.get(engine.mode).store(engine.input.getEvaluatedText());
						engine.inputPending = false;
						break;
					}
					case R.id.up_arrow: {
						engine.slots.get(engine.mode).next();
						
						engine.input.setInput(engine.slots.get(engine.mode).load());
						engine.inputPending = false;
						break;
					}
					case R.id.right_arrow: {
						engine.backspaceKey.press();
						break;
					}
					case R.id.ln: {
						engine.lnKey.press();
						break;
					}
					case R.id.sqrt_x: {
						engine.sqrtKey.press();
						break;
					}
					case R.id.x_squared: {
						engine.squareKey.press();
						break;
					}
					case R.id.y_to_power_of_x: {
						engine.powerKey.press();
						break;
					}
					case R.id.left_parenthesis: {
						engine.openParenKey.press();
						break;
					}
					case R.id.right_parenthesis: {
						engine.closeParenKey.press();
						break;
					}
					case R.id.four: {
						engine.pressDigit(4);
						break;
					}
					case R.id.five: {
						engine.pressDigit(5);
						break;
					}
					case R.id.six: {
						engine.pressDigit(6);
						break;
					}
					case R.id.one: {
						engine.pressDigit(1);
						break;
					}
					case R.id.two: {
						engine.pressDigit(2);
						break;
					}
					case R.id.three: {
						engine.pressDigit(3);
						break;
					}
					case R.id.rcl: {
						engine.recallKey.press();
						break;
					}
					case R.id.sto: {
						engine.storeKey.press();
						break;
					}
					case R.id.seven: {
						engine.pressDigit(7);
						break;
					}
					case R.id.eight: {
						engine.pressDigit(8);
						break;
					}
					case R.id.nine: {
						engine.pressDigit(9);
						break;
					}
					case R.id.zero: {
						engine.pressDigit(0);
						break;
					}
					case R.id.dot: {
						engine.dotKey.press();
						break;
					}
					case R.id.plusMinus: {
						engine.negateKey.press();
						break;
					}
					case R.id.plus: {
						engine.addKey.press();
						break;
					}
					case R.id.minus: {
						engine.subtractKey.press();
						break;
					}
					case R.id.multiply: {
						engine.multiplyKey.press();
						break;
					}
					case R.id.divide: {
						engine.divideKey.press();
						break;
					}
					case R.id.equals: {
						engine.equalsKey.press();
						break;
					}
				}
			}
		}

		// Example: in MEMORY mode at index 3 with no pending edit this shows "M3 = ", and after
		// typing it shows "M3". In NORMAL mode the label is empty.
		modeView.setText(engine.slots.get(engine.mode).getLabel() + (engine.mode != CalculatorEngine.SlotMode.NORMAL && !engine.inputPending?" = ":""));
		outputView.setText(engine.input.getDisplayText());
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Shows the overlay ad loaded in onCreate after the default back handling.
		startAppAd.showAd();
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}
	
	final class TouchVibrator implements View.OnTouchListener {

		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			if (event != null) {
				final int eventType = event.getAction();
				if (eventType == MotionEvent.ACTION_DOWN) {
					// Gives a 25 ms pulse on press-down only; move and up events pass without
					// vibration.
					vibrator.vibrate(25);
				}
			}
			// Returning false leaves the event unconsumed, so the button still gets its normal
			// click handling.
			return false;
		}

	}
}
