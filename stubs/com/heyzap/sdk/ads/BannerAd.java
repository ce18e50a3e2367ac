// Stand-in for Heyzap's banner ad (ad service, not rebuilt): logs show and hide with the gravity.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class BannerAd {
	public static void display(Activity activity, int gravity) {
		Log.i("BannerAd", "display " + gravity);
	}

	public static void hide() {
		Log.i("BannerAd", "hide");
	}
}
