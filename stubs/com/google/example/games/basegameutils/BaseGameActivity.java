/*
 * Stand-in for the Google Play Games sample base activity. Sign-in is a service that cannot be
 * had here: beginUserInitiatedSignIn() always ends in onSignInFailed(), and only a test's own call
 * to mHelper.signIn() signs in.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;

public abstract class BaseGameActivity extends Activity {
	public final GameHelper mHelper = new GameHelper(this);

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();

	protected boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	/** Whether the games services are on this device. */
	protected boolean isGoogleServiceRunning() {
		return true;
	}

	/** Begins sign-in. */
	protected void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}
}
