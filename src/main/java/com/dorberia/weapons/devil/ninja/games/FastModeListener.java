/*
 * Saves a checkbox's state in the Prefs object's shared preferences as the int "isFast", 1 when
 * checked and 0 when not, after playing click feedback 1.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.widget.CompoundButton;

import com.dorberia.weapons.devil.ninja.games.engine.ClickFeedback;

final class FastModeListener implements CompoundButton.OnCheckedChangeListener {
    final Prefs prefs;

	FastModeListener(Prefs prefs) {
		this.prefs = prefs;
	}

     @Override
     public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            ClickFeedback.play(1);
            if (isChecked) {
                    // commit writes synchronously, so the new value is stored before this callback
                    // returns.
                    this.prefs.prefs.edit().putInt("isFast", 1).commit();
            } else {
                    this.prefs.prefs.edit().putInt("isFast", 0).commit();
            }
     }
}
