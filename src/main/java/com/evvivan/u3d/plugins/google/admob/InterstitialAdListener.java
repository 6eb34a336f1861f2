/*
 * Reacts to interstitial load results through the static AdManager.instance rather than a manager
 * of its own.
 */
package com.evvivan.u3d.plugins.google.admob;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the interstitial once loaded when it was asked for visible.
 *
 */
class InterstitialAdListener extends AdListener {

	@Override
	public void onAdLoaded() {
		// Throws NullPointerException if no AdManager was ever constructed.
		AdManager host = AdManager.instance;
		host.interstitialLoading = false;
		if (host.interstitialVisible) {
			host.interstitialAd.show();
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// The error code is not read.
		AdManager.instance.interstitialLoading = false;
	}

}
