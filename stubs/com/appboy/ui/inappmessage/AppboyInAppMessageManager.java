// Stand-in for Appboy's in-app message manager (messaging service, not rebuilt): logs which
// activity registers for in-app messages and when it unregisters; it shows no message.
package com.appboy.ui.inappmessage;

import android.app.Activity;
import android.util.Log;

public class AppboyInAppMessageManager {
	private static final AppboyInAppMessageManager instance = new AppboyInAppMessageManager();

	public static AppboyInAppMessageManager getInstance() {
		return instance;
	}

	public void registerInAppMessageManager(Activity activity) {
		Log.i("AppboyInAppMessage", "register " + activity.getLocalClassName());
	}

	public void unregisterInAppMessageManager(Activity activity) {
		Log.i("AppboyInAppMessage", "unregister " + activity.getLocalClassName());
	}
}
