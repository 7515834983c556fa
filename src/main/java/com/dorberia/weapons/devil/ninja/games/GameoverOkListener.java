package com.dorberia.weapons.devil.ninja.games;

import android.content.DialogInterface;

final class GameoverOkListener implements android.content.DialogInterface.OnClickListener {
	final GameoverActivity gameover;
	
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The dialog is dismissed before the market page opens, so it is not left showing.
        dialoginterface.dismiss();
        GameoverActivity.openRatePage(gameover);
    }

    GameoverOkListener(GameoverActivity activity) {
        gameover = activity;
    }
}
