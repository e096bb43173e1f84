/*
 * Base for a game's level logic. The subclass overrides the empty hooks for setup, drawing, the
 * seconds event and touches. The shared code builds the level background, shows the end-of-level
 * dialogs, counts running animation threads, and loads and slices asset bitmaps. The manager calls
 * beforeLevelThread and afterLevelThread on a worker thread, and calls drawLevel after copying
 * bmpLevelBackground into the frame. Failures are logged under one tag with a code, not thrown.
 */
package com.mhm.arbgameengine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.util.Random;

public class ArbAnimationGame {
	static final String TAG = "ArbGameEngine";

	/**
	 * Set by the view from its first size; setLevelBackground takes its width and height from it.
	 */
	public Rect rectMain;
	/**
	 * Set by startMath and never cleared here; the manager and the view read it to tell whether a
	 * game is running.
	 */
	public boolean isStartMath = false;
	public Random random = new Random();
	/**
	 * Animation threads running; touches wait until none runs.
	 */
	public volatile int countThread = 0;
	/**
	 * Replaced and freed under the manager's lock, and freed again in destroy.
	 */
	Bitmap bmpLevelBackground;

	public void startMath() {
		isStartMath = true;
	}

	public void beforeLevelThread(int num, boolean retry) {
	}

	public void afterLevelThread(int num, boolean retry) {
	}

	public void drawLevel() {
	}

	public void onSecondsEvent() {
	}

	public void onDownEvent(float x, float y) {
	}

	public void onMoveEvent(float x, float y) {
	}

	public void onUpEvent(float x, float y) {
	}

	/**
	 * Makes the level background, rectMain's size, and draws it through setLevelBackground(Canvas, num).
	 */
	public void setLevelBackground(int num) {
		try {
			// The new background is drawn in full before the old one is freed, so a frame never
			// shows a half-drawn background.
			Bitmap bmp = Bitmap.createBitmap(rectMain.width(), rectMain.height(), Bitmap.Config.ARGB_8888);
			setLevelBackground(new Canvas(bmp), num);
			// This is the same lock drawGame holds, so drawGame never copies a background that is
			// being freed.
			synchronized (ArbGlobalGame.mag) {
				ArbGlobalGame.freeBitmap(bmpLevelBackground);
				bmpLevelBackground = bmp;
			}
		} catch (Exception e) {
			addError("120", e);
		}
	}

	public void setLevelBackground(Canvas cv, int num) {
		cv.drawColor(ArbTypeGame.levelBackground);
	}

	public synchronized void showNextLevel() {
		// The first of showNextLevel or showFailedLevel to run clears isAutoDraw, so a later call
		// in the same level shows nothing, and the timer stops drawing and counting.
		if (ArbGlobalGame.isAutoDraw) {
			ArbGlobalGame.isAutoDraw = false;
			// Next passes levelIndex + 1, while Retry below passes the same index, which showLevel
			// reads as a retry.
			showLevelDialog("Level " + ArbGlobalGame.levelIndex + " complete", "Next", ArbGlobalGame.levelIndex + 1);
		}
	}

	public synchronized void showFailedLevel() {
		if (ArbGlobalGame.isAutoDraw) {
			ArbGlobalGame.isAutoDraw = false;
			showLevelDialog("Time is up", "Retry", ArbGlobalGame.levelIndex);
		}
	}

	private void showLevelDialog(final String text, final String button, final int level) {
		// These calls can come from worker threads, and the dialog must be built on the UI thread.
		ArbGlobalGame.act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(ArbGlobalGame.act).setMessage(text).setCancelable(false)
						.setPositiveButton(button, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ArbGlobalGame.mag.showLevel(level);
							}
						}).show();
			}
		});
	}

	public synchronized void addScoreValue(int value) {
		ArbGlobalGame.scoreLevel += value;
	}

	public synchronized void startThread() {
		// Each startThread needs a matching endThread, or touches stay blocked; showLevel also
		// resets the count to 0.
		countThread++;
	}

	public synchronized void endThread() {
		countThread--;
	}

	public void setVisibilityAds(final boolean isVisible) {
		ArbGlobalGame.act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ArbGlobalGame.act.adView != null) {
					ArbGlobalGame.act.adView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	/**
	 * The bitmap assets/name.png.
	 */
	public Bitmap getFileBitmap(String name) {
		Bitmap bmp = null;
		try {
			// If the asset is missing, the error is logged and null is returned.
			InputStream in = ArbGlobalGame.act.getAssets().open(name + ".png");
			bmp = BitmapFactory.decodeStream(in);
			in.close();
			ArbGlobalGame.addMesCreate(name);
		} catch (Exception e) {
			addError("121", e);
		}
		return bmp;
	}

	/**
	 * Cuts the sheet into cols x rows equal frames, row by row, as many as bmps holds.
	 */
	public void getFileBitmap(String name, Bitmap[] bmps, int cols, int rows) {
		Bitmap sheet = getFileBitmap(name);
		// Integer division drops any leftover pixels at the right and bottom. For example, a 130 x
		// 64 sheet with 4 columns and 2 rows gives 32 x 32 frames, and frame 5 is taken from (32,
		// 32).
		int width = sheet.getWidth() / cols;
		int height = sheet.getHeight() / rows;
		for (int i = 0; i < bmps.length && i < cols * rows; i++) {
			bmps[i] = Bitmap.createBitmap(sheet, (i % cols) * width, (i / cols) * height, width, height);
		}
		ArbGlobalGame.freeBitmap(sheet);
	}

	/**
	 * Cuts the sheet into bmps.length rows of bmps[0].length frames.
	 */
	public void getFileBitmap(String name, Bitmap[][] bmps) {
		Bitmap sheet = getFileBitmap(name);
		// The frame width comes from row 0, so every row is taken to be as long as row 0.
		int width = sheet.getWidth() / bmps[0].length;
		int height = sheet.getHeight() / bmps.length;
		for (int i = 0; i < bmps.length; i++) {
			for (int j = 0; j < bmps[i].length; j++) {
				bmps[i][j] = Bitmap.createBitmap(sheet, j * width, i * height, width, height);
			}
		}
		ArbGlobalGame.freeBitmap(sheet);
	}

	public static void addError(String code, Exception e) {
		Log.e(TAG, "Error " + code, e);
	}

	public static void addMes(String text) {
		Log.d(TAG, text);
	}

	/**
	 * The text centred in rect, sized to its height and narrowed to its width; type 1 is white.
	 */
	public void drawText(Canvas cv, Rect rect, String text, int type) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(type == 1 ? Color.WHITE : Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(rect.height());
		float width = paint.measureText(text);
		if (width > rect.width()) {
			// Shrinks the size in proportion to the width. A 40 px height with 200 px of text in a
			// 100 px wide rect gives 40 * 100 / 200 = 20 px.
			paint.setTextSize(rect.height() * rect.width() / width);
		}
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// The ascent is negative, so moving the baseline down by half of ascent plus descent
		// centres the glyphs on the rect's centre.
		cv.drawText(text, rect.exactCenterX(), rect.exactCenterY() - (metrics.ascent + metrics.descent) / 2, paint);
	}

	/**
	 * The text followed by value, padded with zeros to digits.
	 */
	public void drawText(Canvas cv, Rect rect, String text, int value, int digits, int type) {
		// A value of 7 with 3 digits appends 007 to the text.
		drawText(cv, rect, text + String.format("%0" + digits + "d", value), type);
	}

	/**
	 * Grows rect by d on every side; a negative d shrinks it.
	 */
	public void inflateRect(Rect rect, int d) {
		// inset moves each side inward, hence the negated d.
		rect.inset(-d, -d);
	}

	/**
	 * Frees the level background; the game frees what it loaded.
	 */
	public void destroy() {
		ArbGlobalGame.freeBitmap(bmpLevelBackground);
		bmpLevelBackground = null;
	}
}
