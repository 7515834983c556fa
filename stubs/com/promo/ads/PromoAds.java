/*
 * Stand-in for the PromoAds cross-promotion SDK, which is not to be had here. No promo server
 * gives a more-games page, so callers fall back to the market search.
 */
package com.promo.ads;

public final class PromoAds {
	private static int clicks;
	private static String moreGamesUrl = "";

	private PromoAds() {
	}

	public static String getMoreGamesUrl() {
		return moreGamesUrl;
	}

	/** Sets the page that a promo server would give; for tests only. */
	public static void setMoreGamesUrl(String url) {
		moreGamesUrl = url;
	}

	/** True for an http or https URL with a host. */
	public static boolean isValid(String url) {
		return url != null && url.matches("https?://[^/?#\\s]+.*");
	}

	public static String getMarketUrl() {
		return "market://search?q=com.dorberia";
	}

	public static void trackClick() {
		clicks++;
	}
}
