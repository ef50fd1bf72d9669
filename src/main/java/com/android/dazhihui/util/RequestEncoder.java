package com.android.dazhihui.util;

import com.android.dazhihui.net.DataRequest;
import java.io.ByteArrayOutputStream;

/**
 * Encodes a request to travel inside another one (3000, 3001): as a block is framed, S type, I
 * length, then the body. With a key (the session key of the login reply) the bytes are XORed with
 * the key's eight bytes, high byte first, repeated; XORing again with the same key gives them back.
 */
public class RequestEncoder {
	private final DataRequest request;
	private final long key;

	public RequestEncoder(DataRequest request) {
		this(request, 0);
	}

	public RequestEncoder(DataRequest request, long key) {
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
		for (int i = 0; i < data.length; i++) {
			data[i] ^= key >> (7 - i % 8) * 8;
		}
		return data;
	}
}
