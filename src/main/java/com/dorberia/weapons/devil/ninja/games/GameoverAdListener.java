/*
 * When the game-over ad is closed, starts the next screen and then finishes GameoverActivity.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.content.Intent;

final class GameoverAdListener extends com.google.android.gms.ads.AdListener {

	final GameoverActivity gameover;
    
    @Override
    public final void onAdClosed() {
        // A fromQuit of 0 leads to the tips screen before a new game; any other value returns to
        // the menu.
        if (gameover.fromQuit == 0)
            gameover.startActivity(new Intent(gameover, TipsActivity.class));
        else
            gameover.startActivity(new Intent(gameover, MenuActivity.class));
        gameover.finish();
    }

    GameoverAdListener(GameoverActivity activity) {
        gameover = activity;
    }
}
