// Stand-in for the ads SDK's AdListener, which no reachable registry serves: it is never called,
// since the stand-in never loads an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
