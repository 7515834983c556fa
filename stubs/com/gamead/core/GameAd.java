/*
 * Stand-in for the GameAd ad SDK, which is not to be had here. No ad server is reached, so no
 * splash ad is ever served and every server-given URL is empty.
 */
package com.gamead.core;

public final class GameAd {
	private static final String PACKAGE = "com.dorberia.weapons.devil.ninja.games";

	private GameAd() {
	}

	public static void init() {
	}

	public static boolean hasSplashAd() {
		return false;
	}

	public static String getSplashImage() {
		return "";
	}

	public static String getImagePath(String name) {
		return name;
	}

	public static String getAdUrl() {
		return "";
	}

	public static String getMoreGamesUrl() {
		return "";
	}

	public static String getPublisherId() {
		return "";
	}

	public static String getDefaultUrl() {
		return "market://details?id=" + PACKAGE;
	}

	/** True for an http or https URL with a host. */
	public static boolean isValidUrl(String url) {
		return url != null && url.matches("https?://[^/?#\\s]+.*");
	}

	public static void onUserAction() {
	}

	public static void onSplashFinished() {
	}

	public static void onSplashReturn() {
	}
}
