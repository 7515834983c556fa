/*
 * Application that loads the stored ad publisher id from the shared "devilninja" preferences at
 * startup and initializes GameAd.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.gamead.core.GameAd;

public class App extends Application {

	private static SharedPreferences prefs;
	private static String publisherId = "";

    public static void savePublisherId() {
        String pId = GameAd.getPublisherId();
        // Stores a non-empty id that differs from the one loaded at startup; getPublisherId keeps
        // returning the loaded value until the next launch. Needs prefs, which onCreate sets.
        if (!pId.equals("") && !pId.equals(publisherId)) {
            prefs.edit().putString("pId", pId).commit();
        }
    }

    public static String getPublisherId() {
        return publisherId;
    }

	@Override
	public void onCreate() {
		super.onCreate();
				
		prefs = getBaseContext().getSharedPreferences("devilninja", Context.MODE_PRIVATE);

		publisherId = prefs.getString("pId", "ca-app-pub-0000000000000000/0000000000");

		GameAd.init();
	}

	@Override
    public void onTerminate() {
        super.onTerminate();
    }
}
