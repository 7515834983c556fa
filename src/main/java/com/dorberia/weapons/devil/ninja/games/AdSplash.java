/*
 * Full-screen splash activity that shows a downloaded ad image, or a fallback download prompt when
 * no image decodes. onCreate reads the exit-mode extra, picks the orientation from the image
 * shape, sizes the ad area and its border, wires the click listeners and schedules a repeating
 * timer task. hasAd, set there, decides where onClick sends the user. Clicks and the back key
 * leave through finish, which cancels the timer and reports the splash as finished to GameAd, then
 * either kills the process in exit mode or reports a return.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.gamead.core.GameAd;

import java.util.Timer;
import java.util.TimerTask;

public class AdSplash extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		int	vid = v.getId();
		
		// With a real ad the three tap targets open the ad URL; without one, the same taps go to
		// GameAd's default URL instead.
		if (hasAd) {
			if (vid == R.id.ad_splash_bg || vid == R.id.ad_splash_layout || vid == R.id.btn_download) {
				GameAd.onUserAction();
				// Exceptions from parsing or starting the intent, such as no app able to open the
				// URL, are swallowed so the splash still closes below.
				try {	
					Intent it = new Intent("android.intent.action.VIEW", Uri.parse(GameAd.getAdUrl()));
					startActivity(it);
				} catch (Exception e) {
				}
				finish();
			} else if(vid == R.id.btn_more2){
				GameAd.onUserAction();
				
				Intent	it = new Intent();
				String	g = GameAd.getMoreGamesUrl();

				// A valid more-games URL opens in the in-app web view with the package name
				// appended as the p query parameter, as base + "?p=" + package; otherwise the
				// default URL goes to an external viewer.
				if (GameAd.isValidUrl(g)) {
					g += "?p=";
					g += getPackageName();
					it.setClass(AdSplash.this, AdWebMoreGame.class);
					Log.v("MenuActivity", "url=" + g);
					it.putExtra(AdWebMoreGame.PARAM_WEBVIEW_URL, g);
				} else {
					it = new Intent("android.intent.action.VIEW", Uri.parse(GameAd.getDefaultUrl()));
				}
				startActivity(it);

				finish();
			}
		} else {
			if (v.getId() == R.id.ad_splash_bg || v.getId() == R.id.ad_splash_layout || v.getId() == R.id.btn_download) {
				try {
					Intent it = new Intent("android.intent.action.VIEW", Uri.parse(GameAd.getDefaultUrl()));
					startActivity(it);
				} catch (Exception e) {
				}
				finish();
			}
		}
	}

	/**
	 * The task instance is scheduled once, in onCreate, since a TimerTask cannot be scheduled
	 * twice.
	 */
	Timer	splashTimer = new Timer();
	TimerTask	timerTask = new SplashTimerTask(this);
	Handler handler = new SplashHandler(this);
	@Override
	public void	finish() {
		// The null check lets finish run more than once, for example from a click and then the
		// back key, without touching a cancelled timer.
		if (splashTimer != null) {
			splashTimer.cancel();
			splashTimer = null;
		}
		Log.v("AdSplash", "finish()....is call!");
		super.finish();
		// Both branches report onSplashFinished; exit mode then ends the whole process, while
		// normal mode also calls onSplashReturn.
		if (exitMode) {
			GameAd.onSplashFinished();
			Process.killProcess(Process.myPid());
		} else {
			GameAd.onSplashFinished();
			GameAd.onSplashReturn();
		}
	}
	
	/**
	 * Written by the lifecycle callbacks below.
	 */
	boolean	visible = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display dz = wm.getDefaultDisplay();
		
		Bundle extras = getIntent().getExtras();		
		// Without any extras the splash counts as the exit splash; with extras but no
		// EXTRA_EXIT_MODE key it does not.
		if (extras != null) {
			exitMode = extras.getBoolean(EXTRA_EXIT_MODE, false);
		} else {
			exitMode = true;
		}
		
		// Display size is read before the orientation is requested below and is used only to scale
		// the side margin.
		screenWidth = dz.getWidth();
		screenHeight = dz.getHeight();
		setContentView(R.layout.ad_splash);
		
		RelativeLayout adsplash = (RelativeLayout)findViewById(R.id.ad_splash_layout);
		findViewById(R.id.ad_splash_bg);
		RelativeLayout adborder = (RelativeLayout)findViewById(R.id.ad_splash_border);
		Button btnDown = (Button)findViewById(R.id.btn_download);
		Button btnMore = (Button)findViewById(R.id.btn_more2);
		Button btnClose = (Button)findViewById(R.id.btn_close);
		
		int	marginLeft = 0;
		int marginTop = 0;
		int marginBottom = 0;
		boolean	isLandscape = true;
		btnClose.setOnClickListener(new SplashClickListener(this));
		
		// Timer delay in ms: 40000 in exit mode and 30000 otherwise, overridden to 20000 when no
		// ad image is shown.
		int	duration = 20000;
		if (exitMode) {
			duration += 20000;
		} else {
			duration += 10000;
		}
		
		if (GameAd.hasSplashAd()) {
			String	imgPath = GameAd.getImagePath(GameAd.getSplashImage());

			Log.v("AdSplash", "show adsplash...imgFile=" + imgPath);
			
			try {
				// decodeFile returns null for a missing or undecodable file, which leaves hasAd
				// false and sends the layout to the no-ad setup further down.
				Bitmap bmp = BitmapFactory.decodeFile(imgPath);
				if (bmp != null) {
					hasAd = true;
					// The image shape picks the orientation: wider than tall is landscape, and
					// anything else, including a square, is portrait.
					if (bmp.getWidth() > bmp.getHeight()) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						isLandscape = false;
					}
					adsplash.setBackgroundDrawable(new BitmapDrawable(bmp));
						
					 btnDown.setVisibility(View.VISIBLE);
					 btnMore.setVisibility(View.GONE);
					 btnDown.setOnClickListener(this);
					 adsplash.setOnClickListener(this);
				}
			} catch (Exception e) {
				hasAd = false;
			}
		}
		
		// These are base margins in pixels for each orientation. isLandscape keeps its default of
		// true when no ad decoded.
		if (isLandscape) {
			marginLeft = 45;
			marginTop = 35;
			marginBottom = 55;
		} else {
			marginLeft = 60;
			marginTop = 60;
			marginBottom = 60;
		}
		// The horizontal margin is scaled by the screen's width-to-height ratio, using float math
		// so 45/480 does not truncate to 0; for example, 45 on an 800x480 display gives 45 * 800 /
		// 480 = 75.
		marginLeft = (int)(marginLeft * 1.0f/screenHeight*screenWidth);
		
		LayoutParams	markerPos = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The border gets margins 3 pixels smaller than the ad layout, so it sticks out 3 pixels
		// on each side and frames it.
		markerPos.setMargins(marginLeft - 3, marginTop - 3, marginLeft - 3, marginBottom - 3);
		adborder.setLayoutParams(markerPos);
		
		markerPos = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		markerPos.setMargins(marginLeft, marginTop, marginLeft, marginBottom);
		adsplash.setLayoutParams(markerPos);
		
		// Fallback when no image decoded: the whole area and the download button open the default
		// URL through onClick.
		if (!hasAd) {
			duration = 20000;
		   	btnDown.setVisibility(View.VISIBLE);
		   	btnMore.setVisibility(View.GONE);
			adsplash.setOnClickListener(AdSplash.this);
			btnDown.setOnClickListener(AdSplash.this);
		}
		// The first run comes after duration ms, then one every 100 ms until finish cancels the
		// timer.
		splashTimer.schedule(timerTask, duration, 100);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		visible = false;
	}

	private boolean	exitMode;
	private static final String	EXTRA_EXIT_MODE = "Dialog_is_exit";
	
	private int	screenWidth;
	private int	screenHeight;
	/**
	 * Set only when the splash image decodes; onClick uses it to choose between the ad URL and the
	 * default one.
	 */
	private boolean	hasAd = false;

	@Override
	protected void onResume() {
		super.onResume();
		
		visible = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		visible = true;
	}
	
	/**
	 * Back counts as a user action and closes the splash through finish; other keys get the
	 * default handling.
	 */
	@Override
	public boolean                      onKeyDown(int keyCode, KeyEvent event) {
		boolean	handled = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameAd.onUserAction();
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
}
