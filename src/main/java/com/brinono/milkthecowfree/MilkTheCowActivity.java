/*
 * Shows the menu full screen with no title bar, and opens GameActivity when the start button is
 * pressed. A static field carries the last finished game's time from one screen to the next.
 */
package com.brinono.milkthecowfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

/**
 * Main menu and launcher screen. It also keeps the time of the last finished game, which DrawView
 * sets and GameEndActivity reads.
 */
public class MilkTheCowActivity extends Activity {

	/**
	 * Static, so every instance reads the same value for as long as the process lives; it stays
	 * zero until a game sets it.
	 */
	private static long finalTime = 0;

	public static void setFinalTime(long time) {
		finalTime = time;
	}

	public static long getFinalTime() {
		return finalTime;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The platform only accepts window features before the content view is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.menu);

		ImageButton start = (ImageButton) findViewById(R.id.startButton);
		start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MilkTheCowActivity.this,
						GameActivity.class));
			}
		});
	}
}
