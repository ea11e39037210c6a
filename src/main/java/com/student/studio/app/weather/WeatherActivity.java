/*
 * Shows current weather and a five-day forecast, fetched either by device location or by a typed
 * place name through the shared WeatherFetcher, with banner, interstitial and icon ads plus
 * analytics hooks around it. onCreate binds the views, shows a spinner and starts a location-based
 * fetch. The search and GPS buttons cancel the previous request, set the fetcher's mode, start a
 * new fetch and replace the spinner. Results arrive in onWeatherLoaded, which closes the spinner
 * and fills the views, mapping each icon URL to a bundled drawable through iconForUrl.
 * progressDialog is the state shared by the buttons, the result callback and onDestroy.
 */
package com.student.studio.app.weather;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.student.studio.ads.AdsActivity;
import com.student.studio.androidlib.ads.AdLoader;
import com.student.studio.app.smartbox.AdConfig;
import com.student.studio.app.smarttoolbox.R;

public class WeatherActivity extends AdsActivity implements WeatherListener {

	/**
	 * The five forecast rows are filled in order from data.forecasts index 0 through 4.
	 */
	TextView day1Text;
	TextView hiLow1Text;
	ImageView icon1;

	TextView day2Text;
	TextView hiLow2Text;
	ImageView icon2;

	TextView day3Text;
	TextView hiLow3Text;
	ImageView icon3;

	TextView day4Text;
	TextView hiLow4Text;
	ImageView icon4;

	TextView day5Text;
	TextView hiLow5Text;
	ImageView icon5;

    /**
     * Current-condition views, filled from the top-level fields of WeatherData in onWeatherLoaded.
     */
    ImageView weatherIcon;
    TextView tempText;
	TextView feelsLikeText;
    TextView condText;
    TextView humidityText;
    TextView pressureText;
    TextView sunriseText;
	TextView sunsetText;
    TextView windText;
    TextView windDirectionText;
    TextView cityText;
    TextView lowHighText;

    private Button searchButton,gpsButton;
	private EditText areaEdit;
	/**
	 * Holds at most one spinner at a time; every path that shows a new one first cancels the old
	 * one, and dismissProgress closes whichever is current.
	 */
	private ProgressDialog progressDialog;

	/**
	 * A shared instance from getInstance, so the mode set here and any cancel call act on the same
	 * fetcher that every caller uses.
	 */
	private WeatherFetcher weatherFetcher = WeatherFetcher.getInstance();

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_layout);

		day1Text = (TextView) findViewById(R.id.w_day_1);
		hiLow1Text = (TextView) findViewById(R.id.w_hilow_1);
		icon1 = (ImageView) findViewById(R.id.img_icon_1);

		day2Text = (TextView) findViewById(R.id.w_day_2);
		hiLow2Text = (TextView) findViewById(R.id.w_hilow_2);
		icon2 = (ImageView) findViewById(R.id.img_icon_2);

		day3Text = (TextView) findViewById(R.id.w_day_3);
		hiLow3Text = (TextView) findViewById(R.id.w_hilow_3);
		icon3 = (ImageView) findViewById(R.id.img_icon_3);

		day4Text = (TextView) findViewById(R.id.w_day_4);
		hiLow4Text = (TextView) findViewById(R.id.w_hilow_4);
		icon4 = (ImageView) findViewById(R.id.img_icon_4);

		day5Text = (TextView) findViewById(R.id.w_day_5);
		hiLow5Text = (TextView) findViewById(R.id.w_hilow_5);
		icon5 = (ImageView) findViewById(R.id.img_icon_5);
        
        weatherIcon = (ImageView) findViewById(R.id.img_weather);
        tempText = (TextView) findViewById(R.id.w_temp);
		feelsLikeText = (TextView) findViewById(R.id.w_feels_like);
        condText = (TextView) findViewById(R.id.w_cond);
        humidityText = (TextView) findViewById(R.id.w_humi);
        pressureText =  (TextView) findViewById(R.id.w_pressure);
        cityText =  (TextView) findViewById(R.id.w_city);
        lowHighText =  (TextView) findViewById(R.id.w_low_high);
        sunriseText =  (TextView) findViewById(R.id.w_sunrise);
		sunsetText =  (TextView) findViewById(R.id.w_sunset);
        windText =  (TextView) findViewById(R.id.w_wind);
        windDirectionText =  (TextView) findViewById(R.id.w_update_date);

		/**
		 * 判断是否debug状态
		 */
		DebugLog.initDebugFlag(getApplicationContext());


		//show load animation 显示加载动画
		progressDialog = new ProgressDialog(this);
		// The first spinner is shown before the location request at the end of onCreate;
		// onWeatherLoaded closes it when a result arrives.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();


		areaEdit = (EditText) findViewById(R.id.edittext_area);
		searchButton = (Button) findViewById(R.id.search_button);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				try {
					String place = areaEdit.getText().toString();
					// Empty input gets a toast instead of a request; a string of only spaces
					// passes both checks and is sent as the place name.
					if(place.length()>0&& !TextUtils.isEmpty(place) ) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// The keyboard is hidden before fetching so the results are not covered by
						// it.
						imm.hideSoftInputFromWindow(areaEdit.getWindowToken(), 0);

						/**
						 * 取消先前请求
						 */
						weatherFetcher.cancel();

						/**
						 * 设置按城市名称获取天气数据
						 */
						weatherFetcher.setLocationMode(WeatherFetcher.LocationMode.PLACE_NAME);


						// This activity is passed as the listener, so the result comes back
						// through onWeatherLoaded.
						weatherFetcher.fetchByPlace(getApplicationContext(), place, WeatherActivity.this);


						//dismiss the animation 结束加载动画
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.cancel();
						}
						// The new spinner replaces the reference, so a later dismissProgress
						// closes this one and not the cancelled one.
						progressDialog = new ProgressDialog(WeatherActivity.this);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.show();

					}
					else{
						Toast.makeText(getApplicationContext(), "Please Insert your position",Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Any failure in the handler is only logged, and only when the app is
					// debuggable; the user gets no feedback.
					DebugLog.debugLog(e.getMessage());
				}

			}
		});
		
		gpsButton = (Button) findViewById(R.id.gps_button);
		gpsButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View view) {
				// The request is started before the spinner is swapped, the same order as the
				// search button.
				requestLocationWeather();
				//dismiss the animation 结束加载动画
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}


				progressDialog = new ProgressDialog(WeatherActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();

					
			}
		});
		
       // The initial fetch uses the device location, so the screen fills in without any user
       // input.
       requestLocationWeather();

		//Start loading ads here
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.adsRelativeLayout);
		loadBannerAd(AdConfig.adUnitId, AdConfig.interstitialAdUnitId, ll);

		// initialize ads
		initStartAppAd(AdConfig.startAppDevId, AdConfig.startAppId, true);

	}
	
	/**
	 * Closing the dialog before super.onDestroy keeps it from outliving the activity's window;
	 * clearing the field drops the reference to it.
	 */
	@Override
    protected void onDestroy() {
        dismissProgress();
        progressDialog = null;
        super.onDestroy();
    }

	@Override
	public final void onWeatherLoaded(WeatherData data) {
		// The spinner is closed before the data is checked, so a null result still ends the
		// loading state but leaves the views unchanged.
		dismissProgress();
		try {
			if (data != null) {
				// The main icon is only updated when a URL is present; the forecast icons below
				// are not checked this way, and a null forecast URL would throw inside iconForUrl
				// and end in the catch.
				if (data.iconUrl != null) {
					weatherIcon.setImageResource(iconForUrl(data.iconUrl));
				}
				tempText.setText("" + (data.temperature)+" °C");
				// The feels-like value is the mean of the current temperature and today's high;
				// for example, 20 and 26 give 23.
				feelsLikeText.setText(getResources().getString(R.string.like_cur_tem) + (data.temperature + data.todayForecast.high) / 2 + " °C");
				condText.setText(data.condition+"");
				humidityText.setText(getResources().getString(R.string.humidity) + data.humidity + " %");
				pressureText.setText(getResources().getString(R.string.pressure) + data.pressure);
				cityText.setText(data.city+"");
				// The search box is overwritten with the resolved city, so pressing search again
				// requests that name.
				areaEdit.setText(data.city+"");
				lowHighText.setText((data.todayForecast.low) + "/"
						+ (data.todayForecast.high)+" °C");
				sunriseText.setText(getResources().getString(R.string.sun_rise) + data.sunrise);
				sunsetText.setText(getResources().getString(R.string.sun_set) +data.sunset);
				windText.setText(getResources().getString(R.string.wind_speed) + data.windSpeed + " mph");
				windDirectionText.setText(getResources().getString(R.string.wind_direc) + data.windDirection);
				// Exactly five entries are read; a list with fewer throws on get, the catch logs
				// it, and the remaining rows keep their earlier values.
				for (int i = 0; i < 5; i++) {
					WeatherData.DayForecast day = data.forecasts.get(i);
					if (i == 0) {
						day1Text.setText(day.day+"");
						hiLow1Text.setText(day.low + "" + "/" + day.high + "");
						icon1.setImageResource(iconForUrl(day.iconUrl));
					}
					else if (i == 1) {
						day2Text.setText(day.day+"");
						hiLow2Text.setText(day.low + "" + "/" + day.high + "");
						icon2.setImageResource(iconForUrl(day.iconUrl));
					} else if (i == 2) {
						day3Text.setText(day.day+"");
						hiLow3Text.setText(day.low + "" + "/" + day.high + "");
						icon3.setImageResource(iconForUrl(day.iconUrl));
					} else if (i == 3) {
						day4Text.setText(day.day+"");
						hiLow4Text.setText(day.low + "" + "/" + day.high + "");
						icon4.setImageResource(iconForUrl(day.iconUrl));
					} else if (i == 4) {
						day5Text.setText(day.day+"");
						hiLow5Text.setText(day.low + "" + "/" + day.high + "");
						icon5.setImageResource(iconForUrl(day.iconUrl));
					}
				}
			}
		
		}catch(Exception e) {
			// Any exception stops the remaining view updates; it is logged only when the app is
			// debuggable.
			DebugLog.debugLog(e.toString());
		}
	}
	
	/**
	 * Shared by onCreate and the GPS button: cancel first, then switch the fetcher to GPS mode,
	 * then fetch, with this activity as the listener for the result.
	 */
	private void requestLocationWeather() {
		/**
		 * 取消先前请求
		 */
		weatherFetcher.cancel();
		
		/**
		 * 设置按GPS位置获取天气数据
		 */
		weatherFetcher.setLocationMode(WeatherFetcher.LocationMode.GPS);


		weatherFetcher.fetchByLocation(this.getApplicationContext(), this);
		
		
	}
	
	/**
	 * Safe to call when no dialog exists or it was already closed, which is why both
	 * onWeatherLoaded and onDestroy call it unconditionally.
	 */
	private void dismissProgress() {		
        if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
        }
    }
	
	/**
	 * Compares the URL, ignoring case, with 45 numbered icon URLs and returns the matching
	 * drawable. Several codes share one image: 11 gives ic_10, 35 gives ic_8, 39 and 42 both give
	 * ic_42, and 36 and 44 both give ic_34. Any unmatched URL gives the na drawable, so the result
	 * is never 0.
	 */
	private static int iconForUrl(String url) {
		int rid = 0;
		if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/1.gif")) {
			rid = R.drawable.ic_1;
		}else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/2.gif")) {
			rid = R.drawable.ic_2;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/3.gif")) {
			rid = R.drawable.ic_3;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/4.gif")) {
			rid = R.drawable.ic_4;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/5.gif")) {
			rid = R.drawable.ic_5;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/6.gif")) {
			rid = R.drawable.ic_6;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/7.gif")) {
			rid = R.drawable.ic_7;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/8.gif")) {
			rid = R.drawable.ic_8;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/9.gif")) {
			rid = R.drawable.ic_9;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/10.gif")) {
			rid = R.drawable.ic_10;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/11.gif")) {
			rid = R.drawable.ic_10;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/12.gif")) {
			rid = R.drawable.ic_12;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/13.gif")) {
			rid = R.drawable.ic_13;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/14.gif")) {
			rid = R.drawable.ic_14;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/15.gif")) {
			rid = R.drawable.ic_15;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/16.gif")) {
			rid = R.drawable.ic_16;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/17.gif")) {
			rid = R.drawable.ic_17;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/18.gif")) {
			rid = R.drawable.ic_18;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/19.gif")) {
			rid = R.drawable.ic_19;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/20.gif")) {
			rid = R.drawable.ic_20;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/21.gif")) {
			rid = R.drawable.ic_20;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/22.gif")) {
			rid = R.drawable.ic_23;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/23.gif")) {
			rid = R.drawable.ic_23;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/24.gif")) {
			rid = R.drawable.ic_24;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/25.gif")) {
			rid = R.drawable.ic_25;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/26.gif")) {
			rid = R.drawable.ic_26;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/27.gif")) {
			rid = R.drawable.ic_27;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/28.gif")) {
			rid = R.drawable.ic_28;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/29.gif")) {
			rid = R.drawable.ic_29;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/30.gif")) {
			rid = R.drawable.ic_30;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/31.gif")) {
			rid = R.drawable.ic_31;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/32.gif")) {
			rid = R.drawable.ic_32;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/33.gif")) {
			rid = R.drawable.ic_33;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/34.gif")) {
			rid = R.drawable.ic_34;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/35.gif")) {
			rid = R.drawable.ic_8;
		}else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/36.gif")) {
			rid = R.drawable.ic_34;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/37.gif")) {
			rid = R.drawable.ic_7;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/38.gif")) {
			rid = R.drawable.ic_7;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/39.gif")) {
			rid = R.drawable.ic_42;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/40.gif")) {
			rid = R.drawable.ic_40;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/41.gif")) {
			rid = R.drawable.ic_41;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/42.gif")) {
			rid = R.drawable.ic_42;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/43.gif")) {
			rid = R.drawable.ic_12;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/44.gif")) {
			rid = R.drawable.ic_34;
		}
		else if (url.equalsIgnoreCase("http://l.yimg.com/a/i/us/we/52/45.gif")) {
			rid = R.drawable.ic_45;
		}else {
			rid = R.drawable.na;
		}
		return rid;
	}


	/**
	 * The interstitial is requested before super.onBackPressed finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		showInterstitial();
		super.onBackPressed();
	}
	/**
	 * Analytics start and stop are paired with onStart and onStop so each visible period of the
	 * activity is tracked.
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
	 * A new Handler and AdLoader are created on every resume, so the icon ad is loaded again each
	 * time the activity returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		ImageView imageViewIconAds;
		imageViewIconAds = (ImageView) findViewById(R.id.imageViewIconAds);
		final Handler handler = new Handler();
		AdLoader adLoader = new AdLoader();
		adLoader.loadIconAd(getApplication(), handler, imageViewIconAds);
	}
	
}
