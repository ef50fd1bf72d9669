package com.android.dazhihui.net;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * One typed request block: the type and the items written into its body. The encoding of each
 * item is described at the top of NetConnection. The put* names are the ones SilverMinuteScreen
 * uses for the same items.
 */
public class DataRequest {
	private final int type;
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public DataRequest(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public byte[] getBytes() {
		return body.toByteArray();
	}

	public void writeByte(int value) {
		body.write(value);
	}

	public void writeShort(int value) {
		body.write(value >> 8);
		body.write(value);
	}

	public void writeInt(int value) {
		writeShort(value >> 16);
		writeShort(value);
	}

	public void writeFloat(float value) {
		writeInt(Float.floatToIntBits(value));
	}

	public void writeString(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeShort(bytes.length);
		writeBytes(bytes);
	}

	public void writeStringArray(String[] values) {
		writeShort(values.length);
		for (String value : values) {
			writeString(value);
		}
	}

	/** Writes at most count codes from start as a string array. */
	public void writeCodes(Vector<?> codes, int start, int count) {
		int end = Math.min(codes.size(), start + count);
		writeShort(Math.max(0, end - start));
		for (int i = start; i < end; i++) {
			writeString((String) codes.get(i));
		}
	}

	/** Raw bytes, no length: they run to the end of the body. */
	public void writeBytes(byte[] bytes) {
		body.write(bytes, 0, bytes.length);
	}

	public void release() {
		body.reset();
	}

	public void putValue(int value) {
		writeByte(value);
	}

	public void putCount(int value) {
		writeShort(value);
	}

	public void putInt(int value) {
		writeInt(value);
	}

	public void putCode(String code) {
		writeString(code);
	}

	public void putCodeList(Vector<String> codes, int start, int count) {
		writeCodes(codes, start, count);
	}
}
