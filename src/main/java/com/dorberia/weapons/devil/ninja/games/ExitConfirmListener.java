package com.dorberia.weapons.devil.ninja.games;

import android.content.DialogInterface;

final class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Leaving status at 3 rather than 1 means later back presses no longer open the exit
		// dialog.
		activity.gameView.setGameStatus(3); /* set status=3 */
	}

	ExitConfirmListener(MainActivity mainactivity) {
		activity = mainactivity;
	}
}
