package com.dorberia.weapons.devil.ninja.games.engine;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public final class AdBanner {
    private String country;
    private com.google.android.gms.ads.AdView adView;
    private boolean isVisible;
    private int adSeq;
	
    public AdBanner(Activity mainActivity, LinearLayout parent, int ad_size, String ad_id) {
    	// country is only ever "US", so the "CN" early returns never fire.
    	country = "US";
    	isVisible = true;
    	if(country.equalsIgnoreCase("CN"))return;

        AdSize admobSize = AdSize.BANNER;
        // ad_size 2 and 3 select other sizes. Any other value keeps BANNER.
        if(ad_size==2)admobSize = AdSize.MEDIUM_RECTANGLE;
        else if(ad_size==3)admobSize = AdSize.FULL_BANNER;
        adView = new com.google.android.gms.ads.AdView(mainActivity);/*create new admob object*/
        adView.setAdSize(admobSize);/*set ad size*/
        adView.setAdUnitId(ad_id);/*set ad unit id*/
        adView.loadAd(new AdRequest.Builder().build());/*load ad*/
        adSeq = 0;
        adView.setEnabled(true);
        adView.setVisibility(View.VISIBLE);
        parent.addView(adView);/*add admob banner to layout*/
        adView.setBackgroundColor(0x00000000);
        Log.v("MyAd", "MyAd():create new admob object ....ok!");
    }

    // Show or hide the ad
    public final void setVisible(boolean isShow){
    	if(country.equalsIgnoreCase("CN"))return;
    	// adView is null only if the constructor returned early. Showing or hiding is then
    	// skipped.
    	if(adView==null)return;
    	
    	if(isShow){
    		adView.setVisibility(View.VISIBLE);
    		isVisible=true;
    	}else{
    		// GONE also releases the banner's layout space, and VISIBLE restores it.
    		adView.setVisibility(View.GONE);
    		isVisible=false;
    	}
    }
}
