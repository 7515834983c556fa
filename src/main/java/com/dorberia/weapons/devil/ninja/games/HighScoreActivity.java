/*
 * Shows the stored high score and, after Google Play Games sign-in succeeds, submits it to a
 * leaderboard. onCreate reads "highScore" from the "devilninja" preferences, fills the score view,
 * attaches the banner and buttons, and then starts sign-in, so the sign-in callback sees the
 * loaded score. The "submited_high_score" key remembers the last value sent, so a lower score is
 * not resent. The leaderboard button opens the leaderboard screen only when the helper is signed
 * in.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorberia.weapons.devil.ninja.games.engine.AdBanner;
import com.dorberia.weapons.devil.ninja.games.engine.ClickFeedback;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

public class HighScoreActivity extends BaseGameActivity implements View.OnClickListener {
   
    /**
     * Loaded in onCreate before sign-in begins; 0 means there is nothing to submit.
     */
    private int highScore;
    private SharedPreferences prefs;
    private Display display;
    final boolean enabled = true;
    final String leaderboardTag = "TanC";
    final int requestCode = 5000;
    final int leaderboardRequestCode = 5001;
    @Override
    public final void onSignInSucceeded() {
        Log.v("Menu", "onSignInSucceeded()...call");
        // Submitting needs a positive score, running Google services and a signed-in helper; the
        // service and sign-in checks log before returning, and no check that fails touches the
        // preferences.
        if (highScore > 0) {
            int submitScore = highScore;
            if (submitScore > 0) {
                if (!isGoogleServiceRunning()) {
                    Log.v("score_text",
                            "doSubmitScore(): isGoogleServiceRunning = false, return.");
                    return;
                }
                if (!mHelper.isSignedIn()) {
                    Log.v("score_text",
                            "doSubmitScore(): isSignedIn = false, return.");
                    return;
                }
                // Example: with 0 stored and a high score of 120, 120 is submitted and recorded; a
                // later 120 is sent again because equal scores pass the check, while 90 would be
                // skipped.
                int oldSubmitScore = this.prefs.getInt("submited_high_score", 0);
                // only submit scores that are not lower than the last submitted one
                if (submitScore >= oldSubmitScore) {
                    Games.Leaderboards.submitScore(mHelper.getApiClient(), "YOUR_LEADERBOARD_ID", submitScore);
                    // commit writes synchronously, so the recorded value is saved before the
                    // callback returns.
                    this.prefs.edit().putInt("submited_high_score", submitScore)
                            .commit();
                }
            }
        }
    }
    @Override
    public final void onSignInFailed() {
        Log.v("Menu", "onSignInFailed()...call!");
    }
    @Override
    protected final boolean isSignedIn() {
        return mHelper.isSignedIn();
    }
    
    @Override
    public void onClick(View v) {
        // Feedback plays for every click, including ids the switch does not handle.
        ClickFeedback.play(1);
        switch (v.getId()) {
        case R.id.btn_menu:
            Intent i = new Intent(this, MenuActivity.class);
            startActivity(i);
            finish();
            break;
        case R.id.btn_leaderboard:
            // Without sign-in, a simple dialog asks the player to log in instead of opening the
            // leaderboard screen.
            if (mHelper.isSignedIn()) {
                // leaderboardRequestCode (5001) tags the result that comes back to this activity.
                startActivityForResult(
                        Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()),
                        leaderboardRequestCode);
            } else 
                mHelper.makeSimpleDialog("Please login google+").show();
            break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        
        setContentView(R.layout.highscore_activity);
        prefs = getBaseContext().getSharedPreferences("devilninja", 0);
        highScore = prefs.getInt("highScore", 0);
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout); 
        new AdBanner(this, adLayout, 2, App.getPublisherId());
        
        Button button = (Button) findViewById(R.id.btn_menu);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.btn_leaderboard);
        button.setOnClickListener(this);
        
        TextView scoreView = (TextView) findViewById(R.id.tv_high_score);
        scoreView.setText(Integer.toString(highScore));
        
        // Sign-in starts on every creation, and its outcome arrives in onSignInSucceeded or
        // onSignInFailed.
        beginUserInitiatedSignIn();
        
        Log.v("MenuActivity", "onCreate()...ok!");
    }
    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen without starting the menu, unlike the menu button, and reports
        // the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    
}
