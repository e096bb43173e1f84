/*
 * Game view whose startViewGame installs Mang as the global manager and AnimationMang as the
 * animation, then hides navigation.
 */
package com.obsalia.funnyfruit2;

import android.content.Context;

import com.mhm.arbgameengine.ArbGlobalGame;
import com.mhm.arbgameengine.ArbViewGame;

public class ViewGame extends ArbViewGame {
	public ViewGame(Context context) {
		super(context);
	}

	public void startViewGame(Context context) {

		ArbGlobalGame.mag = new Mang(context);
		ArbGlobalGame.animation = new AnimationMang();
		hideNavigation();
	} 
}
