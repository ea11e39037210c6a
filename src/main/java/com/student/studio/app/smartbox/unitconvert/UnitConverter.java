/*
 * Runs the unit converter screen. A category dropdown picks one of eight ConversionStrategy
 * implementations and refills the shared from/to unit list, and the two unit dropdowns record the
 * chosen unit strings. The convert button parses the typed value, passes it with those strings to
 * the current strategy and shows the result. The activity stores itself in a static field during
 * onCreate, and the strategies read unit names back through getInstance(), so the strings they
 * compare are the resource strings put into the dropdowns here. It also loads banner, interstitial
 * and icon ads, starts and stops analytics tracking, and can show an exit dialog on back.
 */
package com.student.studio.app.smartbox.unitconvert;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.student.studio.ads.AdsActivity;
import com.student.studio.androidlib.ads.AdLoader;
import com.student.studio.androidlib.ExitHelper;
import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.app.smartbox.AdConfig;
import com.student.studio.app.smartbox.PrefKeys;
import com.student.studio.app.smarttoolbox.R;

public class UnitConverter extends AdsActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Last activity created, assigned near the end of onCreate and not cleared in this class, so a
	 * converter calling getInstance() before the first onCreate gets null.
	 */
	private static UnitConverter instance;
	

    private EditText valueInput;    

    private Button convertButton;
    private EditText resultText;

    /**
     * Null until the first category selection sets both; afterwards each unit dropdown's callback
     * updates its own field.
     */
    private String fromUnit;
    private String toUnit;

    /**
     * Strategy used by onClick: TemperatureConverter from onCreate, then a new instance on every
     * category selection.
     */
    private ConversionStrategy converter;
    private ConversionStrategy previousConverter;

    private Spinner unitSpinner;
    private Spinner fromSpinner;
    private Spinner toSpinner;

    ArrayAdapter<String> unitAdapter;
    ArrayAdapter<String> subUnitAdapter;

    /**
     * Read only in onBackPressed, to decide whether to show the exit dialog.
     */
    PreferenceHelper prefs ;
    
        

    
    /**
     * setContentView must run before every findViewById below. When the starting intent has a
     * scheme, each value in its URI query is toasted before the layout is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.prefs = new PreferenceHelper(this);

        Intent refererIntent = getIntent();

		// Extract the intent params
		if (refererIntent.getScheme() != null) {

			Uri uriData = refererIntent.getData();
			String params = new String();
			// getQuery may return null, which the check below skips.
			if (uriData != null) {
				params = uriData.getQuery();
			}

			if (params != null) {

				// Each '&'-separated pair is split on '=', and only pairs with a value are shown,
				// using just the second part: the query a=1&b&c=x=y toasts 1 and then x.
				String[] pairs = params.split("&");

				for (String pair : pairs) {
					String[] varValue = pair.split("=");
					if (varValue.length >= 2) {

						Toast.makeText(this, varValue[1], 500)
								.show();

					}
				}
			}
		}
       
        setContentView(R.layout.activity_unit_converter);

        unitSpinner = ((Spinner) findViewById(R.id.SpinnerUnit));
        unitSpinner.setOnItemSelectedListener(this);

        unitAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Items are added after the adapter is attached. Their order fixes positions 0 to 7, which
        // onItemSelected maps to Temperature, Weight, Length, Power, Energy, Velocity, Area and
        // Volume, so a reorder here must be matched in both switches there.
        unitSpinner.setAdapter(unitAdapter);

        // Add the supported unit categories to the array adapter which will be used in the 
        // dropdown list
        unitAdapter.add(getResources().getString(R.string.unit1));
        unitAdapter.add(getResources().getString(R.string.unit2));
        unitAdapter.add(getResources().getString(R.string.unit3));
        unitAdapter.add(getResources().getString(R.string.unit4));
        unitAdapter.add(getResources().getString(R.string.unit5));
        unitAdapter.add(getResources().getString(R.string.unit6));
        unitAdapter.add(getResources().getString(R.string.unit7));
        unitAdapter.add(getResources().getString(R.string.unit8));

        // With notify-on-change on, each later add or clear refreshes the attached spinner without
        // an explicit notifyDataSetChanged call.
        unitAdapter.setNotifyOnChange(true);	// Notify the adapter if any changes are made

        fromSpinner = ((Spinner) findViewById(R.id.SpinnerFrom));
        fromSpinner.setOnItemSelectedListener(this);
        toSpinner = ((Spinner) findViewById(R.id.SpinnerTo));
        toSpinner.setOnItemSelectedListener(this);

        // Set the subunit adapter for the dropdown list
        subUnitAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        subUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Both unit dropdowns share one adapter, so refilling it for a category updates both lists
        // at once and they always offer the same units.
        fromSpinner.setAdapter(subUnitAdapter);
        toSpinner.setAdapter(subUnitAdapter);

        subUnitAdapter.setNotifyOnChange(true);

        resultText = (EditText) findViewById(R.id.TextViewResult);
		resultText.setClickable(false);	// Make the result textbox not clicakable

		convertButton = (Button) findViewById(R.id.Button01); // Get a handle to
		// the convert
		// button
		convertButton.setOnClickListener(this);
		

		valueInput = (EditText) findViewById(R.id.EditTextValue);

    
        // Matches position 0 of the category list, which the category spinner shows first.
        converter = new TemperatureConverter(); // Set the temperature converter as default
        previousConverter = converter;

        // Each newly created activity replaces the stored reference, so converters read resources
        // through the latest one.
        instance = this;
        
        RelativeLayout adsLayout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);
        // The banner goes into the layout's ad container; the interstitial loaded here is shown
        // later from onBackPressed.
        loadBannerAd(AdConfig.adUnitId, AdConfig.interstitialAdUnitId, adsLayout);
        initStartAppAd(AdConfig.startAppDevId, AdConfig.startAppId, true);

        
    }

    public static UnitConverter getInstance(){
    	return instance;
    }
        @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

        /**
         * The parent of the selected item view tells which of the three spinners fired. A category
         * pick swaps the strategy, then refills the shared unit list with that category's units,
         * whose strings must equal those the matching converter compares, and then resets both
         * unit dropdowns. A unit pick only records its new string.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // Check if the user selected a unit from the top most drop down menu. 
        if (v.getParent()== unitSpinner)
        {
            switch (pos) {
            case 0:
                {
                    setConverter( new TemperatureConverter());
                }
                break;
            case 1:
                {
                    setConverter( new WeightConverter());
                }
                break;
            case 2:
                {
                    setConverter(new LengthConverter());
                }
                break;
            case 3:
                {
                    setConverter( new PowerConverter());
                }
                break;
            case 4:
                {
                    setConverter( new EnergyConverter());
                }
                break;
            case 5:
                {
                    setConverter( new VelocityConverter());
                }
                break;
            case 6:
                {
                    setConverter( new AreaConverter());	// Area converter
                }
                break;
            case 7:
                {
                    setConverter( new VolumeConverter());
                }
                break;
            default:
                break;
            }

            // Cases 0 and 1 call notifyDataSetChanged themselves; the others rely on
            // setNotifyOnChange(true) from onCreate, which already notifies on clear and add.
            switch (pos) {
            case 0: // Temperature, set the sub units
                subUnitAdapter.clear();
                subUnitAdapter.add(getResources().getString(R.string.temperatureunitc));
                subUnitAdapter.add(getResources().getString(R.string.temperatureunitf));

                subUnitAdapter.notifyDataSetChanged();  // Notify the adapter of changes
                break;
            case 1: // Weight
                subUnitAdapter.clear();
                subUnitAdapter.add(getResources().getString(R.string.weightunitkg));
                subUnitAdapter.add(getResources().getString(R.string.weightunitgm));
                subUnitAdapter.add(getResources().getString(R.string.weightunitlb));
                subUnitAdapter.add(getResources().getString(R.string.weightunitounce));
                subUnitAdapter.add(getResources().getString(R.string.weightunitmg));

                subUnitAdapter.notifyDataSetChanged();
                break;
            case 2: // Length
                subUnitAdapter.clear();
                subUnitAdapter.add(getResources().getString(R.string.lengthunitmile));
                subUnitAdapter.add(getResources().getString(R.string.lengthunitkm));
                subUnitAdapter.add(getResources().getString(R.string.lengthunitm));
                subUnitAdapter.add(getResources().getString(R.string.lengthunitcm));
                subUnitAdapter.add(getResources().getString(R.string.lengthunitmm));
                subUnitAdapter.add(getResources().getString(R.string.lengthunitinch));
                subUnitAdapter.add(getResources().getString(R.string.lengthunitfeet));

                break;
            case 3: // Power
                subUnitAdapter.clear();
                subUnitAdapter.add(getResources().getString(R.string.powerunitwatts));
                subUnitAdapter.add(getResources().getString(R.string.powerunithorseposer));
                subUnitAdapter.add(getResources().getString(R.string.powerunitkilowatts));

                break;
            case 4:	// Energy
                subUnitAdapter.clear();
                subUnitAdapter.add(getResources().getString(R.string.energyunitcalories));
                subUnitAdapter.add(getResources().getString(R.string.energyunitjoules));
                subUnitAdapter.add(getResources().getString(R.string.energyunitkilocalories));

                break;
            case 5: // Velocity
                subUnitAdapter.clear();
                subUnitAdapter.add(getResources().getString(R.string.velocityunitkmph));
                subUnitAdapter.add(getResources().getString(R.string.velocityunitmilesperh));
                subUnitAdapter.add(getResources().getString(R.string.velocityunitmeterpers));
                subUnitAdapter.add(getResources().getString(R.string.velocityunitfeetpers));
                break;
            case 6: // Area
                subUnitAdapter.clear();
                subUnitAdapter.add(getResources().getString(R.string.areaunitsqkm));
                subUnitAdapter.add(getResources().getString(R.string.areaunitsqmiles));
                subUnitAdapter.add(getResources().getString(R.string.areaunitsqm));
                subUnitAdapter.add(getResources().getString(R.string.areaunitsqcm));
                subUnitAdapter.add(getResources().getString(R.string.areaunitsqmm));
                subUnitAdapter.add(getResources().getString(R.string.areaunitsqyard));
                break;
            case 7:	 // Volume
                subUnitAdapter.clear();
                subUnitAdapter.add(getResources().getString(R.string.volumeunitlitres));
                subUnitAdapter.add(getResources().getString(R.string.volumeunitmillilitres));
                subUnitAdapter.add(getResources().getString(R.string.volumeunitcubicm));
                subUnitAdapter.add(getResources().getString(R.string.volumeunitcubiccm));
                subUnitAdapter.add(getResources().getString(R.string.volumeunitcubicmm));
                subUnitAdapter.add(getResources().getString(R.string.volumeunitcubicfeet));
                break;
            default:
                break;
            }

            // Select the initial unit as the default
            fromSpinner.setSelection(0);

            toSpinner.setSelection(0);

            // Reading position 0 directly keeps both units valid for the new category even if no
            // selection callback follows. Both start as the first unit, so converting right away
            // takes the converter's equal-units branch: after choosing Area, 5 square kilometres
            // to square kilometres shows 5.0.
            fromUnit = fromSpinner.getItemAtPosition(0).toString();	// Por defecto seleciona la primera
            toUnit = toSpinner.getItemAtPosition(0).toString();	// Por defecto seleciona la primera

            // Clearing stops a result from the previous category being read against the new units.
            resultText.setText(""); // Clear the results text box

        } else if (v.getParent()== fromSpinner)	// The "from unit" dropdown box has been selected
        {
            // Only the from unit changes; toUnit keeps its earlier value.
            fromUnit = fromSpinner.getSelectedItem().toString(); // Get the "from unit" as a string
        } else if (v.getParent()== toSpinner) // The "to unit" dropdown box has been selected
        {
            toUnit = toSpinner.getSelectedItem().toString();	// Get the selected unit as a string
        }
    }

    
    /**
     * Empty input clears the result. Any other text goes to Double.parseDouble, so "1e3" converts
     * as 1000.0, and text that is no number, such as "-" or ".", clears the result too.
     */
    @Override
    public void onClick(View v) {
		// Click handler for convert button
		if (v == convertButton) {
			if (!valueInput.getText().toString().equals(""))
			{
				// Get the value to be converted from the edit text view and
				// convert to double
				double valueToConvert;

				try {
					valueToConvert = Double.parseDouble(valueInput.getText()
							.toString());
				} catch (NumberFormatException e) {
					resultText.setText(""); // No number, such as a lone sign or point: as for no value
					return;
				}

				// The shown converters return 0.0 for a pair they have no branch for, and it is
				// displayed as 0.0. Double.toString uses scientific form from 10^7 up, so 10
				// square kilometres to square metres shows 1.0E7, and the typed text NaN parses
				// and shows NaN.
				double result = converter.convert(fromUnit, toUnit,
						valueToConvert); // Do the conversion based on the
											// strategy interface selected

				resultText.setText(Double.toString(result));

			} else {
				resultText.setText(""); // When no value to be converted is
										// specified clear the converted value
			}
		}
	}

    
    /**
     * Replaces the strategy used by onClick; previousConverter briefly holds the old one and is
     * then set to null, so after any call it is null.
     */
    private void setConverter(ConversionStrategy converter) {
        previousConverter = this.converter;
        this.converter = converter;

        previousConverter = null;
    }
    
    
    /**
     * askQuitKey defaults to false when unset, so back leaves the screen normally unless the
     * preference was turned on. showInterstitial runs in both branches, after the dialog is shown
     * or after the default back handling.
     */
    @Override
public void onBackPressed() {
		
		if (prefs.getBoolean(PrefKeys.askQuitKey,false)) {
			ExitHelper.showExitDialog(this, AdConfig.marketUrl, "", "");
		}
		else{
			super.onBackPressed();
		}
	
	showInterstitial();
}

	/**
	 * Starts analytics tracking for this screen, paired with activityStop in onStop.
	 */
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
       
    /**
     * Runs on every resume with a new AdLoader and Handler, so the icon ad is reloaded each time
     * the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
		super.onResume();

		// notify super marketing Icon Ads user interface
		ImageView icon = (ImageView) findViewById(R.id.imageViewIconAds);
		AdLoader loader = new AdLoader();

		loader.loadIconAd(getApplication(), new Handler(), icon);

	}

}
