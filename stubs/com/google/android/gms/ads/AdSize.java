// Stand-in for the ads SDK's AdSize, which no reachable registry serves: a banner size by name.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
