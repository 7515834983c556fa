/*
 * Handler that receives game-view status messages, reads the "gameStatus" int from the message
 * bundle, and acts only while the view has an activity.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.os.Handler;
import android.os.Message;

final class GameViewHandler extends Handler {
	final GameView gameView;
    GameViewHandler(GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.getData().getInt("gameStatus");
        if (gameView.activity != null) {
            // Status 3 shows game over with the engine's level and score and then finishes; status
            // 4 only shows the game-over ad through showAd.
            if (i == 3) {
                int level = gameView.engine.getLevel();
                int score = gameView.engine.getScore();
                GameView.showGameOver(gameView, i, level, score);
                GameView.finishActivity(gameView);
            } else if (i == 4)
                gameView.activity.showAd(i);
        }
    }
}
