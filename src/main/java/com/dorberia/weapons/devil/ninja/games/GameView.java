/*
 * Game surface that loads its sprite bitmaps up front, builds the game engine on the first surface
 * change and runs a GameThread on each new surface. Touch coordinates are converted to design
 * space through ScreenScale and handed to the engine. Static helpers that take the view as an
 * argument provide drawing, bitmap and game-over routines. The engine level and high score persist
 * in the "devilninja" preferences under "isFast" and "highScore". When the surface is destroyed
 * the thread is stopped and joined, and the bitmaps are recycled unless the activity reports it is
 * still running.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.InputStream;

public class GameView extends SurfaceView implements  SurfaceHolder.Callback {
    /** Thread that runs the game loop on the surface */
    private GameThread gameThread;
    /**
     * The constructor's context; finishActivity casts it to MainActivity, so the view must be
     * created inside that activity.
     */
    Context context;
    private Handler handler;
    /**
     * Null until the first surfaceChanged; the tap, drag, status and reset methods need it to
     * exist.
     */
    com.dorberia.weapons.devil.ninja.games.engine.GameEngine engine;
    /** Bitmaps used for the background and the road */
    Bitmap bgOne, bgTwo, roadLeft, roadMid, roadRight, againButton, tapHint;
    /** Bitmaps used for the running role, the enemies and the dragon */
    Bitmap roleRun, enemyRun, enemyDrop, enemyDead, dragonFly, enemyDeadAlias;
    /** Bitmap used for the role jumping */
    Bitmap roleJump, roleRotate, roleFallDown;
    /** Bitmap used for the score frame */
    Bitmap scoreFrame, numbersSmall;
    /** Bitmap used for the blood */
    Bitmap blood;
    /**Bitmap used for the btn*/
    Bitmap btnJump, btnFire, btnPause, btnPower;
    //Bitmap road block
    Bitmap roadBlock, roleHurt, pauseInfo, screenCounterNum;
    //bitmap food
    Bitmap food;
    //bitmap coins
    Bitmap coin, coin2;
    //bitmap broadsword
    Bitmap broadsword;
    //bitmap dart
    Bitmap dart;
    //bitmap weapon counter
    Bitmap weaponCounter;
    //bitmap dart power
    Bitmap dartPower;
    //bitmap powerLine;
    Bitmap powerLine;
    Bitmap powerFire;
    Bitmap light;
    Bitmap powerBarTotal, powerBarFill;
    Bitmap btnDragon;
    //bitmap screencounts
    Bitmap screenCounter, roleFail, pauseTips;
    public boolean started = false;
    Typeface font;
    Paint scorePaint, textPaint;
    /**
     * Same file that App and GameoverActivity open; this class reads and writes "isFast" and
     * "highScore" in it.
     */
    SharedPreferences prefs;
    /**
     * Set by setActivity; showGameOver and surfaceDestroyed dereference it, so it must be set
     * before either runs.
     */
    MainActivity activity;

    public GameView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        getHolder().addCallback(this);
       // Passed to every GameThread this view creates.
       handler = new GameViewHandler(this);
        // Requests a collection before the many bitmaps below are decoded.
        System.gc();
        bgOne = loadBitmap(R.drawable.bg1);
        bgTwo = loadBitmap(R.drawable.bg2);
        roadLeft = loadBitmap(R.drawable.road_left);
        roadMid = loadBitmap(R.drawable.road_mid);
        roadRight = loadBitmap(R.drawable.road_right);
        roleRun = loadBitmap(R.drawable.role_run);
        enemyRun = loadBitmap(R.drawable.enemy_run);
        enemyDrop = loadBitmap(R.drawable.enemy_drop);
        enemyDead = loadBitmap(R.drawable.enemy_dead);
        dragonFly = loadBitmap(R.drawable.dragon_fly);
        // This is the same object as enemyDead, not a copy; recycling both later does no harm
        // because recycleBitmap skips an already-recycled bitmap.
        enemyDeadAlias = enemyDead;
        roleJump = loadBitmap(R.drawable.role_jump);
        roleRotate = loadBitmap(R.drawable.role_rotate);
        roleFallDown = loadBitmap(R.drawable.role_falldown);
        scoreFrame = loadBitmap(R.drawable.score_frame);
        numbersSmall = loadBitmap(R.drawable.numbers_small);
        blood = loadBitmap(R.drawable.blood);
        btnJump = loadBitmap(R.drawable.btn_jump);
        btnFire = loadBitmap(R.drawable.btn_fire);
        btnPause = loadBitmap(R.drawable.btn_pause);
        btnPower = loadBitmap(R.drawable.btn_img_power);
        roadBlock = loadBitmap(R.drawable.roadblock);
        roleHurt = loadBitmap(R.drawable.role_hurt);
        pauseInfo = loadBitmap(R.drawable.pause_info);
        screenCounterNum = loadBitmap(R.drawable.screen_counter_num);
        food = loadBitmap(R.drawable.food);
        coin = loadBitmap(R.drawable.coin);
        coin2 = loadBitmap(R.drawable.coin2);
        broadsword = loadBitmap(R.drawable.broadsword);
        dart = loadBitmap(R.drawable.dart);
        weaponCounter = loadBitmap(R.drawable.weapon_counter);
        dartPower = loadBitmap(R.drawable.dart_power);
        powerLine = loadBitmap(R.drawable.power_line2);
        powerFire = loadBitmap(R.drawable.power_fire);
        light = loadBitmap(R.drawable.light);
        powerBarTotal = loadBitmap(R.drawable.powerbar_total);
        powerBarFill = loadBitmap(R.drawable.powerbar_fill);
        btnDragon = loadBitmap(R.drawable.btn_dragon);
        screenCounter = loadBitmap(R.drawable.screen_counter);

        //setup font
        font = Typeface.createFromAsset(getContext().getAssets(), "fonts/b.ttf");
        // The score paint is right-aligned, so numbers grow leftward from their x position.
        // textPaint below is left-aligned and keeps the default typeface.
        scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scorePaint.setColor(Color.YELLOW);
        scorePaint.setStyle(Paint.Style.FILL);
        scorePaint.setTextSize(16);
        scorePaint.setTextAlign(Paint.Align.RIGHT);
        scorePaint.setTypeface(font);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.YELLOW);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(18);
        textPaint.setTextAlign(Paint.Align.LEFT);
        //get preferences
        prefs = context.getSharedPreferences("devilninja", Context.MODE_PRIVATE);
        setFocusable(true);
    }

    /** Loads the game over banner scaled to 225x35. */
    static Bitmap loadGameOverBitmap(GameView view) {
        // The unscaled decode is recycled once the 225x35 copy exists, so the caller owns only the
        // scaled bitmap.
        Bitmap bmp = view.loadBitmap(R.drawable.gameover);
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, 225, 35, true);
        recycleBitmap(bmp);
        return scaled;
    }

    static void finishActivity(GameView view) {
        ((MainActivity) view.context).finish();
    }

    private static Bitmap decodeBitmap(InputStream is) {
        Bitmap                      bmp = null;
        // try-with-resources on the existing stream closes it after decoding. decodeStream returns
        // null for data it cannot decode, and any exception also yields null, so callers get null
        // rather than an error.
        try (is) {
            bmp = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
        }

        return bmp;
    }

    static void releaseBitmap(Bitmap bmp) {
        recycleBitmap(bmp);
    }

    static void drawBitmapAt(Canvas canvas, Bitmap bmp, int x, int y, Paint paint) {
        // Both draw helpers skip a null canvas or bitmap, such as a canvas that could not be
        // locked or a resource that failed to decode.
        if (canvas != null && bmp != null) {
            canvas.drawBitmap(bmp, x, y, paint);
        }
    }

    static void drawBitmapRect(Canvas canvas, Bitmap bmp, Rect src, Rect dst, Paint paint) {
        if (canvas != null && bmp != null) {
            canvas.drawBitmap(bmp, src, dst, paint);
        }
    }

    /** Draws text at layout coordinates scaled to the screen. */
    static void drawScaledText(Canvas canvas, String text, int x, int y, Paint paint) {
        // Design coordinates are multiplied by ScreenScale's factors and truncated to int; for
        // example, x=100 with a factor of 1.5 is drawn at 150.
        canvas.drawText(text, (int) (x * com.dorberia.weapons.devil.ninja.games.engine.ScreenScale.getScaleX()),
                (int) (y * com.dorberia.weapons.devil.ninja.games.engine.ScreenScale.getScaleY()), paint);
    }

    /** Saves the fast flag and high score, then opens the game over screen. */
    static void showGameOver(GameView view, int gameStatus, int fastFlag, int score) {
        // The level is saved under the same key that surfaceDestroyed writes, before the game-over
        // screen opens.
        view.saveFastFlag(fastFlag);
        // Both tests compare with the stored record, so it is written only when beaten. For
        // example, with 500 stored, a score of 620 stores 620, which the highScore extra below
        // then reads back.
        if (score > view.getHighScore() && view.prefs.getInt("highScore", 0) < score) {
            view.prefs.edit().putInt("highScore", score).commit();
        }
        // The extra keys match what GameoverActivity reads. energyBall comes from the engine, so
        // the engine and the activity must both be set.
        Intent intent = new Intent();
        intent.setClass(view.activity, GameoverActivity.class);
        intent.putExtra("gameStatus", gameStatus);
        intent.putExtra("curScore", score);
        intent.putExtra("highScore", view.getHighScore());
        intent.putExtra("energyBall", view.engine.getEnergyBalls());
        view.activity.startActivity(intent);
    }

    private void saveFastFlag(int fFast) {
        prefs.edit().putInt("isFast", fFast).commit();
    }
    private static void recycleBitmap(Bitmap bmp) {
        // Null and already-recycled bitmaps are skipped, so fields that were never loaded and
        // bitmaps shared by two fields are harmless here.
        if (bmp != null && !bmp.isRecycled())
            bmp.recycle();
    }
    final int getHighScore() {
        return   prefs.getInt("highScore", 0);
    }
    final Bitmap loadBitmap(int r) {
        // Opens the raw resource stream, which decodeBitmap closes; returns null when decoding
        // fails.
        return decodeBitmap(context.getResources().openRawResource(r));
    }

    final public int getGameStatus() {
        return  engine.gameStatus;
    }

    final public int handleTap(int xscreen, int yscreen) {
        // Screen pixels are converted to the engine's design coordinates, and the engine's return
        // value is passed straight back to the caller.
        int x = com.dorberia.weapons.devil.ninja.games.engine.ScreenScale.toDesignX(xscreen);
        int y = com.dorberia.weapons.devil.ninja.games.engine.ScreenScale.toDesignY(yscreen);

        return engine.handleTap(x, y);
    }

    final public void setGameStatus(int s) {
        engine.gameStatus = s;
    }
    public final void setActivity(MainActivity a) {
        this.activity = a;
    }
    public final void resetGame() {
        engine.reset();
    }
    final public void handleDrag(int xscreen, int yscreen) {
        int x = com.dorberia.weapons.devil.ninja.games.engine.ScreenScale.toDesignX(xscreen);
        int y = com.dorberia.weapons.devil.ninja.games.engine.ScreenScale.toDesignY(yscreen);
        // Uses the same conversion as handleTap, but the engine's handling returns nothing.
        engine.handleDrag(x, y);
    }
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
    /** Callback invoked when the surface dimensions change. */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // The engine is built once per view. The first surface change records the surface size in
        // ScreenScale, zeroes its layout size and starts the engine at the stored isFast level,
        // which defaults to 0. Later size changes reuse the engine and leave ScreenScale as it
        // was.
        if (engine == null) {
            com.dorberia.weapons.devil.ninja.games.engine.ScreenScale.layoutWidth = 0;
            com.dorberia.weapons.devil.ninja.games.engine.ScreenScale.layoutHeight = 0;
            com.dorberia.weapons.devil.ninja.games.engine.ScreenScale.screenWidth = width;
            com.dorberia.weapons.devil.ninja.games.engine.ScreenScale.screenHeight = height;
            int isFastLevel = prefs.getInt("isFast", 0);
            engine = new com.dorberia.weapons.devil.ninja.games.engine.GameEngine(isFastLevel);
        }
        // A Thread cannot be restarted, so each new surface gets its own thread. A size or format
        // change of the same surface keeps the thread that already draws on it.
        if (gameThread != null && gameThread.isAlive())
            return;
        // The running flag is set before start, so it is already true when the thread begins.
        gameThread = new GameThread(this, holder, getContext(), handler);
        gameThread.setRunning(true);
        gameThread.start();
    }
    /** Callback invoked when the Surface has been destroyed and must no longer be touched. */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //save fast flag!
        if (gameThread != null && engine != null) {
            // The engine's current level is saved under isFast, which surfaceChanged reads when it
            // next builds an engine.
            this.saveFastFlag(engine.getLevel());
        }

        boolean retry = true;
        // Stops the loop, then blocks until the thread ends, retrying join after an interruption,
        // so nothing draws on the surface once this method returns.
        gameThread.setRunning(false);
        while (retry) {
            try {
                gameThread.join();
                retry = false;
            } catch (InterruptedException e) {
                Log.d("", "Surface destroy failure:", e);
            }
        }
        // While the activity reports it is running, the bitmaps are kept for the next surface;
        // they are recycled only when it is not.
        if (activity.isRunning()) {
            return;
        }

        Log.v("GameView", "freeImageRes()...ok");

        // Recycled bitmaps cannot be drawn again, so this view must not get a new surface after
        // this point.
        recycleBitmap(bgOne);
        recycleBitmap(bgTwo);
        recycleBitmap(roadLeft);
        recycleBitmap(roadMid);
        recycleBitmap(roadRight);
        recycleBitmap(roadBlock);
        recycleBitmap(roleRun);
        recycleBitmap(roleJump);
        recycleBitmap(roleRotate);
        recycleBitmap(roleFallDown);
        recycleBitmap(tapHint);
        recycleBitmap(enemyRun);
        recycleBitmap(enemyDrop);
        recycleBitmap(enemyDead);
        recycleBitmap(enemyDeadAlias);
        recycleBitmap(dragonFly);
        recycleBitmap(btnPause);
        recycleBitmap(btnJump);
        recycleBitmap(btnFire);
        recycleBitmap(btnPower);
        recycleBitmap(scoreFrame);
        recycleBitmap(pauseInfo);
        recycleBitmap(screenCounterNum);
        recycleBitmap(numbersSmall);
        recycleBitmap(blood);
        recycleBitmap(againButton);
        recycleBitmap(roleHurt);
        recycleBitmap(food);
        recycleBitmap(coin);
        recycleBitmap(coin2);
        recycleBitmap(broadsword);
        recycleBitmap(dart);
        recycleBitmap(weaponCounter);
        recycleBitmap(dartPower);
        recycleBitmap(powerLine);
        recycleBitmap(powerFire);
        recycleBitmap(light);
        recycleBitmap(powerBarTotal);
        recycleBitmap(powerBarFill);
        recycleBitmap(btnDragon);
        recycleBitmap(roleFail);
        recycleBitmap(pauseTips);
        recycleBitmap(screenCounter);

        System.gc();
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }
}
