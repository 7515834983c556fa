/*
 * Waits 1.5 seconds on the splash screen, then starts MenuActivity, applies the alpha_in and
 * alpha_out transition on Eclair or later, and finishes the splash activity so it leaves the back
 * stack.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;

final class SplashTimer extends CountDownTimer {
    final SplashActivity activity;

	SplashTimer(SplashActivity activity) {
		// 1500 ms in total with a 1000 ms tick interval; onTick is empty, so only onFinish has an
		// effect.
		super(1500, 1000);
		this.activity = activity;
	}

    @Override
    public final void onFinish() {
        final Intent intent = new Intent();
        intent.setClass(this.activity, MenuActivity.class);
        this.activity.startActivity(intent);
        if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR){
            this.activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
        this.activity.finish();
    }

    @Override
    public final void onTick(final long millisUntilFinished) {}
}
