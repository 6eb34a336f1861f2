package com.evvivan.u3d.plugins.google.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The request of each load method, through a new manager. */
	private List<AdRequest> requests(boolean testDeviceEnabled, String testDeviceId, AdMobExtras extras, int childDirected) {
		AdManager ads = new AdManager(activity, testDeviceEnabled, testDeviceId);
		ads.loadBannerPreset(true, 1, 0, 0, 0, extras, childDirected);
		AdRequest preset = ads.adView.getRequest();
		ads.loadBannerMargin(true, 1, 0, 0, extras, childDirected);
		return Arrays.asList(preset, ads.adView.getRequest());
	}

	@Test
	public void everyRequestCarriesExtrasChildDirectedTagAndTestDevices() {
		AdMobExtras extras = new AdMobExtras(new Bundle());
		for (AdRequest request : requests(true, "my-device", extras, 1)) {
			assertSame(extras, request.extras);
			assertEquals(Boolean.TRUE, request.childDirected);
			assertEquals(Arrays.asList(AdRequest.DEVICE_ID_EMULATOR, "my-device"), request.testDevices);
		}
		for (AdRequest request : requests(false, "my-device", null, 2)) {
			assertNull(request.extras);
			assertEquals(Boolean.FALSE, request.childDirected);
			assertEquals(Arrays.asList(AdRequest.DEVICE_ID_EMULATOR), request.testDevices);
		}
		for (AdRequest request : requests(true, "", null, 3)) {
			assertNull(request.childDirected);
			assertEquals(Arrays.asList(AdRequest.DEVICE_ID_EMULATOR), request.testDevices);
		}
		ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/test-keys");
		for (AdRequest request : requests(true, "my-device", null, 0)) {
			assertEquals(Arrays.asList(AdRequest.DEVICE_ID_EMULATOR), request.testDevices);
		}
	}

}
