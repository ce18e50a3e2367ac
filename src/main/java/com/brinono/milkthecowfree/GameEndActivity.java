/*
 * Shows the result screen: the finished game's time kept by MilkTheCowActivity, and the best time
 * held by StopWatch, which is replaced when this time is lower or no best is stored yet. Restart
 * opens a new game and closes this screen; the main menu button only closes it.
 */
package com.brinono.milkthecowfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

public class GameEndActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.end);

		TextView timeText = (TextView) findViewById(R.id.time);
		timeText.setText("Milk Time: "
				+ StopWatch.getInstance().timeToText(
						MilkTheCowActivity.getFinalTime()));

		long bestTime = StopWatch.getInstance().getBestTime(this);
		// A stored best of 0 counts as none, so the first finished game always sets it.
		if (MilkTheCowActivity.getFinalTime() < bestTime || bestTime == 0)
			StopWatch.getInstance().saveTime(MilkTheCowActivity.getFinalTime());

		TextView bestText = (TextView) findViewById(R.id.bTime);
		StopWatch sWatch = StopWatch.getInstance();
		// Read again after the save so a new record shows at once.
		String time = sWatch.timeToText(sWatch.getBestTime(this));
		bestText.setText("Best Milk Time: " + time);

		ImageButton resumeGame = (ImageButton) findViewById(R.id.resume);
		// No game is left to resume, so that button is hidden.
		resumeGame.setVisibility(View.INVISIBLE);

		ImageButton buttonRestart = (ImageButton) findViewById(R.id.restart);
		buttonRestart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(GameEndActivity.this,
						GameActivity.class));
				finish();
			}
		});

		ImageButton buttonQuit = (ImageButton) findViewById(R.id.mainmenu);
		buttonQuit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
