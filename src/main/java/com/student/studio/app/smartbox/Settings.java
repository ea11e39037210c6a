/*
 * Shows a settings screen whose switches and one checkbox each mirror a stored boolean preference
 * through PreferenceHelper. Each control reads its stored value once, with a fallback default, and
 * its listener writes every change straight back. A dialog picks a locale code from a resource
 * array, updates the app's resource configuration and stores both the code and the spinner
 * position. The static initDefaults writes every PrefKeys default on the first run only. It shares
 * the static prefs field with the activity, so whichever of onCreate or initDefaults ran last
 * supplies the helper that all listeners use.
 */
package com.student.studio.app.smartbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.student.studio.app.smarttoolbox.R;

import java.util.Locale;

public class Settings extends Activity {

	/**
	 * Static and replaced by each onCreate and each initDefaults call; the listeners look it up
	 * when they fire, so they write through the most recently assigned helper.
	 */
	static PreferenceHelper prefs;
	Context context;
	/**
	 * Used only when no language has been stored yet; onCreate then writes it to the preferences,
	 * so later launches read the stored code instead.
	 */
	String languageCode = "en"; // default = english
	/**
	 * Holds the locale most recently built by applyLanguage.
	 */
	Locale locale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		context = this;
		// Must be assigned before the listeners below can fire and before applyLanguage runs,
		// since both read this field.
		prefs = new PreferenceHelper(context);

		// The flag is read only here, at creation; toggling keep-screen-on below stores the new
		// value but leaves this window's flag as it is until the screen is created again.
		try {
			if (prefs.getBoolean(PrefKeys.screenOnKey, false)) {
				getWindow().addFlags(
						android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

		} catch (Exception ex) {

		}

		// Acts like the system back key, so the same back handling applies.
		Button buttonMenu = (Button) findViewById(R.id.buttonMenu);
		buttonMenu.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Button buttonSetLanguage = (Button) findViewById(R.id.buttonSetLanguage);
		buttonSetLanguage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showLanguageDialog();

			}
		});
		Button buttonShare = (Button) findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=com.student.studio.app.smarttoolbox"));
				// Without an app store nothing opens, and the settings stay on screen.
				try {
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} catch (ActivityNotFoundException e) {
				}
			}
		});
		// Each toggle below follows one pattern: show the stored value, or the default passed to
		// getBoolean if the key is absent, then persist every change at once; play sound falls
		// back to off, most others to on.
		ToggleButton togglePlaysound = (ToggleButton) findViewById(R.id.togglePlaysound);
		togglePlaysound.setChecked(prefs
				.getBoolean(PrefKeys.playSoundKey, false));// false=off, true=on
		togglePlaysound
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.playSoundKey, isChecked);
					}
				});

		ToggleButton toggleAskonquit = (ToggleButton) findViewById(R.id.toggleAskonquit);
		toggleAskonquit.setChecked(prefs.getBoolean(PrefKeys.askQuitKey, true));// false=off,
																				// true=on
		toggleAskonquit
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.askQuitKey, isChecked);
					}
				});

		// Keep-screen-on falls back to off, matching the read in the window-flag check above.
		ToggleButton toggleKeepScreenOn = (ToggleButton) findViewById(R.id.toggleKeepScreenOn);
		toggleKeepScreenOn.setChecked(prefs.getBoolean(PrefKeys.screenOnKey,
				false));
		toggleKeepScreenOn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						prefs.putBoolean(PrefKeys.screenOnKey, isChecked);
					}
				});

		ToggleButton toggleCompassCam = (ToggleButton) findViewById(R.id.toggleCompassCam);
		toggleCompassCam.setChecked(prefs.getBoolean(PrefKeys.compassCamKey,
				true));// false=off, true=on
		toggleCompassCam
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.compassCamKey, isChecked);
					}
				});
		ToggleButton toggleCompassTrueNorth = (ToggleButton) findViewById(R.id.toggleCompassTrueNorth);
		toggleCompassTrueNorth.setChecked(prefs.getBoolean(
				PrefKeys.compassTrueNorthKey, true));// false=off, true=on
		toggleCompassTrueNorth
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.compassTrueNorthKey,
								isChecked);
					}
				});

		ToggleButton toggleFlashCamera = (ToggleButton) findViewById(R.id.toggleFlashCamera);
		toggleFlashCamera.setChecked(prefs.getBoolean(PrefKeys.flashCameraKey,
				true));// false=off, true=on
		toggleFlashCamera
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.flashCameraKey, isChecked);
					}
				});
		ToggleButton toggleFlashDefault = (ToggleButton) findViewById(R.id.toggleFlashDefault);
		toggleFlashDefault.setChecked(prefs.getBoolean(PrefKeys.flashDefaultKey,
				true));// false=off, true=on
		toggleFlashDefault
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.flashDefaultKey, isChecked);
					}
				});
		ToggleButton toggleFlashSound = (ToggleButton) findViewById(R.id.toggleFlashSound);
		toggleFlashSound.setChecked(prefs
				.getBoolean(PrefKeys.flashSoundKey, true));// false=off,
															// true=on
		toggleFlashSound
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.flashSoundKey, isChecked);
					}
				});
		// A checkbox rather than a toggle, but bound to its key the same way as the switches.
		CheckBox checkBoxFlashExist = (CheckBox) findViewById(R.id.checkBoxFlashExist);
		checkBoxFlashExist.setChecked(prefs.getBoolean(PrefKeys.flashNoFlashKey,
				true));// false=off, true=on
		checkBoxFlashExist
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.flashNoFlashKey, isChecked);
					}
				});
		ToggleButton toggleBubbleSound = (ToggleButton) findViewById(R.id.toggleBubbleSound);
		toggleBubbleSound.setChecked(prefs.getBoolean(PrefKeys.bubbleSoundKey,
				true));// false=off, true=on
		toggleBubbleSound
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.bubbleSoundKey, isChecked);
					}
				});
		ToggleButton toggleBubblehold = (ToggleButton) findViewById(R.id.toggleBubblehold);
		toggleBubblehold.setChecked(prefs.getBoolean(PrefKeys.bubbleHoldKey,
				true));// false=off, true=on
		toggleBubblehold
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.bubbleHoldKey, isChecked);
					}
				});
		ToggleButton toggleStopWatchSound = (ToggleButton) findViewById(R.id.toggleStopWatchSound);
		toggleStopWatchSound.setChecked(prefs.getBoolean(
				PrefKeys.stopwatchSoundKey, true));// false=off, true=on
		toggleStopWatchSound
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.stopwatchSoundKey, isChecked);
					}
				});
		ToggleButton toggleTimerSound = (ToggleButton) findViewById(R.id.toggleTimerSound);
		toggleTimerSound.setChecked(prefs
				.getBoolean(PrefKeys.timerSoundKey, true));// false=off,
															// true=on
		toggleTimerSound
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.timerSoundKey, isChecked);
					}
				});
		ToggleButton toggleMirrorLight = (ToggleButton) findViewById(R.id.toggleMirrorLight);
		toggleMirrorLight.setChecked(prefs.getBoolean(
				PrefKeys.mirrorLightOnKey, true));// false=off, true=on
		toggleMirrorLight
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.mirrorLightOnKey, isChecked);

					}
				});
		ToggleButton toggleMagnifierLight = (ToggleButton) findViewById(R.id.toggleMagnifierLight);
		toggleMagnifierLight.setChecked(prefs.getBoolean(
				PrefKeys.magnifierLightOnKey, true));// false=off, true=on
		toggleMagnifierLight
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// true: on
						prefs.putBoolean(PrefKeys.magnifierLightOnKey,
								isChecked);
					}
				});

		// "none" marks that no language has been stored; on that first run the default "en" is
		// written, otherwise the stored code replaces the default.
		String tempLang = prefs.getString(PreferenceHelper.langKey, "none");
		if (tempLang.equalsIgnoreCase("none")) {

			prefs.putString(PreferenceHelper.langKey, languageCode);
			System.out.println("put vi to def Lang");

		} else {
			languageCode = tempLang;
		}
		try {
			if (languageCode.length() < 0) {
				languageCode = "en";
			}
			// Runs after setContentView, so it changes the configuration used for resources loaded
			// from now on; text the layout already set is not reloaded by this call.
			applyLanguage(languageCode);

		} catch (Exception ex) {
			System.out.println(ex.toString());
		}

	}

	/**
	 * Can be called from any Context and replaces the shared static helper. firstInstallKey falls
	 * back to true when absent, so the first call clears it and then writes every default; later
	 * calls read false and write nothing.
	 */
	public static void initDefaults(Context context) {
		prefs = new PreferenceHelper(context);
		boolean firstInstall = prefs.getBoolean(PrefKeys.firstInstallKey, true);
		if (firstInstall) {
			prefs.putBoolean(PrefKeys.firstInstallKey, false);
		}

		// Each key is given its PrefKeys default.
		if (firstInstall) {
			Logger.log(Log.DEBUG, "Settings", "Init setting");
			prefs.putBoolean(PrefKeys.showRateKey, PrefKeys.defaultShowRate);
			prefs.putBoolean(PrefKeys.playSoundKey, PrefKeys.defaultPlaySound);
			prefs.putBoolean(PrefKeys.vibrateKey, PrefKeys.defaultVibrate);
			prefs.putBoolean(PrefKeys.askQuitKey, PrefKeys.defaultAskQuit);
			prefs.putBoolean(PrefKeys.screenOnKey, PrefKeys.defaultScreenOn);
			prefs.putBoolean(PrefKeys.bubbleSoundKey, PrefKeys.defaultBubbleSound);
			prefs.putBoolean(PrefKeys.bubbleHoldKey, PrefKeys.defaultBubbleHold);
			prefs.putBoolean(PrefKeys.stopwatchSoundKey, PrefKeys.defaultStopwatchSound);
			prefs.putBoolean(PrefKeys.timerSoundKey, PrefKeys.defaultTimerSound);
			// The timer ring source entries are strings, the only non-boolean values written here.
			prefs.putString(PrefKeys.timerRingSrcKey, PrefKeys.defaultTimerRingSrc);
			prefs.putBoolean(PrefKeys.ringSoundKey, PrefKeys.defaultRingSound);
			prefs.putString(PrefKeys.timerRingSrcDefaultKey,
					PrefKeys.defaultTimerRingSrcDefault);
			prefs.putBoolean(PrefKeys.flashDefaultKey, PrefKeys.defaultFlashDefault);
			prefs.putBoolean(PrefKeys.flashSoundKey, PrefKeys.defaultFlashSound);
			prefs.putBoolean(PrefKeys.flashNoFlashKey, PrefKeys.defaultFlashNoFlash);
			prefs.putBoolean(PrefKeys.flashCameraKey, PrefKeys.defaultFlashCamera);
			prefs.putBoolean(PrefKeys.compassCamKey, PrefKeys.defaultCompassCam);
			prefs.putBoolean(PrefKeys.compassTrueNorthKey,
					PrefKeys.defaultCompassTrueNorth);
			prefs.putBoolean(PrefKeys.mirrorLightOnKey, PrefKeys.defaultMirrorLightOn);
			prefs.putBoolean(PrefKeys.magnifierLightOnKey,
					PrefKeys.defaultMagnifierLightOn);
			prefs.putBoolean(PrefKeys.emfHoldZeroKey, PrefKeys.defaultEmfHoldZero);

		}

	}

	/**
	 * Returns true without adding items, so no options menu entries exist for this screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Builds a titleless dialog with a language spinner, preselected from the stored index. OK
	 * looks up the selected position in the lang_list_locale array, so the spinner's entries must
	 * appear in the same order as that array: position 2 applies languages_array[2] and stores 2.
	 * Back only dismisses.
	 */
	public final void showLanguageDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dialog_alert);

		Button btnOke = (Button) dialog.findViewById(R.id.dialog_confim_oke);
		Button btnBack = (Button) dialog.findViewById(R.id.dialog_confim_back);
		final Spinner spinnerLanguage = (Spinner) dialog
				.findViewById(R.id.spinnerLanguage);
		final String[] languages_array = getResources().getStringArray(
				R.array.lang_list_locale);

		// The second argument asks the spinner to animate the jump to the stored position.
		spinnerLanguage.setSelection(prefs.getInt(AdConfig.languageIndexKey),
				true);

		btnOke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A position past the end of the array throws inside the try; nothing is applied
				// or stored, and the dialog still closes.
				int pos = spinnerLanguage.getSelectedItemPosition();
				try {

					String languageString = languages_array[pos];
					if (languageString.length() < 0) {
						languageString = "en";
					}

					// The index is stored only after the language is applied, so a failure leaves
					// the previous index in place.
					applyLanguage(languageString);
					prefs.putInt(AdConfig.languageIndexKey, pos);
					System.out.println("set language:" + languageString);
				} catch (Exception ex) {
					System.out.println(ex.toString());
				}
				// Outside the try, so the dialog closes whether or not the language change
				// succeeded.
				dialog.dismiss();
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Sets the app's resource locale to lang and stores lang as the current language. If no
	 * language was stored yet, "en" and index 0 are written first; the final put then replaces
	 * "en" with lang, so the lasting effect of that branch is the index 0. For example, a first
	 * call with "de" ends with "de" stored and index 0.
	 */
	public final void applyLanguage(String lang) {
		String language = prefs.getString(PreferenceHelper.langKey, "none");
		if (language.equalsIgnoreCase("none")) {
			prefs.putString(PreferenceHelper.langKey, "en");
			prefs.putInt(AdConfig.languageIndexKey, 0);
		}

		// The Locale is built from the bare code, with no country part.
		locale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		// Changes the configuration of the shared application Resources, so later string lookups
		// anywhere in the app pick the new language.
		res.updateConfiguration(conf, dm);

		// Stored last, so the value survives even when the first-run branch above has just written
		// "en".
		prefs.putString(PreferenceHelper.langKey, lang);

	}

}
