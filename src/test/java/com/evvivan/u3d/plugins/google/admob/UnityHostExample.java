/*
 * Plays Unity's part with one manager: it requests a preset banner and a visible interstitial,
 * then drains the main looper so the stub ad callbacks fire. It then prints the unit ids, banner
 * size, anchor rules, margins, shown flags and view nesting.
 */
package com.evvivan.u3d.plugins.google.admob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays Unity's part, which creates AdManager with its activity and calls the load
 * methods, then prints what came of it. Run with: mvn test -Dtest=UnityHostExample
 *
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With testDeviceEnabled false, the empty id adds no test device beyond the emulator id.
		AdManager ads = new AdManager(activity, false, "");

		// Gravity 3 with margins 10 and 20 puts 10 on the left and 20 on the bottom, as the
		// placement tests expect.
		ads.loadBannerPreset(true, 1, 3, 10, 20, null, 0); // BANNER at BOTTOM CENTER
		ads.loadInterstitial(true, null, 0);
		// Without this idle, the posted load callbacks never run, so the banner stays unloaded and
		// the interstitial is never shown.
		shadowOf(Looper.getMainLooper()).idle();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ads.adView.getLayoutParams();
		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println("banner unit id:    " + ads.adView.getAdUnitId());
		System.out.println("banner size:       " + ads.adView.getAdSize());
		// getRule gives 0 for a verb that is not set.
		System.out.println("banner rules:      bottom=" + params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
				+ " centerHorizontal=" + params.getRule(RelativeLayout.CENTER_HORIZONTAL));
		System.out.println("banner margins:    left=" + params.leftMargin + " top=" + params.topMargin
				+ " right=" + params.rightMargin + " bottom=" + params.bottomMargin);
		System.out.println("banner shown:      " + ads.adView.isShown());
		System.out.println("banner in its container on the activity: "
				+ (ads.adView.getParent() == ads.bannerContainer && ads.bannerContainer.getParent() == content));
		System.out.println("interstitial unit id: " + ads.interstitialAd.getAdUnitId());
		// The stub counts calls to show instead of displaying anything.
		System.out.println("interstitial shown:   " + (ads.interstitialAd.getShownCount() > 0));
	}

}
