/*
 * Shows a banner ad above a web view that loads the URL passed under PARAM_WEBVIEW_URL, and closes
 * on the back key.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dorberia.weapons.devil.ninja.games.engine.AdBanner;

public class AdWebMoreGame extends Activity {

	WebView	webView;
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_web_moregame);

        LinearLayout	abLayout = (LinearLayout)findViewById(R.id.ad_layout);
        new AdBanner(this, abLayout, 1, App.getPublisherId());
        
		webView = (WebView)findViewById(R.id.ad_webview);
		String	url = "";

		Bundle extras = getIntent().getExtras();		
		// Without extras the web view stays blank.
		if (extras != null) {
			url = extras.getString(PARAM_WEBVIEW_URL);
			webView.loadUrl(url);
		}
	}
	
	@Override
	public boolean  onKeyDown(int keyCode, KeyEvent event) {
		boolean	handled = false;
		
		// Back finishes the activity instead of moving through the web view's history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	/**
	 * Extra key that AdSplash uses when it puts the more-games URL into the intent.
	 */
	public static final String	PARAM_WEBVIEW_URL = "gamead.webview.url";
}
