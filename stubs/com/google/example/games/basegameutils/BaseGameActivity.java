/*
 * Stand-in for the Google Play Games sample base activity. Sign-in is a service that cannot be
 * had here: h() always ends in onSignInFailed(), and only a test's own call to r.signIn() signs in.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;

public abstract class BaseGameActivity extends Activity {
	public final GameHelper r = new GameHelper(this);

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();

	protected boolean isSignedIn() {
		return r.b();
	}

	/** Whether the games services are on this device. */
	protected boolean g() {
		return true;
	}

	/** Begins sign-in. */
	protected void h() {
		r.beginSignIn();
	}
}
