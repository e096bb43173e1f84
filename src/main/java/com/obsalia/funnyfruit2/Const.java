/*
 * Board and animation constants. colCount, scoreLevel and sleepFire are not final; Mang overwrites
 * scoreLevel and TypeGame overwrites sleepFire.
 */
package com.obsalia.funnyfruit2;

import com.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame {
	public static int colCount = 8;
	public static final int levelCount = 7;
	public static final int maxTimer = 3000;
	public static final int cubicCount = 7;
	public static final int fireCount = 4;

	public static int scoreLevel = 5000;
	public static int sleepFire = 10;  
}
