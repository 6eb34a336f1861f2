/*
 * Receives banner load events and writes them to logcat under one tag; it changes no manager
 * state.
 */
package com.evvivan.u3d.plugins.google.admob;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Logs the result of a banner request.
 *
 */
class BannerAdListener extends AdListener {

	/**
	 * Tests read the logs under this tag, so renaming it changes what they find.
	 */
	static final String TAG = "AdManager";

	@Override
	public void onAdLoaded() {
		Log.d(TAG, "banner loaded");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.w(TAG, "banner failed to load: " + errorCode);
	}

}
