// Stand-in for Heyzap's interstitial ad (ad service, not rebuilt): logs each display request.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
	public static void display(Activity activity) {
		Log.i("InterstitialAd", "display");
	}
}
