// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this project calls.
// It fetches and shows nothing: a request that the SDK would accept is reported loaded on the main looper,
// and the ad stays loaded until it is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad.
 */
public final class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;
	private AdRequest request;
	private boolean loaded;
	private int shownCount;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adUnitId == null || adUnitId.isEmpty()) {
			throw new IllegalStateException("loadAd needs an ad unit id");
		}
		this.request = request;
		// Unlike the SDK, this stub never reports onAdFailedToLoad, and show below only counts
		// instead of opening a full-screen ad.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) adListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		shownCount++;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/** The last request, or null before loadAd. */
	public AdRequest getRequest() {
		return request;
	}

	public int getShownCount() {
		return shownCount;
	}
}
