// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this project calls.
// It fetches nothing: a request that the SDK would accept is reported loaded on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner view.
 */
public class AdView extends View {

	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;
	private AdRequest request;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
			throw new IllegalStateException("loadAd needs an ad unit id and a size");
		}
		this.request = request;
		// Always posts onAdLoaded; unlike the SDK, this stub never calls onAdFailedToLoad.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && adListener != null) adListener.onAdLoaded();
			}
		});
	}

	/**
	 * Only sets a flag, whereas the SDK's destroy releases the ad view.
	 */
	public void destroy() {
		destroyed = true;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	/** The last request, or null before loadAd. */
	public AdRequest getRequest() {
		return request;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
