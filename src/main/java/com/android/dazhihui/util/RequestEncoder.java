package com.android.dazhihui.util;

import com.android.dazhihui.net.DataRequest;
import java.io.ByteArrayOutputStream;

/**
 * Encodes a request to travel inside another one (3000, 3001): as a block is framed, S type, I
 * length, then the body. With a key the bytes are XORed with the key, repeated; XORing again with
 * the same key gives them back.
 */
public class RequestEncoder {
	private final DataRequest request;
	private final byte[] key;

	public RequestEncoder(DataRequest request) {
		this(request, null);
	}

	public RequestEncoder(DataRequest request, byte[] key) {
		this.request = request;
		this.key = key;
	}

	public byte[] encode() {
		byte[] body = request.getBytes();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int type = request.getType();
		out.write(type >> 8);
		out.write(type);
		for (int shift = 24; shift >= 0; shift -= 8) {
			out.write(body.length >> shift);
		}
		out.write(body, 0, body.length);
		byte[] data = out.toByteArray();
		if (key != null && key.length > 0) {
			for (int i = 0; i < data.length; i++) {
				data[i] ^= key[i % key.length];
			}
		}
		return data;
	}
}
