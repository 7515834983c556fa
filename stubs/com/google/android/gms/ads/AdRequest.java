/* Stand-in for the Google Mobile Ads request; no ad is ever loaded here. */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
