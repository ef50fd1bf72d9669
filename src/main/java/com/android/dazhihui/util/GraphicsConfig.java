package com.android.dazhihui.util;

/**
 * Drawing settings that depend on the screen size.
 */
public class GraphicsConfig {
	// space between lines of text in px
	public static int textGap = 2;
}
