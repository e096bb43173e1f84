package com.mhm.arbgameengine;

public class ArbSettingGame {
	/**
	 * The game type the player picked in the chooser, 0 to ArbTypeGame.typeGames - 1.
	 */
	public static int typeGames = 0;
}
