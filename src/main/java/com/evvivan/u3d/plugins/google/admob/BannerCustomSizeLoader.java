/*
 * Builds a banner of a caller-given pixel size, anchored at one of nine positions, and requests an
 * ad for it, replacing any banner the shared AdManager holds. run reuses or creates the host's
 * container, detaches and empties it, and destroys the old AdView. It then creates a new AdView
 * sized in dp, re-attaches the container to the activity, and positions and shows or hides the ad.
 * Last, it loads an ad and records the request options in a new AdConfig on the host. All inputs
 * are fixed at construction, so each instance describes one load.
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
 * Creates a banner of a custom size at a preset position and requests an ad.
 *
 */
class BannerCustomSizeLoader implements Runnable {

	/**
	 * Shared manager whose container, ad view, visibility flag and config this loader overwrites
	 * each time it runs.
	 */
	final AdManager host;

	// constructor parameters
	private final boolean visible;
	/**
	 * Requested banner size in physical pixels; run converts it to dp before building the AdSize.
	 */
	private final int widthPx;
	private final int heightPx;
	/**
	 * Anchor code 0 to 8 for the switch in run; any other value adds no rule and no margin, so the
	 * banner stays at the container's top-left corner.
	 */
	private final int gravity;
	private final int horizontalMargin;
	private final int verticalMargin;
	private final AdMobExtras extras;
	/**
	 * 1 tags the request as child-directed, 2 tags it as not child-directed, and any other value
	 * leaves the tag unset.
	 */
	private final int childDirected;
	
	/**
	 * Initialize loader with parameters.
	 */
	BannerCustomSizeLoader(AdManager host, boolean visible, int widthPx, int heightPx, int gravity, int horizontalMargin, int verticalMargin, AdMobExtras extras, int childDirected) {
		this.host = host;
		this.visible = visible;
		this.widthPx = widthPx;
		this.heightPx = heightPx;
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

		// WRAP_CONTENT lets the ad view take the size of its AdSize; the gravity switch adds the
		// rules and margins later.
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		if (host.bannerContainer != null) {
			// The container must leave its old parent before addContentView below, because Android
			// refuses to add a view that already has a parent.
			FrameLayout parent = (FrameLayout) host.bannerContainer.getParent();
			if (parent != null) parent.removeView(host.bannerContainer);
			// Clears the previous ad view out of the container so that only the new one is added
			// below.
			host.bannerContainer.removeAllViews();
		}
		else {
			host.bannerContainer = new RelativeLayout(host.activity);
		}
		
		// destroy previous banner view
		if (host.adView != null) {
			// Runs before host.adView is reassigned, so the host still refers to the old banner it
			// tears down.
			host.destroyAdView();
		}

		// Read back below to choose VISIBLE or GONE for the new ad view.
		host.bannerVisible = visible;

		// setup banner view
		host.adView = new AdView(host.activity);
		host.adView.setAdUnitId(host.bannerUnitId);
		host.adView.setBackgroundColor(Color.TRANSPARENT);

        // scale the given size by the screen density
        int customSizeX = (int) (widthPx / host.density + 0.5f);
        // Adding 0.5f before the int cast rounds to the nearest dp: at density 1.5, 301 px gives
        // 200.67 + 0.5 = 201.17, which becomes 201, while 300 px gives 200.
        int customSizeY = (int) (heightPx / host.density + 0.5f);
		// AdSize takes its width and height in dp, which is why the pixel values are converted
		// first.
		host.adView.setAdSize(new AdSize(customSizeX, customSizeY));
		
		// setup banner container
		host.activity.addContentView(host.bannerContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
		// Each case puts the margins on the sides facing its anchored edges. Right-aligned cases
		// use horizontalMargin as a right margin and bottom-aligned cases use verticalMargin as a
		// bottom margin; a centred axis takes the margin as a left or top offset.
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
		// Added after addContentView, so the banner goes into the container that is now attached
		// to the activity.
		host.bannerContainer.addView(host.adView, adParams);
		// The container is always shown; hiding acts on the ad view alone, and GONE makes it take
		// no layout space.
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
		// The unit id and size were set on this view above, before the load; results go to the new
		// BannerAdListener.
		host.adView.loadAd(adRequestBuilder.build());

		// remember request options
        host.adConfig = new AdConfig(host);
        // The new AdConfig replaces the one from any earlier load, so it holds only this request's
        // extras and child-directed value.
        host.adConfig.extras = extras;
        host.adConfig.childDirected = childDirected;
	}

}
