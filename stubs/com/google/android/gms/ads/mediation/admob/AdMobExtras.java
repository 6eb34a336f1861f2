// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this project calls.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

/**
 * Extra parameters handed to the ad network with a request.
 */
public final class AdMobExtras {

	private final Bundle extras;

	public AdMobExtras(Bundle extras) {
		this.extras = extras;
	}
}
