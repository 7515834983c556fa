/*
 * Stand-in for the Google Play Games leaderboards. No games server is reached: scores are kept on
 * this device, the best per leaderboard.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {
	public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARDS";
	private final Map<String, Integer> best = new HashMap<String, Integer>();

	/** Submits a score; the leaderboard keeps the best one. */
	public synchronized void submitScore(Object apiClient, String leaderboardId, int score) {
		Integer old = best.get(leaderboardId);
		if (old == null || score > old) {
			best.put(leaderboardId, score);
		}
	}

	/** The Intent that shows all the leaderboards. */
	public Intent getAllLeaderboardsIntent(Object apiClient) {
		return new Intent(ACTION_SHOW);
	}

	public synchronized Integer getBest(String leaderboardId) {
		return best.get(leaderboardId);
	}
}
