/*
 * Each test takes UnityPlayerActivity through set-up, then calls a fresh JNBridge as the scripts
 * would. The ad, messaging and games classes here answer only by logging under their own tags. So
 * the tests read ShadowLog per tag and check the latest or expected messages, along with the
 * intents the host started. The controller also drives later lifecycle steps, so their effect on
 * the player and on the messaging session can be checked.
 */
package com.evrinix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.appboy.ui.activities.AppboyFeedActivity;
import com.brinono.milkthecowfree.UnityPlayerActivity;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The Unity part: UnityPlayerActivity started as Android does, then JNBridge called as the scripts do. */
@RunWith(RobolectricTestRunner.class)
public class JNBridgeTest {
	/**
	 * Kept so tests can go on to pause, stop, restart, destroy or change the configuration of the
	 * same host.
	 */
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity host;
	private final JNBridge bridge = new JNBridge();

	@Before
	public void startTheHost() {
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		host = controller.get();
	}

	@Test
	public void hostScreenHandsThePlayerItsLifecycleAndInput() {
		// The player view must be the content's first child. Set-up must already have registered
		// the host for in-app messages and resumed the player.
		ViewGroup content = (ViewGroup) host.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertTrue(logs("AppboyInAppMessage").contains("register UnityPlayerActivity"));
		assertTrue(logs("UnityPlayer").contains("resume"));

		// Sends a key down, a multiple-character key event carrying "ab", a touch down, a switch
		// to landscape and a loss of focus. Of the player's last five log lines, the first three
		// must be the key, multiple key and touch events in that order, and the last the focus
		// change. The configuration entry is only checked to be present somewhere.
		long now = SystemClock.uptimeMillis();
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		host.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
		host.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Configuration landscape = new Configuration(host.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape).windowFocusChanged(false);
		List<String> player = logs("UnityPlayer");
		assertTrue(player.get(player.size() - 5).contains("ACTION_DOWN"));
		assertTrue(player.get(player.size() - 4).contains("ACTION_MULTIPLE"));
		assertTrue(player.get(player.size() - 3).contains("MotionEvent"));
		assertTrue(player.contains("configurationChanged " + Configuration.ORIENTATION_LANDSCAPE));
		assertEquals("windowFocusChanged false", player.get(player.size() - 1));

		// Pausing unregisters in-app messages and pauses the player. Stop and destroy must end
		// with quit.
		controller.pause();
		assertTrue(logs("AppboyInAppMessage").contains("unregister UnityPlayerActivity"));
		assertEquals("pause", last("UnityPlayer"));
		controller.stop().destroy();
		assertEquals("quit", last("UnityPlayer"));
	}

	@Test
	public void adsInitialiseOpenTheSessionRefreshLaterAndReachTheirServices() {
		// A stop and restart before initialising must open no Appboy session: lifecycle alone logs
		// nothing under that tag.
		controller.stop().restart();
		assertTrue("no session before Appboy is initialised", logs("Appboy").isEmpty());
		bridge.AdsSdkInitialize();
		assertEquals("start YOUR_HEYZAP_PUBLISHER_ID", last("HeyzapAds"));
		assertTrue(last("Appboy").startsWith("openSession UnityPlayerActivity"));
		// The in-app refresh arrives later, so this polls for up to six seconds.
		long until = System.currentTimeMillis() + 6000;
		while (!logs("Appboy").contains("requestInAppMessageRefresh") && System.currentTimeMillis() < until) {
			Thread.yield();
		}
		assertEquals("requestInAppMessageRefresh", last("Appboy"));
		// Once initialised, stopping closes the session and restarting opens it again.
		controller.stop();
		assertEquals("closeSession UnityPlayerActivity", last("Appboy"));
		controller.restart();
		assertTrue(last("Appboy").startsWith("openSession UnityPlayerActivity"));

		bridge.AdsSdkOpenTestSuit();
		assertEquals("startTestActivity", last("HeyzapAds"));
		bridge.AdsSdkShowInterstatial();
		assertEquals("display", last("InterstitialAd"));
		bridge.AdsSdkShowBannerAd();
		assertEquals("display 80", last("BannerAd"));
		bridge.AdsSdkHideBannerAd();
		assertEquals("hide", last("BannerAd"));
	}

	@Test
	public void moreAppsOpensTheFeed() {
		// The feed screen must be started from the host.
		bridge.OpenMoreApps();
		assertEquals(AppboyFeedActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leaderboardConnectsFirstOnlyWhenNotConnected() {
		// Before the first ShowLeaderboard the client is not connected. It logs one connect, and
		// the leaderboard opens only once the main looper has run the posted connection.
		bridge.BuildGPS();
		bridge.ShowLeaderboard("board");
		assertEquals(1, logs("GoogleApiClient").size());
		shadowOf(Looper.getMainLooper()).idle();
		assertLeaderboardOpened("board");
		// Already connected, a second call logs no further connect and opens the board straight
		// away.
		bridge.ShowLeaderboard("other");
		assertEquals("connected already", 1, logs("GoogleApiClient").size());
		assertLeaderboardOpened("other");

		// Score, disconnect and reconnect each add a log line. After a disconnect, ConnectToGPS
		// logs connect again.
		bridge.SubmitScore("board", 42);
		assertEquals("submitScore board 42", last("Games"));
		bridge.DisconectFromGPS();
		assertEquals("disconnect", last("GoogleApiClient"));
		bridge.ConnectToGPS();
		assertTrue(last("GoogleApiClient").startsWith("connect"));
	}

	@Test
	public void inviteFriendsSharesThePosterAndTheTime() {
		// The time is shared through a chooser started for result with request code 1. Inside it
		// is a send intent with text holding the time and the store page id, and an image URI in
		// the media store.
		bridge.InviteFriends("01:02:003");
		IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(1, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("milking time: 01:02:003"));
		assertTrue(text.contains("details?id=com.brinono.milkthecowfree"));
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(image.toString().startsWith("content://media/"));
	}

	private void assertLeaderboardOpened(String id) {
		// Takes the next activity the host started for result; both leaderboard calls use request
		// code 1.
		IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(1, opened.requestCode);
		assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARD, opened.intent.getAction());
		assertEquals(id, opened.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
	}

	private static List<String> logs(String tag) {
		// Copies just the messages logged under the tag, oldest first.
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static String last(String tag) {
		// The newest message for the tag; get throws when nothing was logged under it.
		List<String> messages = logs(tag);
		return messages.get(messages.size() - 1);
	}
}
