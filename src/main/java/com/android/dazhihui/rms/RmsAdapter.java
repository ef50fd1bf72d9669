/*
 * Keeps the app's settings in the private shared-preferences file "rms". Reads go straight to the
 * preferences. Writes build up on one editor that close() commits. Byte arrays are kept as Base64
 * strings, and boolean and string arrays are kept as such byte arrays.
 */
package com.android.dazhihui.rms;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import com.android.dazhihui.net.ByteReader;

/**
 * The app's stored settings, kept across starts in the app's shared preferences. Values put are
 * written when close() is called.
 */
public class RmsAdapter {
	private final SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public RmsAdapter(Context context) {
		prefs = context.getSharedPreferences("rms", Context.MODE_PRIVATE);
	}

	/**
	 * One editor is made on the first put and reused by every put after it, so all puts made
	 * between two close() calls are committed together.
	 */
	private SharedPreferences.Editor edit() {
		if (editor == null) {
			editor = prefs.edit();
		}
		return editor;
	}

	public void close() {
		if (editor != null) {
			// commit() writes to storage before returning. Clearing the field makes the next put
			// start a fresh editor.
			editor.commit();
			editor = null;
		}
	}

	/**
	 * A missing key reads as 0, the same as a stored 0, so callers cannot tell the two apart.
	 */
	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public String read(String key) {
		return getString(key);
	}

	public byte[] getBytes(String key) {
		String s = prefs.getString(key, null);
		// Decodes the Base64 text that put(String, byte[]) wrote.
		return s == null ? null : Base64.decode(s, Base64.DEFAULT);
	}

	// arrays are stored as bytes: a string array as ByteReader reads it, a boolean array one byte each
	public String[] getStringArray(String key) {
		byte[] b = getBytes(key);
		return b == null ? null : new ByteReader(b).readStringArray();
	}

	public boolean[] getBooleanArray(String key) {
		byte[] b = getBytes(key);
		if (b == null) {
			return null;
		}
		boolean[] values = new boolean[b.length];
		for (int i = 0; i < b.length; i++) {
			// Any nonzero byte reads as true. For example, bytes {1, 0} become {true, false}.
			values[i] = b[i] != 0;
		}
		return values;
	}

	public void put(String key, int value) {
		edit().putInt(key, value);
	}

	public void put(String key, long value) {
		edit().putLong(key, value);
	}

	public void put(String key, String value) {
		edit().putString(key, value);
	}

	public void put(String key, byte[] value) {
		// DEFAULT encoding may insert line breaks, and the DEFAULT decode in getBytes reads them
		// back.
		edit().putString(key, Base64.encodeToString(value, Base64.DEFAULT));
	}

	public void put(String key, boolean[] values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) (values[i] ? 1 : 0);
		}
		put(key, b);
	}

	public void putInt(String key, int value) {
		put(key, value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}
}
