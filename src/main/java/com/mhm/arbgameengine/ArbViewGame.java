/*
 * Shows the engine's frame bitmap and passes touches to the game. The subclass creates the manager
 * and the animation in startViewGame before the view registers itself with the manager. The first
 * size sets the play area and the frame bitmap and then tries to start the game. onDraw copies
 * bmpDraw, which the manager paints before it invalidates the view.
 */
package com.mhm.arbgameengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class ArbViewGame extends View {
	public ArbViewGame(Context context) {
		super(context);
		try {
			startViewGame(context);
			// Needs ArbGlobalGame.mag set by startViewGame; without it the exception is logged and
			// the manager has no view.
			ArbGlobalGame.mag.view = this;
		} catch (Exception e) {
			ArbAnimationGame.addError("110", e);
		}
	}

	/**
	 * The game creates its manager and animation here.
	 */
	public void startViewGame(Context context) {
	}

	public void hideNavigation() {
		setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A running game keeps the size its layout was worked out for.
		if (ArbGlobalGame.animation.isStartMath) {
			return;
		}
		ArbGlobalGame.animation.rectMain = new Rect(0, 0, w, h);
		ArbGlobalGame.bmpDraw = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		ArbGlobalGame.mag.startGame();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (ArbGlobalGame.bmpDraw != null) {
			canvas.drawBitmap(ArbGlobalGame.bmpDraw, 0, 0, null);
		}
	}

	/**
	 * Touches reach the animation only while the level is played and no animation thread runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			ArbAnimationGame animation = ArbGlobalGame.animation;
			// While countThread is above 0 an animation is running, and touches are dropped, not
			// queued.
			if (ArbGlobalGame.isAutoDraw && animation.countThread == 0) {
				float x = event.getX();
				float y = event.getY();
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					animation.onDownEvent(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					// Move events are passed on only for the TouchMove keyboard type.
					if (ArbTypeGame.typeKeyboard == ArbTypeGame.TypeKeyboard.TouchMove) {
						animation.onMoveEvent(x, y);
					}
					break;
				case MotionEvent.ACTION_UP:
					animation.onUpEvent(x, y);
					break;
				}
			}
		} catch (Exception e) {
			ArbAnimationGame.addError("111", e);
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
