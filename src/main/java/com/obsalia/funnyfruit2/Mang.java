/*
 * Game manager that turns the chosen game type into settings. reloadTypeGames runs the superclass
 * first, then copies the values for ArbSettingGame.typeGames into TypeGame and Const. It then sets
 * the matching Global flags, which select how the animation classes behave.
 */
package com.obsalia.funnyfruit2;

import android.content.Context;
import android.graphics.Color;

import com.mhm.arbgameengine.ArbManagerGame;
import com.mhm.arbgameengine.ArbSettingGame;

public class Mang extends ArbManagerGame {
	public Mang(Context context) {
		super(context);
	}

	public void showLevel(int levelIndex) {
		super.showLevel(levelIndex);
	} 

	@Override
	public void reloadTypeGames() {
		super.reloadTypeGames();
		// Types 0 to 4 each set the background, classic flag, view, score per level and bottom
		// rows. Types 2 and 3 are identical. Any other value keeps the TypeGame and Const values
		// that are already set.
		if (ArbSettingGame.typeGames == 0) { // Crazy Fruit
			TypeGame.levelBackground = Color.argb(255, 51, 148, 19);
			TypeGame.isGameClassic = true;
			TypeGame.typeView = TypeGame.TypeView.CrazyFruit;
			Const.scoreLevel = 5000;
			TypeGame.buttomRow = 3;
		} else if (ArbSettingGame.typeGames == 1) { // Pet
			TypeGame.levelBackground = Color.argb(255, 133, 178, 251);
			TypeGame.isGameClassic = true;
			TypeGame.typeView = TypeGame.TypeView.Pet;
			Const.scoreLevel = 10000;
			TypeGame.buttomRow = 3;
		} else if (ArbSettingGame.typeGames == 2) { // JewelsPuzzle
			TypeGame.levelBackground = Color.argb(255, 29, 39, 128);
			TypeGame.isGameClassic = true;
			TypeGame.typeView = TypeGame.TypeView.JewelsPuzzle;
			Const.scoreLevel = 10000;
			TypeGame.buttomRow = 2;
		} else if (ArbSettingGame.typeGames == 3) { // JewelsPuzzle
			TypeGame.levelBackground = Color.argb(255, 29, 39, 128);
			TypeGame.isGameClassic = true;
			TypeGame.typeView = TypeGame.TypeView.JewelsPuzzle;
			Const.scoreLevel = 10000;
			TypeGame.buttomRow = 2;
		} else if (ArbSettingGame.typeGames == 4) { // CandyJourney
			TypeGame.levelBackground = Color.argb(255, 51, 148, 19);
			TypeGame.isGameClassic = false;
			TypeGame.typeView = TypeGame.TypeView.CandyJourney;
			Const.scoreLevel = 10000;
			TypeGame.buttomRow = 2;
		}
		// Clearing every flag first leaves only the pair for the current view: Jewels and Candy
		// use isDown, Crazy Fruit and Pet use isMove.
		Global.restartTypeGames();
		if (TypeGame.typeView == TypeGame.TypeView.JewelsPuzzle) {
			Global.isDown = true;
			Global.isJewels = true;
		} else if (TypeGame.typeView == TypeGame.TypeView.CandyJourney) {
			Global.isDown = true;
			Global.isCandy = true;
		} else if (TypeGame.typeView == TypeGame.TypeView.CrazyFruit) {
			Global.isMove = true;
			Global.isFruit = true;
		} else if (TypeGame.typeView == TypeGame.TypeView.Pet) {
			Global.isMove = true;
			Global.isPet = true;
		}
	}
}
