package com.dorberia.weapons.devil.ninja.games;

import android.content.DialogInterface;

final class GameoverDismissListener implements android.content.DialogInterface.OnDismissListener {
	final GameoverActivity gameover;
	
    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
    	// Runs on every dismissal, whichever button caused it, and always finishes the activity
    	// after access$100.
    	GameoverActivity.access$100(gameover);
        gameover.finish();
    }

    GameoverDismissListener(GameoverActivity activity) {
        gameover = activity;
    }
}
