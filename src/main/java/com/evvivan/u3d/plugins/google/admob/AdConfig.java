/*
 * Pairs an AdManager with the AdMobExtras and int child-directed value, both unset until assigned.
 */
package com.evvivan.u3d.plugins.google.admob;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

/**
 * The options of the last banner request.
 *
 */
class AdConfig {

	final AdManager host;

	AdMobExtras extras;
	int childDirected;

	AdConfig(AdManager host) {
		this.host = host;
	}

}
