/*
 * Main menu screen. Each button either builds an Intent that is started once at the end of
 * onClick, or starts its own activity inline. Music comes from a MenuMusic helper that follows the
 * isSound preference, and onResume also passes the sound and vibrate preferences to ClickFeedback.
 * The upgrade button rotates through three store pages and saves the next index in preferences.
 * Back is swallowed, so the exit button, which goes through the splash activity, is the way out.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorberia.weapons.devil.ninja.games.engine.AdBanner;
import com.dorberia.weapons.devil.ninja.games.engine.ClickFeedback;
import com.promo.ads.PromoAds;

public class MenuActivity extends Activity implements View.OnClickListener {
	private ImageView imageView = null;
    private SharedPreferences prefs;
    private MenuMusic menuMusic;
    
    private boolean isSoundOn() {
        return prefs.getBoolean("isSound", true);
    }
    
    @Override
    public void finish() {
        
        super.finish();
        // The publisher id is saved after the activity finishes; the exit button reaches this
        // path.
        App.savePublisherId();
    }
    
    @Override
    public void onClick(View v) {
    	// Cases that only set i rely on the single startActivity after the switch; cases that
    	// start their own intent leave i null.
    	Intent i = null;
    	ClickFeedback.play(1);
        switch (v.getId()) {
        	case R.id.btn_highsocre:
             i = new Intent(this, HighScoreActivity.class);
             break;
        	case R.id.btn_play:
            i = new Intent(this, TipsActivity.class);
            break;
            case R.id.btn_more:
            Intent t = new Intent();
            // With a valid more-games url, the package name is appended as the p query parameter
            // and the page opens in AdWebMoreGame; otherwise the market url opens in an external
            // view.
            String url = PromoAds.getMoreGamesUrl();
            if(PromoAds.isValid(url)){
	              url += "?p=" + this.getPackageName();
	              t.setClass(this, AdWebMoreGame.class);
	              Log.v("MenuActivity", "url=" + url);
	              t.putExtra("gamead.webview.url", url);
            }else{
              t = new Intent(Intent.ACTION_VIEW, Uri.parse(PromoAds.getMarketUrl()));
	        }
            startActivity(t);
            break;
            case R.id.btn_upgrade:
            String[] list = new String[] { "market://details?id=com.exampledev.game.devil2",
                                            "market://details?id=com.exampledev.game.devil2_cave",
                                            "market://details?id=com.exampledev.game.devil2mis" };
            // Rotation example: index 0 opens the first page and stores 1, index 1 opens the
            // second and stores 2, and 2 or any other value opens the third and stores 0.
            int idx = prefs.getInt("upgrade_game_idx", 0);
            int next_idx = idx;
            if (idx == 0)
            	next_idx = 1;
            else if (idx == 1)
            	next_idx = 2;
            else
            	next_idx = 0;
            prefs.edit().putInt("upgrade_game_idx", next_idx).commit();
            String googlePlayUrl = list[idx == 0 || idx == 1 ? idx : 2];
            Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayUrl));
            startActivity(i2);
            break;
            case R.id.btn_options:
            i = new Intent(this, Prefs.class);
            break;
            case R.id.btn_exit:
            // Exit shows the splash and finishes; the return skips the shared startActivity.
            Intent i3 = new Intent(this, AdSplash.class);
            startActivity(i3);
            finish();
            return; 
            // Share sends plain text with the game name and its store page through the system
            // chooser.
            case R.id.btn_share:
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Game");
            String shareBody = "I enjoy this game '"  + "Devil Ninja" + "' , " + "https://market.android.com/details?id=" + "com.dorberia.weapons.devil.ninja.games";
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            this.startActivity(Intent.createChooser(intent, "Complete action using"));
            default:
            i = null;
        }
        if (i != null)
            this.startActivity(i);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set to full screen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.menu_activity);
        
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout); 
        new AdBanner(this, adLayout, 1, App.getPublisherId());
        
        Button button = (Button) findViewById(R.id.btn_play);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_highsocre);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_more);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_options);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_exit);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_share);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_upgrade);
        button.setOnClickListener(this);
        // Preferences must be loaded before isSoundOn, which reads them.
        prefs = getBaseContext().getSharedPreferences("devilninja", 0);
        boolean b = isSoundOn();
        menuMusic = new MenuMusic(this);
        menuMusic.setEnabled(b);
        menuMusic.playMusic();
        
        ClickFeedback.init(this.getBaseContext());
    }
    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and does nothing on this screen.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the player so onResume can continue it; onDestroy releases it.
        menuMusic.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        menuMusic.release();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        boolean b = isSoundOn();
        // The sound and vibrate settings are read again on every resume, so changes made on the
        // options screen apply on return.
        ClickFeedback.setSoundEnabled(b);
        b = prefs.getBoolean("isVibrate", true);
        ClickFeedback.setVibrateEnabled(b);
        if (b) {
            Log.v("MenuActivity", "SoundManager.vibrate=true");
        } else {
            Log.v("MenuActivity", "SoundManager.vibrate=flase");
        }
        if (menuMusic == null)
            return;
        b = isSoundOn();
        menuMusic.setEnabled(b);
        // With sound off the player is released; with sound on, resume restarts the player or
        // creates a new one if it was released earlier.
        if (!b) {
            menuMusic.release();
        } else {
            menuMusic.resume();
        }
    }
}
