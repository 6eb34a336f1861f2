/*
 * Static helpers for the loaders: a null-or-empty string check, and an emulator check on build
 * fields.
 */
package com.evvivan.u3d.plugins.google.admob;

import android.os.Build;

/**
 * Helpers shared by the loaders.
 *
 */
final class AdUtils {

	private AdUtils() {
	}

	static boolean isEmpty(String value) {
		// Null and "" are treated alike.
		return value == null || value.length() == 0;
	}

	/**
	 * True on an emulator, whose test id every request carries already.
	 */
	static boolean isTestDeviceSkipped() {
		// Any one of the three matches is enough.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.HARDWARE.contains("goldfish")
				|| Build.HARDWARE.contains("ranchu");
	}

}
