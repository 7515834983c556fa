/* Stand-in for the Google Mobile Ads listener, under the name the callers use. */
package com.google.android.gms.ads;

public abstract class a_2 {
	/** The ad was closed. */
	public abstract void a();
}
