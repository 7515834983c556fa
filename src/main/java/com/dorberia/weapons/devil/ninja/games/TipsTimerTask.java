/*
 * When the Timer fires, runs TipsActivity.openReturnSplash, then cancels the activity's timer so
 * no further tasks run on it.
 */
package com.dorberia.weapons.devil.ninja.games;

import java.util.TimerTask;

final class TipsTimerTask extends TimerTask {
    final TipsActivity activity;

	TipsTimerTask(TipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
        TipsActivity.openReturnSplash(this.activity);
        this.activity.timer.cancel();
    }
}
