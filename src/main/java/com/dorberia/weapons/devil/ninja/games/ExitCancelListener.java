package com.dorberia.weapons.devil.ninja.games;

import android.content.DialogInterface;

final class ExitCancelListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The game stays at pause status 2 until something else changes it.
        dialog.dismiss();
    }

    ExitCancelListener(MainActivity mainactivity) {
       activity = mainactivity;
    }
}
