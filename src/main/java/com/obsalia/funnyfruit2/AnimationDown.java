/*
 * Adds a swap-by-touch play mode on top of AnimationMove that is active only while Global.isDown
 * is set; otherwise every override passes straight to the parent. mouseToCell turns touch events
 * into cells and hands them to selectCubic. A first touch selects a cell. A touch on an orthogonal
 * neighbour then swaps the two pieces if that forms a line of three, or plays a swap-and-back
 * animation on a thread if it does not. checkCubic marks every horizontal or vertical run of three
 * or more for deletion. smartSearch runs from the per-second event to place a hint, and
 * startSearch clears that hint and re-arms the search.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.mhm.arbgameengine.ArbAnimationGame;
import com.mhm.arbgameengine.ArbGlobalGame;

public class AnimationDown extends AnimationMove{

	private Bitmap[] bmpLevel;
	private Bitmap[] bmpSearch;
	private Bitmap[] bmpSelect;
	/**
	 * -1 in both selectRow and selectCol means no cell is selected; selectCubic tests both for
	 * that.
	 */
	private int selectRow=-1;
	private int selectCol=-1;
	/**
	 * Cell marked by smartSearch as a hint; -1 means no hint is shown.
	 */
	private int searchRow=-1;
	private int searchCol=-1;
	/**
	 * Starts true, so no hint search runs until startSearch sets it false; smartSearch sets it
	 * back to true on entry, so each reset allows at most one search.
	 */
	private boolean isSmartSearch=true;
	@Override
	public void startMath() {
		
		if(!Global.isDown){super.startMath();return;}
		try {
			
		bmpLevel=new Bitmap[Const.levelCount];
		bmpSearch = new Bitmap[4];
		bmpSelect = new Bitmap[4];
		getFileBitmap("search",bmpSearch,2,2);
		getFileBitmap("select", bmpSelect,2,2);
		getFileBitmap("back_level",bmpLevel,4,2);
		super.startMath();

		} catch(Exception e) {
		addError(Meg.Error087, e); }
	}
	
	@Override
	public void afterLevelThread(int levelNumber,boolean isMoveWrong) {
		
		if(!Global.isDown)
		{
			super.afterLevelThread(levelNumber, isMoveWrong);
			return;
		}
		
		super.afterLevelThread(levelNumber, isMoveWrong);
		// Runs a match pass after the parent finishes, so any runs of three on the board at that
		// point are marked and removed.
		checkCubic();
	}
	
	@Override
	public void startSetting() {
		
		// In this mode super.startSetting is not called; only the selection and the hint are
		// cleared.
		if(!Global.isDown){super.startSetting();return;}
		selectRow = -1;
		selectCol = -1;
		startSearch();
	}

	@Override
	public void startSearch(){
		
		if(!Global.isDown){super.startSearch();return;}
		
		super.startSearch();
		// Clearing this lets the next onSecondsEvent run smartSearch again.
		isSmartSearch=false;
		searchCol = -1;
		searchRow = -1;
	}
	
	@Override
	public void drawCubicBack(Canvas canvas,int y,int x,Rect rectCanvas) {
	
		if(!Global.isDown)
		{
			super.drawCubicBack(canvas, y, x, rectCanvas);
			return;
		}
		
		super.drawCubicBack(canvas, y, x, rectCanvas);
		
		try{
			
			int level=playCubic[y][x].level;
			
			// Level 0 draws no overlay; level n uses frame n-1, so level 1 draws bmpLevel[0].
			if(level>0) 
				drawArray(canvas,rectCanvas,bmpLevel,level-1);
			
		} catch(Exception e) {
			addError(Meg.Error096, e); }
	}
	
	@Override
	public void drawCubic(Canvas canvas,int y,int x,Rect rectCanvas) {
		
		if(!Global.isDown){
			super.drawCubic(canvas, y, x, rectCanvas);
			return;
		}
		try {
			super.drawCubic(canvas, y, x, rectCanvas);
			boolean isSearchCell=(searchRow == y && searchCol == x);
			boolean isSelectCell=(selectRow == y && selectCol == x);
			// Both overlays can fall on one cell; the search frame is drawn last and lies on top.
			// Each picks its frame from Global.indexAnimation.
			if(isSelectCell)
				drawArray(canvas, rectCanvas,bmpSelect,Global.indexAnimation);
			if(isSearchCell)
				drawArray(canvas,rectCanvas,bmpSearch,Global.indexAnimation);
		} catch(Exception e) {
			addError(Meg.Error090, e); }
	}
	
	private void selectCubic(int y,int x) {
		
		if(!Global.isDown)return;
		try {
						
					// With nothing selected, the touched cell becomes the selection.
					if (selectCol == -1 && selectRow == -1) 
						focusCubic(y,x);
					else {
						boolean isMove=false;
						// The four tests accept only a cell one step left, right, up or down. For
						// a selection at (2,3), a touch at (2,4) matches selectCol == x - 1. A
						// diagonal touch at (3,4) matches none and moves the selection instead.
						if(selectCol == x - 1 && selectRow == y) isMove=true;
						else if(selectCol == x + 1 && selectRow == y) isMove=true;
						else if(selectCol == x && selectRow == y - 1) isMove=true;
						else if(selectCol == x && selectRow == y + 1) isMove=true;
						// The selection is cleared afterwards whether the swap is accepted or
						// rejected.
						if (isMove) {
							if (moveCubic(selectRow, selectCol, y, x)) {
								selectCol = -1;
								selectRow = -1;
							} else {
								moveErrorCubic(selectRow, selectCol, y, x);
								selectCol = -1;
								selectRow = -1;
							}
						} else
							focusCubic(y,x);
					}
		} catch(Exception e) {
			addError(Meg.Error019, e); }
	}
	
	/**
	 * Answers whether the piece at (rowMove,colMove), placed at (rowCell,colCell), would have two
	 * equal non-null neighbours in a line. The vertical cases are two below, two above, or one on
	 * each side; the horizontal cases are two right, two left, or one on each side.
	 */
	private boolean checkMoveCubic(int rowMove,int colMove,int rowCell,int colCell) {
		boolean isCheck=false;
		if(!Global.isDown)return false;
		try {
			int index = playCubic[rowMove][colMove].index;
					// Vertical tests skip the moving piece's own row and horizontal tests skip its
					// column, since that cell will hold the other piece after the swap. For a move
					// from (3,2) down to (4,2), tests using row 3 fail at once, so only rows 5 and
					// 6 or the horizontal neighbours in row 4 can make a match.
					if ((rowCell + 2 < rowCount && (rowCell + 1) != rowMove && (rowCell + 2) != rowMove 
					&& !playCubic[rowCell + 1][colCell].isNull
					&& playCubic[rowCell + 1][colCell].index == index 
					&& !playCubic[rowCell + 2][colCell].isNull
					&& playCubic[rowCell + 2][colCell].index == index)) 
						isCheck=true;
					else if ((rowCell - 2 >= 0 && (rowCell - 1) != rowMove && (rowCell - 2) != rowMove 
							&& !playCubic[rowCell - 1][colCell].isNull && playCubic[rowCell - 1][colCell].index == index 
							&& !playCubic[rowCell - 2][colCell].isNull && playCubic[rowCell - 2][colCell].index == index)) 
						 isCheck=true;
					else if ((rowCell - 1 >= 0 && rowCell + 1 < rowCount 
								&& (rowCell - 1) != rowMove && (rowCell + 1) != rowMove 
								&& !playCubic[rowCell - 1][colCell].isNull && playCubic[rowCell - 1][colCell].index == index 
								&& !playCubic[rowCell + 1][colCell].isNull && playCubic[rowCell + 1][colCell].index == index)) 
						 isCheck=true;

					else if ((colCell + 2 < Const.colCount 
					&& (colCell + 1) != colMove && (colCell + 2) != colMove 
					&& !playCubic[rowCell][colCell + 1].isNull && playCubic[rowCell][colCell+1].index == index 
					&& !playCubic[rowCell][colCell + 2].isNull && playCubic[rowCell][colCell + 2].index == index)) 
						isCheck=true;
					else if ((colCell - 2 >= 0 
					&& (colCell - 1) != colMove && (colCell - 2) != colMove 
					&& !playCubic[rowCell][colCell - 1].isNull && playCubic[rowCell][colCell - 1].index == index 
					&& !playCubic[rowCell][colCell - 2].isNull && playCubic[rowCell][colCell - 2].index == index))
						isCheck=true;
					else if ((colCell - 1 >= 0 && colCell + 1 <Const.colCount 
					&& (colCell - 1) != colMove && (colCell + 1) != colMove 
					&& !playCubic[rowCell][colCell - 1].isNull && playCubic[rowCell][colCell - 1].index == index 
					&& !playCubic[rowCell][colCell + 1].isNull && playCubic[rowCell][colCell + 1].index == index)) 
						isCheck=true;

		} catch(Exception e) {
			addError(Meg.Error015, e); }
		return isCheck;
	}
	
	/**
	 * Tries the move in one direction and then the reverse, because either piece may be the one
	 * that completes a line. Both branches swap index and bomb the same way. Returns true only
	 * when a swap was made.
	 */
	private boolean moveCubic(int rowMove,int colMove,int rowCell,int colCell) {
		boolean isCheck=false;
		if(!Global.isDown)return false;
		try {
					if (checkMoveCubic(rowMove, colMove, rowCell, colCell)) {
						
						int index = playCubic[rowMove][colMove].index;
						Animation.TBombType bomb=playCubic[rowMove][colMove].bomb;
						playCubic[rowMove][colMove].index = playCubic[rowCell][colCell].index;
						playCubic[rowMove][colMove].bomb =playCubic[rowCell][colCell].bomb;
						playCubic[rowCell][colCell].index = index;
						playCubic[rowCell][colCell].bomb = bomb;

						// The swap is written before checkCubic so the match pass sees the new
						// board.
						checkCubic();
						isCheck=true;
					} else if (checkMoveCubic(rowCell, colCell, rowMove, colMove)) {
						int index = playCubic[rowMove][colMove].index;
						Animation.TBombType bomb=playCubic[rowMove][colMove].bomb;
						playCubic[rowMove][colMove].index = playCubic[rowCell][colCell].index;
						playCubic[rowMove][colMove].bomb =playCubic[rowCell][colCell].bomb;
						playCubic[rowCell][colCell].index = index;
						playCubic[rowCell][colCell].bomb = bomb;
						checkCubic();
						isCheck=true;
					} else
					{
						// No line forms either way, so the board is left unchanged and only a
						// sound plays.
						soundMoveJewels();
					}
		} catch(Exception e) {
			addError(Meg.Error018, e); }
		return isCheck;
	}
	
	/**
	 * Shows a rejected swap by drawing the two indexes exchanged once and then restored. Only
	 * index is swapped here, not bomb, and the board ends as it began.
	 */
	private void moveErrorCubic(final int rowMove,final int colMove,final int rowCell,final int colCell) {
		
		if(!Global.isDown)return;
		// Runs on its own thread, so the two redraws do not hold up the touch handler that called
		// it; startThread and endThread bracket the work.
		new Thread() {
			@Override
			public void run() {
				
				try {
				startThread();
					int indexMove = playCubic[rowMove][colMove].index;
					int indexCell = playCubic[rowCell][colCell].index;
					playCubic[rowMove][colMove].index = indexCell;
					playCubic[rowCell][colCell].index = indexMove;
					Global.mag.drawGame();
					playCubic[rowMove][colMove].index = indexMove;
					playCubic[rowCell][colCell].index = indexCell;
					Global.mag.drawGame();
				endThread();
				} catch(Exception e) {
					ArbAnimationGame.addError(Meg.Error016, e); }
			}
		}.start();
	}
	
	private void focusCubic(int y,int x) {
		
		if(!Global.isDown)return;
		try {
					selectCol = x;
					selectRow = y;
					Global.mag.drawGame();
		} catch(Exception e) {
			addError(Meg.Error003, e); }
	}
	
	@Override
	public void onSecondsEvent(){
		
		if(!Global.isDown){super.onSecondsEvent();return;}
		
		// Runs only while Global.isAutoDraw is set; the parent's per-second work is not called in
		// this mode.
		if(Global.isAutoDraw) {
		smartSearch();
		}
	}
	
	// Looks for a pair of equal cells that one move can turn into a line of three and marks it as a hint.
	private void smartSearch(){
		if(!Global.isDown)return;
		// isSmartSearch is set before the scan, so a search that finds nothing is not repeated
		// until startSearch clears the flag.
		if(isSmartSearch) return;
		isSmartSearch=true;
		try {
			// Rows are scanned from the bottom up, and the first hint found wins. countMatch == 1
			// at a break means the cells at x-2 and x-1 both hold indexCell; for a row [5,5,2,...]
			// that happens at x = 2.
			for(int y=rowCount-1;y>=0;y--){
				int countMatch=0;
				int indexCell=-1; 
					for(int x=0;x<Const.colCount;x++){
						  if (playCubic[y][x].index==indexCell && playCubic[y][x].index != -1 && !playCubic[y][x].isNull) 
							  countMatch++;
						  else{
							  if(countMatch == 1){
							  boolean isEnabel=false;

							  // Candidates that one step could move into the gap at x: the cells
							  // above and below it, then the cell at x+1 beyond it.
							  int xChek=x;
							  int yChek=y-1;
							  if(!isEnabel&&(yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
									  &&(!playCubic[yChek][xChek].isNull
									  && playCubic[yChek][xChek].index == indexCell)) 
								  isEnabel=true;

							 if(!isEnabel){
								 yChek=y+1;
							  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
									  &&(!playCubic[yChek][xChek].isNull
									  && playCubic[yChek][xChek].index == indexCell)) 
								  isEnabel=true;}
							
							 if(!isEnabel){
							  xChek=x+1;
							  yChek=y;
							  
							  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
									  &&(!playCubic[yChek][xChek].isNull
									  && playCubic[yChek][xChek].index == indexCell)) 
								  isEnabel=true;}
							 
							 // Next come candidates for the gap at x-3 on the other side of the
							 // pair: above and below it, then x-4 beyond it. Each test checks
							 // bounds, so a column below 0 simply fails.
							 if(!isEnabel){
							  xChek=x-3;
							  yChek=y-1;
							  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
									  &&(!playCubic[yChek][xChek].isNull
									  && playCubic[yChek][xChek].index == indexCell)) 
								  isEnabel=true;}
							
							 if(!isEnabel){
								 yChek=y+1;
							  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
									  &&(!playCubic[yChek][xChek].isNull
									  && playCubic[yChek][xChek].index == indexCell)) 
								  isEnabel=true;}
							
							 if(!isEnabel){
							  xChek=x-4;
							  yChek=y;
							  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
									  &&(!playCubic[yChek][xChek].isNull
									  && playCubic[yChek][xChek].index == indexCell))
								  isEnabel=true;}
							  
							  // The hint is stored in the pair's row at the candidate's column, so
							  // for the above and below candidates it marks the gap cell.
							  if(isEnabel) {
								  searchCol=xChek;
								  searchRow=y;
								  if(!playCubic[searchRow][searchCol].isNull){
									addMes("smartSearch: AA");
								  	return;
								  }
							  }
							  
							  }
							  
							  // Any cell that is not null starts a new run with its own index.
							  if(!playCubic[y][x].isNull){
							  indexCell=playCubic[y][x].index;
							  countMatch=0;
							  }
						  }
					}
					// A pair that ends the row, at colCount-2 and colCount-1, has only the left
					// gap at colCount-3; its candidates are above it, below it, then colCount-4.
					if(countMatch == 1){
						  int xChek=Const.colCount-1;
						  int yChek=y-1;
						  boolean isEnabel=false;
						  xChek=xChek-2;
						  
						 if(!isEnabel&&(yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
								  &&(!playCubic[yChek][xChek].isNull
								  && playCubic[yChek][xChek].index == indexCell)) 
							  isEnabel=true;

						 if(!isEnabel){
							 yChek=y+1;
						  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
								  &&(!playCubic[yChek][xChek].isNull
								  && playCubic[yChek][xChek].index == indexCell)) 
							  isEnabel=true;}
						
						 if(!isEnabel){
						 xChek=xChek-1;
						 yChek=y;
						  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
								  &&(!playCubic[yChek][xChek].isNull
								  && playCubic[yChek][xChek].index == indexCell)) 
							  isEnabel=true;}

						  if(isEnabel) {
							  searchCol=xChek;
							  searchRow=y;
							  if(!playCubic[searchRow][searchCol].isNull)
							  	return;
						  }
						
					}
			}
			
			// Columns are scanned top-down the same way. A pair at y-2 and y-1 is checked against
			// the gap at y (left, right, then below at y+1), then against the gap at y-3 (left,
			// right, then above at y-4).
			for(int x=0;x<Const.colCount;x++){
				int countMatch=0;
				int indexCell=-1; 
					for(int y=0;y<rowCount;y++){
						  if (playCubic[y][x].index==indexCell && playCubic[y][x].index != -1 && !playCubic[y][x].isNull) 
							  countMatch++;
						  else{
						  if(countMatch == 1){
						  boolean isEnabel=false;
						  int xChek=x-1;
						  int yChek=y;
						  if(!isEnabel&&(yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
								  &&(!playCubic[yChek][xChek].isNull
								  && playCubic[yChek][xChek].index == indexCell)) 
							  isEnabel=true;

						 if(!isEnabel){
						  xChek=x+1;
						  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
								  &&(!playCubic[yChek][xChek].isNull
								  && playCubic[yChek][xChek].index == indexCell)) 
							  isEnabel=true;}
						
						 if(!isEnabel){
						  yChek=y+1;
						  xChek=x;
						  
						  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
								  &&(!playCubic[yChek][xChek].isNull
								  && playCubic[yChek][xChek].index == indexCell)) 
							  isEnabel=true;}
						 
						 if(!isEnabel){
						  yChek=y-3;
						  xChek=x-1;
						  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
								  &&(!playCubic[yChek][xChek].isNull
								  && playCubic[yChek][xChek].index == indexCell)) 
							  isEnabel=true;}
						
						 if(!isEnabel){
							 xChek=x+1;
						  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
								  &&(!playCubic[yChek][xChek].isNull
								  && playCubic[yChek][xChek].index == indexCell)) 
							  isEnabel=true;}
						
						 if(!isEnabel){
						  yChek=y-4;
						  xChek=x;
							  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
									  &&(!playCubic[yChek][xChek].isNull
									  && playCubic[yChek][xChek].index == indexCell))
								  isEnabel=true;}
						  // Here the hint keeps the pair's column and takes the candidate's row.
						  if(isEnabel) {
							  searchCol=x;
							  searchRow=yChek;
							  if(!playCubic[searchRow][searchCol].isNull)
							  	return;  
							  }
						  }
						  if(!playCubic[y][x].isNull){
						  indexCell=playCubic[y][x].index;
						  countMatch=0;
						  }
						  }
					}
					// A pair that ends the column only checks the cells left and right of the gap
					// at rowCount-3.
					if(countMatch == 1){
						  int xChek=x-1;
						  int yChek=rowCount-1;
						  boolean isEnabel=false;
						  yChek=yChek-2;
						  
						 if(!isEnabel&&(yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
								  &&(!playCubic[yChek][xChek].isNull
								  && playCubic[yChek][xChek].index == indexCell)) 
							  isEnabel=true;

						 if(!isEnabel){
							 xChek=x+1;
						  if((yChek >= 0 && xChek >= 0 && yChek < rowCount && xChek<Const.colCount)
								  &&(!playCubic[yChek][xChek].isNull
								  && playCubic[yChek][xChek].index == indexCell)) 
							  isEnabel=true;}

						  if(isEnabel) {
							  searchCol=x;
							  searchRow=yChek;
							  if(!playCubic[searchRow][searchCol].isNull)
							  	return;
						  }
						
					}
			}
			
		} catch(Exception e)
		{
			addError(Meg.Error024, e); }
	}
	
	@Override
	public void checkCubic() {
		
		if(!Global.isDown){super.checkCubic();return;}
		
		// Nothing is matched while isFullLevel is set, and no deletion animation starts.
		if(isFullLevel) return;
 		super.checkCubic();
		try {
			// Resets the hint because the board is about to change. The isDelete flags are then
			// cleared so that only this pass's matches are marked.
			startSearch();
				for (int y = 0; y < rowCount; y++)
					for (int x = 0; x < Const.colCount; x++)
						playCubic[y][x].isDelete=false;
				// search horizont
				for (int y = 0; y < rowCount; y++) {
							int countMatch = 0;
							int indexCell = -1;
							for (int x = 0; x < Const.colCount; x++) {
								// Index -1 never counts as a match, and an equal non-null cell
								// extends the run. countMatch counts the cells after the first, so
								// 2 means three in a row.
								if ((!playCubic[y][x].isNull && playCubic[y][x].index == indexCell && playCubic[y][x].index != -1)) { 
									countMatch++;
								}
								else {
									if (countMatch >= 2) {
										// The run ended at x-1, so its cells run from x-1 back to
										// x-countMatch-1. Cells 1, 2 and 3 equal with a break at
										// x=4 give countMatch 2 and delete x = 3, 2, 1.
										for (int i = 1; i <= countMatch + 1; i++) {
											deleteCubic(y, x-i);
										}
									}
									// An empty place breaks the run and starts none.
									indexCell = playCubic[y][x].isNull ? -1 : playCubic[y][x].index;
									countMatch = 0;
								}
							}
							if (countMatch >= 2) {
								int x = Const.colCount - 1;
								// A run that reaches the row's end has no break cell, so deletion
								// counts back from colCount-1. With 8 columns and a run at 5, 6,
								// 7, it deletes 7, 6, 5.
								for (int i = 0; i <= countMatch; i++) {
									deleteCubic(y, x-i);
								}
							}
				}
						// search Vertical
				for (int x = 0; x < Const.colCount; x++) {
							int countMatch = 0;
							int indexCell = -1;
							for (int y = 0; y < rowCount; y++) {
								if ((!playCubic[y][x].isNull&& playCubic[y][x].index == indexCell && playCubic[y][x].index != -1)) {
									countMatch++;
								}
								else {
									if (countMatch >= 2) {
										for (int i = 1; i <= countMatch + 1; i++) {
											deleteCubic(y-i, x);
										}
									}
									indexCell = playCubic[y][x].isNull ? -1 : playCubic[y][x].index;
									countMatch = 0;
								}
							}
							if (countMatch >= 2) {
								int y = rowCount - 1;
								for (int i = 0; i <= countMatch; i++) {
									deleteCubic(y-i, x);
								}
							}
						}
		} catch(Exception e) {
			addError(Meg.Error014, e); }
		// Sits outside the try, so the deletion animation still starts when the scan throws.
		deleteCubicAnimation();
	}
	
	@Override
	public void destroy(){
		if(!Global.isDown){super.destroy();return;}
		
		super.destroy();
		Global.addProcess("Destroy", "Animation");
		try {
			// One loop frees both the search and select frames, relying on both arrays having the
			// same length of 4.
			for(int i=0;i<bmpSearch.length;i++){
				Global.freeBitmap(bmpSearch[i]);
				bmpSearch[i]=null;
				Global.freeBitmap(bmpSelect[i]);
				bmpSelect[i]=null;
			}
			for(int i=0;i<bmpLevel.length;i++){
				Global.freeBitmap(bmpLevel[i]);
				bmpLevel[i]=null;
			}
			Global.addMesDestroy("search");
			Global.addMesDestroy("select");
			Global.addMesDestroy("back_level");
			bmpSearch=null;
			bmpSelect=null;
			bmpLevel=null;
		} catch(Exception e){
			addError(Meg.Error013, e); }
	}

	
	/**
	 * Cells are squares of side width; columns start at x=0 while rows start at rectPlay.top. With
	 * width 100 and top 200, a touch at (250, 330) falls in column 2 and row 1. Null cells, cells
	 * with index -1, and touches exactly on a border give -1.
	 */
	public int mouseToCell(float x, float y) {
		
		if(!Global.isDown) return -1;
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < Const.colCount; j++) {
				if ( ! playCubic[i][j].isNull &&  playCubic[i][j].index != -1) 
				{int rectX = j * width;
				int rectY = rectPlay.top + i * width;
				if (rectX < x && (rectX + width) > x && rectY < y
						&& (rectY + width) > y) return ArbGlobalGame.encodeNumber(i, j);
				}
			}
		}
		return -1;
	}
	
	@Override
	public void onDownEvent(float x, float y) { 
		
		if(!Global.isDown){super.onDownEvent(x, y);return;}
		super.onDownEvent(x, y);
		try {

			int res = mouseToCell(x, y);
			int i=ArbGlobalGame.decodeNumber(res, false);
			int j=ArbGlobalGame.decodeNumber(res, true);
			// Down, move and up events all feed selectCubic, so dragging from a selected cell into
			// a neighbour attempts the swap.
			selectCubic(i, j);
		} catch(Exception e) {
			addError(Meg.Error097, e); }
	}
	
	@Override
	public void onMoveEvent(float x, float y) {
		
		if(!Global.isDown){super.onMoveEvent(x, y);return;}
		super.onMoveEvent(x, y);
		try {
			int res = mouseToCell(x, y);
			int i=ArbGlobalGame.decodeNumber(res, false);
			int j=ArbGlobalGame.decodeNumber(res, true);
			selectCubic(i, j);
		} catch(Exception e) {
			addError(Meg.Error098, e); }
	}
	
	@Override
	public void onUpEvent(float x, float y) {
		
		if(!Global.isDown){super.onUpEvent(x, y);return;}
		super.onUpEvent(x, y);
		try {
					// Lifting the finger clears any hint and re-arms smartSearch before the touch
					// is handled.
					startSearch();
					int res = mouseToCell(x, y);
					int i=ArbGlobalGame.decodeNumber(res, false);
					int j=ArbGlobalGame.decodeNumber(res, true);
					selectCubic(i, j);
		} catch(Exception e) {
			addError(Meg.Error020, e); }
	}
}
