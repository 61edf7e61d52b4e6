// Stand-in for the Google Mobile Ads SDK, which no served package holds: an ad request that
// carries nothing. No network.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
