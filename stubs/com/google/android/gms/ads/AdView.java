/*
 * Stand-in for the Google Mobile Ads banner view. No ad server is reached: the view stays an
 * empty space of the banner's size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	/** Sets the banner size. */
	public void setAdSize(AdSize size) {
		setMinimumWidth(size.width);
		setMinimumHeight(size.height);
	}

	/** A banner is as big as its size, within what the parent allows. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/** Sets the ad unit id. */
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Loads an ad: none is served here. */
	public void loadAd(AdRequest request) {
	}
}
