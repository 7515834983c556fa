/*
 * Dismiss callback for the exit dialog that MainActivity opens on back press; it keeps the
 * activity but takes no action when the dialog closes.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.content.DialogInterface;

final class ExitDismissListener implements android.content.DialogInterface.OnDismissListener {
	final MainActivity activity;

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}

	ExitDismissListener(MainActivity mainactivity) {
		activity = mainactivity;
	}
}
