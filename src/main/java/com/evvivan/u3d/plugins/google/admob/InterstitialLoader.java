package com.evvivan.u3d.plugins.google.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

/**
 * Creates the interstitial ad if needed and requests a new ad.
 *
 */
class InterstitialLoader implements Runnable {

	final AdManager host;

	// constructor parameters
	private final boolean visible;
	private final AdMobExtras extras;
	private final int childDirected;
	
	/**
	 * Initialize loader with parameters.
	 */
	InterstitialLoader(AdManager host, boolean visible, AdMobExtras extras, int childDirected) {
		this.host = host;
		this.visible = visible;
		this.extras = extras;
		this.childDirected = childDirected;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Set before any early return, so the flag follows every call even when no new request is
		// sent.
		host.interstitialVisible = visible;
		// create interstitial ad (lazy initialized)
		if (host.interstitialAd == null) {
			// Only on the first run: the ad object and its listener are created once and reused by
			// later calls.
			host.interstitialAd = new InterstitialAd(host.activity);
			host.interstitialAd.setAdUnitId(host.interstitialUnitId);
			host.interstitialAd.setAdListener(new InterstitialAdListener());
		} else {
			// ad already loaded, no new request
			if (host.interstitialAd.isLoaded()) {
				// An ad that is already loaded is not requested again; asked for visible, it is shown.
				if (!visible) {
					host.interstitialLoading = false;
					return; // nothing to do
				}
				else {
					host.interstitialLoading = false;
					host.interstitialAd.show();
					return;
				}
			}
		}
		
		// interstitial ad load request
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		if (extras != null) {
			adRequestBuilder.addNetworkExtras(extras);
		}
		
		// 1 tags the request as child-directed, 2 as not; any other value leaves the tag unset.
		if (childDirected == 1) {
			adRequestBuilder.tagForChildDirectedTreatment(true);
		} 
		else if (childDirected == 2) {
			adRequestBuilder.tagForChildDirectedTreatment(false);
		}

		
		// common test id
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		// optional test device from user
		if (host.testDeviceEnabled 
				&& !AdUtils.isEmpty(host.testDeviceId)
				&& !AdUtils.isTestDeviceSkipped())
			adRequestBuilder.addTestDevice(host.testDeviceId);

		
		host.interstitialLoading = true;
		host.interstitialAd.loadAd(adRequestBuilder.build());
	}

}
