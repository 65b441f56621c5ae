package com.sytera.mentalmouseok.screens;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sytera.mentalmouseok.Settings;

/**
 * Stand-in for the game itself, a whole engine game that is not rebuilt: shows the pack and level it was started for.
 */
public class MentalMouse extends Activity {

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		TextView text = new TextView(this);
		text.setText("Pack " + Settings.currentLevelPack + ", level " + Settings.currentLevel);
		setContentView(text);
	}

}
