/*
 * Static fields the screens share: progress store, selected pack and level, skip flag.
 */
package com.sytera.mentalmouseok;

public class Settings {

	public static GameData gameData;
	public static int currentLevelPack;
	public static int currentLevel;
	public static boolean skipLevelSelect;

}
