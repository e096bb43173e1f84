/*
 * Builds the Pet mode selection when Global.isPet is set. A press selects the touched cell, then
 * grows the selection to the whole group of cells with the same index that are joined through
 * eight-neighbour steps. A cell may join by touching any selected cell, and a cell already
 * selected is left alone.
 */
package com.obsalia.funnyfruit2;

public class AnimationPet extends AnimationFruit {
	
	/**
	 * Being private, this does not replace AnimationFruit's addSelect. It returns true as soon as
	 * one cell is appended.
	 */
	private boolean addSelect(int row, int col, int index){
		boolean isAdd = false;
		if(Global.isPet){
			try{
				if(selectLine[0].index == index){
					int countSelect = 0;
					while(selectLine[countSelect].row != -1){
						countSelect++;
					}
					if(countSelect != 0){ // check connect
						for(int i = 0; i < countSelect; i++){
							if(selectLine[i].row == row && selectLine[i].col == col) return isAdd;
						}
						for(int i = 0; i < countSelect; i++){
							if(checkConnectCubic(selectLine[i].row, selectLine[i].col, row, col) == true){
								selectLine[countSelect].row = row;
								selectLine[countSelect].col = col;
								selectLine[countSelect].index = index;
								selectLine[countSelect+1].row = -1;
								isAdd = true;
								return isAdd;
							}
						}
					}
				}
			}catch(Exception e){ 
				addError(Meg.Error094, e);
			}
		}
		return isAdd;
	}
	

	public void onDownEvent(float x, float y){
		if(Global.isPet == false){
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
						}
					}
				}
				if(selectLine[0].row != -1){
					// grow the selection until no connected cubic can be added
					boolean isAdd = true;
					// Each pass adds only cells next to those already chosen, so passes repeat
					// until one adds nothing. Example: pressing (5,0) with matching cells at (4,0)
					// and (3,0), the first pass reaches (3,0) before (4,0) joins, so (3,0) joins
					// on the second pass and a third pass ends the loop.
					while(isAdd){
						isAdd = false;
						for(int i = 0; i < rowMax; i++){
							for(int j = 0; j < Const.colCount; j++){
								if(addSelect(i, j, playCubic[i][j].index)){
									isAdd = true;
								}
							}
						}
					}
				}
			}catch(Exception e){
				addError(Meg.Error093, e);
			}
		}
	}

}
