/*
 * Game-over screen that shows the final score, the best score and the energy-ball count passed in
 * by GameView, with a banner and an interstitial ad that starts loading on creation. Try again
 * leads to the tips screen and quit leads to the menu, but in both cases a loaded interstitial is
 * shown instead when one is ready. Quitting with 800 or more prompts for a store rating unless
 * "isRate" is already set in the shared preferences.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorberia.weapons.devil.ninja.games.engine.AdBanner;
import com.dorberia.weapons.devil.ninja.games.engine.ClickFeedback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GameoverActivity extends Activity implements View.OnClickListener {
    /**
     * Filled from the intent extras in onCreate; all three stay 0 when no extras are passed.
     */
    private int curScore;
    private int highScore;
    private int energyBalls;
    SharedPreferences prefs;
    private InterstitialAd interstitial;

    @Override
    public void onClick(View v) {
        // Only the two buttons are handled; any other id returns before the click sound plays.
        switch (v.getId()) {
            case R.id.btn_quit:
                onQuit();
                break;
            case R.id.btn_tryagain:
                fromQuit = 0;
                // When a loaded interstitial is shown, this activity neither opens the tips screen
                // nor finishes here.
                if (!showInterstitial()) {
                    Intent k = new Intent(this, TipsActivity.class);
                    startActivity(k);
                    finish();
                }
                break;
            default:
                return;
        }
        ClickFeedback.play(1);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gameover);
        //show ads
        LinearLayout ll = (LinearLayout) findViewById(R.id.ad_layout);

        // The publisher id comes from App, which read it from preferences at startup.
        new AdBanner(this, ll, 1, App.getPublisherId());
        findViewById(R.id.btn_tryagain).setOnClickListener(this);
        findViewById(R.id.btn_quit).setOnClickListener(this);
        //show score

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            curScore = extras.getInt("curScore", 0);
            highScore = extras.getInt("highScore", 0);
            energyBalls = extras.getInt("energyBall", 0);
        }
        Typeface font = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/b.ttf");
        TextView curScoreView =  (TextView)findViewById(R.id.tv_cur_score);
        curScoreView.setTypeface(font);
        // Scores are padded with spaces and given an m suffix, so 620 becomes " 620m ".
        curScoreView.setText(" " + Integer.toString(curScore) + "m ");

        TextView highScoreView = (TextView) findViewById(R.id.tv_high_score);
        highScoreView.setTypeface(font);
        highScoreView.setText(" " + Integer.toString(highScore) + "m ");

        TextView killsView = (TextView)findViewById(R.id.tv_kill_enemys);
        killsView.setTypeface(font);
        // The energy-ball count goes into the kills text view, with no suffix.
        killsView.setText(" " + Integer.toString(energyBalls) + " ");

        prefs = getBaseContext().getSharedPreferences("devilninja", Context.MODE_PRIVATE);
        // A new activity instance has no interstitial yet, so one is created here and its load
        // started, giving it the time spent on this screen to become ready.
        if (interstitial == null) {
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            interstitial.loadAd(adRequest);

            // Set the AdListener.
           interstitial.setAdListener(new GameoverAdListener(this));

        }
    }
    /**
     * Records which path last asked for an interstitial: 0 from try again, 1 from quit. It is set
     * before showInterstitial is called.
     */
    int fromQuit = 0;
    private void onQuit() {
        //show dialog like it
        fromQuit = 1;
        boolean showedAlert = false;
        // The rating prompt needs a score of at least 800 and no earlier rating; for example, 799
        // skips it, and 800 shows it while isRate is still false.
        if (curScore >= 800) {
            boolean isRate = prefs.getBoolean("isRate", false);
            if (!isRate) {
                // Create out AlterDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Like it!");
                builder.setMessage("If you like our game, Please help rate!");
                builder.setIcon(R.drawable.icon);
                // Rate and Not Now each have their own listener, and the dismiss listener runs
                // whenever the dialog closes.
                builder.setNeutralButton("Rate", new GameoverOkListener(this));
                builder.setNegativeButton("Not Now!", new GameoverCloseListener(this));
                AlertDialog alert = builder.create();
                alert.setOnDismissListener(new GameoverDismissListener(this));
                alert.show();
                showedAlert = true;
            }
        }

        // With no dialog the interstitial takes priority, and the menu opens only when no
        // interstitial is loaded.
        if (!showedAlert) {
            if (!showInterstitial()) {
                startActivity(new Intent(this, MenuActivity.class));
                finish();
            }
        }
    }

    /** Opens this game's page in the market app. */
    static void openRatePage(GameoverActivity activity) {
        // Builds a market: URI naming this app's package; a failure to start it, such as having no
        // store app, is ignored.
        String uri = "market://details?id=" + activity.getPackageName();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Once isRate is true, onQuit skips the rating prompt.
     */
    static void saveRated(GameoverActivity activity) {
        activity.prefs.edit().putBoolean("isRate", true).commit();
    }

    /**
     * Shows only an ad that has finished loading, and returns false otherwise so callers fall back
     * to their own next screen.
     */
    private boolean showInterstitial() {
        boolean hasInt = false;
        if (interstitial != null && interstitial.isLoaded()) {
            // Show the ad if it's ready.
            hasInt = true;
            interstitial.show();
        }

        return hasInt;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back behaves like the quit button, except that no click sound plays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onQuit();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
