/*
 * Hosts a UnityPlayer as the activity's whole content and forwards lifecycle, configuration,
 * focus, key and motion events to it. onCreate stores the running activity in a static field, so
 * callers without a Context reach it through getInstance and call the public leaderboard, sharing
 * and messaging methods. Appboy sessions open in onStart and close in onStop only after
 * InitializeAppboy has set appboyCalled, while the in-app message manager is registered on every
 * resume and unregistered on every pause. BuildGPS must run before ConnectToGPS, DisconectFromGPS,
 * ShowLeaderboard or SubmitScore, since each uses the client it creates.
 */
package com.brinono.milkthecowfree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.appboy.Appboy;
import com.appboy.ui.activities.AppboyFeedActivity;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;

	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Window features must be requested before any content view is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

        // Set before anything else so getInstance returns this activity; each new creation
        // replaces the previous one.
        instance = this;
        // Requests a 32-bit surface format with no alpha channel.
        getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// Focus goes to the player view so key events reach it.
		mUnityPlayer.requestFocus();
	}

    public void onStart()
    {
        super.onStart();
        // appboyCalled stays false until InitializeAppboy runs, so no session is opened before the
        // game asks for Appboy.
        if(appboyCalled) {
            Appboy.getInstance(this).openSession(this);
        }
    }

    public void onStop()
    {
        super.onStop();
        if(appboyCalled) {
            Appboy.getInstance(this).closeSession(this);
        }
    }

	@Override protected void onDestroy ()
	{
		// The player is shut down before the activity's own teardown.
		mUnityPlayer.quit();
		super.onDestroy();
	}

     //Pause Unity
    @Override protected void onPause()
    {
        // Paired with the register call in onResume, so the manager is only bound while this
        // activity is in the foreground.
        AppboyInAppMessageManager.getInstance().unregisterInAppMessageManager(this);
        super.onPause();
        mUnityPlayer.pause();
    }

    //Resume Unity
    @Override protected void onResume()
    {
        // Registration happens on every resume, but a refresh is requested only once Appboy has
        // been initialized.
        AppboyInAppMessageManager.getInstance().registerInAppMessageManager(this);
        if(appboyCalled) {
            Appboy.getInstance(this).requestInAppMessageRefresh();
        }
        super.onResume();
        mUnityPlayer.resume();
    }

	//Notify Unity of the configuration change.
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	//Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	//Force event injection of multiple key events by overriding dispatchKeyEvent().
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events are injected here; all others take normal dispatch, which
		// then reaches onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	//Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    /**
     * Generic motion events, such as joystick or mouse input, are passed to the player like touch
     * events.
     */
    public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }


    /**
     * Returns null until the first onCreate has run.
     */
    public static UnityPlayerActivity getInstance()
    {
        return  instance;
    }

    /*GooglePlayServices Methods*/
    public void openMoreAps()
    {
        Intent intent = new Intent(this, AppboyFeedActivity.class);
        startActivity(intent);
    }

    public void BuildGPS()
    {
        // Only builds the client; it is not connected until ConnectToGPS or ShowLeaderboard calls
        // connect, and a second call replaces the earlier client.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();
    }

    public void ConnectToGPS()
    {
        mGoogleApiClient.connect();
    }

    public void DisconectFromGPS()
    {
        mGoogleApiClient.disconnect();
    }

    public void ShowLeaderboard(String i_LeaderboardId)
    {
        // When already connected, the leaderboard opens at once with request code 1, the same code
        // the share chooser uses.
        if(mGoogleApiClient.isConnected()) {
            startActivityForResult(
                    Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, i_LeaderboardId), 1);
        }
        else
        {
            // connect returns before the client is connected, so the leaderboard opens once it is.
            mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                public void onConnected(Bundle connectionHint) {
                    // The callback removes itself so later reconnections do not reopen the
                    // leaderboard.
                    mGoogleApiClient.unregisterConnectionCallbacks(this);
                    startActivityForResult(
                            Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, i_LeaderboardId), 1);
                }

                public void onConnectionSuspended(int cause) {
                }
            });
            mGoogleApiClient.connect();
        }
    }

    public void SubmitScore(String i_LeaderboardId, long score)
    {
        // No connection check is made here, unlike ShowLeaderboard.
        Games.Leaderboards.submitScore(mGoogleApiClient, i_LeaderboardId, score);
    }

    public void InviteFreiends(String i_Message) throws IOException
    {
        String appLink = "\n \n http://play.google.com/store/apps/details?id=com.brinono.milkthecowfree";
        // With i_Message "12.5" the text reads "...milking time: 12.5 #Cow #Milk #MilkTheCow",
        // followed by two line breaks and the store link.
        String shareBody = "Hey, I've just milked the cow!! Check it out and challenge with my milking time: " + i_Message +" #Cow #Milk #MilkTheCow";
        shareBody += appLink;

        Intent sharingIntent = new Intent();

        // A failure to open the asset throws IOException to the caller.
        InputStream ims = getAssets().open("milkthecow.png");
        // load image as Bitmap
        Bitmap bitmap = BitmapFactory.decodeStream(ims);
        ims.close();

        ByteArrayOutputStream bytes= new ByteArrayOutputStream();
        bitmap.compress( Bitmap.CompressFormat.PNG, 100, bytes);

        // Store the image in the media store so it can be shared
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Milkthecow", "Poster");
        // insertImage returns the new image's content URI as a string, which becomes the stream
        // extra.
        Uri imageUri =  Uri.parse(path);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

        sharingIntent.setType("image/png");

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Play Game");
        sharingIntent.setAction(android.content.Intent.ACTION_SEND);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, "Milk The Cow");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // Lets the receiving app read the image URI it is handed.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // A chooser lets the user pick the sharing app instead of using a default.
            startActivityForResult( Intent.createChooser( sharingIntent, "Milk The Cow"  ), 1 );


    }

    /**
     * Package-private flag, false by default and set to true only by InitializeAppboy.
     */
    boolean appboyCalled;
    public void InitializeAppboy()
    {

        // Opens the session directly because onStart has already run without one.
        Appboy.getInstance(this).openSession(this);
        appboyCalled = true;

        Runnable task = new Runnable() {
            public void run() {
                // Runs on the worker thread and looks the activity up through getInstance when it
                // fires, not when it is scheduled.
                Appboy.getInstance(UnityPlayerActivity.getInstance()).requestInAppMessageRefresh();
            }
        };

        // The refresh is requested three seconds after the session opens.
        worker.schedule(task, 3, TimeUnit.SECONDS);
    }


    //Variables
    private GoogleApiClient mGoogleApiClient;
    private static UnityPlayerActivity instance;
    private boolean mRefreshData;
    /**
     * A single static thread shared by every activity instance runs the delayed tasks one at a
     * time.
     */
    private static final ScheduledExecutorService worker =
            Executors.newSingleThreadScheduledExecutor();
}
