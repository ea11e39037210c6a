// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): an ad request, which
// the stand-in ad views never send.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
