/*
 * Saves a checkbox's state in the Prefs object's shared preferences as the boolean "isSound",
 * after playing click feedback 1.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.widget.CompoundButton;

import com.dorberia.weapons.devil.ninja.games.engine.ClickFeedback;

final class SoundListener implements CompoundButton.OnCheckedChangeListener {
    final Prefs prefs;

	SoundListener(Prefs prefs) {
		this.prefs = prefs;
	}

     @Override
     public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            ClickFeedback.play(1);
            if (isChecked) {
                    // Both branches commit at once, so the stored flag always mirrors isChecked;
                    // commit's boolean result is not checked.
                    this.prefs.prefs.edit().putBoolean("isSound", true).commit();
            } else {
                    this.prefs.prefs.edit().putBoolean("isSound", false).commit();
            }
     }
}
