package com.sytera.mentalmouseok;

import android.content.Context;
import android.content.SharedPreferences;

public class GameData {

	private SharedPreferences progress;

	public GameData(Context context) {
		this.progress = context.getSharedPreferences("GameData", Context.MODE_PRIVATE);
	}

	// level 1 of every pack is open, each later one once the level before it in that pack is completed
	public boolean isUnlocked(int pack, int level) {
		return level == 1 || progress.getBoolean("COMPLETED_" + pack + "_" + (level - 1), false);
	}

}
