/*
 * Static mode flags and level-based counts. Mang.reloadTypeGames clears all six flags, then sets
 * one movement flag and one game flag. getRandomCount is twice getRefreshSearch, so at levelIndex
 * 3 they return 16 and 8.
 */
package com.obsalia.funnyfruit2;

import com.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {
	public static boolean isDown;
	public static boolean isMove;

	public static boolean isJewels;
	public static boolean isCandy;

	public static boolean isFruit;
	public static boolean isPet;

	static { 
		isDown = isMove = false;

		isJewels = isCandy = false;

		isFruit = isPet = false; 
	}
	/**get of level**/
	public static int getRefreshSearch(){
		return levelIndex + 5;
	}
	
	public static int getRandomCount(){
		return getRefreshSearch() * 2;
	}
	/**restart type of games*/
	public static void restartTypeGames(){
		isDown = isMove = false;
		isJewels = isCandy = false; 
		isFruit = isPet = false; 
	}
}
