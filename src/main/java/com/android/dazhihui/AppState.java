package com.android.dazhihui;

import com.android.dazhihui.model.NewsItem;
import com.android.dazhihui.model.NewsPage;
import java.util.ArrayList;
import java.util.Vector;

/**
 * State of the home board: the news tabs and their cached page, the codes of the quote lists,
 * and what the feedback page is told about the app.
 */
public class AppState {
	public static ArrayList<String> newsNames;

	public static ArrayList<String> newsUrls = new ArrayList<>();

	public static ArrayList<NewsItem> partPageItems;

	public static NewsPage cachedNewsPage;

	public static Vector<String> codeList106 = new Vector<>();

	public static Vector<String> codeList107 = new Vector<>();

	public static int titleStatus;

	public static int screenWidth = AppConfig.displayWidth;

	public static float density = AppConfig.density;

	// menu row height in dip
	public static int menuItemHeight = AppConfig.menuItemHeight;

	public static String platform = AppConfig.platformCode;

	public static String platformName = "Android";

	public static String version = AppConfig.versionName;
}
