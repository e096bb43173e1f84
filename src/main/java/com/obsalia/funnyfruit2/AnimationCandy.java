/*
 * Draws a burst over pieces while they are being deleted, but only when Global.isCandy is set;
 * otherwise each override passes straight to AnimationJewels. startMath loads the split frames
 * before the parent starts, drawCubicSplit layers them over the parent's drawing, and destroy
 * frees them after the parent.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class AnimationCandy extends AnimationJewels{
	private Bitmap[][] bmpSplit;

	@Override
	public void startMath() {
		
		if(!Global.isCandy){super.startMath();return;}
		try {
			// Piece indexes by split frames. drawCubicSplit reads bmpSplit[index][indexFire],
			// and destroy frees exactly this grid.
			bmpSplit = new Bitmap[Const.cubicCount][Const.fireCount];
			getFileBitmap("splits",bmpSplit);
			
			super.startMath();
		} catch(Exception e) {
			addError(Meg.Error088, e); }
	}
	
	@Override
	public void drawCubicSplit(Canvas canvas, int y, int x, Rect rectCanvas) {
		if(!Global.isCandy){super.drawCubicSplit(canvas,y,x,rectCanvas);return;}

		try {
			super.drawCubicSplit(canvas, y, x, rectCanvas);
			
			boolean isFire = playCubic[y][x].isDelete;
			int index = playCubic[y][x].index;
			if(isFire){
			Rect rectRotation=new Rect(rectCanvas);
			// The amount passed to inflateRect grows with indexFire: for a 100-pixel cell it is
			// 100/5=20 at frame 0 and 100/2=50 at frame 3.
			inflateRect(rectRotation, rectRotation.height()/(5-indexFire));
			drawArray(canvas, rectRotation, bmpSplit[index],indexFire);
			}
			
		} catch(Exception e) {
			addError(Meg.Error089, e); }
	}
	
	@Override
	public void destroy(){
		if(!Global.isCandy){super.destroy();return;}
		
		super.destroy();
		
		try {
			for(int j=0; j<Const.cubicCount; j++){
				for(int i=0;i<Const.fireCount;i++){
					Global.freeBitmap(bmpSplit[j][i]);
					bmpSplit[j][i]=null;
				}
			
			}
			Global.addMesDestroy("splits");
			bmpSplit=null;
		} catch(Exception e) {
			addError(Meg.Error013, e); }
	}
}
