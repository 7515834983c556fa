/*
 * Handles a back click: plays click feedback 1, then calls finish on the Prefs instance passed to
 * the constructor.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.view.View;

import com.dorberia.weapons.devil.ninja.games.engine.ClickFeedback;

final class BackClickListener implements View.OnClickListener {
    final Prefs prefs;

    @Override
    public final void onClick(final View v) {
            ClickFeedback.play(1);
            this.prefs.finish();
    }

	BackClickListener(Prefs prefs) {
		this.prefs = prefs;
	}
}
