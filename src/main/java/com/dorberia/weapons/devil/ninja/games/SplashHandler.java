/*
 * Receives the timer's message on the handler's thread and closes the splash only if it is still
 * marked visible.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	final AdSplash splash;
    @Override
    public final void handleMessage(Message msg) {
        if (splash.visible)
        splash.finish();
    }

    SplashHandler(AdSplash adsplash) {
        splash = adsplash;
    }
}
