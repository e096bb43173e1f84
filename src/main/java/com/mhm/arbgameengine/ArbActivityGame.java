/*
 * Runs the game as an Android activity. onCreate registers the activity in ArbGlobalGame.act,
 * locks portrait for a vertical screen type, lets the subclass build its content, can add a hidden
 * banner over it, and then shows the chooser. Picking an entry stores it and asks the manager to
 * start. The manager starts only once the view also has its size, so the pick and the sizing may
 * come in either order.
 */
package com.mhm.arbgameengine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ArbActivityGame extends Activity {
	/**
	 * Height of the ad banner in pixels, 0 without one.
	 */
	public int heightAds = 0;
	/**
	 * Created only for TypeAdmob.AlwaysShow and null otherwise; setVisibilityAds checks for null
	 * before using it.
	 */
	AdView adView;

	/**
	 * The game sets its content view here.
	 */
	public void startActivityGame() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Set first, so the subclass and the view it creates can already reach the activity
			// through ArbGlobalGame.
			ArbGlobalGame.act = this;
			if (ArbTypeGame.screenType == ArbTypeGame.ScreenType.Vertical) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// Runs before the banner is added, so the game's view is the first child of the
			// content and the banner the second.
			startActivityGame();
			if (ArbTypeGame.typeAdmob == ArbTypeGame.TypeAdmob.AlwaysShow) {
				adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(ArbTypeGame.adsID);
				heightAds = AdSize.BANNER.getHeightInPixels(this);
				// Hidden until the level calls setVisibilityAds(true).
				adView.setVisibility(View.GONE);
				// Height heightAds with top gravity pins the banner to the top edge, over the
				// game.
				addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightAds, Gravity.TOP));
				adView.loadAd(new AdRequest.Builder().build());
			}
			// Shown last and not cancellable, so play starts only through a pick.
			showTypeGames();
		} catch (Exception e) {
			ArbAnimationGame.addError("101", e);
		}
	}

	/**
	 * The game chooser: picking entry k sets ArbSettingGame.typeGames to k and starts that game.
	 */
	private void showTypeGames() {
		String[] names = new String[ArbTypeGame.typeGames];
		for (int i = 0; i < names.length; i++) {
			names[i] = "Game " + (i + 1);
		}
		new AlertDialog.Builder(this).setTitle("Choose a game").setCancelable(false)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArbSettingGame.typeGames = which;
						// Set before startGame, which returns at once unless both the pick and the
						// view's frame bitmap exist.
						ArbGlobalGame.mag.isPicked = true;
						ArbGlobalGame.mag.startGame();
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		try {
			ArbGlobalGame.mag.destroy();
		} catch (Exception e) {
			ArbAnimationGame.addError("102", e);
		}
		super.onDestroy();
	}
}
