/* Stand-in for the Google Mobile Ads banner sizes, under the names the callers use. */
package com.google.android.gms.ads;

public final class d {
	public static final d a = new d(320, 50);
	public static final d c = new d(468, 60);
	public static final d e = new d(300, 250);

	final int width, height;

	private d(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
