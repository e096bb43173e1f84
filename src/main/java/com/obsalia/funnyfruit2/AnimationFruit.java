/*
 * Handles the drag-to-draw path when Global.isFruit is set and passes every call to the superclass
 * otherwise. A press starts a path of one cell. Each move appends the cell under the finger if it
 * has the first cell's index and touches the path's last cell. Moving back onto a cell already in
 * the path cuts the path after that cell. drawLevel joins the centres of the path's cells with
 * thick green lines before the superclass draws the level. The path lives in the inherited
 * selectLine array, which ends at the first entry whose row is -1.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class AnimationFruit extends AnimationCandy {

	private boolean isMove = false;

	/**
	 * Returns true only when a cell was appended. Example: with the path (2,3),(2,4),(3,4),
	 * touching (2,4) finds it at i = 1, so entry 2 becomes the end marker and two cells remain.
	 * Touching (4,5) instead appends it, since it is a diagonal neighbour of (3,4).
	 */
	private boolean addSelect(int row, int col, int index){
		boolean isAdd = false;
		if(Global.isFruit && selectLine[0].index == index){
			int countSelect = 0;
			while(selectLine[countSelect].row != -1){
				countSelect++;
			}
			if(countSelect != 0){ // check connect
				for(int i = 0; i < countSelect; i++){
					if(selectLine[i].row == row && selectLine[i].col == col){
						selectLine[i+1].row = -1;
						selectLine[i+1].col = -1;
						selectLine[i+1].index = -1;
						return isAdd;
					}
				}
				if(checkConnectCubic(selectLine[countSelect-1].row, selectLine[countSelect-1].col, row, col) == true){
					selectLine[countSelect].row = row;
					selectLine[countSelect].col = col;
					selectLine[countSelect].index = index;
					selectLine[countSelect+1].row = -1;
					isAdd = true;
				}
			}
		}
		return isAdd;
	}

	public void onDownEvent(float x, float y){
		if(Global.isFruit == false){
			super.onDownEvent(x, y);
		}else{
			super.onDownEvent(x, y);
			isDown = true;
			try{
				// delete old select
				selectLine[0].row = -1;
				selectLine[0].col = -1;
				selectLine[0].index = -1;
				// find select
				for(int i = 0; i < rowMax; i++){
					for(int j = 0; j < Const.colCount; j++){
						if(Global.checkRect(playCubic[i][j].rect, x, y)){
							selectLine[0].row = i;
							selectLine[0].col = j;
							selectLine[0].index = playCubic[i][j].index;
							selectLine[1].row = -1;
							// redraw select
							Global.mag.drawGame();
							return;
						}
					}
				}
			}catch(Exception e){
				addError(Meg.Error091, e);
			}
		}
	}

	public void onMoveEvent(float x, float y){
		if(Global.isFruit == false){
			super.onMoveEvent(x, y);
		}else{
			super.onMoveEvent(x, y);
			// isMove stays true while the grid is scanned, so a move call that overlaps the scan
			// does nothing.
			if(isDown && isMove == false){
				isMove = true;
				try{
					for(int i = 0; i < rowMax; i++){
						for(int j = 0; j < Const.colCount; j++){
							if(Global.checkRect(playCubic[i][j].rect, x, y)){
								addSelect(i, j, playCubic[i][j].index);
							}
						}
					}
				}catch(Exception e){
					addError(Meg.Error092, e);
				}
				isMove = false;
			}
		}
	}

	public void drawLevel() {
		if(Global.isFruit == false){ 
			super.drawLevel();
		}else{
			Canvas canvas = new Canvas(Global.bmpDraw);
			try{
				Paint paint = new Paint();
				paint.setColor(Color.argb(255, 18, 132, 12));
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setStrokeWidth(width / 4);			

				int x1 = -1;
				int y1 = -1;
				int x2 = -1;
				int y2 = -1;
				for(int i = 0; selectLine[i].row != -1; i++){
					x1 = x2;
					y1 = y2;
					x2 = playCubic[selectLine[i].row][selectLine[i].col].rect.left + playCubic[selectLine[i].row][selectLine[i].col].rect.width() / 2;
					y2 = playCubic[selectLine[i].row][selectLine[i].col].rect.top + playCubic[selectLine[i].row][selectLine[i].col].rect.height() / 2;
					// x1 is -1 only for the first cell, so a path of n cells draws n - 1 segments.
					if(x1 != -1){
						if(x2 > x1) canvas.drawLine(x1, y1, x2, y2, paint);
						else canvas.drawLine(x2, y2, x1, y1, paint);
					}
				}
				super.drawLevel();
			}catch(Exception e){ 
				addError(Meg.Error082, e);
			}  
		}
	}


}
