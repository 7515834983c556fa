package com.dorberia.weapons.devil.ninja.games;

import android.content.DialogInterface;

final class GameoverDismissListener implements android.content.DialogInterface.OnDismissListener {
	final GameoverActivity gameover;
	
    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
    	// Runs on every dismissal, whichever button caused it, and always finishes the activity
    	// after saving that the player was asked.
    	GameoverActivity.saveRated(gameover);
        gameover.finish();
    }

    GameoverDismissListener(GameoverActivity activity) {
        gameover = activity;
    }
}
