/*
 * Stand-in for the ad and rating service, which is not rebuilt here: it shows nothing and logs
 * which ad or dialog the game asked for.
 */
package com.ht.ad;

import android.util.Log;

public class HTAd {
	private static final String TAG = "HTAd";
	public static boolean showRateOnce = true;

	public static void showAd(int type) {
		Log.i(TAG, "showAd(" + type + ")");
	}

	public static void showRateDialog() {
		Log.i(TAG, "showRateDialog()");
	}
}
