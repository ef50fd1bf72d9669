package com.android.dazhihui.service;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads back a text that CacheService kept under a key.
 */
public class FileCache {
	private static final FileCache instance = new FileCache();

	public static FileCache getInstance() {
		return instance;
	}

	/**
	 * Returns null when nothing is kept under key.
	 */
	public String read(Context context, String key) {
		try {
			FileInputStream in = context.openFileInput(key);
			try {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					text.write(buffer, 0, n);
				}
				return text.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
