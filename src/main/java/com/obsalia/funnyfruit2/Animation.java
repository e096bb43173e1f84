/*
 * Runs the board of a falling-jewel puzzle level on top of the engine's animation base. startMath
 * loads the sprite sheets and lays out the ad strip, a grid of square cells, an optional score and
 * target row, and the time bar. beforeLevelThread resets the cells, gives them layer counts and
 * holes by level number, and fills the grid from the top. Deletion has two steps: deleteCubic(i,
 * j) only marks cells, spreading through bomb and thunder cells, and deleteCubic() later removes,
 * scores, drops and refills them on its own thread, optionally after deleteCubicAnimation plays
 * fire frames. drawLevel paints the grid in three passes plus the bar and values, and the level
 * ends once no non-hole cell keeps a layer.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.mhm.arbgameengine.ArbAnimationGame;
import com.mhm.arbgameengine.ArbGlobalGame;

public class Animation extends ArbAnimationGame {
	private Bitmap bmpAds; 

	private Bitmap bmpBackProgress;
	private Bitmap bmpPiston; 
	private Bitmap bmpHoldProgress;  
	private Bitmap bmpProgressbar; 

	private Bitmap bmpScoreValues; 
	private Bitmap bmpTargetValues; 

	/**
	 * Each effect array holds four frames; destroy frees all five arrays in one loop sized by
	 * bmpBomb, so they must keep the same length.
	 */
	private Bitmap [] bmpThunder;
	private Bitmap [] bmpThunderH;
	private Bitmap [] bmpThunderV;
	private Bitmap [] bmpBomb;
	private Bitmap [] bmpBarFire;
	/**
	 * Jewel images, one per kind, indexed by TPlayCubic.index and sized by Const.cubicCount.
	 */
	private Bitmap [] cubic;
 
	private Rect rectValue; 
	private Rect rectAds; 
	private Rect rectBackProgress;
	private Rect rectPiston;  
	private Rect rectProgressbar; 

	private Rect rectScoreValues;
	private Rect rectScoreValuesText;
	private Rect rectTargetValues; 
	private Rect rectTargetValuesText; 

	/**
	 * Side of one square cell in pixels: the screen width split evenly over Const.colCount
	 * columns.
	 */
	public int width; 
	/**
	 * Area from the bottom of the ad strip to the top of the bottom rows; cell rects start at its
	 * top.
	 */
	public Rect rectPlay;

	/**
	 * Rows that fit on this screen; board loops stop here, while the arrays are allocated for
	 * rowMax rows.
	 */
	public int rowCount;
	public final int rowMax = 100; 

	/**
	 * One board cell: index is the jewel kind or -1 for empty, isNull marks a hole that
	 * deleteCubic(i, j) and checkLevel skip, and level is a layer count each removal lowers by
	 * one.
	 */
	public class TPlayCubic {
		public Rect rect;
		public boolean isNull = false;

		public int index = -1;
		public boolean isDelete = false;

		public int level = 0;

		public TBombType bomb = TBombType.None;
		//Remaining frames of the thunder animation
		public int thunder = -1;
		//Score shown for a deleted cubic
		public int num = 0;

		/**
		 * Keeps num, level and isNull, because deleteCubic() reads num for the score right after
		 * clearing the cell.
		 */
		public void clear() {
			index = -1;
			isDelete = false;

			bomb = TBombType.None;
			thunder = -1;
		}
	}

	public enum TBombType {
		None,
		Bomb,
		Fire, 
		Thunder
	}

	/**
	 * Set while a level is being filled; deleteCubic(), deleteCubicAnimation, checkLevel and the
	 * time-out failure all do nothing while it holds.
	 */
	public boolean isFullLevel = false;
	/**
	 * Score stored in each cell that deleteCubic(i, j) marks; 0 makes removal score the default
	 * 25.
	 */
	public int numDeleteCubic = 0;
	/**
	 * Fire frame stepped by deleteCubicAnimation, set to -1 when it ends.
	 */
	public int indexFire = 4;

	public TPlayCubic [][] playCubic;

	@Override
	public void startMath() {
		try {
			cubic = new Bitmap[Const.cubicCount];

			bmpThunder = new Bitmap[4];
			bmpThunderH = new Bitmap[4];
			bmpThunderV = new Bitmap[4];

			bmpBomb = new Bitmap[4];
			bmpBarFire = new Bitmap[4];

			// Allocated for rowMax rows because rowCount is only known after the layout below.
			playCubic = new TPlayCubic[rowMax][Const.colCount];

			bmpAds = getFileBitmap("top_ads");

			bmpBackProgress = getFileBitmap("back_progress");
			bmpPiston = getFileBitmap("piston");
			bmpProgressbar = getFileBitmap("progressbar");

			getFileBitmap("thunder", bmpThunder, 2, 2);
			getFileBitmap("bomb", bmpBomb, 2, 2);
			getFileBitmap("bar_fire", bmpBarFire, 2, 2); 
			getFileBitmap("jewels", cubic, 4, 2);
			// Both thunder line arrays are cut from the same thunder_v sheet.
			getFileBitmap("thunder_v", bmpThunderH, 4, 1);
			getFileBitmap("thunder_v", bmpThunderV, 4, 1); 

			//Not null
			for (int i = 0; i < rowMax; i++) {
				for (int j = 0; j < Const.colCount; j++) {
					playCubic[i][j] = new TPlayCubic();
				}
			}

			//Width
			width = rectMain.width() / Const.colCount;

			//Ads
			int top = Global.act.heightAds;
			// With no ad height reported the strip is 1.3 cells tall, else one pixel is added
			// below the ad. Example: 720 px wide with 8 columns gives width 90 and a 117 px strip.
			if (top == 0) {
				top = (int)(width * 1.3);
			} else {
				top += 1;
			}
			rectAds = new Rect(0, 0, rectMain.width(), top);

			//Set Row
			rowCount = 0;
			// Stacks rows down from the strip until the reserved bottom rows begin; a row starting
			// just above the limit still counts. Example: height 1280 and buttomRow 3 give range
			// 1010, rows start at 117, 207 ... 927, so rowCount is 10 and add ends at 1017.
			int add = rectAds.bottom;
			int range = rectMain.height() - width * TypeGame.buttomRow;
			while (add < range) {
				rowCount++;
				add += width;
			}

			//Value
			if (TypeGame.buttomRow == 3) {
				//Values scales
				bmpScoreValues = getFileBitmap("score_values");
				bmpTargetValues = getFileBitmap("target_values");
				// One cell-high row right under the board, halved into score on the left and
				// target on the right.
				rectValue = new Rect(0, add, rectMain.width(), add + width);
				//Values	
				top = rectValue.top;
				int left = rectValue.left;
				int right = rectValue.width() / 2;
				int bottom = rectValue.height();
				rectScoreValues = new Rect(left, top, left + right, top + bottom);
				//rectTargetValues
				left = rectValue.left + rectValue.width() / 2;
				right = rectValue.right;
				rectTargetValues = new Rect(left, top, right, top + bottom);
				//Values Text
				rectScoreValuesText = new Rect(rectScoreValues);
				// Insets the text within its frame: a 360x90 half gives w 72 and h 23, so score
				// text spans x 72..216 and target text mirrors it, 144 in from the left and 72
				// from the right.
				int w = rectScoreValuesText.width() / 5;
				int h = (int) (rectScoreValuesText.height() / 3.8);
				rectScoreValuesText.left += w;
				rectScoreValuesText.right -= w * 2;
				rectScoreValuesText.top += h;
				rectScoreValuesText.bottom -= h;
				//rectTargetValuesText
				rectTargetValuesText = new Rect(rectTargetValues);
				rectTargetValuesText.left += w * 2;
				rectTargetValuesText.right -= w;
				rectTargetValuesText.top += h;
				rectTargetValuesText.bottom -= h;

				add += width;
			}

			//Progress bar
			rectBackProgress = new Rect(0, add, rectMain.width(), rectMain.height());
			// Buffer for the time bar, redrawn only when drawProgressbar sees a change; the piston
			// and bar rects below are in its local coordinates.
			bmpHoldProgress = Bitmap.createBitmap(rectBackProgress.width(), rectBackProgress.height(), Bitmap.Config.ARGB_8888);
			Global.addMesCreate("bmpHoldProgress");
			//Set rectPlay
			rectPlay = new Rect(0, rectAds.bottom, rectMain.width(), rectBackProgress.top);
			//Set rectPiston, rectProgressbar
			int width2 = rectBackProgress.height() / 2;
			top = width2 / 2;
			int left = width2 / 2;
			rectPiston =  new Rect(left, top, left + width2, top + width2);
			rectProgressbar = new Rect(rectPiston);
			rectProgressbar.left += rectProgressbar.width() / 2;
			rectProgressbar.right = rectMain.width() - rectPiston.width();

			//Set top & left cubics
			for (int i = 0; i < rowMax; i++) {
				for (int j = 0; j < Const.colCount; j++) {
					int x = j * width;
					int y = rectPlay.top + i * width;
					playCubic[i][j].rect = new Rect(x, y, x+width, y+width);
				}
			}

			super.startMath();
		} catch (Exception err) {
			addError(Meg.Error080, err);
		}
	}

	@Override
	public void beforeLevelThread(int num, boolean retry) {
		super.beforeLevelThread(num, retry);

		try {
			// Cells are reset before layers and holes are set, and isFullLevel stays set until
			// randomAll has filled the board.
			startSetting();

			setLevelBackground(num);

			isFullLevel = true;
			//Null & delete list
			for (int i = 0; i < Const.colCount; i++) {
				for (int j = 0; j < rowCount; j++) {
					//Null & delete list
					playCubic[j][i].isNull = false;
					playCubic[j][i].index = -1;
					playCubic[j][i].bomb = TBombType.None;
					playCubic[j][i].num = 0;
				}
			}

			setBackLevel(num);
			setPlaceLevel(num);

			randomAll();
		} catch (Exception err) {
			addError(Meg.Error004, err);
		}
	}

	@Override
	public void afterLevelThread(int num, boolean retry) {
		super.afterLevelThread(num, retry);

		try {
			setVisibilityAds(true); 
		} catch (Exception err) {
			addError(Meg.Error004, err); 
		}
	}

	/**
	 * Sets each cell's layer count. Outside classic mode num becomes num/8, or 1 below 8. level
	 * rises by one every four numbers, and the remainder count gives one extra layer to that many
	 * outer rows at top and bottom and outer columns at each side. Example: num 7 gives level 2
	 * and count 2, so the first two and last two rows and columns get 3, the rest 2.
	 */
	private void setBackLevel(int num) {
		if (!TypeGame.isGameClassic) {
			if (num / 8 > 0) {
				num /= 8;
			} else {
				num = 1;
			}
		}

		int level = (num - 1) / 4 + 1;

		for (int i = 0; i < Const.colCount; i++) {
			for (int j = 0; j < rowCount; j++) {
				playCubic[j][i].level = level;
			}
		}

		//Outer rows get one more level
		int indexStart = 0;
		int indexFinish = rowCount - 1;
		int count = num - ((level - 1) * 4 + 1);
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < Const.colCount; j++) {
				playCubic[indexStart][j].level = level + 1;
				playCubic[indexFinish][j].level = level + 1;
			}
			indexStart++;
			indexFinish--;
		}

		//Outer columns get one more level
		indexStart = 0;
		indexFinish = Const.colCount - 1;
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < rowCount; j++) {
				playCubic[j][indexStart].level = level + 1;
				playCubic[j][indexFinish].level = level + 1;
			}
			indexStart++;
			indexFinish--;
		}
	}

	/**
	 * Punches holes by shape, only outside classic mode; numbers above 12 wrap into 1..12, and
	 * shapes 10 to 12 leave the board whole.
	 */
	private void setPlaceLevel(int num) {
		if (!TypeGame.isGameClassic) {
			while (num > 12) {
				num -= 12;
			}
			// Shapes 1-4 blank bands rowCount/4 rows deep at top and bottom (halved for 2 and 4),
			// the outer columns for 1 and 2, and a cell inside each inner corner (two deep for 2
			// and 4). Example: rowCount 12, shape 1 blanks rows 0-2 and 9-11, the first and last
			// column, then (3,1), (3,colCount-2), (8,1), (8,colCount-2).
			if (num == 1 || num == 2 || num == 3 || num == 4) {
				int top = rowCount / 4;
				if (num == 2 || num == 4) {
					top = top / 2;
				}
				int index1, index2;

				index1 = top - 1;
				index2 = rowCount - top;
				//Top
				for (int j = 0; j < Const.colCount; j++) {
					for (int i = 0; i <= index1; i++) {
						playCubic[i][j].isNull = true;
					}
				}
				//Buttom
				for (int j = 0; j < Const.colCount; j++) {
					for (int i = index2; i < rowCount; i++) {
						playCubic[i][j].isNull = true;
					}
				}

				int indexC1, indexC2;
				indexC1 = 0;
				indexC2 = Const.colCount - 1;
				// Shapes 3 and 4 keep the outer columns, so the edge indexes move out by one and
				// the corner cells land in the first and last columns.
				if (num == 3 || num == 4) {
					indexC1 = -1;
					indexC2 = Const.colCount;
				} else {
					//Left column
					for (int i = 0; i < rowCount; i++) {
						for (int j = 0; j <= indexC1; j++) {
							playCubic[i][j].isNull = true;
						}
					}
					//Right column
					for (int i = 0; i < rowCount; i++) {
						for (int j = indexC2; j < Const.colCount; j++) {
							playCubic[i][j].isNull = true;
						}
					}
				}
				//Top left
				playCubic[index1 + 1][indexC1 + 1].isNull = true;
				//Top right
				playCubic[index1 + 1][indexC2 - 1].isNull = true;
				//Buttom left
				playCubic[index2 - 1][indexC1 + 1].isNull = true;
				//Buttom right
				playCubic[index2 - 1][indexC2 - 1].isNull = true;
				if (num == 2 || num == 4) {
					//Top left
					playCubic[index1 + 2][indexC1 + 1].isNull = true;
					//Top right
					playCubic[index1 + 2][indexC2 - 1].isNull = true;
					//Buttom left
					playCubic[index2 - 2][indexC1 + 1].isNull = true;
					//Buttom right
					playCubic[index2 - 2][indexC2 - 1].isNull = true;
				}
			}
			// Shapes 5-7 blank cells in column 1 and the second-to-last column next to the bands,
			// one, two or three deep; shape 7 keeps its bands filled.
			if (num == 5 || num == 6 || num == 7) {
				int top = rowCount / 4;
				if (num == 6 || num == 7) {
					top = top / 2;
				}
				int index1, index2;

				index1 = top - 1;
				index2 = rowCount - top;
				if (num != 7) {
					//Top
					for (int j = 0; j < Const.colCount; j++) {
						for (int i = 0; i <= index1; i++) {
							playCubic[i][j].isNull = true;
						}
					}
					//Buttom
					for (int j = 0; j < Const.colCount; j++) {
						for (int i = index2; i < rowCount; i++) {
							playCubic[i][j].isNull = true;
						}
					}
				}

				int indexC2;
				indexC2 = Const.colCount - 1;
				//Center
				playCubic[index1 + 1][1].isNull = true;
				playCubic[index1 + 1][indexC2 - 1].isNull = true;
				playCubic[index2 - 1][1].isNull = true;
				playCubic[index2 - 1][indexC2 - 1].isNull = true;
				if (num >= 6) {
					playCubic[index1 + 2][1].isNull = true;
					playCubic[index1 + 2][indexC2 - 1].isNull = true;
					playCubic[index2 - 2][1].isNull = true;
					playCubic[index2 - 2][indexC2 - 1].isNull = true;
				}
				if (num >= 7) {
					playCubic[index1 + 3][1].isNull = true;
					playCubic[index1 + 3][indexC2 - 1].isNull = true;
					playCubic[index2 - 3][1].isNull = true;
					playCubic[index2 - 3][indexC2 - 1].isNull = true;
				}
			}
			// Shapes 8 and 9 blank a centred block. Example: 12 rows and 8 columns give rows 4-7
			// by columns 2-5 for shape 8, and rows 5-6 by columns 3-4 for shape 9.
			if (num == 8 || num == 9) {
				int top = rowCount / 2;
				int index1, index2;
				int indexC1, indexC2;

				index1 = top - (10 - num);
				index2 = rowCount - (index1 + 1);
				indexC1 = Const.colCount / 2;
				indexC1 = indexC1 - (10 - num);
				indexC2 = Const.colCount - (indexC1 + 1);

				for (int j = indexC1; j <= indexC2; j++) {
					for (int i = index1; i <= index2; i++) {
						playCubic[i][j].isNull = true;
					}
				}
			}
		}
	}

	/**
	 * On pass k rows 1..k take the kind from the row above and row 0 gets new kinds with no bomb
	 * or thunder, calling Global.mag.drawGame after each pass; after rowCount passes every used
	 * row, holes included, holds a random kind, and clearing isFullLevel lets play start.
	 */
	private void randomAll() {
		try {
			for (int k = 0; k < rowCount; k++) {
				for (int i = k; i > 0; i--) {
					for (int j = 0; j < Const.colCount; j++) {
						//Change Under Type with Up
						playCubic[i][j].index = playCubic[i-1][j].index;
					}
				}
				for (int j = 0; j < Const.colCount; j++) {
					randomCubic(0, j, false);
				}
				Global.mag.drawGame();
			}
			isFullLevel = false;
		} catch (Exception err) {
			addError(Meg.Error004, err);
		}
	} 

	/**
	 * Picks a kind from the first 5 images, 6 past level 10 and 7 past level 20, capped at the
	 * image count. With isType one draw in [0, getRandomCount()) gives Bomb when it equals count/2
	 * and Thunder when it equals count/3; for count 30, 15 gives Bomb and 10 Thunder, each one
	 * chance in 30, and Bomb wins if both targets match.
	 */
	private void randomCubic(int i, int j, boolean isType) {
		try {
			int length = cubic.length;
			int value = 5;
			if (Global.levelIndex > 10) {
				value = 6;
			}
			if (Global.levelIndex > 20) {
				value = 7;
			}
			if (value > cubic.length) {
				value = cubic.length;
			}
			int index = random.nextInt(value);
			playCubic[i][j].index = index;
			//Clear
			playCubic[i][j].bomb = TBombType.None;
			//Chance of a bomb or thunder cubic
			if (isType) {
				int type = random.nextInt(Global.getRandomCount());
				int typeBomb = Global.getRandomCount() / 2;
				int typeThunder = Global.getRandomCount() / 3;
				if (type == typeBomb) {
					playCubic[i][j].bomb = TBombType.Bomb;
				} else if (type == typeThunder) {
					playCubic[i][j].bomb = TBombType.Thunder;
				}
			}
		} catch (Exception err) {
			addError(Meg.Error081, err);
		}
	}

	public void startSearch() {
	}

	/**
	 * Returns true after calling showNextLevel once no non-hole cell keeps a layer above 0; while
	 * filling it returns false.
	 */
	public boolean checkLevel() {
		boolean isNextLevel = false;
		try {
			if (!isFullLevel) {
				//No have level can playing
				boolean isHave = false;
				for (int i = 0; i < rowCount; i++) {
					for (int j = 0; j < Const.colCount; j++) {
						if (playCubic[i][j].isNull) {
							//Skip empty place
						} else {
							if (playCubic[i][j].level > 0) {
								isHave = true;
								break;
							}
						}
					}
					if (isHave) {
						break;
					}
				}
				if (!isHave) {
					showNextLevel();
					isNextLevel = true;
				}
			}
		} catch (Exception err) {
			addError(Meg.Error005, err);
		}
		return isNextLevel;
	} 

	public void checkCubic() {
	}

	/**
	 * Removes every marked cell on a new thread between startThread and endThread: lower layers,
	 * clear and score, then, unless the level just ended, unmark, drop columns, refill, and call
	 * checkCubic if anything changed.
	 */
	public void deleteCubic() {
		if (!isFullLevel) {
			new Thread() {
				@Override
				public void run() {
					try {
						//Start thread
						startThread();
						boolean isRepeat = false;
						// Layers drop before the cells clear so that checkLevel below sees this
						// pass.
						for (int i = 0; i < rowCount; i++) {
							for (int j = 0; j < Const.colCount; j++) {
								if (playCubic[i][j].isDelete) {
									//de level
									if (playCubic[i][j].level > 0) {
										playCubic[i][j].level -= 1;
									}
								}
							}
						} 
						if (Global.isAutoDraw) {
							addMes("isAutoDraw: true");
						}  
						// pop counts removed cells so the pop sound plays on every third one; each
						// cell scores its stored num, or 25 if none.
						int pop = 0;
						for (int i = 0; i < rowCount; i++) {
							for (int j = 0; j < Const.colCount; j++) {
								if (playCubic[i][j].isDelete) {
                                    playCubic[i][j].clear();
									pop++;
									if (pop % 3 == 0) {
										soundPOP();
									}
									//Add score
									if (playCubic[i][j].num > 0) {
										addScoreValue(playCubic[i][j].num);  
									} else {   
										addScoreValue(25); 
									}
									isRepeat = true;
								}
							}
						}    

						if (!checkLevel()) {
                            for (int i = 0; i < rowCount; i++) {
                                for (int j = 0; j < Const.colCount; j++) {
                                    playCubic[i][j].isDelete = false;
                                    playCubic[i][j].num = 0;
                                }
                            }
							// In each column an empty cell pulls every cell above it down one and
							// a new random cell, possibly bomb or thunder, enters row 0; rounds
							// repeat while a shift moved a filled cell. Example: rows 0-2 holding
							// A, empty, empty become X, A, empty in round one and Y, X, A in round
							// two; round three finds no gap.
							for (int j = 0; j < Const.colCount; j++) {
								boolean isEnable = true;  
								while (isEnable) {  
									isEnable = false; 
									//From buttom to top
									for (int i = rowCount - 1; i > 0; i--) {
										if (playCubic[i][j].index == -1) {
											for (int k = i; k > 0; k--) {
												if (playCubic[k-1][j].index != -1) {
													isEnable = true;
												} 

												//Change Under Type with Up
												playCubic[k][j].index = playCubic[k-1][j].index;
												playCubic[k][j].bomb = playCubic[k-1][j].bomb;
												// Moved cells lose their stored score so they show a
												// jewel, not a score.
												playCubic[k][j].num = 0;
											}
											randomCubic(0, j, true);
											Global.mag.drawGame();
										}
									}
									if (isEnable) {  
										isRepeat = true; 
									}
								} 
							} 

							// The column scan stops above row 0, so a cleared row 0 cell with no
							// gap beneath it is refilled only here.
							for (int i = 0; i < rowCount; i++) {
								for (int j = 0; j < Const.colCount; j++) {
									if (playCubic[i][j].index == -1){
										randomCubic(i, j, true);
									}
								}
							}
							Global.mag.drawGame();
 
							if (isRepeat) {
								checkCubic();
							}
						}
						endThread(); 
					} catch (Exception err) {
						addError(Meg.Error006, err);
					}
				}
			}.start();
		}
	}

	/**
	 * Marks one cell for the next deleteCubic() pass; holes and empty cells are ignored. A bomb
	 * clears its own type before marking its eight neighbours, so when the chain reaches it again
	 * it is only remarked, while neighbour bombs and thunders fire in turn.
	 */
	public void deleteCubic(int i, int j) {
		try {
			if (i >= 0 && i < rowCount && j >= 0 && j < Const.colCount) {
				if (playCubic[i][j].isNull || playCubic[i][j].index == -1) {
				} else {
					//Set delete
					playCubic[i][j].isDelete = true;
					playCubic[i][j].num = numDeleteCubic;

					if (playCubic[i][j].bomb == TBombType.Bomb) {
						//Clear
						playCubic[i][j].bomb = TBombType.None;

						checkAndDelete(i + 1, j);
						checkAndDelete(i - 1, j);
						checkAndDelete(i, j - 1);
						checkAndDelete(i + 1, j - 1);
						checkAndDelete(i - 1, j - 1);
						checkAndDelete(i, j + 1);
						checkAndDelete(i + 1, j + 1);
						checkAndDelete(i - 1, j + 1);

						soundBomb();
					} else if (playCubic[i][j].bomb == TBombType.Thunder) {
						//Clear
						playCubic[i][j].bomb = TBombType.None;

						//Horizontal thunder over the row
						playCubic[i][Const.colCount - 1].thunder = 4;
						// Marks the whole row, this cell included; its type was cleared above, so
						// it is only remarked.
						for (int k = 0; k < Const.colCount; k++) {
							checkAndDelete(i, k);
						}

						soundThunder();
					}
				}
			}
		} catch (Exception err) {
			addError(Meg.Error008, err);
		}
	}

	/**
	 * Neighbour offsets past an edge are skipped here before reaching deleteCubic(i, j).
	 */
	private void checkAndDelete(int i, int j) {
		try {
			if (i >= 0 && i < rowCount && j >= 0 && j < Const.colCount) {
				deleteCubic(i, j);
			}
		} catch (Exception err) {
			addError(Meg.Error008, err);
		}
	}

	//Delete
	public void deleteCubicAnimation() {
		// Steps indexFire through Const.fireCount frames on its own thread, redrawing and sleeping
		// Const.sleepFire ms each, then ends this thread before deleteCubic() starts the removal
		// thread, which calls startThread itself.
		if (!isFullLevel) {
			new Thread() {
				@Override
				public void run() {
					try {
						//Start thread
						startThread();
						for (int i = 0; i < Const.fireCount; i++) {
							indexFire = i;

							Global.mag.drawGame();
							
							if (Const.sleepFire > 0) {
								sleep(Const.sleepFire);
							}
						}
						indexFire = -1;

						//End thread
						endThread();  

						deleteCubic();
					} catch (Exception err) {
						addError(Meg.Error007, err);
					}
				}
			}.start();
		}
	}

	/**
	 * An out-of-range index or null frame draws nothing, so frame -1 and freed images are skipped.
	 */
	public void drawArray(Canvas cv, Rect rect, Bitmap [] bmps, int index) {
		if (index >= 0 && index < bmps.length) {
			if (bmps[index] != null) {
				cv.drawBitmap(bmps[index], null, rect, null);
			}
		}
	}

	/**
	 * Passes a copy because drawCubic(cv, i, j, rect) may stretch the rect for a thunder bolt.
	 */
	private void drawCubic(Canvas cv, int i, int j) {
		try {
			Rect rect = new Rect(playCubic[i][j].rect);
			drawCubic(cv, i, j, rect);
		} catch (Exception err) {
			addError(Meg.Error084, err);
		}
	}

	public void drawJewel(Canvas cv, int index, Rect rect, int i, int j) {
		drawArray(cv, rect, cubic, index);
	}

	public void drawCubicBack(Canvas cv, int i, int j, Rect rect) {
	}

	private void drawCubicBack(Canvas cv, int i, int j) {
		try {
			Rect rect = new Rect(playCubic[i][j].rect);
			drawCubicBack(cv, i, j, rect);
		} catch (Exception err) {
			addError(Meg.Error084, err);
		}
	}

	public void drawCubicSplit(Canvas cv, int i, int j, Rect rect) {
	}

	private void drawCubicSplit(Canvas cv, int i, int j) {
		try {
			Rect rect = new Rect(playCubic[i][j].rect);
			drawCubicSplit(cv, i, j, rect);
		} catch (Exception err) {
			addError(Meg.Error084, err);
		}
	}

	/**
	 * Shows "+num" for a cell with a stored score, passing minus a quarter of the width to
	 * inflateRect.
	 */
	public void drawCubicText(Canvas cv, int i, int j, Rect rect) {
		//Text different
		if (playCubic[i][j].num > 0) {
			Rect rectDraw = new Rect(rect);
			inflateRect(rectDraw, rectDraw.width() / -4);
			//Load text
			drawText(cv, rectDraw, "+" + Integer.toString(playCubic[i][j].num), 1);
		}
	}

	//Every jewel 
	public void drawCubic(Canvas cv, int i, int j, Rect rect) {
		int index;

		try {
			index = playCubic[i][j].index;

			// A cell with a stored score skips its jewel image.
			if (playCubic[i][j].num <= 0) {
				//Draw sample
				if (index != -1) {
					drawJewel(cv, index, rect, i, j);
				}
			}
			
			//Draw type
			if (playCubic[i][j].bomb == TBombType.Bomb) {
				// Bomb and thunder overlays use the shared Global.indexAnimation frame.
				drawArray(cv, rect, bmpBomb, Global.indexAnimation);
			}
			if (playCubic[i][j].bomb == TBombType.Thunder) {
				drawArray(cv, rect, bmpThunder, Global.indexAnimation);
			}
			//Draw thunder
			if (playCubic[i][j].thunder > 0) {
				//H line
				if (j == Const.colCount - 1) {
					// A thunder cell puts its counter on the row's last column, which draws a
					// horizontal bolt across the screen; any other cell with a counter draws a
					// vertical bolt over the full height. The counter drops before each draw, so 4
					// shows frames 3, 2, 1, 0 over four draws.
					rect.left = 0;
					rect.right = rectMain.width();
					playCubic[i][j].thunder--;
					drawArray(cv, rect, bmpThunderH, playCubic[i][j].thunder);
					
					addMes("drawArray: ThunderH");
				} else {
					rect.top = 0;
					rect.bottom = rectMain.height();
					playCubic[i][j].thunder--;
					drawArray(cv, rect, bmpThunderV, playCubic[i][j].thunder);
					
					addMes("drawArray: ThunderV");
				} 
			} 
		} catch (Exception err) {
			addError(Meg.Error084, err);
		}
	}

	/**
	 * Bar pixels lost and animation frame last drawn into bmpHoldProgress.
	 */
	private int holdIndexBar = -1;
	private int holdAnimation = -1;
	private void drawProgressbar(Canvas cv) {
		try {
			//Time allowed for the level
			int timeAllowed = Const.maxTimer + Global.levelIndex * Const.maxTimer / 2;
			// Allowed time in tenths of a second: e.g. level 4 gives 3000 + 6000 = 9000.
			if (ArbGlobalGame.timeLevel < timeAllowed) {
				// Adding 50 keeps index below the full bar width. E.g. 4500 of 9050 tenths removes
				// about half the bar.
				timeAllowed += 50;
				// Pixels the bar has lost; a 548 px bar at 4500 of 9050 tenths loses 272.
				int index = ArbGlobalGame.timeLevel * rectProgressbar.width() / timeAllowed;
				// Rebuilds the buffer only when the bar length or animation frame changed;
				// otherwise the last image is reused.
				if (holdIndexBar != index || holdAnimation != Global.indexAnimation) {
					Canvas cvHere = new Canvas(bmpHoldProgress);
					Rect rect = new Rect(0, 0, bmpHoldProgress.getWidth(), bmpHoldProgress.getHeight());
					cvHere.drawBitmap(bmpBackProgress, null, rect, null);
					Rect rect1 = new Rect(rectProgressbar);
					// The bar shrinks from the right, and the source rect is cut in the same
					// ratio, so the image is cropped rather than squashed.
					rect1.right = rect1.right - index;
					Rect rect2 = new Rect(0, 0, bmpProgressbar.getWidth(), bmpProgressbar.getHeight()); 
					// The product and division run in int before the float assignment, so addWidth
					// is whole; a 300 px image with 272 of 548 lost drops 148 px.
					float addWidth = bmpProgressbar.getWidth() * index / rectProgressbar.width();
					rect2.right = rect2.right - (int) addWidth;
					cvHere.drawBitmap(bmpProgressbar, rect2, rect1, null);
					//Fire
					Rect rectFire = new Rect(rectPiston);
					int width2 = rectPiston.width();
					// The fire sprite is one piston wide and centred on the bar's right end.
					rectFire.right = rect1.right + width2 / 2;
					rectFire.left = rectFire.right - width2;
					cvHere.drawBitmap(bmpBarFire[Global.indexAnimation], null, rectFire, null); 
					//Draw Piston
					cvHere.drawBitmap(bmpPiston, null, rectPiston, null);
					 
					holdIndexBar = index;
					holdAnimation = Global.indexAnimation;
				}
				cv.drawBitmap(bmpHoldProgress, null, rectBackProgress, null); 
			} else {
				// Out of time: only the empty back shows, and the level fails unless it is still
				// filling.
				cv.drawBitmap(bmpBackProgress, null, rectBackProgress, null);
				if (!isFullLevel) {
					showFailedLevel();
				}
			}
		} catch (Exception err) {
			addError(Meg.Error095, err);
		}
	}

	/**
	 * Shows the level score beside the target, levelIndex times Const.scoreLevel, only when the
	 * values row exists.
	 */
	private void drawValue(Canvas cv) {
		if (TypeGame.buttomRow == 3) {
			//Draw text
			drawText(cv, rectScoreValuesText, "", Global.scoreLevel, 7, 1);
			drawText(cv, rectTargetValuesText, "", Global.levelIndex * Const.scoreLevel, 7, 1);
		}
	}

	/**
	 * Paints the ad strip and value frames onto the level background; drawLevel does not draw
	 * them.
	 */
	@Override
	public void setLevelBackground(Canvas cvBack, int num) {
		super.setLevelBackground(cvBack, num);

		//Draw back
		cvBack.drawBitmap(bmpAds, null, rectAds, null);

		if (TypeGame.buttomRow == 3) {
			//Draw back values
			cvBack.drawBitmap(bmpScoreValues, null, rectScoreValues, null);
			cvBack.drawBitmap(bmpTargetValues, null, rectTargetValues, null);
		}
	}

	/**
	 * Draws into Global.bmpDraw in three whole-board passes, backs, then jewels with overlays,
	 * then split layers, so each layer sits above all cells of the one before. Holes show only in
	 * developer mode, as a black square with an inset back. The time bar and values go last.
	 */
	@Override
	public void drawLevel() {
		super.drawLevel();

		Canvas cv = new Canvas(Global.bmpDraw);

		try {
			//Draw cubics back
			for (int i = 0; i < rowCount; i++) {
				for (int j = 0; j < Const.colCount; j++) {
					if (playCubic[i][j].isNull) {
						if (Global.isDeveloper) {
							//Draw back
							Paint paint = new Paint();
							paint.setColor(Color.BLACK);
							paint.setStyle(Paint.Style.FILL_AND_STROKE);
							cv.drawRect(playCubic[i][j].rect, paint);

							Rect rect = new Rect(playCubic[i][j].rect);
							inflateRect(rect, rect.width() / -8);
							drawCubicBack(cv, i, j, rect);
						}
					} else {
						//Def cubics back
						drawCubicBack(cv, i, j);
					}
				}
			}

			//Draw cubic
			for (int i = 0; i < rowCount; i++) {
				for (int j = 0; j < Const.colCount; j++) {
					if (playCubic[i][j].isNull) {
						if (Global.isDeveloper) {
							drawCubic(cv, i, j);
						}
					} else {
						drawCubic(cv, i, j);
					}
				}
			}

			//Draw cubic split
			for (int i = 0; i < rowCount; i++) {
				for (int j = 0; j < Const.colCount; j++) {
					if (playCubic[i][j].isNull) {
						if (Global.isDeveloper) {
							drawCubicSplit(cv, i, j);
						}
					} else {
						drawCubicSplit(cv, i, j);
					}
				}
			}

			//Draw Progressbar
			drawProgressbar(cv);
			//Draw Value
			drawValue(cv);
		} catch (Exception err) {
			addError(Meg.Error082, err);
		}
	}

	public void startSetting() {
	}

	private void soundPOP() {                   
		Global.mag.playSound(R.raw.pop);  
	}          

	public void soundMoveJewels() {                   
		Global.mag.playSound(R.raw.move_jewels);  
	}         

	public void soundBomb() {                   
		Global.mag.playSound(R.raw.bomb);  
	}         

	public void soundThunder() {                   
		Global.mag.playSound(R.raw.thunder);  
	} 

	/**
	 * Frees each bitmap, drops the arrays and board, then clears isStartMath.
	 */
	@Override
	public void destroy() {
		super.destroy();
		Global.addProcess("Destroy", "Animation");
		try {
			Global.freeBitmap(bmpAds);
			bmpAds = null;
			Global.addMesDestroy("top_ads");

			Global.freeBitmap(bmpBackProgress);
			bmpBackProgress = null;
			Global.addMesDestroy("back_progress");
			Global.freeBitmap(bmpPiston);
			bmpPiston = null;
			Global.addMesDestroy("piston");
			Global.freeBitmap(bmpHoldProgress);
			bmpHoldProgress = null;
			Global.addMesDestroy("bmpHoldProgress");
			Global.freeBitmap(bmpProgressbar);
			bmpProgressbar = null;
			Global.addMesDestroy("progressbar");

			// One loop frees all five four-frame effect arrays, relying on their shared length of
			// 4.
			for (int i = 0; i < bmpBomb.length; i++) {
				Global.freeBitmap(bmpBomb[i]);
				bmpBomb[i] = null;

				Global.freeBitmap(bmpThunder[i]);
				bmpThunder[i] = null;
				Global.freeBitmap(bmpBarFire[i]);
				bmpBarFire[i] = null; 
				Global.freeBitmap(bmpThunderV[i]);
				bmpThunderV[i] = null; 
				Global.freeBitmap(bmpThunderH[i]);
				bmpThunderH[i] = null;
			}
			for (int i = 0; i < cubic.length; i++) {
				Global.freeBitmap(cubic[i]);
				cubic[i] = null;
			}

			Global.addMesDestroy("bomb");
			Global.addMesDestroy("thunder");
			Global.addMesDestroy("bar_fire");
			Global.addMesDestroy("thunder_v");
			Global.addMesDestroy("thunder_v");
			Global.addMesDestroy("jewels");

			// Value images are freed under the same buttomRow test that loaded them in startMath.
			if (TypeGame.buttomRow == 3) {
				Global.freeBitmap(bmpScoreValues);
				bmpScoreValues = null;
				Global.addMesDestroy("score_values");

				Global.freeBitmap(bmpTargetValues);
				bmpTargetValues = null;
				Global.addMesDestroy("target_values");
			}

			cubic = null;

			bmpThunder = null;
			bmpBomb = null;
			playCubic = null;
			bmpBarFire = null; 
			bmpThunderV = null; 
			bmpThunderH = null;

			isStartMath = false;
		} catch (Exception err) {
			addError(Meg.Error013, err);
		}
	}
}
