/*
 * Runs the launcher screen of the tool collection: a sliding-menu activity with a grid of image
 * buttons, most of which open a tool activity, plus banner, overlay, popup and icon ads around
 * them. onCreate builds the menu fragment and runs AdConfig.applyAdMode before any ad or exit
 * setup reads those fields. It then assigns the shared preferences helper, wires the buttons and
 * applies the stored language. onClick maps a view id to an Intent and starts it when one was
 * made. onBackPressed uses the stored open count to choose between an interstitial, the rate
 * dialog and the exit dialog, and relies on the preferences set in onCreate.
 */
package com.student.studio.app.smartbox;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.student.studio.androidlib.AppConstants;
import com.student.studio.androidlib.AppGridActivity;
import com.student.studio.androidlib.AppLauncher;
import com.student.studio.androidlib.AppPromoHelper;
import com.student.studio.androidlib.Ads_2_Activity;
import com.student.studio.androidlib.ExitHelper;
import com.student.studio.androidlib.PopupAdsHelper;
import com.student.studio.app.smartbox.PreferenceHelper;
import com.student.studio.androidlib.ads.AdLoader;
import com.student.studio.androidlib.ads.AdsInitializer;
import com.student.studio.app.compass.CompassActivity;
import com.student.studio.app.mirror.MagnifierActivity;
import com.student.studio.app.mirror.MirrorActivity;
import com.student.studio.app.smartbox.calculator.ui.CalculatorActivity;
import com.student.studio.app.smartbox.fileexplorer.FileExplorerTabActivity;
import com.student.studio.app.smartbox.sizetable.TableSize;
import com.student.studio.app.smartbox.speedmeter.SpeedActivity;
import com.student.studio.app.smartbox.unitconvert.UnitConverter;
import com.student.studio.app.smarttoolbox.R;
import com.student.studio.app.soundrecorder.SoundMeter;
import com.student.studio.app.weather.WeatherActivity;

import java.util.Locale;

public class ToolMenu extends SlidingFragmentActivity implements View.OnClickListener {
	/**
	 * Static and only null-checked here; onBackPressed shows it only when it is non-null and
	 * already loaded, and otherwise shows the exit dialog.
	 */
	public static InterstitialAd interstitialAd;
	protected SherlockFragment menuFragment;
	public static String showAdsKey = "KEY_SHOW_ADS";
	public static boolean showAds = true;
	/**
	 * Static, assigned in onCreate and read in onBackPressed, so back handling depends on onCreate
	 * having run first.
	 */
	private static PreferenceHelper preferences;

	private int index;
	ImageButton bubbleButton;
	ImageButton deviceButton;
	ImageButton mirrorButton;
	ImageButton clothingSizeButton;
	ImageButton colorPickerButton;
	ImageButton compassButton;
	ImageButton calculatorButton;
	ImageButton converterButton;
	ImageButton flashlightButton;
	ImageButton microButton;
	ImageButton protractorButton;
	ImageButton magnifierButton;
	ImageButton rulerButton;
	ImageButton stopWatchButton;
	ImageButton timerButton;
	ImageButton freeAppButton;
	ImageButton settingButton;
	ImageButton batteryInfoButton;
	ImageButton sizeTableButton;
	ImageButton weatherButton;
	ImageButton speedMeterButton;
	ImageButton fileManagerButton;
	ImageButton ringtoneButton;
	private String logTag = "SmartBox|";

	AdView adView;

	/**
	 * Built from the activity itself at construction time; its state is saved and restored
	 * alongside the activity's, and it is resumed in onResume.
	 */
	public StartAppAd startAppAd = new StartAppAd(this);
	int counter = 0;
	String language = "en";

	Locale locale;
	/**
	 * Set to this activity in onCreate and captured by the click listeners and helper calls below.
	 */
	Context context;

	public ToolMenu(int titleRes) {
		this.index = titleRes;
	}

	/**
	 * The framework creates the activity through this no-argument constructor.
	 */
	public ToolMenu() {
	}

	/**
	 * Order matters here. The content view is set before any findViewById, and
	 * AdConfig.applyAdMode runs before ExitHelper.init, the banner, StartApp init and popup
	 * loading read its fields. preferences is also assigned before the language block uses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);

		setBehindContentView(getLayoutInflater().inflate(R.layout.menu_frame,
				null));
		// On a fresh start the menu fragment is created and placed in menu_frame; after recreation
		// the fragment manager has already restored it, so it is looked up instead of being added
		// a second time.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			menuFragment = new RightMenuFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		} else {
			menuFragment = (SherlockFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu menu = helper.slidingMenu;
		// Shadow, behind offset and a 0.35 fade set how the menu looks while sliding; full-screen
		// touch mode lets a swipe anywhere on the content open it.
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Shows the home affordance, whose press onOptionsItemSelected turns into a menu toggle.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		enableSlidingActionBar();
		setContentView(R.layout.activity_tool_menu);
		menu.setMode(SlidingMenu.LEFT);

		menu.setShadowDrawable(R.drawable.shadow);

		helper.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		helper.slidingMenu.setFadeEnabled(true);

		enableSlidingActionBar();

		// preferences is only assigned further down, so this reads through a helper of its own.
		// Any exception here is ignored.
		try {
			if (new PreferenceHelper(this).getBoolean(PrefKeys.screenOnKey, false)) {
				setContentView(R.layout.activity_tool_menu);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		} catch (Exception ex) {

		}

		// Must come before every read of AdConfig below; with the default mode 5 it sets variant 0
		// for ExitHelper.init and points dataFile at smartboxDataFile for the popup loader.
		AdConfig.applyAdMode();

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = this;

		// Assigns the shared static helper used by the language block below and later by
		// onBackPressed.
		preferences = new PreferenceHelper(context);
		Settings.initDefaults(context);
		getResources().getString(R.string.title_rate_dialog);
		// The 10 * 1000 argument is the delay in milliseconds, so the prompt is scheduled 10000 ms
		// after creation on a new Handler.
		AppPromoHelper.showRateDialog(AdConfig.mode, context, new Handler(),
				10 * 1000, getResources().getString(R.string.title_rate_message));
		// Each button is looked up in activity_tool_menu and sends its clicks to onClick, which
		// dispatches on the view id.
		bubbleButton = (ImageButton) findViewById(R.id.buttonBubble);
		bubbleButton.setOnClickListener(this);

		deviceButton = (ImageButton) findViewById(R.id.buttonDevice);
		deviceButton.setOnClickListener(this);

		mirrorButton = (ImageButton) findViewById(R.id.buttonMirror);
		mirrorButton.setOnClickListener(this);

		clothingSizeButton = (ImageButton) findViewById(R.id.buttonClothingSize);
		clothingSizeButton.setOnClickListener(this);

		colorPickerButton = (ImageButton) findViewById(R.id.buttonColorPicker);
		colorPickerButton.setOnClickListener(this);

		compassButton = (ImageButton) findViewById(R.id.buttonCompass);
		compassButton.setOnClickListener(this);

		calculatorButton = (ImageButton) findViewById(R.id.buttonSimpleCal);
		calculatorButton.setOnClickListener(this);

		converterButton = (ImageButton) findViewById(R.id.buttonConverter);
		converterButton.setOnClickListener(this);

		flashlightButton = (ImageButton) findViewById(R.id.buttonFlashlight);
		flashlightButton.setOnClickListener(this);

		microButton = (ImageButton) findViewById(R.id.buttonMicro);
		microButton.setOnClickListener(this);

		protractorButton = (ImageButton) findViewById(R.id.buttonProtractor);
		protractorButton.setOnClickListener(this);

		magnifierButton = (ImageButton) findViewById(R.id.buttonMagnifier);
		magnifierButton.setOnClickListener(this);

		batteryInfoButton = (ImageButton) findViewById(R.id.buttonBatteryInfo);
		batteryInfoButton.setOnClickListener(this);

		stopWatchButton = (ImageButton) findViewById(R.id.buttonStopWatch);
		stopWatchButton.setOnClickListener(this);

		rulerButton = (ImageButton) findViewById(R.id.buttonRuler);
		rulerButton.setOnClickListener(this);

		timerButton = (ImageButton) findViewById(R.id.buttonTimer);
		timerButton.setOnClickListener(this);

		freeAppButton = (ImageButton) findViewById(R.id.buttonFreeApp);
		freeAppButton.setOnClickListener(this);

		settingButton = (ImageButton) findViewById(R.id.buttonSetting);
		settingButton.setOnClickListener(this);

		// Looks up the same buttonClothingSize view as clothingSizeButton, so both fields refer to
		// one view and its clicks reach the TableSize case.
		sizeTableButton = (ImageButton) findViewById(R.id.buttonClothingSize);
		sizeTableButton.setOnClickListener(this);
		
		// Reads AdConfig.variant, so it relies on applyAdMode having run above.
		ExitHelper.init(context, "smarttoolbox", AdConfig.variant);

		weatherButton = (ImageButton) findViewById(R.id.buttonWeather);
		weatherButton.setOnClickListener(this);

		speedMeterButton = (ImageButton) findViewById(R.id.buttonSpeedMeter);
		speedMeterButton.setOnClickListener(this);

		fileManagerButton = (ImageButton) findViewById(R.id.buttonFileManager);
		fileManagerButton.setOnClickListener(this);

		ringtoneButton = (ImageButton) findViewById(R.id.buttonRingtone);
		ringtoneButton.setOnClickListener(this);

		// The banner goes into adsRelativeLayout at full width and wrap-content height.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);
		// Create the adView when Google Play services are available.

		try {
			int playServicesStatus = com.google.android.gms.common.GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getApplicationContext());
			// 0 is the success status of GooglePlayServicesUtil, so the banner is built only when
			// services are available; otherwise no ad view is added. Any exception is printed and
			// onCreate carries on.
			if (playServicesStatus == 0) {
				adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				// SMART_BANNER lets the SDK size the banner to the screen width; the unit id is
				// the one AdConfig picked in applyAdMode.
				adView.setAdUnitId(AdConfig.adUnitId);

				RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				layout.addView(adView, adViewParams);

				AdRequest request = (new AdRequest.Builder()).build();
				adView.loadAd(request);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			// Initializes the StartApp SDK with the ids chosen by AdConfig, then preloads an
			// overlay ad; failures are printed and do not stop onCreate.
			StartAppSDK.init(this.getApplicationContext(), AdConfig.startAppDevId, AdConfig.startAppId, false);
			startAppAd.loadAd(StartAppAd.AdMode.OVERLAY);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Loading is requested here with the popup file and the mode's data file, ahead of the
		// showPopupAds call at the end of onCreate.
		PopupAdsHelper.loadPopupAds(context, AdConfig.popupAdsFile,
				AdConfig.dataFile);

		// use the stored language, or store the current one if none is set yet
		String tmpLang = preferences.getString(PreferenceHelper.langKey, "none");
		// On first run the field default en is stored; after that the stored code replaces the
		// field, so a stored vi, for example, makes language vi.
		if (tmpLang.equalsIgnoreCase("none")) {
			preferences.putString(PreferenceHelper.langKey, this.language);
			System.out.println("put vi to def Lang");
		} else {
			this.language = tmpLang;
		}
		try {
			if (this.language.length() < 0) {
				this.language = "en";
			}
			String defLang = this.language;
			tmpLang = preferences.getString(PreferenceHelper.langKey, "none");
			if (tmpLang.equalsIgnoreCase("none")) {
				preferences.putString(PreferenceHelper.langKey, "en");
				preferences.putInt(AdConfig.languageIndexKey, 0);
			}
			// Applies the chosen code to the app resources through the configuration, so strings
			// resolved afterwards use that language; for example vi gives new Locale("vi"). Any
			// exception in this block is printed and skipped.
			locale = new Locale(defLang);
			Resources r = getResources();
			DisplayMetrics displayMetrics = r.getDisplayMetrics();
			Configuration c = r.getConfiguration();
			c.locale = locale;
			r.updateConfiguration(c, displayMetrics);
			preferences.putString(PreferenceHelper.langKey, defLang);

		} catch (Exception ex) {
			System.out.println(ex.toString());
		}

		// Starts the shared ad setup, then asks PopupAdsHelper to show its popup.
		AdsInitializer.start(this, new Handler());
		PopupAdsHelper.showPopupAds(context);

		// These footer buttons use their own listeners rather than onClick, and each one captures
		// context, which is this activity.
		findViewById(R.id.buttonRateApp).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppLauncher.openMarketPage(context, context.getPackageName());
					}
				});
		findViewById(R.id.buttonFeedbackApp).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppLauncher.sendFeedback(context);
					}
				});
		findViewById(R.id.buttonShareApp).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppLauncher.shareApp(context);
					}
				});
		findViewById(R.id.buttonMoreApp).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppLauncher.openDeveloperApps(context, AppConstants.vappsSmartCoPrefix);
					}
				});

		findViewById(R.id.buttonMoreApps).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppLauncher.showMoreApps(context);
					}
				});
		findViewById(R.id.buttonMoreGame).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppLauncher.showMoreGames(context);
					}
				});

	}

	/**
	 * Handles action bar items. Every handled case returns true so the event stops here, and
	 * unknown ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home button enabled in onCreate opens or closes the sliding menu.
				helper.slidingMenu.toggle();
				return true;
			case R.id.cmenu_setting:
				Intent intent = new Intent(this, Settings.class);
				startActivity(intent);
				// Settings opens with a slide-up animation instead of the default transition.
				overridePendingTransition(R.anim.slide_up_dialog,
						R.anim.slide_out_down);
				return true;
			case R.id.cmenu_more_app:
				AppLauncher.showMoreApps(getApplicationContext());
				return true;
			case R.id.cmenu_more_game:
				AppLauncher.showMoreGames(getApplicationContext());
				return true;
			// appList is built here too, since showRateDialog builds it only when it may ask.
			case R.id.cmenu_rate_app:
				AppPromoHelper.buildAppList();
				// appList is indexed by AdConfig.mode, so with mode 5 the entry at index 5
				// supplies the package whose store page opens.
				AppLauncher.openMarketPage(getApplicationContext(), AppPromoHelper.appList
						.get(AdConfig.mode).packageName);
				return true;
			case R.id.cmenu_share_app:
				AppLauncher.shareApp(context);

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Inflates main_menu into the action bar; returning true makes it shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Each case picks an Intent for the clicked tool. The file manager on older systems and the
	 * ringtone addon leave intent null, so only a non-null intent is started below.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.buttonFreeApp:
				intent = new Intent(this, Ads_2_Activity.class);
				// Passes 1 for exitOnBackExtra and 0 for both ad extras to the Ads_2_Activity
				// screen.
				intent.putExtra(AppGridActivity.exitOnBackExtra, 1);
				intent.putExtra(AppGridActivity.showAdmobExtra, 0);
				intent.putExtra(AppGridActivity.showStartAppExtra, 0);
				break;
			case R.id.buttonCompass:
				intent = new Intent(this, CompassActivity.class);
				Log.d(logTag, "compass");
				break;
			case R.id.buttonBubble:
				Log.d(logTag, "Bubble");
				intent = new Intent(this, BubbleActivity.class);
				break;
			case R.id.buttonFlashlight:
				intent = new Intent(this, CameraLight.class);
				break;
			case R.id.buttonMicro:
				intent = new Intent(this, SoundMeter.class);
				break;

			case R.id.buttonRuler:
				Log.d(logTag, "Ruler");
				intent = new Intent(this, RulerActivity.class);
				break;

			case R.id.buttonFileManager:
				// HONEYCOMB is API level 11; below that only a toast is shown and no activity
				// starts.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					intent = new Intent(this, FileExplorerTabActivity.class);
				} else {
					Toast.makeText(
							this.getApplicationContext(),
							"Please Update Android OS to 2.3.5 before use this tool",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.buttonRingtone:
				// the ringtone tool is a separate app; open its store page if it is missing
				try {
					Intent startIntent = getPackageManager()
							.getLaunchIntentForPackage("com.ringtonedroid");
					startActivity(startIntent);
				} catch (Exception ex) {
					Toast.makeText(this.getApplicationContext(),
							"Please install this addon before use this tool",
							Toast.LENGTH_LONG).show();
					AppLauncher.openMarketPage(getApplicationContext(),
							"com.ringtonedroid");
				}

				break;
			case R.id.buttonSpeedMeter:
				intent = new Intent(this, SpeedActivity.class);
				break;
			case R.id.buttonTimer:
				intent = new Intent(this, Timer.class);
				break;
			case R.id.buttonStopWatch:
				intent = new Intent(this, Stopwatch.class);
				break;
			case R.id.buttonSimpleCal:
				intent = new Intent(this, CalculatorActivity.class);
				break;
			case R.id.buttonConverter:
				intent = new Intent(this, UnitConverter.class);
				break;
			case R.id.buttonClothingSize:
				intent = new Intent(this, TableSize.class);
				break;
			case R.id.buttonWeather:
				intent = new Intent(this, WeatherActivity.class);
				break;
			case R.id.buttonBatteryInfo:
				intent = new Intent(this, BatteryInfo.class);
				break;
			case R.id.buttonDevice:
				intent = new Intent(this, DeviceInfo.class);
				break;
			case R.id.buttonColorPicker:
				intent = new Intent(this, ColorPickerActivity.class);
				break;
			case R.id.buttonMagnifier:
				intent = new Intent(this, MagnifierActivity.class);
				break;

			case R.id.buttonMirror:
				intent = new Intent(this, MirrorActivity.class);
				break;
			case R.id.buttonSetting:
				intent = new Intent(this, Settings.class);
				break;
		}
		if (intent != null) {
			startActivity(intent);
		}

	}

	/**
	 * Saves the StartApp ad state together with the activity's; an exception from either call is
	 * printed and swallowed.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		try {
			super.onSaveInstanceState(outState);
			startAppAd.onSaveInstanceState(outState);
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	/**
	 * Restores StartApp state before the superclass restores the views; exceptions are printed and
	 * swallowed.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			startAppAd.onRestoreInstanceState(savedInstanceState);
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}

	/**
	 * With open count n, the interstitial branch runs when n is divisible by 5, 4 or 3, so 6 takes
	 * it. 7 and 14 fall to the else branch, where n % 7 == 0 allows the rate dialog, while 21 and
	 * 35 are multiples of 3 or 5 and never reach the rate check.
	 */
	@Override
	public void onBackPressed() {

		// depending on the app open count, show an interstitial, the rate dialog or the exit dialog
		if ((preferences.getInt(AppConstants.openAppKey) % 5) == 0
				|| (preferences.getInt(AppConstants.openAppKey) % 4) == 0
				|| (preferences.getInt(AppConstants.openAppKey) % 3) == 0) {
			// The listener set after show finishes the activity once the ad is closed, so back
			// leaves the app after the interstitial; a fresh request is then loaded into the same
			// ad.
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
				interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
					@Override
					public void onAdLoaded() {
						Toast.makeText(ToolMenu.this,
								"The interstitial is loaded",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onAdClosed() {
						ToolMenu.this.finish();

					}
				});
				AdRequest adRequest = (new AdRequest.Builder()).build();
				interstitialAd.loadAd(adRequest);
			} else {
				// Shown when the interstitial is missing or not yet loaded, using the market URL
				// chosen by applyAdMode.
				ExitHelper.showExitDialog(context, AdConfig.marketUrl, getResources().getString(R.string.title_exitApp), getResources().getString(R.string.msg_exit));

			}
		} else {
			// The rate dialog shows only while asking is enabled, the app is not yet rated and
			// showRateDialog finds one due today; otherwise the exit dialog. Here it has no delay,
			// unlike the 10 s in onCreate.
			if (preferences.getBoolean(AppPromoHelper.askRateKey, true)
					&& !preferences.getBoolean(AppPromoHelper.ratedKey, false)
					&& (preferences.getInt(AppConstants.openAppKey) % 7) == 0
					&& AppPromoHelper.showRateDialog(AdConfig.mode,
						context, new Handler(), 0, getResources().getString(R.string.title_rate_message))) {

				getResources().getString(R.string.title_rate_dialog);

			} else {
				// Reached when any rate condition fails; because && short-circuits, showRateDialog
				// is only called after the three preference checks pass.
				ExitHelper.showExitDialog(context, AdConfig.marketUrl, getResources().getString(R.string.title_exitApp), getResources().getString(R.string.msg_exit));
			}
		}
	}

	/**
	 * Resumes the StartApp ad, ignoring any exception, then reloads the icon ad into
	 * imageViewIconAds on every resume, not only the first.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			startAppAd.onResume();

		} catch (Exception ex) {

		}
		ImageView iconAdImg = (ImageView) findViewById(R.id.imageViewIconAds);
		AdLoader adLoader = new AdLoader();
		adLoader.loadIconAd(getApplication(), new Handler(), iconAdImg);
	}

	/**
	 * Paired with activityStop in onStop so that analytics records when this screen is visible.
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

}
