package com.android.dazhihui.util;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;
import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.DataRequest;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.dazhihui.view.BrowserScreen;
import com.android.dazhihui.view.MainScreen;
import com.android.mintai.R;

/**
 * App-wide helpers: the log, stock codes, the user's free stocks and shortcut menu, the
 * permission checks, web pages and the open screens.
 */
public class DebugLog {
	private static final String TAG = "silver";

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void log(String message) {
		log(TAG, message);
	}

	public static void logTag(String tag, String message) {
		log(tag, message);
	}

	public static void logDebug(String message) {
		log(message);
	}

	public static void debug(String message) {
		log(message);
	}

	/** Notes that the user did what event id stands for (opened a page, closed the ad...). */
	public static void countEvent(String name, int id) {
		log(TAG, "event " + id + " " + name);
	}

	public static void log(String name, int id) {
		countEvent(name, id);
	}

	/** Splits "host:port" into host and port. */
	public static String[] splitAddress(String address) {
		int i = address.lastIndexOf(':');
		return new String[] { address.substring(0, i), address.substring(i + 1) };
	}

	/** Server text with its CR LF or CR line breaks made \n. */
	public static String convertText(String text) {
		return text.replace("\r\n", "\n").replace('\r', '\n');
	}

	public static String formatFloat(float value, int decimals) {
		return FormatUtil.formatDecimal(value, decimals);
	}

	/** A date given as yyyymmdd as yyyy-mm-dd; other values as they are. */
	public static String formatTime(int date) {
		String s = String.valueOf(date);
		return s.length() == 8 ? s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6) : s;
	}

	public static String formatUrl(String url) {
		return UrlHelper.formatUrl(url);
	}

	/** A code as shown to the user, without its two-letter market: SH600000 is 600000. */
	public static String getDisplayCode(String code) {
		return code.length() > 2 ? code.substring(2) : code;
	}

	public static String formatCode(String code) {
		return getDisplayCode(code);
	}

	/** Whether the server has money flow data (2965) for the code: the two main indices. */
	public static boolean isExtendedCode(String code) {
		return code.equals("SH000001") || code.equals("SZ399001") || code.equals("399001");
	}

	/**
	 * The kind of a code: 2 for an index (Shanghai SH000..., Shenzhen SZ399..., abroad IX...),
	 * 1 for another Shanghai or Shenzhen code, 6 for anything else (metals, futures...).
	 */
	public static int stockTypeOf(String code) {
		if (code.startsWith("SH000") || code.startsWith("SZ399") || code.startsWith("IX")) {
			return 2;
		}
		return code.startsWith("SH") || code.startsWith("SZ") ? 1 : 6;
	}

	public static void addFreeStock(String code) {
		if (!AppConfig.freeStocks.contains(code)) {
			AppConfig.freeStocks.addElement(code);
		}
	}

	// stored as ByteReader.readStringVector reads them back
	public static void saveFreeStocks() {
		DataRequest data = new DataRequest(0);
		data.writeCodes(AppConfig.freeStocks, 0, AppConfig.freeStocks.size());
		store("STOCK_FREE", data.getBytes());
	}

	// stored as ByteReader.readIntArray reads it back
	public static void saveShortcutMenu() {
		DataRequest data = new DataRequest(0);
		data.writeShort(AppConfig.shortcutMenu.length);
		for (int item : AppConfig.shortcutMenu) {
			data.writeInt(item);
		}
		store("SHORTCUT_MENU", data.getBytes());
	}

	// into the app's store, reached through the screen in front
	private static void store(String key, byte[] data) {
		RmsAdapter rms = new RmsAdapter(WindowsManager.getInstance());
		rms.put(key, data);
		rms.close();
	}

	/**
	 * Whether the server granted the user permission bit right at login; if not, the screen tells
	 * the user so.
	 */
	public static boolean checkRight(int right, WindowsManager screen) {
		if ((AppConfig.limits >>> right & 1) == 1) {
			return true;
		}
		Toast.makeText(screen, R.string.no_right, Toast.LENGTH_SHORT).show();
		return false;
	}

	public static boolean checkPermission(int right, WindowsManager screen) {
		return checkRight(right, screen);
	}

	public static boolean isAllowed(int right, WindowsManager screen) {
		return checkRight(right, screen);
	}

	/**
	 * Shows url in webView, with html as its page when given, or in the browser screen when there
	 * is no web view.
	 */
	public static void openUrl(WindowsManager screen, WebView webView, String url, String html) {
		if (webView != null) {
			loadPage(screen, webView, url, html);
			return;
		}
		Bundle extras = new Bundle();
		extras.putString("nexturl", url);
		screen.startScreen(BrowserScreen.class, extras);
	}

	public static void loadPage(WindowsManager screen, WebView webView, String url, String html) {
		if (html == null) {
			webView.loadUrl(url);
		} else {
			webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
		}
	}

	/** The newest open main screen, or null. */
	public static MainScreen getMainScreen() {
		for (int i = AppConfig.screenStack.size() - 1; i >= 0; i--) {
			if (AppConfig.screenStack.get(i) instanceof MainScreen) {
				return (MainScreen) AppConfig.screenStack.get(i);
			}
		}
		return null;
	}

	/** Closes every open screen. */
	public static void resetScreens() {
		WindowsManager[] screens = AppConfig.screenStack.toArray(new WindowsManager[0]);
		AppConfig.screenStack.clear();
		for (WindowsManager screen : screens) {
			screen.finish();
		}
	}

	public static void quit() {
		resetScreens();
	}
}
