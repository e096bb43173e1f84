/*
 * Adds a fire overlay to the inherited cell drawing when Global.isJewels is set and passes calls
 * through otherwise. startMath loads Const.fireCount fire frames before the superclass starts.
 * drawCubic draws frame indexFire over a cell marked isDelete, after the cell itself. destroy
 * frees the frames after the superclass has released its own resources.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class AnimationJewels extends AnimationDown {
	private Bitmap bmpFire[];

	public void startMath(){ 
		if(Global.isJewels == false) super.startMath();
		else{
			try{	
				bmpFire = new Bitmap[Const.fireCount];
				getFileBitmap("fire", bmpFire, 2, 2);
				super.startMath();
			} catch(Exception e){
				addError(Meg.Error088, e);
			}
		}
	}

	public void drawCubic(Canvas canvas, int indexRow, int indexCol, Rect rect) {
		if(!Global.isJewels) super.drawCubic(canvas, indexRow, indexCol, rect);
		else{			
			try{	
				super.drawCubic(canvas, indexRow, indexCol, rect);
				if(playCubic[indexRow][indexCol].isDelete){
					drawArray(canvas, rect, bmpFire, indexFire);
				}
			} catch(Exception e){
				addError(Meg.Error086, e);
			}			
		}
	}

	public void destroy() {
		if(!Global.isJewels) super.destroy();
		else{	
			super.destroy();
			try{	
				for(int i = 0; i < bmpFire.length; i++) Global.freeBitmap(bmpFire[i]);
				bmpFire = null;
			} catch(Exception e){ 
				addError(Meg.Error013, e);
			}
		}
	}
}
