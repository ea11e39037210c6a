// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): banner sizes.
package com.google.android.gms.ads;

public class AdSize {

	/** Smart banner: full width, automatic height. */
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
