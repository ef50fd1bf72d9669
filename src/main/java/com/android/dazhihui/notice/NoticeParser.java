package com.android.dazhihui.notice;

import android.content.Context;
import com.android.mintai.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits the notice text of reply 2954 into its title and content. The text is a JSON object
 * {"title":..,"content":..}; plain text is taken as the content under the app's name.
 */
public class NoticeParser {
	private final Context context;
	private String title;
	private String content;

	public NoticeParser(Context context) {
		this.context = context;
	}

	public void parse(byte[] data) {
		String text = new String(data);
		try {
			JSONObject notice = new JSONObject(text);
			title = notice.optString("title");
			content = notice.optString("content");
		} catch (JSONException e) {
			title = context.getString(R.string.app_name);
			content = text;
		}
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
