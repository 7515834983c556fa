/*
 * Stand-in for the Google Mobile Ads interstitial. No ad server is reached, so no ad ever
 * loads and isLoaded() stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Shows a loaded ad; closing it calls the listener. */
	public void show() {
		if (loaded && listener != null) {
			loaded = false;
			listener.onAdClosed();
		}
	}
}
