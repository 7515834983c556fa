/*
 * Saves a checkbox's state in the Prefs object's shared preferences as the boolean "isVibrate",
 * after playing click feedback 1.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.widget.CompoundButton;

import com.dorberia.weapons.devil.ninja.games.engine.ClickFeedback;

final class VibrateListener implements CompoundButton.OnCheckedChangeListener {
    final Prefs prefs;

	VibrateListener(final Prefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		ClickFeedback.play(1);
		// Each change commits synchronously, so the flag is stored before the callback returns.
		if (isChecked) {
			this.prefs.prefs.edit().putBoolean("isVibrate", true).commit();
		} else {
			this.prefs.prefs.edit().putBoolean("isVibrate", false).commit();
		}
	}
}
