package com.android.dazhihui;

/**
 * A rectangle of the screen (x, y, width, height), used for layout areas and touch hit tests.
 */
public class HitRect {
	public int x;

	public int y;

	public int width;

	public int height;

	public HitRect() {
	}

	public HitRect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	public int getHeight() {
		return height;
	}
}
