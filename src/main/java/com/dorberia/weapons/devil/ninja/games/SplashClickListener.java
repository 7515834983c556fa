/*
 * A click on the splash records a promo click through PromoAds and then closes the splash
 * activity.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.view.View;

import com.promo.ads.PromoAds;

final class SplashClickListener implements android.view.View.OnClickListener {
	final AdSplash splash;
	
    @Override
    public final void onClick(View view) {
        PromoAds.trackClick();
        splash.finish();
    }

    SplashClickListener(AdSplash adsplash) {
        splash = adsplash;
    }
}
