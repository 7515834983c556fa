/*
 * Button callback for a GameoverActivity dialog; it only dismisses the dialog, so any follow-up
 * action is left to that dialog's dismiss listener.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.content.DialogInterface;

final class GameoverCloseListener implements android.content.DialogInterface.OnClickListener {
	final GameoverActivity gameover;
	
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    GameoverCloseListener(GameoverActivity activity) {
        gameover = activity;
    }
}
