// Stand-in for the Google Mobile Ads SDK: a full-screen ad that "loads" at once, tells its
// listener so, and shows nothing (no network). It logs show() under the tag "InterstitialAd".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private AdListener mAdListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (mAdListener != null) {
			mAdListener.onAdLoaded();
		}
	}

	public void show() {
		Log.i("InterstitialAd", "show");
	}
}
