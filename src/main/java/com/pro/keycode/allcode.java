/*
 * Static getters return fixed AdMob ad unit identifiers, so callers need no instance.
 */
package com.pro.keycode;

public class allcode {

    // AdMob banner ad unit key
    public static String getadmobkey() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID";
    }
    /**
     * AdMob interstitial ad unit key; each call returns the same literal string.
     */
    public static String getadmobinterstitialkey() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID";
    }
}
