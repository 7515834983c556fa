/*
 * Robolectric tests that build each screen around the game, press its buttons and check three
 * things: which activity is started next, what ends up in the "devilninja" shared preferences, and
 * whether the screen finishes. The click helper performs a click, drains the main looper and pops
 * the next started intent, so each test reads the effects of its clicks in order. Tests seed
 * preferences before building an activity and read them afterwards. Some reach private fields by
 * reflection or change static state (the promo URL, the killed-process list), resetting it in a
 * finally block or before use.
 */
package com.dorberia.weapons.devil.ninja.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorberia.weapons.devil.ninja.games.engine.ClickFeedback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.promo.ads.PromoAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;

/** The screens around the game, each through its own buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Used to build the expected store and share URLs that end with this package name.
     */
    private static final String PACKAGE = "com.dorberia.weapons.devil.ninja.games";
    /**
     * Every assertion on saved settings relies on the screens writing to this same named file.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Opened from the test application in each test, so values seeded in one test are read
        // back within that test.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("devilninja", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the click started nothing; getNextStartedActivity removes the intent it
     * returns, so consecutive clicks each see only their own result.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs work the click posted to the main looper, such as a delayed start or dialog
        // handling, before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Each view is laid out with room to show, not squeezed out by the banner above it. */
    private static void assertShown(Activity activity, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            // The failure message is the view's resource entry name, so a zero-sized view is named
            // in the report.
            assertTrue(activity.getResources().getResourceEntryName(id), view.getWidth() > 0 && view.getHeight() > 0);
        }
    }

    private static String target(Intent intent) {
        // Only valid for explicit intents; implicit ones such as ACTION_VIEW have no component and
        // are checked by action and data instead.
        return intent.getComponent().getClassName();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        // setup() drives the activity through create, start, resume and becoming visible, so its
        // views have a real layout size.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertShown(menu, R.id.btn_play, R.id.btn_highsocre, R.id.btn_options, R.id.btn_more,
                R.id.btn_share, R.id.btn_upgrade, R.id.btn_exit);
        assertEquals(TipsActivity.class.getName(), target(click(menu, R.id.btn_play)));
        assertEquals(HighScoreActivity.class.getName(), target(click(menu, R.id.btn_highsocre)));
        assertEquals(Prefs.class.getName(), target(click(menu, R.id.btn_options)));
        // With no promo URL set, More falls back to an ACTION_VIEW intent for the market URL
        // rather than the in-app web page.
        Intent more = click(menu, R.id.btn_more);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(PromoAds.getMarketUrl(), more.getDataString());

        // Share starts a chooser whose EXTRA_INTENT carries the text; that text must end with the
        // store listing path for this package.
        Intent share = click(menu, R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + PACKAGE));

        // Back is consumed (true) but does not finish the menu; only the exit button leaves, by
        // starting AdSplash and finishing.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(menu.isFinishing());
        assertEquals(AdSplash.class.getName(), target(click(menu, R.id.btn_exit)));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void moreGamesShowsThePromoPageWhenThereIsOne() {
        // Sets a static value; the finally block puts it back to empty so other tests still get
        // the market fallback.
        PromoAds.setMoreGamesUrl("http://games.example/list");
        try {
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            Intent more = click(menu, R.id.btn_more);
            assertEquals(AdWebMoreGame.class.getName(), target(more));
            // The page URL is the promo URL with "?p=" and the package name appended.
            assertEquals("http://games.example/list?p=" + PACKAGE,
                    more.getStringExtra(AdWebMoreGame.PARAM_WEBVIEW_URL));
        } finally {
            PromoAds.setMoreGamesUrl("");
        }
    }

    @Test
    public void upgradeOpensTheListingsInTurn() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Starting from an empty store, successive clicks open index 0, 1, 2 and then wrap to 0;
        // after each click the saved index points at the next one: 1, 2, 0, 1.
        String[] expected = {"devil2", "devil2_cave", "devil2mis", "devil2"};
        int[] saved = {1, 2, 0, 1};
        for (int i = 0; i < expected.length; i++) {
            Intent listing = click(menu, R.id.btn_upgrade);
            assertEquals("market://details?id=com.exampledev.game." + expected[i], listing.getDataString());
            // The default of -1 proves the index was actually written after each click.
            assertEquals(saved[i], prefs.getInt("upgrade_game_idx", -1));
        }
    }

    @Test
    public void menuMusicFollowsTheSoundSettingOnResume() throws Exception {
        // Gives every media source a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and play straight away.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        org.robolectric.android.controller.ActivityController<MenuActivity> controller =
                Robolectric.buildActivity(MenuActivity.class).setup();
        // menuMusic is private and is read by reflection; the player inside it is read directly.
        Field field = MenuActivity.class.getDeclaredField("menuMusic");
        field.setAccessible(true);
        MenuMusic music = (MenuMusic) field.get(controller.get());
        assertTrue(music.player != null && music.player.isPlaying());

        // commit() writes synchronously, so the following resume already sees the new setting.
        prefs.edit().putBoolean("isSound", false).commit();
        controller.pause().resume();
        // With sound off, resuming releases the player to null; turning sound back on makes the
        // next resume create and start a new one.
        assertNull(music.player);
        prefs.edit().putBoolean("isSound", true).commit();
        controller.pause().resume();
        assertTrue(music.player != null && music.player.isPlaying());
    }

    @Test
    public void optionsSaveEachBoxAndLoadItBack() {
        Prefs options = Robolectric.buildActivity(Prefs.class).setup().get();
        assertShown(options, R.id.options_vibrate_checkbox, R.id.options_sounds_checkbox,
                R.id.options_fast_checkbox, R.id.btn_back);
        // Vibrate and sound start checked and fast starts unchecked, so one click on each flips
        // them to off, off and on.
        options.findViewById(R.id.options_vibrate_checkbox).performClick();
        options.findViewById(R.id.options_sounds_checkbox).performClick();
        options.findViewById(R.id.options_fast_checkbox).performClick();
        // The true defaults prove false was actually stored; fast is kept as an int, 1 when
        // checked.
        assertFalse(prefs.getBoolean("isVibrate", true));
        assertFalse(prefs.getBoolean("isSound", true));
        assertEquals(1, prefs.getInt("isFast", 0));

        // A second Prefs instance must load the stored values back into its boxes.
        Prefs again = Robolectric.buildActivity(Prefs.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.options_vibrate_checkbox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.options_sounds_checkbox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.options_fast_checkbox)).isChecked());
        again.findViewById(R.id.options_fast_checkbox).performClick();
        // The default of 1 proves that unchecking fast wrote 0.
        assertEquals(0, prefs.getInt("isFast", 1));
        again.findViewById(R.id.btn_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void tipsPlayOpensTheGame() {
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        // Play starts the game and finishes the tips screen, so back does not return to it.
        assertEquals(MainActivity.class.getName(), target(click(tips, R.id.btn_play)));
        assertTrue(tips.isFinishing());
    }

    @Test
    public void tipsTimerOpensTheReturnSplashUnlessFinished() throws Exception {
        // Two tips screens are started; only the one left open may act when its timer fires.
        TipsActivity waited = Robolectric.buildActivity(TipsActivity.class).setup().get();
        TipsActivity left = Robolectric.buildActivity(TipsActivity.class).setup().get();
        left.finish();
        // Sleeps in real time instead of advancing the looper clock, with a 700 ms margin past the
        // delay; idling afterwards runs whatever the timer posted.
        Thread.sleep(TipsActivity.TIPS_DELAY + 700);
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(waited).getNextStartedActivity();
        assertEquals(AdSplash.class.getName(), target(splash));
        // The default of true proves the flag was explicitly set to false, which makes the splash
        // a return splash rather than an exit splash.
        assertFalse(splash.getBooleanExtra("Dialog_is_exit", true));
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void highScoreShowsTheBestAndAsksForSignIn() {
        // The stored best must appear unformatted in the score view.
        prefs.edit().putInt("highScore", 1234).commit();
        HighScoreActivity screen = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
        assertShown(screen, R.id.tv_high_score, R.id.btn_leaderboard, R.id.btn_menu);
        assertEquals("1234", ((TextView) screen.findViewById(R.id.tv_high_score)).getText().toString());
        // Without sign-in, the leaderboard button starts nothing and instead shows a dialog with a
        // fixed message.
        assertNull(click(screen, R.id.btn_leaderboard));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Please login google+", shadowOf(prompt).getMessage().toString());
        assertEquals(MenuActivity.class.getName(), target(click(screen, R.id.btn_menu)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signingInSubmitsOnlyABestNotBelowTheLastSubmitted() {
        // A best of 700 is below the 900 already submitted, so sign-in must leave the submitted
        // value at 900.
        prefs.edit().putInt("highScore", 700).putInt("submited_high_score", 900).commit();
        HighScoreActivity screen = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
        screen.mHelper.signIn();
        assertEquals(900, prefs.getInt("submited_high_score", 0));

        // Raising the best to 1500 on a fresh screen makes sign-in submit it to the leaderboard id
        // and record it as submitted.
        prefs.edit().putInt("highScore", 1500).commit();
        screen = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
        screen.mHelper.signIn();
        assertEquals(Integer.valueOf(1500), Games.Leaderboards.getBest("YOUR_LEADERBOARD_ID"));
        assertEquals(1500, prefs.getInt("submited_high_score", 0));
        click(screen, R.id.btn_leaderboard);
        // Once signed in, the leaderboard button starts the leaderboard screen for a result
        // instead of showing the prompt.
        assertEquals(Leaderboards.ACTION_SHOW, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    private GameoverActivity gameover(int score) {
        // Game over takes the run's score, the best and the kill count as intent extras; the best
        // is fixed at 2000.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameoverActivity.class)
                .putExtra("curScore", score).putExtra("highScore", 2000).putExtra("energyBall", 7);
        return Robolectric.buildActivity(GameoverActivity.class, intent).setup().get();
    }

    @Test
    public void gameOverShowsTheScoresAndLeads() {
        GameoverActivity screen = gameover(500);
        assertShown(screen, R.id.tv_cur_score, R.id.tv_high_score, R.id.tv_kill_enemys,
                R.id.btn_tryagain, R.id.btn_quit);
        // Distances are shown padded with spaces and followed by "m"; the kill count has spaces
        // but no suffix.
        assertEquals(" 500m ", ((TextView) screen.findViewById(R.id.tv_cur_score)).getText().toString());
        assertEquals(" 2000m ", ((TextView) screen.findViewById(R.id.tv_high_score)).getText().toString());
        assertEquals(" 7 ", ((TextView) screen.findViewById(R.id.tv_kill_enemys)).getText().toString());
        assertEquals(TipsActivity.class.getName(), target(click(screen, R.id.btn_tryagain)));
        assertTrue(screen.isFinishing());
        // A fresh screen is needed because the first one has already finished.
        assertEquals(MenuActivity.class.getName(), target(click(gameover(500), R.id.btn_quit)));

        GameoverActivity back = gameover(500);
        // Back is consumed and leads to the menu, the same as quit.
        assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(MenuActivity.class.getName(), target(shadowOf(back).getNextStartedActivity()));
    }

    @Test
    public void aHighScoreAsksForARatingOnce() {
        // Unlike a score of 500, a score of 800 makes quit show a dialog instead of starting the
        // menu.
        GameoverActivity screen = gameover(800);
        assertNull(click(screen, R.id.btn_quit));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Dialog button clicks are delivered through a handler message, so the looper must run
        // before the store intent appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + PACKAGE, shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("isRate", false));
        assertTrue(screen.isFinishing());

        // isRate is now stored as true, so a second 800 run quits straight to the menu without
        // asking again.
        assertEquals(MenuActivity.class.getName(), target(click(gameover(800), R.id.btn_quit)));
    }

    @Test
    public void exitSplashOpensTheDefaultPageAndEndsTheProcess() {
        // The shadow's killed-process list is static; clearing it keeps a kill recorded by another
        // test from counting here.
        ShadowProcess.clearKilledProcesses();
        AdSplash splash = Robolectric.buildActivity(AdSplash.class).setup().get();
        // With no splash ad, tapping the splash opens the default store page, finishes, and kills
        // the app's own process.
        Intent page = click(splash, R.id.ad_splash_layout);
        assertEquals("market://details?id=" + PACKAGE, page.getDataString());
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void returnSplashCloseHandsBackWithoutEndingTheProcess() {
        ShadowProcess.clearKilledProcesses();
        // Passing false for this flag makes the close button finish the screen without killing the
        // process.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdSplash.class).putExtra("Dialog_is_exit", false);
        AdSplash splash = Robolectric.buildActivity(AdSplash.class, intent).setup().get();
        splash.findViewById(R.id.btn_close).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void moreGamesPageLoadsItsUrlAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdWebMoreGame.class)
                .putExtra(AdWebMoreGame.PARAM_WEBVIEW_URL, "http://games.example/list");
        AdWebMoreGame page = Robolectric.buildActivity(AdWebMoreGame.class, intent).setup().get();
        WebView web = page.findViewById(R.id.ad_webview);
        // The page must load exactly the URL passed in the PARAM_WEBVIEW_URL extra.
        assertEquals("http://games.example/list", shadowOf(web).getLastLoadedUrl());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void clicksSoundAndVibrateOnlyWhenOn() throws Exception {
        // ClickFeedback keeps its SoundPool in a static field, read here with field.get(null).
        Field field = ClickFeedback.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        // The shadow vibrator records the length of the last vibration; 0 means it has not
        // vibrated.
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        // Each half stores the setting before building a new menu and clicking, so the click reads
        // the new values.
        prefs.edit().putBoolean("isSound", true).putBoolean("isVibrate", false).commit();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu, R.id.btn_options);
        assertTrue(shadowOf((SoundPool) field.get(null)).wasResourcePlayed(R.raw.click));
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        prefs.edit().putBoolean("isSound", false).putBoolean("isVibrate", true).commit();
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu, R.id.btn_options);
        // With sound off the click sound is not recorded as played on the pool the field holds
        // now, while vibration is recorded.
        assertFalse(shadowOf((SoundPool) field.get(null)).wasResourcePlayed(R.raw.click));
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
    }
}
