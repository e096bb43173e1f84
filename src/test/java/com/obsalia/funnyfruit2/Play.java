package com.obsalia.funnyfruit2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Drives Main as the host and the player do: the chooser, touches on the view, time on the main
 * looper; and reads what the game shows.
 */
class Play {
	static ActivityController<Main> controller;

	/** Android creates Main, which shows the chooser. */
	static AlertDialog open() {
		controller = Robolectric.buildActivity(Main.class).setup();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void pick(int game) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(game);
		levelReady();
	}

	/** Main with game k picked and its level 1 set up; refills from Refill. */
	static void start(int game) {
		open();
		pick(game);
		anim().random = new Refill();
	}

	/**
	 * The game's draws from a fixed seed, with no bomb or thunder: what a removal brings is the
	 * same on every run.
	 */
	static class Refill extends Random {
		Refill() {
			super(7);
		}

		@Override
		public int nextInt(int bound) {
			return bound > 7 ? bound - 1 : super.nextInt(bound);
		}
	}

	static AnimationMang anim() {
		return (AnimationMang) Global.animation;
	}

	static View view(int index) {
		return ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(index);
	}

	/**
	 * Fills the board with 2 x 2 tiles of 0 to 3, which line up nothing; each string then sets a
	 * row from the top, '.' keeping the tile. Every cell gets back level 1 and no bomb; the score is 0.
	 */
	static void board(String... rows) {
		Global.scoreLevel = 0;
		Animation.TPlayCubic[][] cells = anim().playCubic;
		for (int i = 0; i < anim().rowCount; i++) {
			for (int j = 0; j < Const.colCount; j++) {
				char c = i < rows.length ? rows[i].charAt(j) : '.';
				cells[i][j].index = c == '.' ? (i % 2) * 2 + j % 2 : c - '0';
				cells[i][j].level = 1;
				cells[i][j].bomb = Animation.TBombType.None;
				cells[i][j].isDelete = false;
			}
		}
	}

	static Animation.TPlayCubic cell(int i, int j) {
		return anim().playCubic[i][j];
	}

	static void touch(int action, Rect rect) {
		view(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rect.exactCenterX(), rect.exactCenterY(), 0));
	}

	static void tap(Rect rect) {
		touch(MotionEvent.ACTION_DOWN, rect);
		touch(MotionEvent.ACTION_UP, rect);
	}

	static void tap(int i, int j) {
		tap(cell(i, j).rect);
	}

	/** A tap in the progress band, off the board. */
	static void tapOff() {
		int top = anim().rectPlay.bottom + 5;
		tap(new Rect(0, top, 2, top + 2));
	}

	/** Clears the selection, then taps two cells. */
	static void swap(int i1, int j1, int i2, int j2) {
		tapOff();
		tap(i1, j1);
		tap(i2, j2);
		settle();
	}

	/** Down on the first of the cells given as row, column pairs, and moves through the rest. */
	static void touchPath(int... cells) {
		touch(MotionEvent.ACTION_DOWN, cell(cells[0], cells[1]).rect);
		for (int k = 2; k < cells.length; k += 2) {
			touch(MotionEvent.ACTION_MOVE, cell(cells[k], cells[k + 1]).rect);
		}
	}

	/** The path touchPath makes, then the release on its last cell. */
	static void drag(int... cells) {
		touchPath(cells);
		touch(MotionEvent.ACTION_UP, cell(cells[cells.length - 2], cells[cells.length - 1]).rect);
		settle();
	}

	/** The cells in the Crazy Fruit path or the Pet group. */
	static int pathLength() {
		int count = 0;
		while (anim().selectLine[count].row != -1) {
			count++;
		}
		return count;
	}

	static void levelReady() {
		waitFor(() -> Global.isAutoDraw && Global.animation.countThread == 0);
	}

	/** No animation thread runs, or the level has ended. */
	static void settle() {
		waitFor(() -> Global.animation.countThread == 0 || !Global.isAutoDraw);
	}

	/** The engine's timer runs for ms. */
	static void time(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static AlertDialog dialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void played(int resId) {
		waitFor(() -> shadowOf(Global.mag.soundPool).wasResourcePlayed(resId));
	}

	/**
	 * Runs the main looper until the condition has held for a few polls in a row; at most 20 s.
	 */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		int calm = 0;
		while (calm < 10) {
			shadowOf(Looper.getMainLooper()).idle();
			calm = condition.getAsBoolean() ? calm + 1 : 0;
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the game did not settle");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static Object get(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(anim());
	}

	static Object call(Class<?> type, String name, Object... args) throws Exception {
		for (Method method : type.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(anim(), args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Leaves Main once the game is still, and checks that nothing logged an error. */
	static void finish() {
		if (controller == null) {
			return;
		}
		settle();
		controller.pause().stop().destroy();
		controller = null;
		long errors = ShadowLog.getLogsForTag("ArbGameEngine").stream().filter(l -> l.type == Log.ERROR).count();
		assertEquals("errors logged", 0, errors);
	}
}
