package com.android.dazhihui.net;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Reads the items of one reply block (or of any bytes a DataRequest wrote) in order. The encoding
 * of each item is described at the top of NetConnection. Reading past the end throws.
 */
public class ByteReader {
	private final byte[] data;
	private int pos;

	public ByteReader(byte[] data) {
		this.data = data;
	}

	public int readByte() {
		return data[pos++];
	}

	public int readShort() {
		int value = (short) ((data[pos] << 8) | (data[pos + 1] & 0xFF));
		pos += 2;
		return value;
	}

	public int readInt() {
		return (readShort() << 16) | (readShort() & 0xFFFF);
	}

	public long readLong() {
		return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
	}

	// counts are shorts
	public int readCount() {
		return readShort();
	}

	// compact ints travel as plain ints in this framing
	public int readEncodedInt() {
		return readInt();
	}

	public int readSignedInt() {
		return readInt();
	}

	public String readString() {
		int length = readShort() & 0xFFFF;
		String value = new String(data, pos, length, StandardCharsets.UTF_8);
		pos += length;
		return value;
	}

	public String[] readStringArray() {
		String[] values = new String[readCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = readString();
		}
		return values;
	}

	public int[] readIntArray() {
		int[] values = new int[readCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = readInt();
		}
		return values;
	}

	public Vector<String> readStringVector() {
		Vector<String> values = new Vector<String>();
		for (String value : readStringArray()) {
			values.add(value);
		}
		return values;
	}
}
