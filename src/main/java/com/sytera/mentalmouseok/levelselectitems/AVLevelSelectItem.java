/*
 * A square tile showing a level's number. It is sized from the screen's height ratio and colored
 * by whether GameData reports that level of the pack as unlocked.
 */
package com.sytera.mentalmouseok.levelselectitems;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytera.mentalmouseok.Settings;

public class AVLevelSelectItem extends TextView {

	private boolean unlocked;

	public AVLevelSelectItem(Context context, int pack, int level, float heightRatio, int number) {
		super(context);
		// The unlock state is read only here, so a tile never changes when progress changes; the
		// screen must build new tiles to show it.
		unlocked = Settings.gameData.isUnlocked(pack, level);

		// 110 by 110 scaled by the ratio: a ratio of 2 gives a 220-pixel square with 20-pixel side
		// margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (110 * heightRatio), (int) (110 * heightRatio));
		params.setMargins((int) (10 * heightRatio), 0, (int) (10 * heightRatio), 0);
		setLayoutParams(params);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(30 * heightRatio);
		setText(number + "");
		setBackgroundColor(unlocked ? 0xFF2E7D32 : 0xFF555555);
	}

	public boolean getUnlocked() {
		return unlocked;
	}

}
