package com.mhm.arbgameengine;

public class ArbConstGame {
	/**
	 * Seconds between two onSecondsEvent calls.
	 */
	public static int secondsCount = 10;
}
