/*
 * Hosts the running game. It wires up the GameView from the layout, routes touches through a
 * gesture detector, and manages background music and two ad banners that are created only when
 * first needed. Game status is kept in the view: at status 1, back opens an exit dialog, and
 * pausing sets status 2 and shows the pause ad. Music stops on pause and on finish, and restarts
 * on resume when sound is enabled. Single-pointer touches go to GameGestureListener, while the
 * first event of a two-pointer touch taps both points directly.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dorberia.weapons.devil.ninja.games.engine.AdBanner;
import com.dorberia.weapons.devil.ninja.games.engine.ClickFeedback;

public class MainActivity extends Activity {
    GameView gameView;
    private GestureDetector gestureDetector = null;
    private AsyncPlayer musicPlayer = null;
    private AdBanner pauseAd;
    private AdBanner gameOverAd;
    /**
     * Set once a two-pointer touch has been handled, so later events of that touch do not tap
     * again; the next single-pointer event clears it.
     */
    private boolean multiTouch = false;
    private boolean running;
    private SharedPreferences prefs;

    private AdBanner createAdBanner(LinearLayout adLayout) {
        return new AdBanner(this, adLayout, 1, App.getPublisherId());
    }
    
    private void showPauseScreen() {
        // onKeyDown only offers the exit dialog at status 1, so a back press while paused at status
        // 2 does nothing.
        gameView.setGameStatus(2);
        
        showAd(2);
    }
    
    /**
     * Drops the player after stopping, so playMusic builds a new one; it does nothing when no
     * player exists.
     */
    final void stopMusic() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer = null;
        }
    }
    
    // 4 shows the game-over ad, 2 the pause ad, anything else hides both
    public final void showAd(int game_state) { 
        switch (game_state) {
        
        case 4:
        	// Each banner is built on first use in its own layout slot and reused after that;
        	// showing one banner hides the other.
        	if (gameOverAd == null) {
        		LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout_gameover);
        		gameOverAd = createAdBanner(adLayout);
        	}
        	gameOverAd.setVisible(true);
        	if (pauseAd != null) {
        		pauseAd.setVisible(false);
            }
        	
            break;
            
        case 2:
        	if (pauseAd == null) {
        		Log.v("qqad", "PAUSE---adCreate now");
        		LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout_pause);
        		pauseAd = createAdBanner(adLayout);
        		Log.v("qqad", "PAUSE---adCreate OK!");
            }
        	pauseAd.setVisible(true);
        	if (gameOverAd != null)
        		gameOverAd.setVisible(false);
        	
            break;
            
        default:
        	hideAds();
        }
    }
    public final boolean isRunning() {
    	return running;
    }
    public final void hideAds() {
        if (pauseAd != null)
        	pauseAd.setVisible(false);
        if (gameOverAd != null)
        	gameOverAd.setVisible(false);
    }
    
    @Override
    public void finish() {
       
        // Cleared before super.finish, so isRunning reports false and music stops whenever the
        // activity finishes.
        running = false;
        stopMusic();
        
        super.finish();
    }
    
    public final void playMusic() {
        // Skipped when ClickFeedback reports sound disabled; MenuActivity sets that flag from the
        // isSound preference on resume.
        if (!ClickFeedback.isSoundEnabled())
        	return;
        
        if (musicPlayer == null) {
            musicPlayer = new AsyncPlayer("aPlayer");
            if (musicPlayer == null) return;
        }
        Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/2131034126");
        musicPlayer.play(this.getBaseContext(), uri, true, AudioManager.STREAM_MUSIC);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        
        gameView = (GameView) findViewById(R.id.gameview);
        gameView.setActivity(this);
        gestureDetector = new GestureDetector(this, new GameGestureListener(this));
        this.prefs = this.getBaseContext().getSharedPreferences("devilninja", 0);
        if (prefs.getBoolean("isSound", true))
        playMusic();
        running = true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only status 1 opens the dialog, and back returns false in every case, so the key is
            // never reported as handled here.
            if (gameView.getGameStatus() == 1) {
                // stop game
                showPauseScreen();
                AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("Do you want to exit?")
                    .setTitle("Exit")
                    .setIcon(R.drawable.icon)
                    .setPositiveButton("Yes", new ExitConfirmListener(this))
                    .setNeutralButton("Cancel", new ExitCancelListener(this))
                    .create();
                dialog.setOnDismissListener(new ExitDismissListener(this));
                dialog.show();
            }
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }
    
    
  
    @Override
    protected void onPause() {
        super.onPause();
        // Music stops and the pause screen shows whenever the activity leaves the foreground;
        // onResume restarts music but leaves status at 2.
        stopMusic();
        showPauseScreen();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        playMusic();
    }
    
    private boolean isMultiTouchSupported() {
        // Build.VERSION.SDK holds the API level as a string, and levels 5 and up count as
        // multi-touch capable.
        int sdkNum = Integer.parseInt(Build.VERSION.SDK);
        return sdkNum >= 5;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b;
        b = isMultiTouchSupported();
        // Example: a one-finger event on API level 8 sets b to false and takes the gesture path,
        // while two fingers keep b true.
        if (b && ev.getPointerCount() < 2) {
            b = false;
        }
        if (!b) {
            multiTouch = false;
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                gameView.resetGame();
            }
            super.onTouchEvent(ev);
            b = gestureDetector.onTouchEvent(ev);

        } else {
            if (!multiTouch) {
                multiTouch = true;
                // Only the first two pointers are tapped, once per multi-touch sequence, and
                // handleTap's result is ignored here, unlike in the gesture listener.
                for (int i = 0; i < 2; ++i) {
                    int x = (int)ev.getX(i);
                    int y = (int)ev.getY(i);
                    gameView.handleTap(x, y);
                }
            }
        }

        // Returns the detector's result for single touches and true for multi-touch events.
        return b;
    }
}
