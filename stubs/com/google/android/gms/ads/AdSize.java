/*
 * Stand-in for the ad SDK's banner size: the standard banner, 50 dp high.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	public static final AdSize BANNER = new AdSize(50);

	private final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

	public int getHeightInPixels(Context context) {
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
