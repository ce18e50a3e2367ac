// Stand-in for the Heyzap ads SDK (ad service, not rebuilt): logs its start and test-suite requests.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {
	public static void start(String publisherId, Activity activity) {
		Log.i("HeyzapAds", "start " + publisherId);
	}

	public static void startTestActivity(Activity activity) {
		Log.i("HeyzapAds", "startTestActivity");
	}
}
