package com.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

public class ArbGlobalGame {
	public static ArbManagerGame mag;
	public static ArbAnimationGame animation;
	public static ArbActivityGame act;

	public static int levelIndex = 0;
	public static int scoreLevel = 0;
	/**
	 * Time spent in the level, in tenths of a second.
	 */
	public static int timeLevel = 0;
	/**
	 * Frame of the 4-frame strips, stepped by the timer.
	 */
	public static int indexAnimation = 0;
	/**
	 * On while the level is played: the timer draws and counts, and touches are passed on.
	 */
	public static boolean isAutoDraw = false;
	public static boolean isDeveloper = false;
	/**
	 * The frame being drawn; the view shows it.
	 */
	public static Bitmap bmpDraw;

	public static void addMesCreate(String name) {
		Log.d(ArbAnimationGame.TAG, "Create: " + name);
	}

	public static void addMesDestroy(String name) {
		Log.d(ArbAnimationGame.TAG, "Destroy: " + name);
	}

	public static void addProcess(String what, String who) {
		Log.d(ArbAnimationGame.TAG, what + ": " + who);
	}

	public static void freeBitmap(Bitmap bmp) {
		if (bmp != null) {
			bmp.recycle();
		}
	}

	public static boolean checkRect(Rect rect, float x, float y) {
		return rect.left <= x && x < rect.right && rect.top <= y && y < rect.bottom;
	}

	/**
	 * Packs a row and a column into one number: row * 1000 + column.
	 */
	public static int encodeNumber(int i, int j) {
		return i * 1000 + j;
	}

	/**
	 * The column (isColumn) or the row of a number from encodeNumber; -1, no cell, gives -1.
	 */
	public static int decodeNumber(int number, boolean isColumn) {
		if (number == -1) {
			return -1;
		}
		return isColumn ? number % 1000 : number / 1000;
	}
}
