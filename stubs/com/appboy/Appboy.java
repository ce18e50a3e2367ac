// Stand-in for the Appboy messaging SDK (messaging service, not rebuilt): keeps whether a session
// is open and logs session and in-app message requests; it contacts no server.
package com.appboy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Appboy {
	private static Appboy instance;
	private boolean sessionOpen;

	public static synchronized Appboy getInstance(Context context) {
		if (instance == null) {
			instance = new Appboy();
		}
		return instance;
	}

	/** Returns true when a new session was opened. */
	public boolean openSession(Activity activity) {
		boolean opened = !sessionOpen;
		sessionOpen = true;
		Log.i("Appboy", "openSession " + activity.getLocalClassName() + (opened ? "" : " (already open)"));
		return opened;
	}

	/** Returns true when an open session was closed. */
	public boolean closeSession(Activity activity) {
		boolean closed = sessionOpen;
		sessionOpen = false;
		Log.i("Appboy", "closeSession " + activity.getLocalClassName() + (closed ? "" : " (none open)"));
		return closed;
	}

	public void requestInAppMessageRefresh() {
		Log.i("Appboy", "requestInAppMessageRefresh");
	}
}
