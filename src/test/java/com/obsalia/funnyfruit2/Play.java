package com.obsalia.funnyfruit2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * Drives Main as the host and the player do: the chooser, touches on the view, time on the main looper.
 */
class Play {
	static ActivityController<Main> controller;

	static Main start(int game) {
		controller = Robolectric.buildActivity(Main.class).setup();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(chooser).clickOnItem(game);
		waitFor(() -> Global.isAutoDraw && Global.animation.countThread == 0);
		return controller.get();
	}

	/**
	 * Runs the main looper until the condition has held for a few polls in a row; at most 20 s.
	 */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		int calm = 0;
		while (calm < 5) {
			shadowOf(Looper.getMainLooper()).idle();
			calm = condition.getAsBoolean() ? calm + 1 : 0;
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the game did not settle");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
