/*
 * Builds a banner in one of six preset sizes, offset from the container's top-left corner by pixel
 * margins, and requests an ad for it, replacing any banner the shared AdManager holds. run
 * detaches and empties the host's container, or creates it, and destroys the old AdView. It then
 * creates and sizes a new one, re-attaches the container to the activity, places and shows or
 * hides the ad, loads it, and stores the request options in a new AdConfig.
 */
package com.evvivan.u3d.plugins.google.admob;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

/**
 * Creates a banner of a preset size placed by margins and requests an ad.
 *
 */
class BannerMarginLoader implements Runnable {

	final AdManager host;

	// constructor parameters
	private final boolean visible;
	/**
	 * Values 0 to 5 pick a preset AdSize and any other value falls back to SMART_BANNER. The
	 * left-margin check tests this index, not the chosen size, so an index of 7 gives a smart
	 * banner that still keeps its left margin.
	 */
	private final int sizeIndex;
	/**
	 * Pixel margins; because no alignment rule is added, RelativeLayout measures them from its
	 * top-left corner.
	 */
	private final int leftMargin;
	private final int topMargin;
	private final AdMobExtras extras;
	private final int childDirected;
	
	/**
	 * Initialize loader with parameters.
	 */
	BannerMarginLoader(AdManager host, boolean visible, int sizeIndex, int leftMargin, int topMargin, AdMobExtras extras, int childDirected) {
		this.host = host;
		this.visible = visible;
		this.sizeIndex = sizeIndex;
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
		this.extras = extras;
		this.childDirected = childDirected;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		if (host.bannerContainer != null) {
			// Detaching is required before addContentView re-adds the container, since a view
			// cannot have two parents.
			FrameLayout parent = (FrameLayout) host.bannerContainer.getParent();
			if (parent != null) parent.removeView(host.bannerContainer);
			host.bannerContainer.removeAllViews();
		}
		else {
			host.bannerContainer = new RelativeLayout(host.activity);
		}
		
		// destroy previous banner view
		if (host.adView != null) {
			// Called while host.adView still refers to the old banner, before it is replaced
			// below.
			host.destroyAdView();
		}

		host.bannerVisible = visible;

		// setup banner view
		host.adView = new AdView(host.activity);
		host.adView.setAdUnitId(host.bannerUnitId);
		host.adView.setBackgroundColor(Color.TRANSPARENT);
		switch (sizeIndex) {
		case 0: // SMART BANNER
			host.adView.setAdSize(AdSize.SMART_BANNER);
			break;
		case 1: // BANNER
			host.adView.setAdSize(AdSize.BANNER);
			break;
		case 2: // MEDIUM RECTANGLE
			host.adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			break;
		case 3: // FULL BANNER
			host.adView.setAdSize(AdSize.FULL_BANNER);
			break;
		case 4: // LEADERBOARD
			host.adView.setAdSize(AdSize.LEADERBOARD);
			break;
		case 5: // WIDE SKYSCRAPER
			host.adView.setAdSize(AdSize.WIDE_SKYSCRAPER);
			break;
		default:
			// An unknown index gets the same size as case 0.
			host.adView.setAdSize(AdSize.SMART_BANNER);
			break;
		}
		
		// setup banner container
		host.activity.addContentView(host.bannerContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
		// smart banner gets no left margin
		if (sizeIndex != 0) {
            adParams.leftMargin = leftMargin;
		}
        adParams.topMargin = topMargin;

		// Added only after the container is attached to the activity content.
		host.bannerContainer.addView(host.adView, adParams);
		// The container stays visible; only the ad view switches between VISIBLE and GONE.
		host.bannerContainer.setVisibility(View.VISIBLE);
		if (host.bannerVisible) {
			host.adView.setVisibility(View.VISIBLE);
		}
		else {
			host.adView.setVisibility(View.GONE);
		}
		
		// banner ad load request
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (extras != null) {
            adRequestBuilder.addNetworkExtras(extras);
        }
        
		// 1 means child-directed, 2 means not child-directed, and any other value sends no tag.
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
        
		host.adView.setAdListener(new BannerAdListener());
		// The ad size and unit id are already set, as loading requires.
		host.adView.loadAd(adRequestBuilder.build());

		// remember request options
        host.adConfig = new AdConfig(host);
        // Replaces the previous load's stored options with this request's values.
        host.adConfig.extras = extras;
        host.adConfig.childDirected = childDirected;
	}

}
