/*
 * Holds the state of one teat sprite: its position and bitmap in background-bitmap units, how many
 * growth steps it has taken, the last accepted touch y, and the timing of its milk-drop animation.
 * DrawView changes these fields from touch handling on the UI thread and from its animation
 * thread, and reads them to draw. isClick turns screen coordinates into background units with
 * DrawView's static scale factors before testing the hit box.
 */
package com.brinono.milkthecowfree;

import android.graphics.Bitmap;

public class CowBoob {
	private int x, y;
	private Bitmap image;
	private int boobSize = 0;
	private int milkX, milkY;
	/**
	 * Touch y, in screen pixels, of the last accepted pull step; -1 means no step yet, so the next
	 * step is taken without a distance check.
	 */
	private int lastY;
	private int milkAlphaY;
	private int index;
	private boolean isFinish;
	private long time;
	private float scaleAlpha;
	private int defaultHeight;

	public float getScaleAlpha() {
		return scaleAlpha;
	}

	public void setScaleAlpha(float scaleAlpha) {
		this.scaleAlpha = scaleAlpha;
	}

	public int getMilkAlphaY() {
		return milkAlphaY;
	}

	public void setMilkAlphaY(int milkAlphaY) {
		this.milkAlphaY = milkAlphaY;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getLastY() {
		return lastY;
	}

	public void setLastY(int lastY) {
		this.lastY = lastY;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getMilkX() {
		return milkX;
	}

	public void setMilkX(int milkX) {
		this.milkX = milkX;
	}

	public int getMilkY() {
		return milkY;
	}

	public void setMilkY(int milkY) {
		this.milkY = milkY;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public int getBoobSize() {
		return boobSize;
	}

	public void setBoobSize(int boobSize) {
		this.boobSize = boobSize;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public int getDefaultHeight() {
		return defaultHeight;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	/**
	 * The hit box starts 30 units above the top and reaches 400 units further below the bottom for
	 * each growth step, so a finger dragging down stays inside; at boobSize 2 that is 800 extra
	 * units.
	 */
	public boolean isClick(float x1, float y1) {
		float x = x1 / DrawView.alphaWidth;
		float y = y1 / DrawView.alphaHeight;
		if (image != null && x > this.x && x < this.x + image.getWidth()
				&& y > this.y - 30
				&& y < this.y + image.getHeight() + boobSize * 400) {
			return true;
		}
		return false;
	}

	public void initDefaultHeight() {
		if (image != null) {
			defaultHeight = image.getHeight();
		}
	}
}
