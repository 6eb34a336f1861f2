// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this project calls.
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one ad request, kept as they were given to the builder.
 */
public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	/**
	 * The public fields exist only in this stub so that tests can read a request; the SDK's
	 * AdRequest exposes no such fields.
	 */
	public final AdMobExtras extras;
	/** true or false when tagged, null when the request leaves it unset */
	public final Boolean childDirected;
	public final List<String> testDevices;

	private AdRequest(Builder builder) {
		extras = builder.extras;
		childDirected = builder.childDirected;
		testDevices = builder.testDevices;
	}

	public static final class Builder {

		private AdMobExtras extras;
		private Boolean childDirected;
		private final List<String> testDevices = new ArrayList<String>();

		public Builder addNetworkExtras(AdMobExtras extras) {
			this.extras = extras;
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			this.childDirected = childDirected;
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
