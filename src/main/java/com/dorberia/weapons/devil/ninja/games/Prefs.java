/*
 * Options screen that loads the vibrate, sound and fast-mode settings from the "devilninja"
 * preferences into checkboxes and attaches a listener to each, plus a listener for the back
 * button. Each listener is given this activity, so it can reach the prefs field.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dorberia.weapons.devil.ninja.games.engine.AdBanner;

public class Prefs extends Activity
{
	  /**
	   * Package-visible and set in onCreate before any listener is attached.
	   */
	  SharedPreferences prefs;
	  
	  /** Called when the activity is first created. */
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    this.setContentView(R.layout.options);
			
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout); 
        new AdBanner(this, adLayout, 1, App.getPublisherId());
	    prefs = getBaseContext().getSharedPreferences("devilninja", 0);
	    
	    CheckBox checkbox = (CheckBox) findViewById(R.id.options_vibrate_checkbox);
	    // Vibrate and sound default to on when no value is stored.
	    boolean b =prefs.getBoolean("isVibrate", true);
	    checkbox.setChecked(b);
	    checkbox.setOnCheckedChangeListener(new VibrateListener(this));
	    
	    checkbox = (CheckBox) findViewById(R.id.options_sounds_checkbox);
	    b =prefs.getBoolean("isSound", true);
	    checkbox.setChecked(b);
	    checkbox.setOnCheckedChangeListener(new SoundListener(this));
	    
	    checkbox = (CheckBox) findViewById(R.id.options_fast_checkbox);
	    // Fast mode is stored as an int rather than a boolean: 1 checks the box, while 0 (the
	    // default) or any other value leaves it clear.
	    int i =prefs.getInt("isFast", 0);
	    checkbox.setChecked((i == 1));
	    checkbox.setOnCheckedChangeListener(new FastModeListener(this));
	    
	    final Button backButton = (Button)findViewById(R.id.btn_back);
	    backButton.setOnClickListener(new BackClickListener(this));
	    
	  }
}
