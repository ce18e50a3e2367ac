/*
 * Times a game in wall-clock milliseconds through one shared instance, stores a best time in
 * shared preferences and formats durations as text. start() records the start moment. pause()
 * notes when a pause began, and resume() moves the start forward by the length of the pause, so
 * paused time is not counted. stop() freezes the reading, and setNull() clears every field for a
 * new run.
 */
package com.brinono.milkthecowfree;

import android.app.Activity;
import android.content.SharedPreferences;

public class StopWatch {
	private static final String PREFS_NAME = "com.brinono.stopwatch.besttime";
	/**
	 * Also supplies the context that saveTime uses, so while it is null nothing gets saved.
	 */
	Activity activity;
	private static StopWatch instance = new StopWatch();
	private long startTime = 0;
	private long stopTime = 0;
	private long pauseTime = 0;
	private boolean running = false;
	private boolean pause = false;
	
	private StopWatch () {
	}
	public void setActivity(Activity act) {
	  activity = act;
	}
	
	public Activity getActivity(){
		return activity;
	}
	public static StopWatch getInstance() {
	  return instance;
	}
	
	public void saveTime(long t){
		if(activity!=null){
			SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
		    SharedPreferences.Editor editor = settings.edit();
		    editor.putLong("bTime", t);
		    editor.commit(); 
		}
	}
	
	public long getBestTime(Activity act){
		SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, 0);

		// Returns 0 when no time has been saved yet.
		return settings.getLong("bTime", 0);
	}
	
	public boolean isPause(){
		return pause;
	}
	
	public void setPause(boolean pause){
		this.pause = pause;
	}
	
	public void setNull(){
	 startTime = 0;
	 stopTime = 0;
	 pauseTime = 0;
	 running = false;
	 pause = false;
	}
	public void start() {
	  this.startTime = System.currentTimeMillis();
	  this.running = true;
	}
	    /**
	     * Only stamps the moment of the pause. running stays true, so getElapsedTime keeps rising
	     * until resume() is called.
	     */
	    public void pause() {
	    	this.pauseTime = System.currentTimeMillis();
		}
	    // shifts the start forward by the time spent paused
	    public void resume() {
	    // Example: paused at 10000 and resumed at 13000 gives differ 3000, so startTime moves 3000
	    // later.
	    long differ = (System.currentTimeMillis()-this.pauseTime);
		 this.startTime += differ;
		 this.pauseTime = 0;
		}
	    public void stop() {
	    this.stopTime = System.currentTimeMillis();
	    this.running = false;
	}
	
	public long getElapsedTime() {
	    // While running, measures up to now. After stop(), measures up to the stored stop time.
	    long elapsed = this.running ? System.currentTimeMillis() - this.startTime : this.stopTime - this.startTime;
	    return elapsed;
	}
	
	public String getElapsedTimeText() {
	    long elapsed = this.running ? System.currentTimeMillis() - this.startTime : this.stopTime - this.startTime;
	    return timeToText(elapsed);
	}
	
	public String timeToText(long time){
		String string_secounds,string_minutes,string_mill;
        // Example: 65042 ms gives 5 seconds, 1 minute and 42 ms. Minutes wrap every hour because
        // of the % 3600.
        long secounds = (time / 1000) % 60;
        long minutes = (((time / 1000) % 3600)) / 60;
        long mill = time % 1000;
        
        string_secounds = Integer.toString((int) secounds);
        string_minutes = Integer.toString((int) minutes);
        string_mill = mill+"";
        
        // Two passes let the milliseconds grow from one digit to three, so 65042 ms becomes
        // "01:05:042".
        for (int i=0;i<2;i++){
            if (string_secounds.length()<2)string_secounds = "0"+string_secounds;
            if (string_minutes.length()<2)string_minutes = "0"+string_minutes;
            if (string_mill.length()<3){string_mill = "0"+string_mill;}
        }
        return string_minutes+":"+string_secounds+":"+string_mill;
	}
}
