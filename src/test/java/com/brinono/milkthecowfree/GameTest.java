/*
 * Plays the game through its real screens under Robolectric. Each test opens the menu, presses
 * start and builds GameActivity from the intent the menu fired. It then feeds MotionEvents
 * straight to the game's DrawView and checks the teat's state, the sounds asked for, the stop
 * watch, the pause and end screens that get started, and the banner. Sounds and the update loop
 * run on other threads, so a media info provider and a create listener, installed before each
 * test, record every source and player. Waits poll against five-second limits.
 */
package com.brinono.milkthecowfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game played from the launcher, under Robolectric. Teat 1 lies at x 39-79 and, with the
 * 320x470 screen, y 121-193 before it stretches; the pause corner is x above 280, y below 39.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * The middle of teat 1: x 59 is the centre of 39-79, and y 150 lies inside 121-193, so a touch
	 * here picks that teat.
	 */
	private static final float TEAT_X = 59, TEAT_Y = 150;
	/**
	 * Copy-on-write lists, because sound threads append to them while the test thread reads their
	 * size and entries without a lock.
	 */
	private final List<DataSource> sounds = new CopyOnWriteArrayList<DataSource>();
	private final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();

	@Before
	public void hostPlaysSounds() {
		// Robolectric's MediaPlayer needs media info for each sound; this records what is asked.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			// Gives each sound a 100 ms duration and no preparation delay, so a player can finish
			// after a little looper time.
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@Test
	public void menuStartOpensTheGame() {
		MilkTheCowActivity menu = Robolectric.setupActivity(MilkTheCowActivity.class);
		menu.findViewById(R.id.startButton).performClick();
		assertEquals(GameActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dragDownATeatStretchesTwiceThenMilks() {
		GameActivity game = startGame();
		RelativeLayout layout = (RelativeLayout) game.findViewById(R.id.layout_ad);
		// The layout's first child must be the game view itself, and the second an image with a
		// background.
		assertTrue(layout.getChildAt(0) == game.drawView);
		assertTrue(((ImageView) layout.getChildAt(1)).getBackground() != null);

		// Keeps the unstretched image height, to compare once the teat has stretched and once it
		// has reset.
		CowBoob teat = game.drawView.getClickedObject(TEAT_X, TEAT_Y);
		int height = teat.getImage().getHeight();
		// A press alone already counts as the first step: size 1 and a taller image.
		touch(game, MotionEvent.ACTION_DOWN, TEAT_X, TEAT_Y);
		assertEquals(1, teat.getBoobSize());
		assertTrue(teat.getImage().getHeight() > height);
		touch(game, MotionEvent.ACTION_MOVE, TEAT_X, TEAT_Y + 40);
		assertEquals(2, teat.getBoobSize());
		// At 80 px below the press a third step finishes the pull. The teat is back to size 0 and
		// its first height, and one milk sound is asked for.
		touch(game, MotionEvent.ACTION_MOVE, TEAT_X, TEAT_Y + 80);
		assertTrue("the drop falls", teat.isFinish());
		assertEquals(0, teat.getBoobSize());
		assertEquals(height, teat.getImage().getHeight());
		// awaitSound runs first, so index 0 exists by the time the other alternatives read
		// sounds.get(0) directly; any of the four milk sounds passes.
		assertTrue(awaitSound(0).equals(raw(R.raw.milk1)) || sounds.get(0).equals(raw(R.raw.milk2))
				|| sounds.get(0).equals(raw(R.raw.milk3)) || sounds.get(0).equals(raw(R.raw.milk4)));
		// Advances the main looper 200 ms at a time, for up to five real seconds, until the first
		// player has reached END, that is, it was released.
		long until = System.nanoTime() + 5_000_000_000L;
		while (shadowOf(players.get(0)).getState() != State.END && System.nanoTime() < until) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertEquals("the sound's player is released once played", State.END,
				shadowOf(players.get(0)).getState());

		// A fresh press brings the teat to size 1 again; lifting must drop it back to 0.
		touch(game, MotionEvent.ACTION_DOWN, TEAT_X, TEAT_Y);
		touch(game, MotionEvent.ACTION_UP, TEAT_X, TEAT_Y);
		assertEquals("lifting resets the teat", 0, teat.getBoobSize());
	}

	@Test
	public void aStepNeedsEnoughTravelDownAndSlidingOffResets() {
		GameActivity game = startGame();
		CowBoob teat = game.drawView.getClickedObject(TEAT_X, TEAT_Y);
		touch(game, MotionEvent.ACTION_DOWN, TEAT_X, TEAT_Y);
		// The step threshold is traced here: 31 px below the press still gives size 1 and 32 px
		// gives size 2. Moving out to x 100, beyond 39-79, then resets to 0 without finishing.
		touch(game, MotionEvent.ACTION_MOVE, TEAT_X, TEAT_Y + 31);
		assertEquals(1, teat.getBoobSize());
		touch(game, MotionEvent.ACTION_MOVE, TEAT_X, TEAT_Y + 32);
		assertEquals(2, teat.getBoobSize());
		touch(game, MotionEvent.ACTION_MOVE, 100, TEAT_Y + 32);
		assertEquals(0, teat.getBoobSize());
		assertFalse(teat.isFinish());
	}

	@Test
	public void theNextPullAfter150EndsTheGameOnTheEndScreen() throws InterruptedException {
		// Finds the game's update thread: a thread that did not exist before the game started and
		// whose stack contains DrawView.run.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		GameActivity game = startGame();
		Thread update = null;
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (!before.contains(thread.getKey())
					&& Arrays.toString(thread.getValue()).contains("DrawView.run")) {
				update = thread.getKey();
			}
		}
		// 150 full pulls leave the game running with no new screen; only the 151st ends it.
		for (int i = 0; i < 150; i++) {
			pull(game);
		}
		assertFalse(game.isFinishing());
		assertNull(shadowOf(game).getNextStartedActivity());
		// Read just before the last pull, so the saved final time must lie between this reading
		// and one taken after the pull.
		long elapsed = StopWatch.getInstance().getElapsedTime();
		pull(game);
		assertTrue(game.isFinishing());
		// The sound recorded at index 150, after the sounds of the earlier pulls, must be the cow.
		assertEquals(raw(R.raw.cow), awaitSound(150));
		long finalTime = MilkTheCowActivity.getFinalTime();
		assertTrue(finalTime >= elapsed && finalTime <= StopWatch.getInstance().getElapsedTime());
		// Waits up to one second for the update thread to stop.
		update.join(1000);
		assertFalse("the game's update thread stops", update.isAlive());

		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(GameEndActivity.class.getName(), next.getComponent().getClassName());
		// Builds the end screen from the intent the game fired. Both lines must show this game's
		// time, and the resume button is hidden.
		GameEndActivity end = Robolectric.buildActivity(GameEndActivity.class, next).setup().get();
		String time = StopWatch.getInstance().timeToText(finalTime);
		assertEquals("Milk Time: " + time, text(end, R.id.time));
		assertEquals("Best Milk Time: " + time, text(end, R.id.bTime));
		assertEquals(View.INVISIBLE, end.findViewById(R.id.resume).getVisibility());
		// Restart starts a new game and finishes the end screen. An end screen opened without any
		// game intent still finishes when main menu is pressed.
		end.findViewById(R.id.restart).performClick();
		assertEquals(GameActivity.class.getName(),
				shadowOf(end).getNextStartedActivity().getComponent().getClassName());
		assertTrue(end.isFinishing());
		GameEndActivity again = Robolectric.setupActivity(GameEndActivity.class);
		again.findViewById(R.id.mainmenu).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void onlyTheFirstOrAStrictlyShorterTimeBecomesBest() {
		startGame();
		assertEquals("Best Milk Time: 01:00:000", bestAfter(60000));
		assertEquals("Best Milk Time: 01:00:000", bestAfter(70000));
		assertEquals("Best Milk Time: 01:00:000", bestAfter(60000));
		assertEquals("Best Milk Time: 00:50:000", bestAfter(50000));
	}

	@Test
	public void timeToTextPadsAndDropsHours() {
		StopWatch watch = StopWatch.getInstance();
		assertEquals("02:05:042", watch.timeToText(125042));
		assertEquals("00:00:005", watch.timeToText(5));
		assertEquals("01:01:100", watch.timeToText(3600000 + 61100));
	}

	@Test
	public void theCornerPausesTheClockAndResumeGoesOn() throws InterruptedException {
		GameActivity game = startGame();
		// x 250 is left of the corner (x above 280), so no pause screen opens. x 300 is inside,
		// and the move that follows in the same gesture must not open a second one.
		touch(game, MotionEvent.ACTION_DOWN, 250, 10);
		assertNull("outside the corner", shadowOf(game).getNextStartedActivity());
		long before = StopWatch.getInstance().getElapsedTime();
		long start = System.currentTimeMillis();
		touch(game, MotionEvent.ACTION_DOWN, 300, 10);
		touch(game, MotionEvent.ACTION_MOVE, 301, 11);
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(GamePauseActivit.class.getName(), next.getComponent().getClassName());
		assertNull("one pause screen a gesture", shadowOf(game).getNextStartedActivity());

		GamePauseActivit pause = Robolectric.buildActivity(GamePauseActivit.class, next).setup().get();
		// Stays paused for 300 ms. The watch's growth from before the pause until after resume
		// must then be no more than the wall time since start less those 300 ms.
		Thread.sleep(300);
		pause.findViewById(R.id.resume).performClick();
		assertTrue(pause.isFinishing());
		assertFalse(StopWatch.getInstance().isPause());
		long elapsed = StopWatch.getInstance().getElapsedTime() - before;
		long outsidePause = System.currentTimeMillis() - start - 300;
		assertTrue("the paused time is left out", elapsed >= 0 && elapsed <= outsidePause);
	}

	@Test
	@Config(qualifiers = "w640dp-h940dp")
	public void onAWideScreenThePauseIconIsInsideAndATouchOnItPauses() {
		// On a 640x940 dp screen DrawView scales its drawing by alphaWidth and alphaHeight, both
		// above 1 here.
		GameActivity game = startGame();
		final float[] icon = new float[4];
		DrawView view = game.drawView;
		// Overrides drawBitmap to draw nothing and only overwrite the recorded position and size,
		// so the last bitmap drawn is the one left.
		view.onDraw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				// the pause icon is the last bitmap drawn
				icon[0] = left;
				icon[1] = top;
				icon[2] = bitmap.getWidth();
				icon[3] = bitmap.getHeight();
			}
		});
		assertTrue(DrawView.alphaWidth > 1);
		// The icon's right edge, scaled to screen pixels, must fit within the view. Touching its
		// scaled centre must open the pause screen.
		assertTrue((icon[0] + icon[2]) * DrawView.alphaWidth <= view.getWidth());
		touch(game, MotionEvent.ACTION_DOWN, (icon[0] + icon[2] / 2) * DrawView.alphaWidth,
				(icon[1] + icon[3] / 2) * DrawView.alphaHeight);
		assertEquals(GamePauseActivit.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pauseScreenRestartsGoesToMenuAndBackResumes() {
		GameActivity game = startGame();
		// Three rounds on fresh games. Restart finishes the game and the pause screen and starts a
		// new game. Main menu finishes both. Back, pressed down then up, restarts the clock and
		// finishes only the pause screen.
		GamePauseActivit pause = openPause(game);
		pause.findViewById(R.id.restart).performClick();
		assertTrue(game.isFinishing());
		assertTrue(pause.isFinishing());
		assertEquals(GameActivity.class.getName(),
				shadowOf(pause).getNextStartedActivity().getComponent().getClassName());

		game = startGame();
		pause = openPause(game);
		pause.findViewById(R.id.mainmenu).performClick();
		assertTrue(game.isFinishing());
		assertTrue(pause.isFinishing());

		game = startGame();
		pause = openPause(game);
		pause.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pause.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(StopWatch.getInstance().isPause());
		assertTrue(pause.isFinishing());
	}

	@Test
	public void theBannerSitsAtTheBottomAndLoads() {
		GameActivity game = startGame();
		RelativeLayout layout = (RelativeLayout) game.findViewById(R.id.layout_ad);
		// The banner must be the layout's last child, pinned to the bottom. The first AdView log
		// line must be its load request with the expected unit id.
		View banner = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals("loadAd YOUR_AD_UNIT_ID", ShadowLog.getLogsForTag("AdView").get(0).msg);
	}

	/**
	 * The same path a user takes: set up the menu, press start, then bring GameActivity from the
	 * fired intent through create, start and resume.
	 */
	private GameActivity startGame() {
		MilkTheCowActivity menu = Robolectric.setupActivity(MilkTheCowActivity.class);
		menu.findViewById(R.id.startButton).performClick();
		return Robolectric.buildActivity(GameActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private GamePauseActivit openPause(GameActivity game) {
		// A single press in the corner is enough to start the pause screen.
		touch(game, MotionEvent.ACTION_DOWN, 300, 10);
		return Robolectric.buildActivity(GamePauseActivit.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
	}

	private String bestAfter(long finalTime) {
		MilkTheCowActivity.setFinalTime(finalTime);
		return text(Robolectric.setupActivity(GameEndActivity.class), R.id.bTime);
	}

	private static void pull(GameActivity game) {
		touch(game, MotionEvent.ACTION_DOWN, TEAT_X, TEAT_Y);
		touch(game, MotionEvent.ACTION_MOVE, TEAT_X, TEAT_Y + 40);
		touch(game, MotionEvent.ACTION_MOVE, TEAT_X, TEAT_Y + 80);
		touch(game, MotionEvent.ACTION_UP, TEAT_X, TEAT_Y + 80);
	}

	private static void touch(GameActivity game, int action, float x, float y) {
		// Down and event time are both the current uptime. The event goes to drawView directly,
		// not through the window, and is recycled afterwards.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		game.drawView.dispatchTouchEvent(event);
		event.recycle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static DataSource raw(int id) {
		// Builds the raw resource URI of this package by numeric id, so it can be compared with
		// the sources the media info provider recorded.
		return DataSource.toDataSource("android.resource://com.brinono.milkthecowfree/" + id);
	}

	/** Sounds are made on their own threads; waits for the one at index. */
	private DataSource awaitSound(int index) {
		// Spins with yield for up to five seconds; if the sound still has not come, get throws and
		// the test fails.
		long until = System.nanoTime() + 5_000_000_000L;
		while (sounds.size() <= index && System.nanoTime() < until) {
			Thread.yield();
		}
		return sounds.get(index);
	}
}
