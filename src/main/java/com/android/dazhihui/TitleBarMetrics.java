package com.android.dazhihui;

/**
 * The size of the title bar above a chart, which the charts of type 3 draw their buttons into.
 */
public class TitleBarMetrics {
	private final int height;

	public TitleBarMetrics(int height) {
		this.height = height;
	}

	public int getBarHeight() {
		return height;
	}

	public int getOffsetHeight() {
		return getBarHeight();
	}
}
