package com.dorberia.weapons.devil.ninja.games;

import android.content.DialogInterface;

final class GameoverOkListener implements android.content.DialogInterface.OnClickListener {
	final GameoverActivity gameover;
	
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The dialog is dismissed before access$000 runs, so it is not left showing.
        dialoginterface.dismiss();
        GameoverActivity.access$000(gameover);
    }

    GameoverOkListener(GameoverActivity activity) {
        gameover = activity;
    }
}
