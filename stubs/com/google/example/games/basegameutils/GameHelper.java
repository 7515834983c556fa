/*
 * Stand-in for the Google Play Games sign-in helper. Nobody can sign in here:
 * beginUserInitiatedSignIn() reports failure, and only a test's own call to signIn() signs in.
 */
package com.google.example.games.basegameutils;

import android.app.AlertDialog;
import android.app.Dialog;

public final class GameHelper {
	private final BaseGameActivity activity;
	private boolean signedIn;

	GameHelper(BaseGameActivity activity) {
		this.activity = activity;
	}

	/** Whether the player is signed in. */
	public boolean isSignedIn() {
		return signedIn;
	}

	/** The games client. */
	public Object getApiClient() {
		return this;
	}

	/** A dialog that tells the player the message. */
	public Dialog makeSimpleDialog(String message) {
		return new AlertDialog.Builder(activity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	void beginUserInitiatedSignIn() {
		if (signedIn) {
			activity.onSignInSucceeded();
		} else {
			activity.onSignInFailed();
		}
	}

	/** Signs in; for tests only. */
	public void signIn() {
		signedIn = true;
		activity.onSignInSucceeded();
	}
}
