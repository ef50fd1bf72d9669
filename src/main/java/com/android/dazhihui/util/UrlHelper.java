package com.android.dazhihui.util;

public class UrlHelper {
	/**
	 * The address to request for a URL from the server's lists: trimmed, with "http://" put in
	 * front when it names no scheme. null stays null.
	 */
	public static String buildUrl(String url) {
		if (url == null) {
			return null;
		}
		url = url.trim();
		return url.length() == 0 || url.contains("://") ? url : "http://" + url;
	}

	public static String formatUrl(String url) {
		return buildUrl(url);
	}
}
