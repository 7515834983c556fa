/*
 * Drives a real MainActivity under Robolectric with a 1138x640 surface whose canvas draws into a
 * bitmap, while the tests tap at doubled layout coordinates. The first test runs, pauses and
 * resumes, then exits through the back key's dialog and checks the game-over intent and the saved
 * high score. The second drops the ninja below the screen, checks the fail screen, the overlay and
 * the again banner, then taps to finish. setUp seeds the preferences and attaches the surface;
 * tearDown detaches it and fails on any run error that was logged.
 */
package com.dorberia.weapons.devil.ninja.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.dorberia.weapons.devil.ninja.games.engine.GameEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** A game on a 1138x640 surface (scale 2), played through MainActivity's touch and keys. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The bitmap is twice the 569x320 layout, so each layout coordinate maps to twice itself on
     * screen.
     */
    private final Bitmap screen = Bitmap.createBitmap(1138, 640, Bitmap.Config.ARGB_8888);
    /** The last dark overlay drawn, in the canvas's own (logical) units. */
    private volatile Rect overlay;
    private SharedPreferences prefs;
    private MainActivity activity;
    private GameView view;

    /**
     * A canvas on the screen bitmap. Robolectric's legacy canvas copies a bitmap drawn at a point
     * without clipping, and fails on one wholly left or right of the screen: such a draw is left
     * out, as a real canvas would clip it away. It refuses a recycled bitmap, as a real one does.
     */
    private Canvas screenCanvas() {
        return new Canvas(screen) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                refuseRecycled(bitmap);
                // Only draws that overlap the screen horizontally reach the legacy canvas. A
                // 100-wide bitmap at left -100 is skipped, while one at -99 is drawn.
                if (left + bitmap.getWidth() > 0 && left < screen.getWidth()) {
                    super.drawBitmap(bitmap, left, top, paint);
                }
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                refuseRecycled(bitmap);
                super.drawBitmap(bitmap, src, dst, paint);
            }

            @Override
            public void drawRect(Rect r, Paint paint) {
                // Records a copy, so later changes the caller makes to r do not change what the
                // test sees.
                overlay = new Rect(r);
                super.drawRect(r, paint);
            }
        };
    }

    private static void refuseRecycled(Bitmap bitmap) {
        if (bitmap.isRecycled()) throw new RuntimeException("Canvas: trying to use a recycled bitmap");
    }

    /** A holder whose canvas draws on the screen bitmap. */
    private final SurfaceHolder holder = new SurfaceHolder() {
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        // Each lock returns a fresh canvas on the same bitmap, so every frame draws onto one
        // shared screen.
        public Canvas lockCanvas() { return screenCanvas(); }
        public Canvas lockCanvas(Rect dirty) { return screenCanvas(); }
        public void unlockCanvasAndPost(Canvas canvas) { }
        public Rect getSurfaceFrame() { return new Rect(0, 0, 1138, 640); }
        public Surface getSurface() { return null; }
    };

    @Before
    public void setUp() {
        ShadowLog.clear();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("devilninja", Context.MODE_PRIVATE);
        // Setting isFast to 1 and the high score to 0 gives a known start; the first test then
        // expects the run's score to become the high score.
        prefs.edit().putInt("isFast", 1).putInt("highScore", 0).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = activity.gameView;
        // Hands the view the bitmap-backed holder at the doubled size.
        view.surfaceChanged(holder, 0, 1138, 640);
    }

    @After
    public void tearDown() {
        view.surfaceDestroyed(holder);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A logged entry with this message fails the test, which catches errors that were only
            // logged and never thrown on the test thread.
            assertTrue(item.msg + ": " + item.throwable, !"Error at 'run' method".equals(item.msg));
        }
    }

    /** Touches down and up at a layout point. */
    private void tap(int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Each layout coordinate is doubled to give the screen pixel, and the down and up events
        // 50 ms apart make one tap.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * 2, y * 2, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x * 2, y * 2, 0));
    }

    private Intent waitForGameOver() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s in all, idling the main looper so that posted
        // work can start the next activity.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
        }
        throw new AssertionError("no game-over screen");
    }

    private View pauseAd() {
        return ((ViewGroup) activity.findViewById(R.id.ad_layout_pause)).getChildAt(0);
    }

    @Test
    public void theGameRunsPausesResumesAndExitsToTheGameOverScreen() throws Exception {
        GameEngine engine = view.engine;
        assertEquals(1, engine.getLevel());
        Thread.sleep(600);
        // Presses jump at (40, 280), inside its 10..70 by 250..310 rectangle, then attack at (529,
        // 280).
        tap(40, 280);
        tap(529, 280);
        Thread.sleep(600);
        assertTrue(engine.getDistance() > 0);

        // (26, 26) lies inside the pause button's 6..46 square.
        tap(26, 26);
        assertEquals(2, engine.gameStatus);
        assertEquals(View.VISIBLE, pauseAd().getVisibility());
        int distance = engine.getDistance();
        // The distance must stay the same through 300 ms of pause.
        Thread.sleep(300);
        assertEquals(distance, engine.getDistance());
        // Any tap resumes from pause; this one lands in the middle of the screen.
        tap(300, 150);
        assertEquals(1, engine.gameStatus);
        assertEquals(View.GONE, pauseAd().getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, engine.gameStatus);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(exit).getMessage().toString());
        // Confirming the exit leads to the game-over screen with status 3.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent over = waitForGameOver();
        assertEquals(GameoverActivity.class.getName(), over.getComponent().getClassName());
        assertEquals(3, over.getIntExtra("gameStatus", 0));
        assertEquals(engine.getScore(), over.getIntExtra("curScore", -1));
        assertEquals(engine.getScore(), over.getIntExtra("highScore", -1));
        assertEquals(engine.getEnergyBalls(), over.getIntExtra("energyBall", -1));
        assertEquals(engine.getScore(), prefs.getInt("highScore", 0));
        assertEquals(1, prefs.getInt("isFast", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fallingOutPlaysTheFailScreenAndATapEndsTheGame() throws Exception {
        GameEngine engine = view.engine;
        prefs.edit().putInt("highScore", 5000).commit();
        // A y of 400 is below the 320 bottom, so the next moveNinja calls die.
        engine.attackSprite.setY(400);
        Thread.sleep(300);
        assertEquals(4, engine.gameStatus);
        shadowOf(Looper.getMainLooper()).idle();
        View gameOverAd = ((ViewGroup) activity.findViewById(R.id.ad_layout_gameover)).getChildAt(0);
        assertEquals(View.VISIBLE, gameOverAd.getVisibility());

        // A tap before the hint shows is ignored, and the status stays FAILING.
        tap(300, 150);
        assertEquals(4, engine.gameStatus);
        // Waits for the fail progress to pass 569, which takes 29 failing ticks.
        Thread.sleep(1500);
        assertTrue(engine.getStage().isTapHintVisible());
        // The canvas is scaled already: the overlay covers the logical frame, not twice it.
        assertEquals(new Rect(0, 0, 569, 320), overlay);
        // A real createScaledBitmap hands back a bitmap already of the asked size, which
        // loadGameOverBitmap then recycles: the again banner must be scaled from another size.
        Bitmap decoded = shadowOf(view.againButton).getCreatedFromBitmap();
        assertTrue(decoded.getWidth() != view.againButton.getWidth() || decoded.getHeight() != view.againButton.getHeight());
        tap(300, 150);
        Intent over = waitForGameOver();
        assertEquals(GameoverActivity.class.getName(), over.getComponent().getClassName());
        // A short run does not beat 5000, so the stored best is passed on unchanged.
        assertEquals(5000, over.getIntExtra("highScore", -1));
        assertEquals(5000, prefs.getInt("highScore", 0));
    }
}
