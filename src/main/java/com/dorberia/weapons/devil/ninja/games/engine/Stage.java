/*
 * Holds the HUD and effect state that GameEngine drives and a renderer reads. This covers fixed
 * button rectangles looked up by id, their pressed frames, and tick counters for the power glow,
 * the invincibility whirl, the distance banner, the blast, the pickup flash, the dragon shake and
 * the fail progress. update runs once per running tick and updateFail once per failing tick.
 * flash, shake and startBlast each start an effect that update then counts down.
 */
package com.dorberia.weapons.devil.ninja.games.engine;

import android.graphics.Point;

import java.util.Arrays;

/**
 * The HUD and the screen effects, in layout units. Buttons are found by id: 1 jump, 2 attack,
 * 3 pause, 6 dragon and 7 the tap hint of the fail screen.
 */
public final class Stage {
    public static final int digitWidth = 15, digitHeight = 19;
    public static final int lifeMarginX = 10, lifeWidth = 20, lifeY = 40;
    public static final int ammoWidth = 40, ammoHeight = 40;
    /**
     * Indexed by button id, with each row giving left, top, right and bottom, all inclusive. Ids
     * 0, 4 and 5 are null, so contains on them throws a NullPointerException.
     */
    private static final int[][] RECTS = {
        null, {10, 250, 70, 310}, {499, 250, 559, 310}, {6, 6, 46, 46}, null, null,
        {509, 200, 549, 240}, {234, 270, 334, 300}
    };
    private static final int[] POWER_RECT = {245, 60, 325, 140};
    private static final int FAIL_STEP = 20, FADE_STEP = 25;

    /**
     * One frame per id, where 1 is up and 2 is pressed; releaseAll puts them all back to 1.
     */
    private final int[] frames = {1, 1, 1, 1, 1, 1, 1, 1};
    private final Point position = new Point(450, 4);
    private final Point scorePosition = new Point(56, 8);
    private final Point hintPosition = new Point(56, 36);
    private final Point flashPosition = new Point();
    private boolean pauseBadge, powerReady, gameOver;
    private int ticks, whirl, textTicks = -1, hundreds, blastTicks = -1;
    private int fadeAlpha, flashTicks, tiltTicks, failProgress;

    public final int getLeft(int id) { return RECTS[id][0]; }
    public final int getTop(int id) { return RECTS[id][1]; }
    public final int getRight(int id) { return RECTS[id][2]; }
    public final int getBottom(int id) { return RECTS[id][3]; }

    final boolean contains(int id, int x, int y) {
        final int[] r = RECTS[id];
        return x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3];
    }

    final boolean powerContains(int x, int y) {
        return x >= POWER_RECT[0] && x <= POWER_RECT[2]
                && y >= POWER_RECT[1] && y <= POWER_RECT[3];
    }

    final void press(int id) {
        frames[id] = 2;
        if (id == 3) pauseBadge = true;
    }

    final void releaseAll() {
        Arrays.fill(frames, 1);
        pauseBadge = false;
    }

    public final int getFrameIndex(int id) { return frames[id]; }
    public final boolean isPauseBadgeShown() { return pauseBadge; }

    public final int getX() { return position.x; }
    public final int getY() { return position.y; }
    public final Point getScorePosition() { return scorePosition; }
    public final Point getHintPosition() { return hintPosition; }

    public final int getPowerLeft() { return POWER_RECT[0]; }
    public final int getPowerTop() { return POWER_RECT[1]; }
    public final int getPowerRight() { return POWER_RECT[2]; }
    public final int getPowerBottom() { return POWER_RECT[3]; }
    public final boolean isPowerReady() { return powerReady; }
    public final int getPowerShape() { return (ticks / 6) % 2 + 1; }

    public final int getBlastShape() {
        return blastTicks < 0 ? 0 : blastTicks / 6 + 1;
    }

    /** The invincibility whirl, frames 1 to 4, or 0. */
    public final int getWhirlFrame() { return whirl; }

    public final int getTextLevel() {
        // The banner shown after each new hundred metres has levels 1..3, four ticks each, over 12
        // ticks.
        return textTicks < 0 ? 0 : textTicks / 4 + 1;
    }

    public final boolean isFading() { return fadeAlpha > 0; }
    public final int getFadeAlpha() { return fadeAlpha; }
    /**
     * The index rises from 1 to 4, one step per three ticks of the fade. Alpha drops 25 a tick
     * from 255, so the flash lasts 11 ticks.
     */
    public final int getFlashIndex() { return Math.min(4, flashTicks / 3 + 1); }
    public final Point getFlashPosition() { return flashPosition; }

    public final boolean isRotated() { return tiltTicks > 0; }
    /**
     * Alternates between +3 and -3 on each tick of the 16-tick shake.
     */
    public final float getTilt() { return tiltTicks % 2 == 0 ? 3 : -3; }

    public final boolean isGameOver() { return gameOver; }
    public final int getFailProgress() { return failProgress; }
    /**
     * Fail progress grows 20 a tick, so the hint shows after 29 failing ticks, when 580 ≥ 569.
     */
    public final boolean isTapHintVisible() { return failProgress >= GameEngine.SCREEN_WIDTH; }

    final void startBlast() { blastTicks = 0; }

    final void flash(int x, int y) {
        flashPosition.set(x, y);
        fadeAlpha = 255;
        flashTicks = 0;
    }

    final void shake() { tiltTicks = 16; }

    /** One running tick: power 0..40, whether the ninja is invincible, metres run. */
    final void update(int power, boolean invincible, int metres) {
        ticks++;
        powerReady = power >= GameEngine.MAX_POWER;
        // The whirl cycles frames 1..4, two ticks each, only while invincible.
        whirl = invincible ? (ticks / 2) % 4 + 1 : 0;
        // A banner starts when the metres reach a new hundred, for example going from 199 to 200.
        // It then counts 12 ticks and returns to -1, which means hidden.
        if (metres / 100 > hundreds) {
            hundreds = metres / 100;
            textTicks = 0;
        } else if (textTicks >= 0 && ++textTicks >= 12) {
            textTicks = -1;
        }
        // The blast runs 18 ticks, showing shapes 1..3 for six ticks each, then -1 hides it.
        if (blastTicks >= 0 && ++blastTicks >= 18) blastTicks = -1;
        if (fadeAlpha > 0) {
            fadeAlpha = Math.max(0, fadeAlpha - FADE_STEP);
            flashTicks++;
        }
        if (tiltTicks > 0) tiltTicks--;
    }

    /** One tick of the fail screen. */
    final void updateFail() {
        gameOver = true;
        failProgress += FAIL_STEP;
    }
}
