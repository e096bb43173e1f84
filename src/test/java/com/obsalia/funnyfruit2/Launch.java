package com.obsalia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric creates Main, as Android would; this picks entry -Dgame=K (default 0) in
 * the chooser, waits until level 1 is set up, writes the window to target/launch.png and prints
 * the game type, the level, the rows and the score.
 * Run it with: mvn -q -B test -Dtest=Launch -Dgame=K
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void launch() throws Exception {
		int game = Integer.parseInt(System.getProperty("game", "0"));
		Play.open();
		Play.pick(game);
		Main main = Play.controller.get();
		View window = main.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Game " + (game + 1) + ": " + TypeGame.typeView + ", level " + Global.levelIndex
				+ ", rows " + ((Animation) Global.animation).rowCount + ", score " + Global.scoreLevel);
	}
}
