/*
 * Shows a fullscreen pause screen whose three buttons work with the shared StopWatch singleton.
 * Resuming, by button or back key, calls stop(), which restarts the clock unless a restart is
 * underway. Restart and main menu first finish the activity held by the StopWatch, if there is
 * one, then close this screen. Restart also opens a new GameActivity.
 */
package com.brinono.milkthecowfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

public class GamePauseActivit extends Activity {
	/**
	 * Set by the restart button so that stop() does not resume the stopwatch.
	 */
	boolean restart = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.end);
	    
	    ImageButton resume = (ImageButton) findViewById(R.id.resume);
        resume.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
				stop();
			}   	
        });
        
        ImageButton restart = (ImageButton) findViewById(R.id.restart);
        restart.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				GamePauseActivit.this.restart = true;
				// Ends the activity the stopwatch currently holds before a fresh game is launched.
				if(StopWatch.getInstance().getActivity()!=null) StopWatch.getInstance().getActivity().finish();
				startActivity(new Intent(GamePauseActivit.this, GameActivity.class));
				finish();
			}   	
        });
        
        ImageButton mainMenu = (ImageButton) findViewById(R.id.mainmenu);
        mainMenu.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(StopWatch.getInstance().getActivity()!=null) StopWatch.getInstance().getActivity().finish();
				finish();
			}   	
        });
        
        // Registers this screen only when the stopwatch holds no activity, so an existing
        // registration is kept.
        if(StopWatch.getInstance().getActivity()==null)StopWatch.getInstance().setActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stop();
		}
		// The event still goes on to default handling after the stopwatch has been resumed.
		return super.onKeyDown(keyCode,event);
	}
	
	protected void stop(){
		if(!restart){
			StopWatch.getInstance().resume();
			StopWatch.getInstance().setPause(false);
		}
	}
}
