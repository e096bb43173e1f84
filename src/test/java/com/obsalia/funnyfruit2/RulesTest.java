/*
 * Runs the game's rules under Robolectric with native graphics, and reaches private methods and
 * fields of Animation and AnimationDown by name through the statically imported call and get
 * helpers. Each test starts a game with start, lays out cells with board strings and then checks
 * cell fields, scores, hint fields or dialogs. The helpers rows, places, marked and kinds turn the
 * grid back into strings so that a whole board can be compared in one assertion. A test that
 * starts a second game finishes the first one before it does.
 */
package com.obsalia.funnyfruit2;

import static com.obsalia.funnyfruit2.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Random;
import java.util.function.Predicate;

/**
 * The rules those plays rest on, on a game started through Main.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	/**
	 * Runs after every test, whether it passed or failed, so each game that start opened is
	 * finished.
	 */
	@After
	public void leave() {
		finish();
	}

	/** Each row as a string, with mark where the cell passes the test and '.' elsewhere. */
	static String rows(Predicate<Animation.TPlayCubic> test, char mark) {
		// The row count comes from the running animation and the column count from a constant, so
		// the string length follows the level's rows.
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < anim().rowCount; i++) {
			for (int j = 0; j < Const.colCount; j++) {
				rows.append(test.test(cell(i, j)) ? mark : '.');
			}
			// A space follows each row, and trim drops the last one, so 8 rows of 8 give 71
			// characters.
			rows.append(' ');
		}
		return rows.toString().trim();
	}

	/** The empty places, '#', that setPlaceLevel(num) makes. */
	static String places(int num) throws Exception {
		// Every isNull flag is cleared first, so the result shows only the places that
		// setPlaceLevel sets and none left over from the board or an earlier call.
		for (Animation.TPlayCubic[] row : anim().playCubic) {
			for (Animation.TPlayCubic c : row) {
				c.isNull = false;
			}
		}
		call(Animation.class, "setPlaceLevel", num);
		return rows(c -> c.isNull, '#');
	}

	/** The cells marked for removal, 'x'. */
	static String marked() {
		return rows(c -> c.isDelete, 'x');
	}

	@Test
	public void backLevelsAndEmptyPlacesByLevelNumber() throws Exception {
		start(0);
		call(Animation.class, "setBackLevel", 4);
		assertEquals(2, cell(0, 3).level);
		assertEquals(2, cell(2, 3).level);
		assertEquals(1, cell(3, 3).level);
		call(Animation.class, "setBackLevel", 6);
		assertEquals(3, cell(3, 0).level);
		assertEquals(2, cell(3, 3).level);
		call(Animation.class, "setBackLevel", 9);
		assertEquals(3, cell(0, 0).level);
		assertEquals(3, cell(3, 3).level);
		assertEquals("........ ........ ........ ........ ........ ........ ........ ........", places(1));

		// With the classic flag off, the same back-level numbers give different depths, and
		// setPlaceLevel cuts holes: levels 9 and 21 share one centre block and level 10 cuts none.
		TypeGame.isGameClassic = false;
		call(Animation.class, "setBackLevel", 7);
		assertEquals(1, cell(0, 0).level);
		call(Animation.class, "setBackLevel", 20);
		assertEquals(2, cell(0, 3).level);
		assertEquals(1, cell(3, 3).level);
		assertEquals("######## ######## ##....## #......# #......# ##....## ######## ########", places(1));
		String block = "........ ........ ........ ...##... ...##... ........ ........ ........";
		assertEquals(block, places(9));
		assertEquals(block, places(21));
		assertEquals("........ ........ ........ ........ ........ ........ ........ ........", places(10));
	}

	@Test
	public void swapsThatLineUpAreAcceptedOthersRefused() throws Exception {
		start(2);
		board("4.44....", ".4.....4", ".4......", "..4.....", "..4.....", "..4.4...", "...4....");
		// Each checkMoveCubic call names two cells, and true means the exchange would line pieces
		// up.
		assertEquals(true, call(AnimationDown.class, "checkMoveCubic", 2, 1, 2, 2));
		assertEquals(false, call(AnimationDown.class, "checkMoveCubic", 3, 2, 2, 2));
		assertEquals(true, call(AnimationDown.class, "checkMoveCubic", 1, 1, 0, 1));
		assertEquals(true, call(AnimationDown.class, "checkMoveCubic", 6, 3, 5, 3));
		board("........", ".......4", ".....44.");
		assertEquals(true, call(AnimationDown.class, "checkMoveCubic", 1, 7, 2, 7));
		board(".4......", "4.......", "4.......");
		assertEquals(true, call(AnimationDown.class, "checkMoveCubic", 0, 1, 0, 0));
		// Making the third cell of the column an empty place turns the same exchange into a
		// refusal. The flag is then restored so that it does not carry into later checks.
		cell(2, 0).isNull = true;
		assertEquals(false, call(AnimationDown.class, "checkMoveCubic", 0, 1, 0, 0));
		cell(2, 0).isNull = false;
	}

	@Test
	public void aBombMovedByTheSecondCheckGoesWithItsPiece() {
		start(2);
		// The selected piece (1, 2) makes nothing at (2, 2); the bomb piece makes row 1.
		board("........", "44......", "..4.....");
		cell(2, 2).bomb = Animation.TBombType.Bomb;
		swap(1, 2, 2, 2);
		played(R.raw.bomb);
		for (int[] c : new int[][] {{0, 3}, {1, 3}, {2, 1}, {2, 2}, {2, 3}}) {
			assertEquals(0, cell(c[0], c[1]).level);
		}
		// Once the bomb has gone off it is gone from its cell.
		assertEquals(Animation.TBombType.None, cell(2, 2).bomb);
	}

	@Test
	public void linesAcrossAndDownAreFoundUpToTheEdges() {
		start(2);
		board(".....444", "........", "........", ".4444...", "........", "........", "4.......", "4.......", "4.......");
		anim().checkCubic();
		settle();
		assertEquals(250, Global.scoreLevel);
		// Summing levels checks several cells at once: the end cells of each line reach 0, while
		// the four cells just past the ends keep a total of 4.
		assertEquals(0, cell(0, 5).level + cell(0, 7).level + cell(3, 1).level + cell(3, 4).level + cell(6, 0).level + cell(8, 0).level);
		assertEquals(4, cell(0, 4).level + cell(3, 0).level + cell(3, 5).level + cell(5, 0).level);
	}

	/**
	 * Returns the found cell as "row,col" from two private fields, so "-1,-1" means the search
	 * found no move.
	 */
	static String hint(String... rows) throws Exception {
		board(rows);
		anim().startSearch();
		call(AnimationDown.class, "smartSearch");
		return get(AnimationDown.class, "searchRow") + "," + get(AnimationDown.class, "searchCol");
	}

	@Test
	public void theHintSearchFindsOneMoveLines() throws Exception {
		start(2);
		assertEquals("-1,-1", hint());
		assertEquals("5,3", hint("........", "........", "........", "........", "........", "44.4...."));
		assertEquals("5,5", hint("........", "........", "........", "........", ".....4..", "......44"));
		assertEquals("2,3", hint("...4....", "...4....", "....4..."));
	}

	@Test
	public void bombsAndThunderSpreadThroughDeleteCubic() throws Exception {
		start(2);
		board();
		cell(0, 0).bomb = Animation.TBombType.Bomb;
		anim().deleteCubic(0, 0);
		// Three rows of 8 plus two spaces make 26 characters; six rows make 53.
		assertEquals("xx...... xx...... ........", marked().substring(0, 26));
		board();
		// The two neighbouring bombs chain their 3-by-3 areas into a wider blast. The empty place
		// at (3,3) and the index -1 cell at (5,6) stay unmarked even though they lie inside it.
		cell(4, 4).bomb = cell(4, 5).bomb = Animation.TBombType.Bomb;
		cell(3, 3).isNull = true;
		cell(5, 6).index = -1;
		anim().deleteCubic(4, 4);
		assertEquals("........ ........ ........ ....xxx. ...xxxx. ...xxx..", marked().substring(0, 53));
		cell(3, 3).isNull = false;
		board();
		// A thunder cell caught in the bomb's area marks its whole row, and thunder at (2,7) is
		// left at 4.
		cell(2, 3).bomb = Animation.TBombType.Thunder;
		cell(3, 3).bomb = Animation.TBombType.Bomb;
		anim().deleteCubic(3, 3);
		assertEquals("........ ........ xxxxxxxx ..xxx... ..xxx... ........", marked().substring(0, 53));
		assertEquals(4, cell(2, 7).thunder);

		// A seeded Random makes the 1200 draws repeatable, so the bounds on bomb kinds 1 and 3
		// give the same verdict on every run.
		anim().random = new Random(1);
		int[] types = new int[4];
		for (int k = 0; k < 1200; k++) {
			call(Animation.class, "randomCubic", 0, 0, k % 2 == 0);
			types[cell(0, 0).bomb.ordinal()]++;
		}
		assertTrue(Arrays.toString(types), types[1] > 20 && types[1] < 80 && types[3] > 20 && types[3] < 80);
	}

	@Test
	public void fruitPathsAndPetGroups() {
		start(0);
		board("4.4.....", "4.......");
		touch(MotionEvent.ACTION_DOWN, cell(0, 0).rect);
		// Going to a cell that does not continue the path leaves it at one cell. A next-door piece
		// of the same kind grows it, and stepping back onto (0,0) shortens it again.
		touch(MotionEvent.ACTION_MOVE, cell(0, 2).rect);
		touch(MotionEvent.ACTION_MOVE, cell(0, 1).rect);
		assertEquals(1, pathLength());
		touch(MotionEvent.ACTION_MOVE, cell(1, 0).rect);
		assertEquals(2, pathLength());
		touch(MotionEvent.ACTION_MOVE, cell(0, 0).rect);
		assertEquals(1, pathLength());
		touch(MotionEvent.ACTION_UP, cell(0, 0).rect);
		finish();

		start(1);
		board("4.4.....", ".4......", "........", "...4....");
		// A single touch selects the three diagonally linked pieces and leaves out the one at
		// (3,3).
		touch(MotionEvent.ACTION_DOWN, cell(0, 2).rect);
		assertEquals(3, pathLength());
		touch(MotionEvent.ACTION_UP, cell(0, 2).rect);
		// A group of only two pieces scores nothing, and the piece at (0,1) keeps its index.
		board("44......");
		drag(0, 0);
		assertEquals(0, Global.scoreLevel);
		assertEquals(4, cell(0, 1).index);
	}

	@Test
	public void cellsPackIntoOneNumberAndMinusOneIsNoCell() {
		// The first number comes back with false and the second with true, and -1 passes through
		// unchanged either way.
		assertEquals(7, Global.decodeNumber(Global.encodeNumber(7, 5), false));
		assertEquals(5, Global.decodeNumber(Global.encodeNumber(7, 5), true));
		assertEquals(-1, Global.decodeNumber(-1, false));
		assertEquals(-1, Global.decodeNumber(-1, true));
		start(2);
		Rect rect = cell(2, 3).rect;
		// Row 2, column 3 comes back as 2003. A point on the cell's left edge, or a cell with
		// index -1, gives -1.
		assertEquals(2003, anim().mouseToCell(rect.exactCenterX(), rect.exactCenterY()));
		assertEquals(-1, anim().mouseToCell(rect.left, rect.exactCenterY()));
		cell(2, 3).index = -1;
		assertEquals(-1, anim().mouseToCell(rect.exactCenterX(), rect.exactCenterY()));
		cell(2, 3).index = 0;
	}

	@Test
	public void sheetsAreCutIntoFramesRowByRow() {
		start(2);
		Bitmap[] jewels = new Bitmap[8];
		// The colour checks at frames 0, 4 and 7 pin down which part of the sheet each of the
		// eight frames takes.
		anim().getFileBitmap("jewels", jewels, 4, 2);
		assertEquals(32, jewels[0].getWidth());
		assertEquals(Color.rgb(220, 40, 40), jewels[0].getPixel(16, 16));
		assertEquals(Color.rgb(0, 220, 220), jewels[4].getPixel(16, 16));
		assertEquals(Color.TRANSPARENT, jewels[7].getPixel(16, 16));
		Bitmap[][] splits = new Bitmap[7][4];
		// The two-dimensional overload fills the whole 7 by 4 array, with each frame 32 pixels
		// high.
		anim().getFileBitmap("splits", splits);
		assertEquals(32, splits[6][3].getHeight());
		assertEquals(Color.rgb(150, 255, 80), splits[3][2].getPixel(16, 16));
	}

	@Test
	public void touchesWaitForAnimationThreadsAndTheLevel() throws Exception {
		start(2);
		// While the animation thread runs, a tap selects nothing, and the same holds with
		// isAutoDraw off; only after both are cleared does the tap select row 0.
		anim().startThread();
		tap(0, 0);
		assertEquals(-1, get(AnimationDown.class, "selectRow"));
		anim().endThread();
		Global.isAutoDraw = false;
		tap(0, 0);
		assertEquals(-1, get(AnimationDown.class, "selectRow"));
		Global.isAutoDraw = true;
		tap(0, 0);
		assertEquals(0, get(AnimationDown.class, "selectRow"));
	}

	@Test
	public void levelsPassOnTargetScoreOrClearedPlayableBackLevels() {
		start(0);
		board("444.....");
		// Starting at 4990 lets one three-piece line complete level 1.
		Global.scoreLevel = 4990;
		drag(0, 0, 0, 1, 0, 2);
		assertEquals("Level 1 complete", shadowOf(dialog()).getMessage().toString());
		// Higher levels bring more kinds: level 21's board holds a 6, while level 11's holds a 5
		// but no 6.
		Global.mag.showLevel(21);
		levelReady();
		assertTrue(kinds().contains("6"));
		Global.mag.showLevel(11);
		levelReady();
		assertTrue(kinds().contains("5") && !kinds().contains("6"));
		finish();

		start(4);
		board("........", "........", "..44....", "....4...");
		// Only empty places keep a back level, plus (2,2), so clearing (2,2) with the swap
		// completes the level with no score target involved.
		for (Animation.TPlayCubic[] row : anim().playCubic) {
			for (Animation.TPlayCubic c : row) {
				c.level = c.isNull ? 1 : 0;
			}
		}
		cell(2, 2).level = 1;
		swap(3, 4, 2, 4);
		assertEquals("Level 1 complete", shadowOf(dialog()).getMessage().toString());
	}

	/**
	 * Every cell's index is joined row by row with no separator, so contains only tells whether a
	 * digit appears somewhere.
	 */
	static String kinds() {
		StringBuilder kinds = new StringBuilder();
		for (int i = 0; i < anim().rowCount; i++) {
			for (int j = 0; j < Const.colCount; j++) {
				kinds.append(cell(i, j).index);
			}
		}
		return kinds.toString();
	}
}
