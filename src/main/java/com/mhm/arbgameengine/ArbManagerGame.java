package com.mhm.arbgameengine;

import android.content.Context;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;

public class ArbManagerGame {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	public final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
	/**
	 * Raw resource id to SoundPool sound id, so each sound is loaded once.
	 */
	private final HashMap<Integer, Integer> sounds = new HashMap<>();
	ArbViewGame view;
	/**
	 * Set once the player has picked a game in the chooser.
	 */
	boolean isPicked = false;

	private long lastTick;
	/**
	 * Milliseconds not yet counted in timeLevel, and those toward the next seconds event.
	 */
	private int restTenth = 0;
	private int restSeconds = 0;

	public ArbManagerGame(Context context) {
		this.context = context;
		lastTick = SystemClock.uptimeMillis();
		handler.postDelayed(timer, ArbTypeGame.refreshRate);
	}

	/**
	 * Every refreshRate ms while the level is played: the next animation frame, the level time in
	 * tenths of a second, the seconds event, and a new frame.
	 */
	private final Runnable timer = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			int passed = (int) (now - lastTick);
			lastTick = now;
			try {
				if (ArbGlobalGame.isAutoDraw) {
					ArbGlobalGame.indexAnimation = (ArbGlobalGame.indexAnimation + 1) % 4;
					restTenth += passed;
					ArbGlobalGame.timeLevel += restTenth / 100;
					restTenth %= 100;
					restSeconds += passed;
					if (restSeconds >= ArbConstGame.secondsCount * 1000) {
						restSeconds -= ArbConstGame.secondsCount * 1000;
						ArbGlobalGame.animation.onSecondsEvent();
					}
					drawGame();
				}
			} catch (Exception e) {
				ArbAnimationGame.addError("103", e);
			}
			handler.postDelayed(this, ArbTypeGame.refreshRate);
		}
	};

	/**
	 * Starts the picked game once the view has its size.
	 */
	void startGame() {
		if (!isPicked || ArbGlobalGame.bmpDraw == null || ArbGlobalGame.animation.isStartMath) {
			return;
		}
		reloadTypeGames();
		ArbGlobalGame.animation.startMath();
		showLevel(1);
	}

	/**
	 * Frees what the running game loaded, before the game sets the flags of the new type.
	 */
	public void reloadTypeGames() {
		destroyAnimation();
	}

	private synchronized void destroyAnimation() {
		if (ArbGlobalGame.animation.isStartMath) {
			ArbGlobalGame.animation.destroy();
		}
	}

	public void showLevel(final int num) {
		final boolean retry = (num == ArbGlobalGame.levelIndex);
		ArbGlobalGame.levelIndex = num;
		ArbGlobalGame.scoreLevel = 0;
		ArbGlobalGame.timeLevel = 0;
		ArbGlobalGame.isAutoDraw = false;
		ArbGlobalGame.animation.countThread = 0;
		restTenth = 0;
		restSeconds = 0;
		new Thread() {
			@Override
			public void run() {
				try {
					ArbGlobalGame.animation.beforeLevelThread(num, retry);
					ArbGlobalGame.animation.afterLevelThread(num, retry);
					ArbGlobalGame.isAutoDraw = true;
					drawGame();
				} catch (Exception e) {
					ArbAnimationGame.addError("104", e);
				}
			}
		}.start();
	}

	/**
	 * Draws the level background and then the level onto bmpDraw, and has the view show it.
	 */
	public synchronized void drawGame() {
		try {
			ArbAnimationGame animation = ArbGlobalGame.animation;
			if (animation.isStartMath && animation.bmpLevelBackground != null) {
				Canvas cv = new Canvas(ArbGlobalGame.bmpDraw);
				cv.drawBitmap(animation.bmpLevelBackground, 0, 0, null);
				animation.drawLevel();
				view.postInvalidate();
			}
		} catch (Exception e) {
			ArbAnimationGame.addError("105", e);
		}
	}

	public void playSound(final int resId) {
		if (ArbTypeGame.isThreadSound) {
			new Thread() {
				@Override
				public void run() {
					play(resId);
				}
			}.start();
		} else {
			play(resId);
		}
	}

	private void play(int resId) {
		try {
			synchronized (sounds) {
				Integer id = sounds.get(resId);
				if (id == null) {
					id = soundPool.load(context, resId, 1);
					sounds.put(resId, id);
				}
				soundPool.play(id, 1, 1, 1, 0, 1);
			}
		} catch (Exception e) {
			ArbAnimationGame.addError("106", e);
		}
	}

	/**
	 * Stops the timer and frees the running game.
	 */
	void destroy() {
		handler.removeCallbacks(timer);
		destroyAnimation();
		synchronized (sounds) {
			soundPool.release();
		}
	}
}
