/*
 * Starts the app inside Robolectric and writes out what is on screen: a PNG of the window and its
 * visible texts on standard output. A promotion server and a weather server start first on
 * loopback, and their ports are written into the URL fields the app reads. With no screen
 * property, the launcher activity resolved from the manifest runs for one second and the activity
 * it starts is opened; otherwise the activity whose name ends with the given screen name is opened
 * directly. Native graphics mode is needed so that drawing the decor view yields real pixels.
 */
package com.student.studio.app.smartbox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.student.studio.app.weather.WeatherFetcher;
import com.student.studio.lib.url.BaseUrlConfig;
import com.student.studio.stubs.promo.PromoServer;
import com.student.studio.stubs.weather.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app as Android would, through the launcher activity and
 * its 1 s timer, or the activity named by -Dscreen; writes a PNG of the screen and prints its texts.
 * The promotion and weather stand-in servers run on loopback meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// the stand-in servers on loopback, and the settings that point the app at them
		BaseUrlConfig.serverUrl = "http://127.0.0.1:" + PromoServer.start(0).getAddress().getPort();
		WeatherFetcher.serviceUrl = "http://127.0.0.1:" + WeatherServer.start(0).getAddress().getPort();
		String screen = System.getProperty("screen", "");
		Intent intent;
		if (screen.isEmpty()) {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity splash = Robolectric.buildActivity(Class.forName(RuntimeEnvironment.getApplication()
					.getPackageManager().resolveActivity(launcher, 0).activityInfo.name)
					.asSubclass(Activity.class)).setup().get();
			// Moves the clock forward one second so the launcher activity's timer fires and starts
			// the next screen.
			shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Null here if the launcher activity started nothing within that second, and the next
			// line would then fail.
			intent = shadowOf(splash).getNextStartedActivity();
		} else {
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activityNamed(screen));
		}
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// Lets posted work run so the screen is complete before it is drawn.
		shadowOf(activity.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the size of the laid-out decor view.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Without a buildDir property the PNG goes to the target folder.
		String png = System.getProperty("buildDir", "target") + "/screen-"
				+ activity.getClass().getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getClass().getName() + " (title: " + activity.getTitle() + ")");
		printTexts(root);
		System.out.println("PNG: " + png);
	}

	/**
	 * Returns the first activity, in the order the package lists them, whose class name ends with
	 * "." plus the screen name, so "Menu" matches "a.b.ToolMenu" but not "a.b.ToolMenuX".
	 */
	private static String activityNamed(String screen) throws Exception {
		for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
				RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			if (info.name.endsWith("." + screen)) {
				return info.name;
			}
		}
		throw new IllegalArgumentException("No activity named " + screen);
	}

	private static void printTexts(View view) {
		// A hidden view is skipped together with all of its children.
		if (!view.isShown()) {
			return;
		}
		// A view with text prints that text; any other view with a content description prints it
		// in brackets.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view.getContentDescription() != null) {
			System.out.println("  [" + view.getContentDescription() + "]");
		}
		if (view instanceof ViewGroup) {
			// Children are visited in order, depth first, which is the order in which the texts
			// appear in the output.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
