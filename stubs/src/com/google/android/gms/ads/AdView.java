// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): an empty banner view.
// It shows no ads and never touches the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	AdSize adSize;
	String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Would request a banner: none is loaded, the view stays empty. */
	public void loadAd(AdRequest request) {
	}

	/** Destroys the banner. */
	public void destroy() {
		setVisibility(GONE);
	}
}
