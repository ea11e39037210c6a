/*
 * Builds a plain-text report of the default display's density, orientation, resolution, rotation
 * and screen-size class, then appends every public field of Build and Build.VERSION, and shows it
 * in a scrollable TextView. onCreate assembles the report in fixed sections, each a header
 * followed by lines from a localized format string, and dumpFields turns a class's public fields
 * into "name = value" lines. Lifecycle callbacks add banner, interstitial and icon ads and report
 * activity start and stop to analytics.
 */
package com.student.studio.app.smartbox;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.student.studio.ads.AdsActivity;
import com.student.studio.androidlib.ads.AdLoader;
import com.student.studio.app.smarttoolbox.R;

import java.lang.reflect.Field;

public class DeviceInfo extends AdsActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_device_info);
		StringBuilder infos = new StringBuilder();
		infos.append(getString(R.string.display_header) + "\n");
		StringBuilder displayInfos = new StringBuilder();
		{
			// Only the six listed density buckets get a name; any other densityDpi, for example
			// 420, keeps the label "unknown".
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			String denName = "unknown";
			String format = null;
			switch (dm.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				denName = "ldpi";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				denName = "mdpi";
				break;
			case DisplayMetrics.DENSITY_TV:
				denName = "tvdpi";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				denName = "hdpi";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				denName = "xhdpi";
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				denName = "xxhdpi";
				break;
			default:
				break;
			}
			format = getString(R.string.density_format);
			// The format receives the scale factor, the bucket name and the raw dpi in that order,
			// for example 2.0, "xhdpi", 320.
			displayInfos.append(String.format(format, dm.density, denName,
					dm.densityDpi) + "\n");
		}
		//orientation
		{
			Configuration config = getResources().getConfiguration();
			String oriName = "unknown";
			String format;
			switch(config.orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					oriName = "landscape";
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					oriName = "portrait";
					break;
				case Configuration.ORIENTATION_SQUARE:
					oriName = "square";
					break;
				case Configuration.ORIENTATION_UNDEFINED:
					oriName = "undefined";
					break;
				default:
					oriName = "unknown";
					break;
			}
			
			format = getString(R.string.orientation_format);
			displayInfos.append(String.format(format, oriName) + "\n");
		}
		//resolution
		{
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics dp = new DisplayMetrics();
			display.getMetrics(dp);
			// Taking the larger side as width makes the line independent of orientation: a
			// 720x1280 portrait screen and a 1280x720 landscape one both report 1280, 720.
			int width = Math.max(dp.widthPixels, dp.heightPixels);
			int height = Math.min(dp.widthPixels, dp.heightPixels);
			
			String format = getString(R.string.resolution_format);
			displayInfos.append(String.format(format, width, height) + "\n");
		}
		//rotation degree
		{
			
			Display display = getWindowManager().getDefaultDisplay();
			
			// The raw constant is printed next to its label, so ROTATION_90 gives 1 and "90°".
			int rotation = display.getRotation();
			
			String rotationDegree = "unknown";
			
			switch(display.getRotation()){
				case Surface.ROTATION_0:
					rotationDegree = "0°";
				break;
				case Surface.ROTATION_90:
					rotationDegree = "90°";
				break;
				case Surface.ROTATION_180:
					rotationDegree = "180°";
				break;
				case Surface.ROTATION_270:
					rotationDegree = "270°";
				break;
				default:
					rotationDegree = "unknown";
				break;
			}
			String format = getString(R.string.rotation_format);
			displayInfos.append(String.format(format, rotation, rotationDegree) + "\n");
		}
		//Screen size
		{
			
			// The mask keeps only the size bits of screenLayout and drops the other layout flags
			// packed into the same int.
			int screenSize = getResources().getConfiguration().screenLayout &
		            Configuration.SCREENLAYOUT_SIZE_MASK;

			String screenSizeName = "unknown";
			switch(screenSize) {
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
					screenSizeName = "large";
					break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
					screenSizeName = "normal";
					break;
				case Configuration.SCREENLAYOUT_SIZE_SMALL:
					screenSizeName = "small";
					break;
				case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
					screenSizeName = "undefined";
					break;
				case Configuration.SCREENLAYOUT_SIZE_XLARGE:
					screenSizeName = "xlarge";
					break;
				default:
					break;
			}
			String format = getString(R.string.screen_size_format);
			displayInfos.append(String.format(format, screenSizeName) + "\n");
		}
		{
			String infoStr = displayInfos.toString();
			Log.i("Display metrics", infoStr);
			// The whole display section is logged once, then followed by a blank line before the
			// Build header.
			infos.append(infoStr + "\n");
		}
		infos.append(getString(R.string.build_header) + "\n");
		// The instance only gives dumpFields a class to reflect on; the fields read through it are
		// static.
		String buildInfos = dumpFields(new Build());
		infos.append(buildInfos + "\n");
		infos.append(getString(R.string.build_version_header) + "\n");
		String versionInfos = dumpFields(new Build.VERSION());
		infos.append(versionInfos);
		
		TextView tvDeviceinfos = (TextView) findViewById(R.id.tv_device_info);
		tvDeviceinfos.setMovementMethod(new ScrollingMovementMethod());
		tvDeviceinfos.setText(infos.toString());
		
		
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);
		// The banner is placed into adsRelativeLayout from this activity's layout.
		loadBannerAd(AdConfig.adUnitId, AdConfig.interstitialAdUnitId, layout);
		initStartAppAd(AdConfig.startAppDevId, AdConfig.startAppId, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu empty.
		return true;
	}
	
	// Lists the public fields of the object's class with their values
	private static String dumpFields(Object obj)
    {
        final Class<?> class_ = obj.getClass();
        // getFields returns public fields only, including inherited ones, so private members never
        // appear in the report.
        final Field[] fields = class_.getFields();

        Log.d(class_.getName(), "Number of fields = " + fields.length);
		StringBuilder builder = new StringBuilder();

        for (final Field field : fields) {
            try {
                final String format = "%1$s = %2$s\n";
                // Each field becomes one line, for example "SDK_INT = 19", in the order reflection
                // returns them.
                final String output = String.format(format,
                        field.getName(), field.get(obj));
				builder.append(output);
            } catch (final IllegalAccessException e) {
                // A field that cannot be read is logged and left out; the loop continues with the
                // rest.
                Log.e(class_.getName(), e.toString());
            }
        }
		String str = builder.toString();
		Log.i(class_.getName(), str);
        return str;
    }

	@Override
	public void onBackPressed() {
		// The interstitial is requested before the default handling finishes the activity.
		showInterstitial();
		super.onBackPressed();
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
	@Override
	protected void onResume() {
		super.onResume();
		ImageView imageView = (ImageView) findViewById(R.id.imageViewIconAds);
		AdLoader adLoader = new AdLoader();
		// A new AdLoader and Handler are made on every resume, so the icon ad is reloaded each
		// time the screen returns.
		adLoader.loadIconAd(getApplication(), new Handler(), imageView);
	}

}
