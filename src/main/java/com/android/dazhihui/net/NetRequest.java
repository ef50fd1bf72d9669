package com.android.dazhihui.net;

/**
 * What a screen sends: typed DataRequest blocks that travel in one frame (see NetConnection), or
 * a URL for HttpFetcher. The request id comes back as DataResponse.getRequestId().
 */
public class NetRequest {
	private final int[] types;
	private final byte[][] bodies;
	private final String url;
	private int requestId;

	// screenId is the sender's screen id (SilverMinuteScreen passes its timeout); the connection
	// does not use it
	public NetRequest(DataRequest[] requests, int screenId) {
		// the bodies are taken now: callers may release a DataRequest right after sending it
		types = new int[requests.length];
		bodies = new byte[requests.length][];
		for (int i = 0; i < requests.length; i++) {
			types[i] = requests[i].getType();
			bodies[i] = requests[i].getBytes();
		}
		url = null;
	}

	public NetRequest(DataRequest request, int screenId) {
		this(new DataRequest[] { request }, screenId);
	}

	public NetRequest(DataRequest request) {
		this(request, 0);
	}

	public NetRequest(String url, int requestId, int screenId) {
		this.url = url;
		this.requestId = requestId;
		types = new int[0];
		bodies = new byte[0][];
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public void setTag(int tag) {
		setRequestId(tag);
	}

	public int getRequestId() {
		return requestId;
	}

	/** The URL of an HTTP request, null for a binary one. */
	public String getUrl() {
		return url;
	}

	boolean hasType(int type) {
		for (int t : types) {
			if (t == type) {
				return true;
			}
		}
		return false;
	}

	/** The frame that carries the blocks under the given serial. */
	public byte[] encode(int serial) {
		DataRequest frame = new DataRequest(0);
		frame.writeInt(serial);
		frame.writeShort(types.length);
		for (int i = 0; i < types.length; i++) {
			frame.writeShort(types[i]);
			frame.writeInt(bodies[i].length);
			frame.writeBytes(bodies[i]);
		}
		return frame.getBytes();
	}
}
