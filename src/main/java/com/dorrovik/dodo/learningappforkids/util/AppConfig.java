package com.dorrovik.dodo.learningappforkids.util;

import android.content.Context;

import com.dorrovik.dodo.animalsandbirds.R;

/**
 * Build settings: the free build shows ads; the paid build is listed under the store URL with
 * ".pro".
 */
public class AppConfig {
	/**
	 * This also adds the upgrade tile to the category grid.
	 */
	private static final boolean FREE_VERSION = true;

	public static boolean isFreeVersion() {
		return FREE_VERSION;
	}

	public static String getStoreUrl(Context context) {
		// With the test build this gives the Play listing ending in
		// id=com.dorrovik.dodo.animalsandbirds.
		return context.getString(R.string.store_url_prefix) + context.getPackageName();
	}

	public static String getFacebookUrl(Context context) {
		return context.getString(R.string.facebook_url);
	}

	public static String getAdMobAppId(Context context) {
		return context.getString(R.string.admob_app_id);
	}

	public static String getInterstitialAdUnitId(Context context) {
		return context.getString(R.string.interstitial_ad_unit_id);
	}
}
