package com.android.dazhihui.service;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a text (such as the first news page, "newsjson") in an app file named by its key, for
 * FileCache to read back on the next start.
 */
public class CacheService {
	private static final CacheService instance = new CacheService();

	public static CacheService getInstance() {
		return instance;
	}

	public void save(Context context, String text, String key) {
		try {
			FileOutputStream out = context.openFileOutput(key, Context.MODE_PRIVATE);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
