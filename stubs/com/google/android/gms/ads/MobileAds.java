// Stand-in for Google Mobile Ads, which no registry here serves: no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	/**
	 * Empty here, unlike the real call, which starts the SDK.
	 */
	public static void initialize(Context context, String appId) {
	}
}
