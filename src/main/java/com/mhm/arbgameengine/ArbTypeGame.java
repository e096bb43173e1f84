package com.mhm.arbgameengine;

import android.graphics.Color;

/**
 * Settings the game writes before the activity is created.
 */
public class ArbTypeGame {
	public enum TypeAdmob {
		AlwaysShow
	}

	public enum ScreenType {
		Vertical
	}

	public enum TypeKeyboard {
		TouchMove
	}

	public static TypeAdmob typeAdmob;
	public static String adsID;
	public static String adsInterstitialID;
	/**
	 * How many game types the chooser offers.
	 */
	public static int typeGames = 1;
	public static int scoreLevel3;
	public static int scoreLevel2;
	public static int timeLevel3;
	public static int timeLevel2;
	public static ScreenType screenType;
	public static int pageCountlevel;
	public static TypeKeyboard typeKeyboard;
	/**
	 * Milliseconds between two timer ticks.
	 */
	public static int refreshRate = 100;
	public static boolean isThreadSleep;
	public static boolean isThreadSound;
	public static int levelBackground = Color.BLACK;
}
