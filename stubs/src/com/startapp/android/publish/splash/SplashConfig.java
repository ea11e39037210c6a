// Stand-in for StartApp's SplashConfig (com.startapp.android.publish.splash): the splash ad's
// settings, as fluent setters. No splash ad is ever shown.
package com.startapp.android.publish.splash;

public class SplashConfig {

	public enum Theme {
		USER_DEFINED
	}

	public enum Orientation {
		PORTRAIT
	}

	Theme theme;
	int customScreen;
	Orientation orientation;

	public SplashConfig setTheme(Theme theme) {
		this.theme = theme;
		return this;
	}

	public SplashConfig setCustomScreen(int layoutId) {
		this.customScreen = layoutId;
		return this;
	}

	public SplashConfig setOrientation(Orientation orientation) {
		this.orientation = orientation;
		return this;
	}
}
