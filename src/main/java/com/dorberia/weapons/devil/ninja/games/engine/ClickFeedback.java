/*
 * Keeps click feedback in static state for the whole process. init builds a SoundPool holding the
 * click sample and fetches the vibrator. play sounds a given sample id and vibrates, each gated by
 * its own flag that the setters flip.
 */
package com.dorberia.weapons.devil.ninja.games.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.dorberia.weapons.devil.ninja.games.R;

/**
 * The click sound and the short vibration that buttons give. Sound id 1 is the click loaded by
 * init. Both are on until the settings turn them off.
 */
public final class ClickFeedback {
    private static final int VIBRATE_MS = 30;
    private static SoundPool soundPool;
    private static Vibrator vibrator;
    private static boolean soundEnabled = true;
    private static boolean vibrateEnabled = true;

    private ClickFeedback() {
    }

    public static void init(Context context) {
        // A second init releases the previous pool first, so only one pool holds native resources
        // at a time.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPool.load(context, R.raw.click, 1);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void play(int soundId) {
        // Before init both fields are null, so play does nothing rather than failing.
        if (soundEnabled && soundPool != null) {
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
        if (vibrateEnabled && vibrator != null) {
            vibrator.vibrate(VIBRATE_MS);
        }
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static void setSoundEnabled(boolean b) {
        soundEnabled = b;
    }

    public static void setVibrateEnabled(boolean b) {
        vibrateEnabled = b;
    }
}
