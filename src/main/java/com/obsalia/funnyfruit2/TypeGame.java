/*
 * Static game settings. startSetting, called from Main.onCreate, fills the engine's fields;
 * typeGames = 5 matches the five types 0 to 4 that Mang.reloadTypeGames handles. typeView,
 * buttomRow and isGameClassic keep these defaults until reloadTypeGames overwrites them.
 */
package com.obsalia.funnyfruit2;

import com.mhm.arbgameengine.ArbActivityGame;
import com.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame {
	public static TypeView typeView = TypeView.JewelsPuzzle;

	public static int buttomRow = 2;
	
	public static boolean isGameClassic = true;

	public static void startSetting(ArbActivityGame context) {
		ArbTypeGame.typeAdmob = ArbTypeGame.TypeAdmob.AlwaysShow;
		ArbTypeGame.adsID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		ArbTypeGame.adsInterstitialID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
		ArbTypeGame.typeGames = 5;
		ArbTypeGame.scoreLevel3 = 2500;
		ArbTypeGame.scoreLevel2 = 2000;
		ArbTypeGame.timeLevel3 = 5000;
		ArbTypeGame.timeLevel2 = 4000;
		ArbTypeGame.screenType = ArbTypeGame.ScreenType.Vertical;
		ArbTypeGame.pageCountlevel = 6;
		// Replaces the value 10 that Const declares.
		Const.sleepFire = 25;
		ArbTypeGame.typeKeyboard = TypeKeyboard.TouchMove;
		ArbTypeGame.refreshRate = 200;
		ArbTypeGame.isThreadSleep = false;
		ArbTypeGame.isThreadSound = true;
		Const.secondsCount = 10;
	}

	public enum TypeView {
		JewelsPuzzle, 
		CandyJourney,
		CrazyFruit,
		Pet
	}

}
