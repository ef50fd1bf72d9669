package com.android.dazhihui.util;

/**
 * The alert notice the app holds: its text, and the notice being shown, cleared when its dialog
 * closes.
 */
public class AppNotice {
	public static String content;

	public static AppNotice current;
}
