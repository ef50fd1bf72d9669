package com.android.dazhihui.util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An alert notice from the quote server (WarningService): a JSON object with its title, its text
 * and the symbol it is about. The app holds the notices it got, oldest first, the text of the
 * last one (content) and the notice being shown (current), cleared when its dialog closes.
 */
public class AppNotice {
	public static final ArrayList<AppNotice> notices = new ArrayList<AppNotice>();

	public static String content;

	public static AppNotice current;

	public final String title;
	public final String text;
	public final String code;
	public final String name;

	public AppNotice(String json) throws JSONException {
		JSONObject notice = new JSONObject(json);
		title = notice.optString("title");
		text = notice.optString("content");
		code = notice.optString("code");
		name = notice.optString("name");
	}
}
