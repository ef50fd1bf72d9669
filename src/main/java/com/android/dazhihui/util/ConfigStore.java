package com.android.dazhihui.util;

import android.content.Context;
import com.android.dazhihui.service.FileCache;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * The app's stored configuration: key=value lines kept in the app file "config".
 */
public class ConfigStore {
	private static final ConfigStore instance = new ConfigStore();

	public static ConfigStore getInstance() {
		return instance;
	}

	/** The stored values, or null when nothing is stored. */
	public HashMap<String, String> load(Context context) {
		String text = FileCache.getInstance().read(context, "config");
		if (text == null) {
			return null;
		}
		Properties properties = new Properties();
		try {
			properties.load(new StringReader(text));
		} catch (IOException e) {
			return null;
		}
		HashMap<String, String> values = new HashMap<>();
		for (String key : properties.stringPropertyNames()) {
			values.put(key, properties.getProperty(key));
		}
		return values;
	}
}
