/*
 * Provides the selection path, its highlight and splash drawing, the eight-neighbour test and the
 * release handling when Global.isMove is set; with the flag clear each method defers to the
 * superclass. startMath must run first, because it creates the selectLine entries and loads the
 * bitmaps that the other methods read. Subclasses fill the path on press and move. onUpEvent then
 * deletes the path's cells when there are three or more and empties the path.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class AnimationMove extends Animation { 
	/**
	 * Fixed-capacity path of cells. The entries in use are those before the first entry whose row
	 * is -1, and the loops in this code stop at that marker.
	 */
	public TSelectLine selectLine[] = new TSelectLine[1000];
	private Bitmap cubicSelect[][];
	/**
	 * Flipped on each highlighted cell that is drawn, so drawJewel alternates between the two
	 * cubicSelect frame sets.
	 */
	private boolean isSelect0 = true;
	public boolean isDown = false;
	private Bitmap bmpSplit[][];

	public void startMath() { 	
		if(Global.isMove == false) super.startMath();
		else{
			try{
				cubicSelect = new Bitmap[2][Const.cubicCount];
				// Every entry starts at -1, so the path is empty after startMath. Outside move
				// mode the entries are never created.
				for(int i = 0; i < selectLine.length; i++) selectLine[i] = new TSelectLine();
				getFileBitmap("select_00", cubicSelect[0], 4, 2);
				getFileBitmap("select_01", cubicSelect[1], 4, 2);
				bmpSplit = new Bitmap[Const.cubicCount][Const.fireCount];
				getFileBitmap("splits", bmpSplit);
				super.startMath();
			}catch(Exception e){
				addError(Meg.Error088, e);
			}
		}
	}

	public class TSelectLine{
		public int row, col, index;
		public TSelectLine(){ 
			row = -1;
			col = -1;
			index = -1;
		}
	}

	public void drawCubic(Canvas canvas, int indexRow, int indexCol, Rect rect) {
		if(!Global.isMove) super.drawCubic(canvas, indexRow, indexCol, rect);
		else{			
			try{	
				super.drawCubic(canvas, indexRow, indexCol, rect);
				if(playCubic[indexRow][indexCol].isDelete){
					int index = playCubic[indexRow][indexCol].index;
					Rect temp = new Rect(rect);
					// The inflate amount is the height divided by fireCount + 1 - indexFire: for a
					// height of 100 it is 20 at frame 0 and 50 at frame 3.
					inflateRect(temp, temp.height() / (Const.fireCount + 1 - indexFire));
					addMes("indexFire: " + Integer.toString(indexFire));
					drawArray(canvas, temp, bmpSplit[index], indexFire);
					drawCubicText(canvas, indexRow, indexCol, rect);
				}
			} catch(Exception e){
				addError(Meg.Error089, e);
			}			
		}
	}

	public void drawJewel(Canvas canvas, int index, Rect rect, int indexRow, int indexCol) {
		if(Global.isMove){
			for(int i = 0; selectLine[i].row != -1; i++){
				if(selectLine[i].row == indexRow && selectLine[i].col == indexCol){
					// On even animation ticks the highlight is drawn on a copy of the rect passed
					// through inflateRect with a tenth of its width; on odd ticks it is drawn on
					// the cell rect itself.
					if(Global.indexAnimation % 2 == 0){				
						Rect temp = new Rect(rect);
						inflateRect(temp, temp.width() / 10);
						isSelect0 = !isSelect0;
						if(isSelect0) drawArray(canvas, temp, cubicSelect[0], index);
						else drawArray(canvas, temp, cubicSelect[1], index);
					}else{
						isSelect0 = !isSelect0;
						if(isSelect0) drawArray(canvas, rect, cubicSelect[0], index);
						else drawArray(canvas, rect, cubicSelect[1], index);
					}		
					// Returning here skips the superclass, so a cell in the path shows only its
					// highlight.
					return;
				}
			}
			super.drawJewel(canvas, index, rect, indexRow, indexCol);
		}else super.drawJewel(canvas, index, rect, indexRow, indexCol);
	}

	/**
	 * True only for the eight cells around the first cell: row and column each differ by at most
	 * one, and not both by zero. A cell is therefore never connected to itself.
	 */
	public boolean checkConnectCubic(int indexRow1, int indexCol1, int indexRow2, int indexCol2){
		boolean b = false;
		if(Global.isMove){
			if(indexRow1 == indexRow2 - 1 && indexCol1 == indexCol2 - 1) b = true;
			else
				if(indexRow1 == indexRow2 - 1 && indexCol1 == indexCol2) b = true;
				else
					if(indexRow1 == indexRow2 - 1 && indexCol1 == indexCol2 + 1) b = true;
					else
						if(indexRow1 == indexRow2 && indexCol1 == indexCol2 - 1) b = true;
						else
							if(indexRow1 == indexRow2 && indexCol1 == indexCol2 + 1) b = true;
							else
								if(indexRow1 == indexRow2 + 1 && indexCol1 == indexCol2 - 1) b = true;
								else
									if(indexRow1 == indexRow2 + 1 && indexCol1 == indexCol2) b = true;
									else
										if(indexRow1 == indexRow2 + 1 && indexCol1 == indexCol2 + 1) b = true;
		}
		return b;
	} 

	public void onUpEvent(float x, float y){
		if(Global.isMove == false) super.onUpEvent(x, y);
		else{
			super.onUpEvent(x, y);
			// clear delete
			for(int i = 0; i < rowCount; i++){
				for(int j = 0; j < Const.colCount; j++){
					playCubic[i][j].isDelete = false;
					playCubic[i][j].num = 0;
				}
			}
			int countSelect = 0;
			while(selectLine[countSelect].row != -1){
				countSelect++;
			}
			if(countSelect >= 3){
				for(int i = 0; i < countSelect; i++){
					int indexRow = selectLine[i].row;
					int indexCol = selectLine[i].col;
					// The value depends only on the path length: 3 cells give 5, 4 give 10 and 6
					// give 20.
					numDeleteCubic = (countSelect - 2) * 5;
					deleteCubic(indexRow, indexCol);
				}
			}
			// clear select
			selectLine[0].row = -1;
			selectLine[0].col = -1;
			selectLine[0].index = -1;
			if(countSelect >= 3) deleteCubicAnimation();
			isDown = false;
		}
	}

	public boolean checkLevel() { 
		if(Global.isMove == false) return super.checkLevel();
		else{
			try{
				// The threshold grows with the level. At levelIndex 3 with Const.scoreLevel 5000,
				// the level ends once Global.scoreLevel reaches 15000.
				if((!isFullLevel && Global.scoreLevel >= Global.levelIndex * Const.scoreLevel)){
					showNextLevel();
					return true;
				}
			}catch(Exception e){
				addError(Meg.Error005, e);
			}
			return false;
		}
	}

	public void destroy() { 
		if(!Global.isMove) super.destroy();
		else{
			super.destroy();
			try{		
				for(int indexRow = 0; indexRow < Const.cubicCount; indexRow++){
					for(int indexFire = 0; indexFire < Const.fireCount; indexFire++){
						Global.freeBitmap(bmpSplit[indexRow][indexFire]);
						bmpSplit[indexRow][indexFire] = null;
					}
				}				
				bmpSplit = null;
				Global.addMesDestroy("splits");
				for(int indexRow = 0; indexRow < cubicSelect[0].length; indexRow++){
					Global.freeBitmap(cubicSelect[0][indexRow]);
					Global.freeBitmap(cubicSelect[1][indexRow]);
					cubicSelect[0][indexRow] = null;
					cubicSelect[1][indexRow] = null;
				}
				cubicSelect = null;
				Global.addMesDestroy("select");
			} catch(Exception e){ 
				addError(Meg.Error013, e);
			}
		}
	}
}
