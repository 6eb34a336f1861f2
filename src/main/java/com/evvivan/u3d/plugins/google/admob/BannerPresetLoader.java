/*
 * Builds a banner in one of six preset sizes, anchored at one of nine positions, and requests an
 * ad for it, replacing any banner the shared AdManager holds. run first detaches and empties the
 * host's container, or creates it, then destroys the old AdView. A new AdView gets the unit id, a
 * transparent background and a size from sizeIndex. The container is re-attached to the activity,
 * the ad is placed by gravity and margins, and its visibility follows the visible flag. Finally an
 * ad is requested and the extras and child-directed value are kept in a new AdConfig on the host.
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
 * Creates a banner of a preset size at a preset position and requests an ad.
 *
 */
class BannerPresetLoader implements Runnable {

	/**
	 * Shared manager whose banner container, ad view, visibility flag and config are replaced on
	 * each run.
	 */
	final AdManager host;

	// constructor parameters
	private final boolean visible;
	/**
	 * Values 0 to 5 pick a preset AdSize; anything else falls back to SMART_BANNER, the same as 0.
	 */
	private final int sizeIndex;
	/**
	 * Position code 0 to 8; other values add no alignment rule and no margin, which leaves the
	 * banner at the container's top-left corner.
	 */
	private final int gravity;
	private final int horizontalMargin;
	/**
	 * Pixel offsets that the gravity switch assigns to whichever sides face the anchored edges.
	 */
	private final int verticalMargin;
	private final AdMobExtras extras;
	/**
	 * 1 tags the request as child-directed, 2 tags it as not child-directed, and other values
	 * leave it untagged.
	 */
	private final int childDirected;
	
	/**
	 * Initialize loader with parameters.
	 */
	BannerPresetLoader(AdManager host, boolean visible, int sizeIndex, int gravity, int horizontalMargin, int verticalMargin, AdMobExtras extras, int childDirected) {
		this.host = host;
		this.visible = visible;
		this.sizeIndex = sizeIndex;
		this.gravity = gravity;
		this.horizontalMargin = horizontalMargin;
		this.verticalMargin = verticalMargin;
		this.extras = extras;
		this.childDirected = childDirected;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		
		// Created before the branching so that the gravity switch can add rules and margins to it
		// after the container is attached.
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (host.bannerContainer != null) {
			// The container must be removed from its previous parent, because addContentView below
			// would reject a view that already has one.
			FrameLayout parent = (FrameLayout) host.bannerContainer.getParent();
			if (parent != null) parent.removeView(host.bannerContainer);
			// Empties the reused container so that the old ad view is not shown next to the new
			// one.
			host.bannerContainer.removeAllViews();
		}
		else {
			host.bannerContainer = new RelativeLayout(host.activity);
		}
		
		// destroy previous banner view
		if (host.adView != null) {
			// Called before host.adView is reassigned, while it still refers to the old banner.
			host.destroyAdView();
		}

		// Stored on the host and read back below to choose the ad view's visibility.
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
			host.adView.setAdSize(AdSize.SMART_BANNER);
			break;
		}
		
		// setup banner container
		host.activity.addContentView(host.bannerContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
		// Example: gravity 5 aligns the banner to the bottom and right and sets margins (0, 0,
		// horizontalMargin, verticalMargin), so it moves inward from that corner. The centre cases
		// put both margins on the left and top.
		switch (gravity) {
		case 0: // TOP CENTER
			adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case 1: // TOP LEFT
			adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            adParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case 2: // TOP RIGHT
			adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adParams.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		case 3: // BOTTOM CENTER
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adParams.setMargins(horizontalMargin, 0, 0, verticalMargin);
			break;
		case 4: // BOTTOM LEFT
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            adParams.setMargins(horizontalMargin, 0, 0, verticalMargin);
			break;
		case 5: // BOTTOM RIGHT
			adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adParams.setMargins(0, 0, horizontalMargin, verticalMargin);
			break;
		case 6: // CENTER
			adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            adParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case 7: // CENTER LEFT
			adParams.addRule(RelativeLayout.CENTER_VERTICAL);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            adParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case 8: // CENTER RIGHT
			adParams.addRule(RelativeLayout.CENTER_VERTICAL);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adParams.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		default:
			break;
		}
		// Added after the container is attached to the activity, with the params built above.
		host.bannerContainer.addView(host.adView, adParams);
		// The container is always made visible; GONE on the ad view hides the banner without
		// taking layout space.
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
		// The unit id and size were set earlier, so the view is ready to load; BannerAdListener
		// receives the outcome.
		host.adView.loadAd(adRequestBuilder.build());

		// remember request options
        host.adConfig = new AdConfig(host);
        // A new AdConfig replaces any previous one, keeping only this request's extras and
        // child-directed value.
        host.adConfig.extras = extras;
        host.adConfig.childDirected = childDirected;
	}

}
