package com.android.dazhihui.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * A reply: either the typed blocks of one frame (see NetConnection), looked up by type, or the
 * body of an HTTP request.
 */
public class DataResponse {
	private final HashMap<Integer, byte[]> blocks = new HashMap<Integer, byte[]>();
	private byte[] body;
	private int serial;
	private int type;
	int requestId;

	/** An HTTP reply; its type is the request id. */
	public DataResponse(int requestId, byte[] body) {
		this.requestId = requestId;
		this.type = requestId;
		this.body = body;
	}

	private DataResponse() {
	}

	/** Reads one frame; its type is the type of its first block. */
	public static DataResponse read(DataInputStream in) throws IOException {
		DataResponse response = new DataResponse();
		response.serial = in.readInt();
		int count = in.readUnsignedShort();
		for (int i = 0; i < count; i++) {
			int type = in.readUnsignedShort();
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			if (i == 0) {
				response.type = type;
			}
			response.blocks.put(type, data);
		}
		return response;
	}

	public int getSerial() {
		return serial;
	}

	/** The block of the given type, null when the reply has none. */
	public byte[] getData(int type) {
		return blocks.get(type);
	}

	public byte[] getBytes(int type) {
		return getData(type);
	}

	public byte[] getData() {
		return body;
	}

	public byte[] getBody() {
		return body;
	}

	public int getRequestId() {
		return requestId;
	}

	public int getType() {
		return type;
	}
}
