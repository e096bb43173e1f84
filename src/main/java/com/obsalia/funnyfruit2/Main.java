/*
 * Activity entry point. onCreate applies TypeGame.startSetting before the base activity starts,
 * and startActivityGame shows a ViewGame.
 */
package com.obsalia.funnyfruit2;

import android.os.Bundle;

import com.mhm.arbgameengine.ArbActivityGame;

public class Main extends ArbActivityGame {
	public void startActivityGame() {
		setContentView(new ViewGame(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TypeGame.startSetting(this);
		super.onCreate(savedInstanceState);
	}
}
