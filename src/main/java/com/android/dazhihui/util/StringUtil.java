package com.android.dazhihui.util;

import java.util.ArrayList;

public class StringUtil {
	/**
	 * Splits text at each occurrence of separator, taken literally. "1.2.3" split at "." gives
	 * 1, 2 and 3; empty parts are kept.
	 */
	public static ArrayList<String> split(String text, String separator) {
		ArrayList<String> parts = new ArrayList<>();
		int start = 0;
		int end;
		while ((end = text.indexOf(separator, start)) != -1) {
			parts.add(text.substring(start, end));
			start = end + separator.length();
		}
		parts.add(text.substring(start));
		return parts;
	}
}
