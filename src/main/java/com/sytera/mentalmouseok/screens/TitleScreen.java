/*
 * Title activity: shows the title layout and wires its two buttons. Play opens the pack selection
 * screen and more games opens the more-games activity, each through an explicit intent built on
 * the application context.
 */
package com.sytera.mentalmouseok.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.sytera.mentalmouseok.R;

public class TitleScreen extends AVActivity {

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.title);

		findViewById(R.id.play).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), PackSelectScreen.class));
			}
		});

		findViewById(R.id.moreGames).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), MoreGameActivity.class));
			}
		});
	}

}
