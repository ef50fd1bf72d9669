package com.android.dazhihui.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.model.AdvPager;
import com.android.dazhihui.service.CacheService;
import com.android.dazhihui.service.FileCache;
import org.json.JSONException;

/**
 * Keeps the ad pages of each ad type (the JSON PageCollector builds) in an app file, and reads
 * them back for the ad banner.
 */
public class AdvHelper {
	private static String key(int type) {
		return "adv_" + type;
	}

	public static void saveJson(String json, int type, Context context) {
		CacheService.getInstance().save(context, json, key(type));
	}

	public static boolean hasCache(int type, Context context) {
		return FileCache.getInstance().read(context, key(type)) != null;
	}

	/** The kept pages of the type, or null when none are kept or they can't be read. */
	public static AdvPager loadCache(int type, Context context) {
		String json = FileCache.getInstance().read(context, key(type));
		if (json == null) {
			return null;
		}
		try {
			return new AdvPager(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/** What the banner shows for ad index of the type: the image of that ad page, kept at its href. */
	public static Object getAdvContent(int type, int index, Context context) {
		AdvPager pager = loadCache(type, context);
		return pager == null ? null : BitmapFactory.decodeFile(pager.getLink(index));
	}

	public static void openLink(String link, WindowsManager screen) {
		if (link != null) {
			DebugLog.openUrl(screen, null, "file://" + link, null);
		}
	}
}
