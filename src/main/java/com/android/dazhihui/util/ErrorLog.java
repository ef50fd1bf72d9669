package com.android.dazhihui.util;

import android.util.Log;

/**
 * Reports errors the app recovers from to the log.
 */
public class ErrorLog {
	public static void report(String message, Exception e) {
		Log.e("ErrorLog", message, e);
	}
}
