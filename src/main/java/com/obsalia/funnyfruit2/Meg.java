/*
 * Holds error code strings; each string is the three digits in its constant's name.
 */
package com.obsalia.funnyfruit2;

import com.mhm.arbgameengine.ArbMessageGame;

/**
 * The error codes that the animation classes pass to addError. Codes such as Error088 and
 * Error013 are shared by several classes.
 */
public class Meg extends ArbMessageGame {
	public static final String Error000 = "000";
	
	public static final String Error002 = "002";
	public static final String Error003 = "003";

	public static final String Error004 = "004";
	/**
	 * Reported by AnimationMove.checkLevel.
	 */
	public static final String Error005 = "005";
	public static final String Error006 = "006";
	public static final String Error007 = "007";
	public static final String Error008 = "008";
	public static final String Error009 = "009";
	/**
	 * Reported by the destroy methods of AnimationJewels and AnimationMove when freeing bitmaps
	 * throws.
	 */
	public static final String Error013 = "013";
	public static final String Error014 = "014";
	public static final String Error015 = "015";
	public static final String Error016 = "016";
	public static final String Error018 = "018";
	public static final String Error019 = "019";
	public static final String Error020 = "020";
	public static final String Error023 = "023";
	public static final String Error024 = "024";

	public static final String Error080 = "080";
	public static final String Error081 = "081";
	/**
	 * Reported by AnimationFruit.drawLevel.
	 */
	public static final String Error082 = "082";
	public static final String Error084 = "084";
	public static final String Error085 = "085";
	/**
	 * Reported by AnimationJewels.drawCubic.
	 */
	public static final String Error086 = "086";
	public static final String Error087 = "087";
	/**
	 * Reported by startMath in AnimationJewels and AnimationMove while bitmaps load.
	 */
	public static final String Error088 = "088";
	/**
	 * Reported by AnimationMove.drawCubic.
	 */
	public static final String Error089 = "089";
	public static final String Error090 = "090";
	/**
	 * Reported by AnimationFruit.onDownEvent; Error092 comes from its onMoveEvent.
	 */
	public static final String Error091 = "091";
	public static final String Error092 = "092";
	/**
	 * Reported by AnimationPet.onDownEvent; Error094 comes from its addSelect.
	 */
	public static final String Error093 = "093";
	public static final String Error094 = "094";
	public static final String Error095 = "095";
	public static final String Error096 = "096";
	public static final String Error097 = "097";
	public static final String Error098 = "098";
}
