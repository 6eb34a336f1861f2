/*
 * Drives AdManager under Robolectric against the stub ad classes and checks the requests it
 * builds, where and how big the banner lands, and when the interstitial shows. Tests run on the
 * main thread, so each load method's runOnUiThread runs its loader before returning, and adView or
 * interstitialAd can be read at once. The stubs post ad load callbacks to the main looper, so
 * those fire only when a test idles it. Each test builds a fresh manager, which also becomes
 * AdManager.instance, the manager the interstitial listener acts on.
 */
package com.evvivan.u3d.plugins.google.admob;

import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;
import static android.widget.RelativeLayout.CENTER_VERTICAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.pro.keycode.allcode;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	private Activity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so its content view exists
		// for the banner container.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The request of each load method, through a new manager. */
	private List<AdRequest> requests(boolean testDeviceEnabled, String testDeviceId, AdMobExtras extras, int childDirected) {
		AdManager ads = new AdManager(activity, testDeviceEnabled, testDeviceId);
		ads.loadBannerPreset(true, 1, 0, 0, 0, extras, childDirected);
		// Each banner's request is read right after its own load because the next load replaces
		// adView; the interstitial is loaded hidden so nothing is shown.
		AdRequest preset = ads.adView.getRequest();
		ads.loadBannerMargin(true, 1, 0, 0, extras, childDirected);
		AdRequest margin = ads.adView.getRequest();
		ads.loadBannerCustomSize(true, 320, 50, 0, 0, 0, extras, childDirected);
		ads.loadInterstitial(false, extras, childDirected);
		return Arrays.asList(preset, margin, ads.adView.getRequest(), ads.interstitialAd.getRequest());
	}

	@Test
	public void everyRequestCarriesExtrasChildDirectedTagAndTestDevices() {
		AdMobExtras extras = new AdMobExtras(new Bundle());
		// childDirected 1 tags the request true; with test devices enabled, the emulator id comes
		// first and the given id follows.
		for (AdRequest request : requests(true, "my-device", extras, 1)) {
			assertSame(extras, request.extras);
			assertEquals(Boolean.TRUE, request.childDirected);
			assertEquals(Arrays.asList(AdRequest.DEVICE_ID_EMULATOR, "my-device"), request.testDevices);
		}
		// 2 tags the request false; a disabled test device adds only the emulator id even when an
		// id is given, and null extras stay null.
		for (AdRequest request : requests(false, "my-device", null, 2)) {
			assertNull(request.extras);
			assertEquals(Boolean.FALSE, request.childDirected);
			assertEquals(Arrays.asList(AdRequest.DEVICE_ID_EMULATOR), request.testDevices);
		}
		// Any other value, here 3, leaves the tag unset, and an empty id is dropped even though
		// enabled.
		for (AdRequest request : requests(true, "", null, 3)) {
			assertNull(request.childDirected);
			assertEquals(Arrays.asList(AdRequest.DEVICE_ID_EMULATOR), request.testDevices);
		}
		// A fingerprint starting with "generic" makes AdUtils.isTestDeviceSkipped true, so the
		// given id is dropped; Robolectric resets Build values after each test.
		ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/test-keys");
		for (AdRequest request : requests(true, "my-device", null, 0)) {
			assertEquals(Arrays.asList(AdRequest.DEVICE_ID_EMULATOR), request.testDevices);
		}
	}

	/** The banner is in its container on the activity, with the banner key and the size, and its ad loaded. */
	private RelativeLayout.LayoutParams assertBanner(AdManager ads, AdSize size, boolean shown) {
		// Runs the onAdLoaded callback the stub AdView posted, so the log check below finds the
		// banner's load message.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(ads.bannerContainer, ads.adView.getParent());
		assertSame(content, ads.bannerContainer.getParent());
		assertEquals(allcode.getadmobkey(), ads.adView.getAdUnitId());
		// Compared as text because the stub AdSize has no equals and custom sizes are new
		// instances.
		assertEquals(size.toString(), ads.adView.getAdSize().toString());
		assertEquals(shown, ads.adView.isShown());
		// ShadowLog starts empty in each test, so entry 0 is the first message logged under this
		// tag.
		assertEquals("banner loaded", ShadowLog.getLogsForTag(BannerAdListener.TAG).get(0).msg);
		return (RelativeLayout.LayoutParams) ads.adView.getLayoutParams();
	}

	private static void assertPlaced(RelativeLayout.LayoutParams params, int[] rules, int... margins) {
		// Rules are compared as the sorted verbs whose getRule is nonzero, because each verb
		// indexes the getRules array; for example, bottom centre gives ALIGN_PARENT_BOTTOM and
		// CENTER_HORIZONTAL.
		assertEquals(Arrays.toString(IntStream.of(rules).sorted().toArray()), Arrays.toString(
				IntStream.range(0, params.getRules().length).filter(verb -> params.getRule(verb) != 0).toArray()));
		// Margins are listed in the order left, top, right, bottom.
		assertEquals(Arrays.toString(margins), Arrays.toString(new int[] {
				params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin }));
	}

	@Test
	public void presetBannerShowsAtItsAnchor() {
		AdManager ads = new AdManager(activity, false, null);
		// Size index 1 is BANNER and gravity 3 is bottom centre, so the horizontal 10 becomes the
		// left margin and the vertical 20 the bottom margin.
		ads.loadBannerPreset(true, 1, 3, 10, 20, null, 0);
		assertPlaced(assertBanner(ads, AdSize.BANNER, true), new int[] { ALIGN_PARENT_BOTTOM, CENTER_HORIZONTAL }, 10, 0, 0, 20);
	}

	@Test
	public void marginBannerShowsAtItsMargins() {
		AdManager ads = new AdManager(activity, false, null);
		// Size index 2 is MEDIUM_RECTANGLE; the margin loader sets left 30 and top 40 with no
		// anchor rules.
		ads.loadBannerMargin(true, 2, 30, 40, null, 0);
		assertPlaced(assertBanner(ads, AdSize.MEDIUM_RECTANGLE, true), new int[0], 30, 40, 0, 0);
	}

	@Test
	public void customSizeBannerShowsAtItsAnchor() {
		AdManager ads = new AdManager(activity, false, null);
		// Gravity 5 is bottom right, so the horizontal 7 goes to the right margin and the vertical
		// 8 to the bottom; the expected 300x80 dp means the default density divides by 1.
		ads.loadBannerCustomSize(true, 300, 80, 5, 7, 8, null, 0);
		assertPlaced(assertBanner(ads, new AdSize(300, 80), true), new int[] { ALIGN_PARENT_BOTTOM, ALIGN_PARENT_RIGHT }, 0, 0, 7, 8);
	}

	@Test
	public void anchorTablePlacesPresetAndCustomBanners() {
		// One row per gravity from 0 to 9; index 9 gets no rules and, per the margins table, no
		// margins.
		int[][] rules = { { ALIGN_PARENT_TOP, CENTER_HORIZONTAL }, { ALIGN_PARENT_TOP, ALIGN_PARENT_LEFT },
				{ ALIGN_PARENT_TOP, ALIGN_PARENT_RIGHT }, { ALIGN_PARENT_BOTTOM, CENTER_HORIZONTAL },
				{ ALIGN_PARENT_BOTTOM, ALIGN_PARENT_LEFT }, { ALIGN_PARENT_BOTTOM, ALIGN_PARENT_RIGHT },
				{ CENTER_IN_PARENT }, { CENTER_VERTICAL, ALIGN_PARENT_LEFT }, { CENTER_VERTICAL, ALIGN_PARENT_RIGHT }, {} };
		// The horizontal 1 goes left for left or centred anchors and right for right ones, and the
		// vertical 2 goes top for top or vertically centred anchors and bottom for bottom ones;
		// for example, gravity 2, top right, gives {0, 2, 1, 0}.
		int[][] margins = { { 1, 2, 0, 0 }, { 1, 2, 0, 0 }, { 0, 2, 1, 0 }, { 1, 0, 0, 2 }, { 1, 0, 0, 2 },
				{ 0, 0, 1, 2 }, { 1, 2, 0, 0 }, { 1, 2, 0, 0 }, { 0, 2, 1, 0 }, { 0, 0, 0, 0 } };
		AdManager ads = new AdManager(activity, false, null);
		for (int gravity = 0; gravity < rules.length; gravity++) {
			ads.loadBannerPreset(true, 1, gravity, 1, 2, null, 0);
			assertPlaced((RelativeLayout.LayoutParams) ads.adView.getLayoutParams(), rules[gravity], margins[gravity]);
			// The preset and custom-size loaders must place every gravity the same way.
			ads.loadBannerCustomSize(true, 320, 50, gravity, 1, 2, null, 0);
			assertPlaced((RelativeLayout.LayoutParams) ads.adView.getLayoutParams(), rules[gravity], margins[gravity]);
		}
	}

	@Test
	public void sizeTablePicksPresetSizesAndIndexZeroGetsNoLeftMargin() {
		// Indices 0 and 6 both map to SMART_BANNER; assertSame requires the loaders to use the
		// shared constants themselves.
		AdSize[] sizes = { AdSize.SMART_BANNER, AdSize.BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER,
				AdSize.LEADERBOARD, AdSize.WIDE_SKYSCRAPER, AdSize.SMART_BANNER };
		AdManager ads = new AdManager(activity, false, null);
		for (int index = 0; index < sizes.length; index++) {
			ads.loadBannerPreset(true, index, 0, 0, 0, null, 0);
			assertSame(sizes[index], ads.adView.getAdSize());
			ads.loadBannerMargin(true, index, 30, 40, null, 0);
			assertSame(sizes[index], ads.adView.getAdSize());
			// Only index 0 drops the left margin; index 6, also SMART_BANNER, keeps the 30.
			assertPlaced((RelativeLayout.LayoutParams) ads.adView.getLayoutParams(), new int[0], index == 0 ? 0 : 30, 40, 0, 0);
		}
	}

	@Test
	public void visibleFalseHidesTheBanner() {
		AdManager ads = new AdManager(activity, false, null);
		// With visible false, each loader still creates the banner but leaves it GONE.
		ads.loadBannerPreset(false, 1, 0, 0, 0, null, 0);
		assertEquals(View.GONE, ads.adView.getVisibility());
		ads.loadBannerMargin(false, 1, 0, 0, null, 0);
		assertEquals(View.GONE, ads.adView.getVisibility());
		ads.loadBannerCustomSize(false, 320, 50, 0, 0, 0, null, 0);
		// The hidden banner still loads, so its log message is expected while isShown is false.
		assertBanner(ads, new AdSize(320, 50), false);
		assertEquals(View.GONE, ads.adView.getVisibility());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void customSizeIsDividedByTheDensity() {
		AdManager ads = new AdManager(activity, false, null);
		// xhdpi density is 2, so 321x100 px becomes 160.5x50 dp; the expected 161 means the half
		// is rounded up.
		ads.loadBannerCustomSize(true, 321, 100, 0, 0, 0, null, 0);
		assertEquals("161x50", ads.adView.getAdSize().toString());
	}

	@Test
	public void secondLoadReplacesTheFirst() {
		AdManager ads = new AdManager(activity, false, null);
		ads.loadBannerPreset(true, 1, 0, 0, 0, null, 0);
		AdView first = ads.adView;
		ads.loadBannerMargin(true, 1, 0, 0, null, 0);
		// The replaced view is destroyed, so the stub drops its pending onAdLoaded.
		assertTrue(first.isDestroyed());
		assertFalse(ads.adView.isDestroyed());
		// The container is reused: it holds only the new view and appears once in the content
		// view.
		assertEquals(1, ads.bannerContainer.getChildCount());
		assertSame(ads.adView, ads.bannerContainer.getChildAt(0));
		ViewGroup content = activity.findViewById(android.R.id.content);
		int containers = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) == ads.bannerContainer) containers++;
		}
		assertEquals(1, containers);
	}

	@Test
	public void visibleInterstitialShowsOnceLoaded() {
		AdManager ads = new AdManager(activity, false, null);
		ads.loadInterstitial(true, null, 0);
		assertEquals(allcode.getadmobinterstitialkey(), ads.interstitialAd.getAdUnitId());
		// Still zero, because the stub reports the load by posting to the main looper, which has
		// not run yet.
		assertEquals(0, ads.interstitialAd.getShownCount());
		shadowOf(Looper.getMainLooper()).idle();
		// The listener saw interstitialVisible true and called show.
		assertEquals(1, ads.interstitialAd.getShownCount());
		assertFalse(ads.interstitialLoading);
	}

	@Test
	public void preloadedInterstitialShowsOnALaterVisibleCall() {
		AdManager ads = new AdManager(activity, false, null);
		// Loads hidden: after idling, the ad is loaded but not shown.
		ads.loadInterstitial(false, null, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ads.interstitialAd.isLoaded());
		assertEquals(0, ads.interstitialAd.getShownCount());
		AdRequest request = ads.interstitialAd.getRequest();
		ads.loadInterstitial(true, null, 0);
		// The visible call shows the loaded ad at once without idling, and the unchanged request
		// object shows that no new loadAd was made.
		assertEquals(1, ads.interstitialAd.getShownCount());
		assertSame(request, ads.interstitialAd.getRequest());
		assertFalse(ads.interstitialLoading);
	}

	@Test
	public void failedInterstitialLoadClearsLoading() {
		AdManager ads = new AdManager(activity, false, null);
		ads.loadInterstitial(true, null, 0);
		// Still true, because the posted load callback has not run.
		assertTrue(ads.interstitialLoading);
		// A bare listener reaches this manager through AdManager.instance, which the constructor
		// above set; the listener ignores the error code.
		new InterstitialAdListener().onAdFailedToLoad(3);
		assertFalse(ads.interstitialLoading);
	}

}
