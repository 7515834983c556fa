/*
 * Runs on the Timer thread, so it posts message 1 to the splash's handler instead of finishing the
 * activity itself.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.os.Message;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {
	final AdSplash splash;
    
    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 1;
        splash.handler.sendMessage(msg);
    }

    SplashTimerTask(AdSplash adsplash) {
        splash = adsplash;
    }
}
