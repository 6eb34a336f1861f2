/*
 * Entry object for Unity: once built with the activity, it reads the banner and interstitial unit
 * ids and the display density, and records itself in the static instance. Each public load method
 * packs its arguments into a loader Runnable and hands it to runOnUiThread. Calls from another
 * thread therefore return before any view or ad exists. Banner and interstitial state live in
 * package fields shared with the loaders, which get this manager passed in, and with
 * InterstitialAdListener. That listener finds the manager only through instance, so the most
 * recently constructed manager receives every interstitial callback.
 */
package com.evvivan.u3d.plugins.google.admob;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.pro.keycode.allcode;

/**
 * The class Unity calls: loads banners and interstitials on the activity's UI thread.
 *
 */
public class AdManager {

	// the manager for the ad listeners, which are created with no arguments
	static AdManager instance;

	final Activity activity;
	/**
	 * Pixels per dp of the display at construction, for example 2.0 on an xhdpi screen; it is read
	 * once and never refreshed.
	 */
	final float density;
	final String bannerUnitId;
	final String interstitialUnitId;
	final boolean testDeviceEnabled;
	final String testDeviceId;

	// banner state
	RelativeLayout bannerContainer;
	AdView adView;
	boolean bannerVisible;
	AdConfig adConfig;

	// interstitial state
	InterstitialAd interstitialAd;
	boolean interstitialVisible;
	boolean interstitialLoading;

	/**
	 * Initialize manager with the Unity activity and the user's test device.
	 */
	public AdManager(Activity activity, boolean testDeviceEnabled, String testDeviceId) {
		this.activity = activity;
		this.density = activity.getResources().getDisplayMetrics().density;
		this.bannerUnitId = allcode.getadmobkey();
		this.interstitialUnitId = allcode.getadmobinterstitialkey();
		this.testDeviceEnabled = testDeviceEnabled;
		this.testDeviceId = testDeviceId;
		// Set last, so the static points at a fully assigned manager; a later constructor replaces
		// it, and interstitial callbacks then reach the new manager.
		instance = this;
	}

	public void loadBannerPreset(boolean visible, int sizeIndex, int gravity, int horizontalMargin, int verticalMargin, AdMobExtras extras, int childDirected) {
		// runOnUiThread runs the loader at once when already on the UI thread and otherwise queues
		// it.
		activity.runOnUiThread(new BannerPresetLoader(this, visible, sizeIndex, gravity, horizontalMargin, verticalMargin, extras, childDirected));
	}

	public void loadBannerMargin(boolean visible, int sizeIndex, int leftMargin, int topMargin, AdMobExtras extras, int childDirected) {
		activity.runOnUiThread(new BannerMarginLoader(this, visible, sizeIndex, leftMargin, topMargin, extras, childDirected));
	}

	public void loadBannerCustomSize(boolean visible, int widthPx, int heightPx, int gravity, int horizontalMargin, int verticalMargin, AdMobExtras extras, int childDirected) {
		activity.runOnUiThread(new BannerCustomSizeLoader(this, visible, widthPx, heightPx, gravity, horizontalMargin, verticalMargin, extras, childDirected));
	}

	public void loadInterstitial(boolean visible, AdMobExtras extras, int childDirected) {
		activity.runOnUiThread(new InterstitialLoader(this, visible, extras, childDirected));
	}

	/**
	 * Destroys the current banner view.
	 */
	void destroyAdView() {
		// Throws NullPointerException when adView is null, so callers must only call this while a
		// banner exists.
		adView.destroy();
		// Cleared so the manager holds no reference to the destroyed view.
		adView = null;
	}

}
