/*
 * Lets the user pick a color and saves it under the key color_3 in the default shared preferences.
 * onCreate reads the saved color (black when none) and shows it in the old panel and as the
 * picker's start value. Each change from the picker updates the new panel and a hex label. OK
 * stores the current color and closes; Cancel closes without saving.
 */
package com.student.studio.app.smartbox;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.app.smarttoolbox.R;

public class ColorPickerActivity extends Activity implements
ColorPickerView.OnColorChangedListener, View.OnClickListener{
	private ColorPickerView colorPicker;
	private ColorPanelView oldColorPanel;
	private ColorPanelView newColorPanel;

	private Button okButton;
	private Button cancelButton;
	TextView colorText;
	PreferenceHelper prefs;
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
	 	// Asks for a 32-bit RGBA window surface for the picker's gradients.
	 	getWindow().setFormat(PixelFormat.RGBA_8888);
	 	prefs = new PreferenceHelper(this);
	 	setContentView(R.layout.activity_color_picker);
	 	 try {
		      if(prefs.getBoolean(PrefKeys.screenOnKey, false))
		      {
		    	setContentView(R.layout.activity_color_picker);
		        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		      }
		      } catch (Exception e) {
		    	  
	     }
	 	
		colorText = (TextView)findViewById(R.id.textViewColor);
		colorText.setText("abcdef");
 		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		int initialColor = sp.getInt("color_3", Color.BLACK);
	 	colorPicker = (ColorPickerView) findViewById(R.id.color_picker_view);
		oldColorPanel = (ColorPanelView) findViewById(R.id.color_panel_old);
		newColorPanel = (ColorPanelView) findViewById(R.id.color_panel_new);

		// After the buttons, the row holding the panels is padded on both sides by the picker's
		// drawing offset, so the panels line up with the picker's drawn area.
		okButton = (Button) findViewById(R.id.okButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		((LinearLayout) oldColorPanel.getParent()).setPadding(
				Math.round(colorPicker.getDrawingOffset()), 0,
				Math.round(colorPicker.getDrawingOffset()), 0);

		colorPicker.setOnColorChangedListener(this);
		// The second argument has the picker notify its listener, so onColorChanged sets the new
		// panel and hex label to the saved color from the start.
		colorPicker.setColor(initialColor, true);
		oldColorPanel.setColor(initialColor);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	@Override
	public final void onColorChanged(int color) {
		newColorPanel.setColor(colorPicker.getColor());
		Log.d("SmartBox|colorpicker","set color:"+colorPicker.getColor());
		colorText.setText("#"+ Integer.toHexString(colorPicker.getColor()));
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.okButton:
			// commit writes synchronously before finish, and the key must match the one onCreate
			// reads.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ColorPickerActivity.this).edit();
			editor.putInt("color_3", colorPicker.getColor());
			editor.commit();
			// falls through: close after saving
		case R.id.cancelButton:
			finish();
			break;

		default:
			break;
		}
		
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

}
