/*
 * Plays each game as a user would, through Robolectric running Main as Android starts it, and
 * checks the board, score, drawn pixels, dialogs and sounds. A test starts a game with start, or
 * with open and pick, and sets known tiles with board. It then acts through taps, drags or looper
 * time, and settles before it reads any state. leave ends every test and fails if anything logged
 * an error, so an exception caught and logged by the engine still fails the test.
 */
package com.obsalia.funnyfruit2;

import static com.obsalia.funnyfruit2.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * One test for each thing a player does, through Main as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest {
	/**
	 * Runs after every test, failed ones too, so the next test starts without a leftover activity.
	 */
	@After
	public void leave() {
		finish();
	}

	static int pixel(Rect rect) {
		return Global.bmpDraw.getPixel(rect.centerX(), rect.centerY());
	}

	static int maxLevel() {
		int max = 0;
		for (int i = 0; i < anim().rowCount; i++) {
			for (int j = 0; j < Const.colCount; j++) {
				// Empty places are skipped, so their level is not counted.
				if (!cell(i, j).isNull) {
					max = Math.max(max, cell(i, j).level);
				}
			}
		}
		return max;
	}

	static int panelTop() {
		// The panel starts right below rowCount rows of cells, each width pixels tall.
		return anim().rectPlay.top + anim().rowCount * anim().width;
	}

	@Test
	public void startShowsTheChooserAndLevelOne() {
		TypeGame.TypeView[] views = {TypeGame.TypeView.CrazyFruit, TypeGame.TypeView.Pet,
				TypeGame.TypeView.JewelsPuzzle, TypeGame.TypeView.JewelsPuzzle, TypeGame.TypeView.CandyJourney};
		// finish at the end of each pass lets the loop open a fresh activity for each of the five
		// entries.
		for (int k = 0; k < 5; k++) {
			CharSequence[] items = shadowOf(open()).getItems();
			assertEquals(5, items.length);
			assertEquals("Game " + (k + 1), items[k]);
			pick(k);
			assertEquals(views[k], TypeGame.typeView);
			assertEquals(1, Global.levelIndex);
			for (int i = 0; i < anim().rowCount; i++) {
				for (int j = 0; j < Const.colCount; j++) {
					assertTrue(cell(i, j).index >= 0 && cell(i, j).index <= 4);
				}
			}
			Rect play = anim().rectPlay;
			// The board's top-left pixel shows the level background colour.
			assertEquals(TypeGame.levelBackground, Global.bmpDraw.getPixel(0, play.top));
			assertEquals(Color.rgb(80, 220, 80), pixel(new Rect(0, play.bottom, play.right, Global.bmpDraw.getHeight())));
			int panel = Global.bmpDraw.getPixel(1, panelTop() + 1);
			// Only the first two games draw the asserted colour at the panel's top-left.
			assertEquals(k < 2, panel == Color.rgb(0, 0, 90));
			// The banner, child 1 of the content, is visible once level 1 is set up.
			assertEquals(View.VISIBLE, view(1).getVisibility());
			finish();
		}
	}

	@Test
	public void jewelsSwapRemovesLinesFallsAndCascades() throws Exception {
		start(2);
		// Row 1 lines up when (2, 2) moves up; then (0, 0) falls onto the 0s below it.
		board("........", "44......", "0.4.....", "0.......", "1.......");
		// Moving the 4 from (2, 2) up completes 4, 4, 4 in row 1.
		swap(2, 2, 1, 2);
		for (int[] c : new int[][] {{1, 0}, {1, 1}, {1, 2}, {2, 0}, {3, 0}}) {
			assertEquals(0, cell(c[0], c[1]).level);
		}
		assertEquals(1, cell(4, 0).level);
		// (1, 1) and (1, 2) hold the tiles that fell from row 0, which board's pattern makes 1 and
		// 0.
		assertEquals(1, cell(1, 1).index);
		assertEquals(0, cell(1, 2).index);
		assertEquals(150, Global.scoreLevel);
		assertEquals(-1, anim().indexFire);

		board();
		// On the bare pattern this swap lines nothing up, so both tiles end where they started and
		// nothing is scored.
		swap(0, 0, 0, 1);
		assertEquals(0, cell(0, 0).index);
		assertEquals(1, cell(0, 1).index);
		assertEquals(0, Global.scoreLevel);

		tap(3, 3);
		// A single tap records the selected row, and a tap off the board resets it to -1.
		assertEquals(3, get(AnimationDown.class, "selectRow"));
		tapOff();
		assertEquals(-1, get(AnimationDown.class, "selectRow"));
	}

	@Test
	public void candyPlaysOnShapedBoards() {
		start(4);
		assertTrue(cell(0, 3).isNull && cell(8, 3).isNull && cell(4, 0).isNull && cell(2, 1).isNull);
		assertFalse(cell(4, 3).isNull || cell(2, 2).isNull);
		// An empty place's hidden jewel starts no line: (2, 1) down the column, (4, 0) along the row.
		board("........", "........", ".444....", ".4..4...", "444.....");
		// The 4 moved up to (2, 4) lines up with (2, 2) and (2, 3), and that line is cleared. The
		// 4s that run through the empty places (2, 1) and (4, 0) stay.
		swap(3, 4, 2, 4);
		assertEquals(0, cell(2, 2).level);
		assertEquals(0, cell(2, 4).level);
		assertEquals(1, cell(3, 1).level);
		assertEquals(1, cell(4, 2).level);
		assertEquals(75, Global.scoreLevel);

		// Jumps straight to level 16 to check another shape, with other empty places and a top
		// level of 2.
		Global.mag.showLevel(16);
		levelReady();
		assertTrue(cell(0, 3).isNull && cell(1, 0).isNull);
		assertFalse(cell(4, 0).isNull);
		assertEquals(2, maxLevel());
	}

	@Test
	public void crazyFruitPathIsDrawnCutAndRemoved() {
		start(0);
		board("4.......", ".44.....");
		// This path ends by going back to (1, 1), and the release removes nothing.
		drag(0, 0, 1, 1, 1, 2, 1, 1);
		assertEquals(0, Global.scoreLevel);
		assertEquals(4, cell(0, 0).index);

		touchPath(0, 0, 1, 1, 1, 2, 1, 1, 1, 2);
		// Waiting while the finger is still down lets the timer redraw the held path; the corner
		// that (0, 0) shares with (1, 1) lies on the drawn diagonal.
		time(200);
		Rect a = cell(0, 0).rect;
		assertEquals(Color.rgb(18, 132, 12), Global.bmpDraw.getPixel(a.right, a.bottom));
		touch(MotionEvent.ACTION_UP, cell(1, 2).rect);
		settle();
		assertEquals(15, Global.scoreLevel);
	}

	@Test
	public void petTakesTheWholeGroup() {
		start(1);
		board("4.......", ".44.....", "..4.....");
		touch(MotionEvent.ACTION_DOWN, cell(2, 2).rect);
		// A count of 4 shows that the diagonal (0, 0) joins (1, 1), (1, 2) and (2, 2) in the
		// group.
		assertEquals(4, pathLength());
		touch(MotionEvent.ACTION_UP, cell(2, 2).rect);
		settle();
		assertEquals(40, Global.scoreLevel);
	}

	@Test
	public void bombsAndThunder() {
		start(2);
		// The line's bomb takes (2, 1), a thunder that takes row 2.
		board("........", "44......", "..4.....");
		cell(1, 0).bomb = Animation.TBombType.Bomb;
		cell(2, 1).bomb = Animation.TBombType.Thunder;
		swap(2, 2, 1, 2);
		assertEquals(0, cell(0, 0).level);
		assertEquals(0, cell(0, 1).level);
		assertEquals(1, cell(0, 2).level);
		for (int j = 0; j < Const.colCount; j++) {
			assertEquals(0, cell(2, j).level);
		}
		assertEquals(1, cell(3, 5).level);
	}

	@Test
	public void levelPassedGoesToNext() {
		start(2);
		board("........", "44......", "..4.....");
		// With every other level at 0, clearing the row 1 line leaves nothing, and the level is
		// complete.
		for (Animation.TPlayCubic[] row : anim().playCubic) {
			for (Animation.TPlayCubic c : row) {
				c.level = 0;
			}
		}
		cell(1, 0).level = cell(1, 1).level = cell(1, 2).level = 1;
		swap(2, 2, 1, 2);
		AlertDialog dialog = dialog();
		assertEquals("Level 1 complete", shadowOf(dialog).getMessage().toString());
		// No animation thread is still counted when the dialog shows.
		assertEquals(0, anim().countThread);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		levelReady();
		assertEquals(2, Global.levelIndex);
		assertEquals(2, maxLevel());
	}

	@Test
	public void timeUpFailsAndRetryStartsAnew() {
		start(0);
		// 10000 ms of ticks adds 10000 / 100 = 100 tenths.
		time(10000);
		assertEquals(100, Global.timeLevel);
		Global.scoreLevel = 300;
		Global.timeLevel = 4400;
		// From 4400, another 9.8 s brings timeLevel to 4498 with no dialog, and another 0.4 s
		// brings it to 4502, where Time is up shows.
		time(9800);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		time(400);
		AlertDialog dialog = dialog();
		assertEquals("Time is up", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		levelReady();
		// Retry passes the same level, and showLevel zeroes the score and the time.
		assertEquals(1, Global.levelIndex);
		assertEquals(0, Global.scoreLevel);
		assertEquals(0, Global.timeLevel);
	}

	@Test
	public void hintIsShownAndTouchClearsIt() {
		start(2);
		board("........", "........", "........", "........", "..4.....", "44......");
		// After 10 s without a move, the hint colour shows on (5, 2); a tap elsewhere clears it by
		// the next draw.
		time(10000);
		assertEquals(Color.rgb(0, 60, 255), pixel(cell(5, 2).rect));
		tap(8, 7);
		time(200);
		assertEquals(Color.rgb(250, 220, 30), pixel(cell(5, 2).rect));
	}

	@Test
	public void scorePanelShowsScoreAndTarget() {
		start(0);
		Rect play = anim().rectPlay;
		int half = play.right / 2;
		Bitmap before = Bitmap.createBitmap(Global.bmpDraw, 0, panelTop(), play.right, anim().width);
		board("444.....");
		drag(0, 0, 0, 1, 0, 2);
		time(200);
		Bitmap after = Bitmap.createBitmap(Global.bmpDraw, 0, panelTop(), play.right, anim().width);
		// The left half of the panel, the score, changes after three cells are removed, while the
		// right half stays the same and holds white text.
		assertFalse(Bitmap.createBitmap(before, 0, 0, half, before.getHeight())
				.sameAs(Bitmap.createBitmap(after, 0, 0, half, after.getHeight())));
		Bitmap target = Bitmap.createBitmap(after, half, 0, half, after.getHeight());
		assertTrue(Bitmap.createBitmap(before, half, 0, half, before.getHeight()).sameAs(target));
		assertTrue(hasWhite(target));
	}

	static boolean hasWhite(Bitmap bmp) {
		for (int x = 0; x < bmp.getWidth(); x++) {
			for (int y = 0; y < bmp.getHeight(); y++) {
				if (bmp.getPixel(x, y) == Color.WHITE) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void soundsPlayThroughTheEngine() {
		start(2);
		board();
		swap(0, 0, 0, 1);
		// Even a swap that lines nothing up plays the move sound.
		played(R.raw.move_jewels);
		board("........", "44......", "..4.....");
		cell(1, 0).bomb = Animation.TBombType.Bomb;
		cell(2, 1).bomb = Animation.TBombType.Thunder;
		swap(2, 2, 1, 2);
		played(R.raw.pop);
		played(R.raw.bomb);
		played(R.raw.thunder);
	}

	@Test
	public void leaveStopsTheTimerAndFreesTheMode() throws Exception {
		start(4);
		// One bitmap from each of three classes is kept so it can be checked as recycled after
		// teardown.
		Bitmap jewel = ((Bitmap[]) get(Animation.class, "cubic"))[0];
		Bitmap split = ((Bitmap[][]) get(AnimationCandy.class, "bmpSplit"))[6][3];
		Bitmap level = ((Bitmap[]) get(AnimationDown.class, "bmpLevel"))[6];
		// Tears down directly, not through finish, so state can be read afterwards; setting
		// controller to null keeps leave from tearing down again.
		controller.pause().stop().destroy();
		controller = null;
		assertTrue(jewel.isRecycled() && split.isRecycled() && level.isRecycled());
		assertNull(anim().playCubic);
		int time = Global.timeLevel;
		// timeLevel stays the same over 5 s of looper time, so no tick counted it after destroy.
		time(5000);
		assertEquals(time, Global.timeLevel);
	}
}
