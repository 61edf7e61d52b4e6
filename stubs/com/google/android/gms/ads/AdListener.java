// Stand-in for the Google Mobile Ads SDK: the callbacks an ad gives its listener.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
