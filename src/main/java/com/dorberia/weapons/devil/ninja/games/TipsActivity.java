/*
 * Tips screen shown before a game. Pressing play starts MainActivity and finishes this screen,
 * while a one-shot timer runs TipsTimerTask after TIPS_DELAY. finish cancels that timer, so a play
 * press before the delay stops the scheduled task. openReturnSplash starts AdSplash with the
 * Dialog_is_exit extra set to false.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorberia.weapons.devil.ninja.games.engine.AdBanner;
import com.dorberia.weapons.devil.ninja.games.engine.ClickFeedback;

import java.util.Timer;
import java.util.TimerTask;

public class TipsActivity extends Activity implements View.OnClickListener {
	/**
	 * A java.util.Timer cannot be rescheduled once cancelled, so each activity instance gets its
	 * own timer and task.
	 */
	Timer timer = new Timer();
    TimerTask timerTask = new TipsTimerTask(this);
    private SharedPreferences prefs;
    /** The splash opens this long after the tips appear, unless play is pressed first. */
    static final long TIPS_DELAY = 3000;

    // opens the splash screen without the exit dialog
    static void openReturnSplash(TipsActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AdSplash.class);
        intent.putExtra("Dialog_is_exit", false);
        activity.startActivity(intent);
    }

	@Override
	public void finish() {
	    // Cancels the timer so the splash never opens over the game.
	    timer.cancel();
	    super.finish();
	}
	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		if (v.getId() == R.id.btn_play) {
	    	ClickFeedback.play(1);
	    	Intent i = new Intent(this, MainActivity.class);
	        startActivity(i);
	        finish();
		}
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
        
        setContentView(R.layout.tips);
        
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout); 
        new AdBanner(this, adLayout, 1, App.getPublisherId());
        
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Screens taller than 480 pixels get the bg_tips background; smaller ones keep the
        // layout's own.
        if (display.getHeight() > 480) {
	        RelativeLayout bgView = (RelativeLayout)findViewById(R.id.bg_tips);
	        bgView.setBackgroundResource(R.drawable.bg_tips);
        }
        prefs = this.getBaseContext().getSharedPreferences("devilninja", 0);
        View   btnPlay = findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);
        // Scheduled last, after the layout and the play listener are set up; the task runs on the
        // timer thread 3000 ms later.
        timer.schedule(timerTask, TIPS_DELAY);
    }
    
    
     
    
}
