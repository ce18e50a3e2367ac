/*
 * Draws the milking game and turns touches into score: each of four teats grows over two downward
 * pull steps, and the next step scores a point, plays a sound, starts a milk-drop animation and
 * resets that teat. Touches are handled on the UI thread, while a thread started by the
 * constructor ticks every 15 ms, advancing drop animations and timer text. Drawing works in
 * background-bitmap units, scaled to the screen by the static alphaWidth and alphaHeight, which
 * CowBoob.isClick also reads. Once score reaches 150, the next scoring pull ends the game.
 */
package com.brinono.milkthecowfree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class DrawView extends View implements Runnable, View.OnTouchListener {

	GameActivity context;
	private Bitmap background;
	private Bitmap pail, milk, milking, pause;
	/**
	 * Screen pixels per background pixel; static so CowBoob.isClick can map touch coordinates back
	 * into background units.
	 */
	public static float alphaWidth = 1;
	public static float alphaHeight = 1;

	private Paint paint;

	private Handler updateHandler;

	private CowBoob cowBoob1, cowBoob2, cowBoob3, cowBoob4;

	private final int finalScore = 150;

	/**
	 * Background width divided by 320, the width the hard-coded layout coordinates are written
	 * for; resize multiplies by it.
	 */
	private float alpha = 1;

	/**
	 * Vertical offsets in layout units: alphaBackground shifts the background up, alphaY moves the
	 * pail and milk, alphaBoobsY moves the teats; the constructor adjusts all three.
	 */
	private int alphaBackground = 53;
	private int alphaY = 53;
	private int alphaBoobsY = 53;

	/**
	 * Points scored, from 0 up to finalScore; it also sets the milk level drawn in onDraw.
	 */
	private int score = 0;

	private StopWatch timer;

	private String currentTime = "00:00:00";

	public DrawView(GameActivity context) {
		super(context);
		this.context = context;

		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);

		background = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.background);
		// Example: a 480-pixel-wide background gives alpha 1.5, so alphaBackground becomes 0,
		// alphaBoobsY stays 53 and alphaY becomes (int)(1.5 × 53) = 79; at width 320 alpha is 1,
		// alphaY becomes 26, alphaBoobsY 0 and the background stays drawn 53 units up.
		alpha = (float) (background.getWidth() / 320.);

		if (alpha > 1) {
			alphaBackground = 0;
		} else if (alpha <= 1) {
			alphaY = 26;
			alphaBoobsY = 0;
		}
		alphaY = (int) (alpha * alphaY);

		paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setTextSize(25);
		paint.setTextAlign(Paint.Align.CENTER);

		alphaWidth = background.getWidth();
		alphaHeight = background.getHeight();
		// The vertical factor maps the background height minus 53 pixels onto the display, so 53
		// rows of the background fall outside the screen.
		alphaWidth = context.getWindowManager().getDefaultDisplay().getWidth()
				/ (float) background.getWidth();
		alphaHeight = context.getWindowManager().getDefaultDisplay()
				.getHeight()
				/ (float) (background.getHeight() - 53);

		// The teats must exist before startThread, since the loop in run reads them straight away.
		initCowBoobs(true, true, true, true);

		pail = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.pail);
		milk = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.milk);
		milking = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.milking);
		pause = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.pause);

		startThread();

		timer = StopWatch.getInstance();
		timer.setNull();
		timer.start();

	}

	private void startThread() {

		// A Handler built with no Looper binds to the constructing thread's Looper, so invalidate
		// runs on the UI thread even when run sends the message.
		updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				DrawView.this.invalidate();
				super.handleMessage(msg);
			}
		};

		Thread t = new Thread(this);
		t.start();
	}

	private void initCowBoobs(boolean b1, boolean b2, boolean b3, boolean b4) {

		if (b1) {
			cowBoob1 = new CowBoob();
			cowBoob1.setIndex(1);
			cowBoob1.setImage(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.boob1));
			cowBoob1.setX(resize(39));
			cowBoob1.setY(resize(154 + alphaBoobsY));
			cowBoob1.setMilkX(resize(62));
			cowBoob1.setMilkY(resize(270));
			// Each bitmap is first shrunk to a fraction of its height, and scaleAlpha is the
			// factor each growth step in doTouch multiplies the current height by; a 100-pixel
			// boob1 becomes 44 high, then 63 and 90 after two steps.
			cowBoob1.setScaleAlpha(1.44f);
			cowBoob1.setImage(Bitmap.createScaledBitmap(cowBoob1.getImage(),
					cowBoob1.getImage().getWidth(),
					(int) (cowBoob1.getImage().getHeight() * 0.44), false));
			// Taken after the shrink, so doReverse restores the shrunk height rather than the
			// resource's height.
			cowBoob1.initDefaultHeight();
		}

		if (b2) {
			cowBoob2 = new CowBoob();
			cowBoob2.setIndex(2);
			cowBoob2.setImage(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.boob2));
			cowBoob2.setX(resize(125));
			cowBoob2.setY(resize(143 + alphaBoobsY));
			cowBoob2.setMilkX(resize(148));
			cowBoob2.setMilkY(resize(273));
			cowBoob2.setScaleAlpha(1.46f);
			cowBoob2.setImage(Bitmap.createScaledBitmap(cowBoob2.getImage(),
					cowBoob2.getImage().getWidth(),
					(int) (cowBoob2.getImage().getHeight() * 0.46), false));
			cowBoob2.initDefaultHeight();
		}

		if (b3) {
			cowBoob3 = new CowBoob();
			cowBoob3.setIndex(3);
			cowBoob3.setImage(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.boob3));
			cowBoob3.setX(resize(188));
			cowBoob3.setY(resize(153 + alphaBoobsY));
			cowBoob3.setMilkX(resize(214));
			cowBoob3.setMilkY(resize(280));
			cowBoob3.setScaleAlpha(1.4f);
			cowBoob3.setImage(Bitmap.createScaledBitmap(cowBoob3.getImage(),
					cowBoob3.getImage().getWidth(),
					(int) (cowBoob3.getImage().getHeight() * 0.58), false));
			cowBoob3.initDefaultHeight();
		}

		if (b4) {
			cowBoob4 = new CowBoob();
			cowBoob4.setIndex(4);
			cowBoob4.setImage(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.boob4));
			cowBoob4.setX(resize(245));
			cowBoob4.setY(resize(167 + alphaBoobsY));
			cowBoob4.setMilkX(resize(261));
			cowBoob4.setMilkY(resize(273));
			cowBoob4.setScaleAlpha(1.47f);
			cowBoob4.setImage(Bitmap.createScaledBitmap(cowBoob4.getImage(),
					cowBoob4.getImage().getWidth(),
					(int) (cowBoob4.getImage().getHeight() * 0.4), false));
			cowBoob4.initDefaultHeight();
		}

	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			canvas.scale(alphaWidth, alphaHeight);
			canvas.drawBitmap(background, 0, -alphaBackground, null);

			// The drop is drawn before its teat so the teat covers where it starts; milkAlphaY
			// moves it down as run advances the animation.
			if (cowBoob1.isFinish()) {
				canvas.drawBitmap(milking, cowBoob1.getMilkX(),
						cowBoob1.getMilkY() + cowBoob1.getMilkAlphaY(), null);
			}
			canvas.drawBitmap(cowBoob1.getImage(), cowBoob1.getX(),
					cowBoob1.getY(), null);

			if (cowBoob2.isFinish()) {
				canvas.drawBitmap(milking, cowBoob2.getMilkX(),
						cowBoob2.getMilkY() + cowBoob2.getMilkAlphaY(), null);
			}
			canvas.drawBitmap(cowBoob2.getImage(), cowBoob2.getX(),
					cowBoob2.getY(), null);

			if (cowBoob3.isFinish()) {
				canvas.drawBitmap(milking, cowBoob3.getMilkX(),
						cowBoob3.getMilkY() + cowBoob3.getMilkAlphaY(), null);
			}
			canvas.drawBitmap(cowBoob3.getImage(), cowBoob3.getX(),
					cowBoob3.getY(), null);

			if (cowBoob4.isFinish()) {
				canvas.drawBitmap(milking, cowBoob4.getMilkX(),
						cowBoob4.getMilkY() + cowBoob4.getMilkAlphaY(), null);
			}
			canvas.drawBitmap(cowBoob4.getImage(), cowBoob4.getX(),
					cowBoob4.getY(), null);

			// Each point moves the milk's top up one layout unit before scaling, from 462 at score
			// 0 to 312 at finalScore.
			canvas.drawBitmap(milk, 0, resize(462 - score) + resize(alphaY),
					null);
			canvas.drawBitmap(pail, 0, resize(350) + resize(alphaY), null);
			// canvas.getWidth() is in screen pixels, so dividing by alphaWidth gives the right
			// edge in background units; the icon sits 8 units in from the right and top.
			canvas.drawBitmap(pause, canvas.getWidth() / alphaWidth - pause.getWidth() - 8,
					8, null);
			canvas.drawText(currentTime, resize(160), resize(28), paint);

		} catch (Exception ex) {
			Log.e("onDraw", "", ex);
		}
	}

	private boolean isCowBoobSelected(CowBoob cBoob, float x, float y) {
		return cBoob.isClick(x, y);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		try {
			// Tested in screen pixels, so the icon size plus margin is scaled by alphaWidth and
			// alphaHeight; the same touch still goes on to doTouch below.
			if (event.getX() > getWidth() - (pause.getWidth() + 8) * alphaWidth
					&& event.getY() < (pause.getHeight() + 8) * alphaHeight) {
				context.pause();
			}

			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				// Every pointer is handled, so several teats can be pulled at once.
				for (int i = 0; i < event.getPointerCount(); i++) {
					doTouch(event.getX(i), event.getY(i));
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Lifting the finger resets all four teats to their default height and size 0.
				doReverse(1, 1, 1, 1);
			}
			// Resets any teat that no pointer is over, so sliding off a teat loses its growth.
			checkForReverse(event);
			updateHandler.sendEmptyMessage(0);
		} catch (Exception ex) {
			Log.e("onTouch", "", ex);
		}
		return true;
	}

	private void doTouch(float x, float y) {
		try {
			CowBoob cBoob = getClickedObject(x, y);

			// ignore moves that haven't gone far enough down since the last step
			if (cBoob != null && cBoob.getLastY() != -1
					&& y - cBoob.getLastY() < resize(32)) {
				// Example: with alpha 1.5 a step needs y at least resize(32) = 48 screen pixels
				// below lastY; any upward move also returns here.
				return;
			}

			if (cBoob != null) {
				cBoob.setLastY((int) y);
				// On a reset teat the first step grows it to size 1, a step 32 units lower to size
				// 2, and the next scores through doMilk and resets it with lastY -1, so the
				// following event grows it again at once.
				if (cBoob.getBoobSize() >= 2) {
					doMilk(cBoob);
					switch (cBoob.getIndex()) {
					case 1:
						doReverse(1, 0, 0, 0);
						break;
					case 2:
						doReverse(0, 1, 0, 0);
						break;
					case 3:
						doReverse(0, 0, 1, 0);
						break;
					case 4:
						doReverse(0, 0, 0, 1);
						break;
					default:
						break;
					}
				} else {

					// Only the height grows, by scaleAlpha on the current bitmap, so growth
					// compounds; the raised boobSize also stretches isClick's hit box 400 units
					// further down.
					cBoob.setImage(Bitmap.createScaledBitmap(cBoob.getImage(),
							cBoob.getImage().getWidth(),
							(int) (cBoob.getImage().getHeight() * cBoob
									.getScaleAlpha()), false));
					cBoob.setBoobSize(cBoob.getBoobSize() + 1);
				}
			}
		} catch (Exception ex) {
			Log.e("doTouch", "", ex);
		}
	}

	private void checkForReverse(MotionEvent event) {
		boolean b1Active = false;
		boolean b2Active = false;
		boolean b3Active = false;
		boolean b4Active = false;

		for (int i = 0; i < event.getPointerCount(); i++) {
			// These hit tests see the hit boxes as already grown by this event's doTouch steps.
			if (isCowBoobSelected(cowBoob1, event.getX(i), event.getY(i))) {
				b1Active = true;
			}
			if (isCowBoobSelected(cowBoob2, event.getX(i), event.getY(i))) {
				b2Active = true;
			}
			if (isCowBoobSelected(cowBoob3, event.getX(i), event.getY(i))) {
				b3Active = true;
			}
			if (isCowBoobSelected(cowBoob4, event.getX(i), event.getY(i))) {
				b4Active = true;
			}
		}

		if (!b1Active) {
			doReverse(1, 0, 0, 0);
		}
		if (!b2Active) {
			doReverse(0, 1, 0, 0);
		}
		if (!b3Active) {
			doReverse(0, 0, 1, 0);
		}
		if (!b4Active) {
			doReverse(0, 0, 0, 1);
		}
	}

	private void doMilk(CowBoob cBoob) {
		if (score >= finalScore) {
			// A further pull while the game is closing ends it only once.
			if (!context.isFinishing()) {
				doFinish();
			}
		} else {
			// Past 101 points the milk5 clip plays instead of one of the four random ones.
			doMilkingSound(score > 101);
			cBoob.setTime(System.currentTimeMillis());
			// Starts the 200 ms drop animation in run, after its start time is set.
			cBoob.setFinish(true);
			score++;
		}
	}

	private synchronized void doFinish() {
		doFinalSound();
		// Stores the elapsed stopwatch time where GameEndActivity reads it back; finish then marks
		// this activity finishing, which ends the loop in run and keeps doMilk from calling this
		// again.
		MilkTheCowActivity.setFinalTime(StopWatch.getInstance()
				.getElapsedTime());
		context.startActivity(new Intent(context, GameEndActivity.class));
		context.finish();
	}

	private synchronized void doFinalSound() {
		new Thread() {
			@Override
			public void run() {
				// MediaPlayer.create returns null when the clip cannot be prepared, and the thread
				// then just ends; otherwise the player releases itself on completion.
				MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.cow);
				if (mediaPlayer == null) {
					return;
				}
				mediaPlayer.setOnCompletionListener(MediaPlayer::release);
				mediaPlayer.start();
			}
		}.start();
	}

	/**
	 * Each sound gets a new thread and its own player, released when it completes.
	 */
	private synchronized void doMilkingSound(final boolean full) {
		new Thread() {
			@Override
			public void run() {
				MediaPlayer mediaPlayer;
				if (!full) {
					Random generator = new Random();
					// nextInt(4) + 1 yields 1 to 4, picking one of four clips uniformly.
					switch (generator.nextInt(4) + 1) {
					case 1:
						mediaPlayer = MediaPlayer.create(context, R.raw.milk1);
						break;
					case 2:
						mediaPlayer = MediaPlayer.create(context, R.raw.milk2);
						break;
					case 3:
						mediaPlayer = MediaPlayer.create(context, R.raw.milk3);
						break;
					case 4:
						mediaPlayer = MediaPlayer.create(context, R.raw.milk4);
						break;
					default:
						mediaPlayer = MediaPlayer.create(context, R.raw.milk3);
						break;
					}
				} else {
					mediaPlayer = MediaPlayer.create(context, R.raw.milk5);
				}
				if (mediaPlayer == null) {
					return;
				}
				mediaPlayer.setOnCompletionListener(MediaPlayer::release);

				mediaPlayer.setVolume(1.0f, 1.0f);
				mediaPlayer.start();
			}
		}.start();
	}

	/**
	 * Each argument equal to 1 resets that teat: the bitmap goes back to its recorded default
	 * height at the same width, the size to 0 and lastY to -1; any other value leaves it alone.
	 */
	private void doReverse(int b1, int b2, int b3, int b4) {
		if (b1 == 1) {
			cowBoob1.setImage(Bitmap.createScaledBitmap(cowBoob1.getImage(),
					cowBoob1.getImage().getWidth(), cowBoob1.getDefaultHeight(),
					false));
			cowBoob1.setBoobSize(0);
			cowBoob1.setLastY(-1);
		}
		if (b2 == 1) {
			cowBoob2.setImage(Bitmap.createScaledBitmap(cowBoob2.getImage(),
					cowBoob2.getImage().getWidth(), cowBoob2.getDefaultHeight(),
					false));
			cowBoob2.setBoobSize(0);
			cowBoob2.setLastY(-1);
		}
		if (b3 == 1) {
			cowBoob3.setImage(Bitmap.createScaledBitmap(cowBoob3.getImage(),
					cowBoob3.getImage().getWidth(), cowBoob3.getDefaultHeight(),
					false));
			cowBoob3.setBoobSize(0);
			cowBoob3.setLastY(-1);
		}
		if (b4 == 1) {
			cowBoob4.setImage(Bitmap.createScaledBitmap(cowBoob4.getImage(),
					cowBoob4.getImage().getWidth(), cowBoob4.getDefaultHeight(),
					false));
			cowBoob4.setBoobSize(0);
			cowBoob4.setLastY(-1);
		}

	}

	/**
	 * Tests teats in index order and returns the first hit, so overlapping hit boxes resolve to
	 * the lower index; null when none is hit.
	 */
	public CowBoob getClickedObject(float x, float y) {

		if (cowBoob1.isClick(x, y)) {
			return cowBoob1;

		} else if (cowBoob2.isClick(x, y)) {
			return cowBoob2;

		} else if (cowBoob3.isClick(x, y)) {
			return cowBoob3;

		} else if (cowBoob4.isClick(x, y)) {
			return cowBoob4;

		} else {
			return null;
		}

	}

	/**
	 * Scales a layout value by alpha, truncating toward zero; with alpha 1.5, resize(32) gives 48.
	 * Only when alpha is 0 does it use display density, scaling by 1.5 or 0.5 for those densities
	 * and leaving others unchanged.
	 */
	public int resize(int pixel) {
		if (alpha != 0) {
			pixel = (int) (pixel * alpha);
		} else {
			if (context.getResources().getDisplayMetrics().density == 1.5) {
				pixel = (int) (pixel * 1.5);
			} else if (context.getResources().getDisplayMetrics().density == 0.7) {
			} else if (context.getResources().getDisplayMetrics().density == 0.5) {
				pixel = (int) (pixel * 0.5);
			}
		}

		return pixel;
	}

	/**
	 * Exits once the game activity is finishing. Views are touched only through updateHandler.
	 * During the 200 ms after time, the drop offset is elapsed / 2.4: 120 ms gives resize(50).
	 * After that, isFinish clears.
	 */
	@Override
	public void run() {
		while (!context.isFinishing()) {
			try {
				try {
					// The sleep sets the tick, so timer text and drop offsets update roughly every
					// 15 ms.
					Thread.sleep(15);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// While paused the timer text keeps its last value.
				if (!StopWatch.getInstance().isPause()) {
					currentTime = StopWatch.getInstance().getElapsedTimeText();
				}

				if (cowBoob1.isFinish()) {
					if (System.currentTimeMillis() - cowBoob1.getTime() > 200) {
						cowBoob1.setFinish(false);
						// Time 0 with isFinish false marks the teat idle, and onDraw stops drawing
						// its drop.
						cowBoob1.setTime(0);
					} else {
						int resizeValue = (int) ((System.currentTimeMillis() - cowBoob1
								.getTime()) / 2.4);
						cowBoob1.setMilkAlphaY(resize(resizeValue));
					}
				}

				if (cowBoob2.isFinish()) {
					if (System.currentTimeMillis() - cowBoob2.getTime() > 200) {
						cowBoob2.setFinish(false);
						cowBoob2.setTime(0);
					} else {
						int resizeValue = (int) ((System.currentTimeMillis() - cowBoob2
								.getTime()) / 2.4);
						cowBoob2.setMilkAlphaY(resize(resizeValue));
					}
				}

				if (cowBoob3.isFinish()) {
					if (System.currentTimeMillis() - cowBoob3.getTime() > 200) {
						cowBoob3.setFinish(false);
						cowBoob3.setTime(0);
					} else {
						int resizeValue = (int) ((System.currentTimeMillis() - cowBoob3
								.getTime()) / 2.4);
						cowBoob3.setMilkAlphaY(resize(resizeValue));
					}
				}

				if (cowBoob4.isFinish()) {
					if (System.currentTimeMillis() - cowBoob4.getTime() > 200) {
						cowBoob4.setFinish(false);
						cowBoob4.setTime(0);
					} else {
						int resizeValue = (int) ((System.currentTimeMillis() - cowBoob4
								.getTime()) / 2.4);
						cowBoob4.setMilkAlphaY(resize(resizeValue));
					}
				}

				// Exceptions are logged inside the loop, so one failing tick does not end the
				// thread.
				updateHandler.sendEmptyMessage(0);
			} catch (Exception ex) {
				Log.e("In DrawView", "", ex);
			}
		}

	}

}
