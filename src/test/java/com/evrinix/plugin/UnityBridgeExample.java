package com.evrinix.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brinono.milkthecowfree.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the Unity player's part under Robolectric: starts UnityPlayerActivity as Android does, then
 * calls JNBridge as the game's scripts do, printing what the stand-ins were asked. Run it with
 * mvn -q test -Dtest=UnityBridgeExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeExample {
	@Test
	public void run() throws InterruptedException {
		ShadowLog.stream = System.out;
		ActivityController<UnityPlayerActivity> host =
				Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		JNBridge bridge = new JNBridge();
		bridge.AdsSdkInitialize();
		Thread.sleep(3500); // the in-app message refresh comes 3 s after AdsSdkInitialize
		bridge.AdsSdkOpenTestSuit();
		bridge.AdsSdkShowInterstatial();
		bridge.AdsSdkShowBannerAd();
		bridge.AdsSdkHideBannerAd();
		bridge.OpenMoreApps();
		opened(host);
		bridge.BuildGPS();
		bridge.ConnectToGPS();
		shadowOf(Looper.getMainLooper()).idle(); // the client connects on the main thread
		bridge.SubmitScore("leaderboard", 42);
		bridge.ShowLeaderboard("leaderboard");
		opened(host);
		bridge.DisconectFromGPS();
		bridge.InviteFriends("00:42:123");
		opened(host);
		host.pause().stop().destroy();
	}

	private static void opened(ActivityController<UnityPlayerActivity> host) {
		Intent intent = shadowOf(host.get()).getNextStartedActivity();
		System.out.println("opened " + intent + (intent.hasExtra(Intent.EXTRA_INTENT)
				? " sharing " + intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getExtras()
				: ""));
	}
}
