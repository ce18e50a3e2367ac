// Stand-in for Appboy's news feed screen (messaging service, not rebuilt): an empty screen that
// logs its start; it loads no feed.
package com.appboy.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AppboyFeedActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("AppboyFeedActivity", "feed opened");
	}
}
