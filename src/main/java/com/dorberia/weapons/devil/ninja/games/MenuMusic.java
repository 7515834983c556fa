/*
 * Wraps one MediaPlayer for the menu track; the enabled flag gates every start, and release drops
 * the player so a later playMusic or resume builds a new one.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.media.MediaPlayer;

final class MenuMusic {
	final MenuActivity activity;
	MediaPlayer player;
	boolean enabled;

	public MenuMusic(MenuActivity menuactivity) {
		activity = menuactivity;
		player = null;
	}

	final void pause() {
		if (player != null && player.isPlaying())
			player.pause();
	}

	final void release() {
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			player = null;
		}
	}

	final void resume() {
		if (player != null) {
			if (enabled && !player.isPlaying())
				player.start();
		} else if (enabled) {
			playMusic();
		}
	}

	public final void playMusic() {
		if (!enabled)
			return;
		// playMusic always releases first, so each call restarts the track from a new player; if
		// create returns null, nothing plays.
		release();
		if (player == null) {
			player = MediaPlayer.create(activity.getBaseContext(), R.raw.m_menu);
			if (player == null)
				return;
		}
		player.start();
	}

	public final void setEnabled(boolean b) {
		enabled = b;
	}
}
