// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this project calls.
package com.google.android.gms.ads;

/**
 * The size of a banner in dp; -1 is the full width and -2 an automatic height.
 */
public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize(-1, -2);
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Unlike the SDK's AdSize, this stub has no equals, so sizes match only by identity or
	 * toString.
	 */
	@Override
	public String toString() {
		return width + "x" + height;
	}
}
