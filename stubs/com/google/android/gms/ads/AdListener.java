// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this project calls.
package com.google.android.gms.ads;

/**
 * Receives the events of an ad. Both events do nothing unless overridden.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
