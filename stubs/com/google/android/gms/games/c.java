/*
 * Stand-in for the Google Play Games leaderboards, under the names the callers use. No games
 * server is reached: scores are kept on this device, the best per leaderboard.
 */
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class c {
	public static final Leaderboards h = new Leaderboards();

	public static final class Leaderboards {
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARDS";
		private final Map<String, Integer> best = new HashMap<String, Integer>();

		/** Submits a score; the leaderboard keeps the best one. */
		public synchronized void a(Object client, String leaderboardId, int score) {
			Integer old = best.get(leaderboardId);
			if (old == null || score > old) {
				best.put(leaderboardId, score);
			}
		}

		/** The Intent that shows the leaderboards. */
		public Intent a(Object client) {
			return new Intent(ACTION_SHOW);
		}

		public synchronized Integer getBest(String leaderboardId) {
			return best.get(leaderboardId);
		}
	}
}
