// Stand-in for the ads SDK's InterstitialAd, which no reachable registry serves: a request is
// logged, no ad ever loads, so the listener is never called and isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String mAdUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "No ad is served for " + mAdUnitId);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
