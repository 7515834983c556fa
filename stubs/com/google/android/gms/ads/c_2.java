/* Stand-in for the Google Mobile Ads request builder, under the name the callers use. */
package com.google.android.gms.ads;

public final class c_2 {
	public AdRequest a() {
		return new AdRequest.Builder().build();
	}
}
