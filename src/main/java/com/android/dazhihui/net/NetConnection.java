package com.android.dazhihui.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.android.dazhihui.WindowsManager;

/*
 * A TCP connection to the quote server, with a reader thread.
 *
 * Framing, the same in both directions (numbers big-endian, as java.io.DataOutputStream writes):
 *   frame = I serial, S blockCount, then per block: S type, I length, length bytes of body
 *   body items: B 1 byte, S 2 bytes (also readCount), I 4 bytes (also readEncodedInt and
 *   readSignedInt), L 8 bytes, F a 4-byte IEEE float, STR = S byte length + UTF-8 bytes,
 *   STR[], I[], string vector and code list = S count + the items, BYTES = raw to the body's end.
 * A NetRequest is one frame whose blocks are its DataRequests in order. The server answers it with
 * one frame of the same serial holding a block for each type it answers, in any order; a reply
 * type with nothing to say may be left out. The reply becomes one DataResponse, looked up by type.
 * The serial is this connection's own counter; the app's request id (setRequestId/setTag) stays
 * here and comes back as DataResponse.getRequestId(). Frames of serial 0 are pushes (2978 quotes):
 * they go to the listener of the last request that carried a 2978 block, with that request's id.
 */
public class NetConnection {
	public interface Listener {
		void onResponse(DataResponse response);

		void onError(Exception e);
	}

	// the messages of the errors handed to a Listener, naming what failed
	private static final String CONNECT_FAILED = "EXCEPTION_SOCKET_CONNECT_EXCEPTION";
	private static final String SEND_FAILED = "EXCEPTION_SOCKET_SENDDATA_EXCEPTION";
	private static final String RECEIVE_FAILED = "EXCEPTION_SOCKET_RECEIVEDATA_EXCEPTION";
	private static final int PUSH_TYPE = 2978;
	private static final int CONNECT_TIMEOUT = 10000;
	private static NetConnection instance;

	private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "NetConnection writer");
			thread.setDaemon(true);
			return thread;
		}
	});
	private final HashMap<Integer, Waiter> waiters = new HashMap<Integer, Waiter>();
	private String host;
	private int port;
	private Socket socket;
	private DataOutputStream out;
	private int serial;
	private Listener pushListener;
	private int pushRequestId;
	// the request and listener of a connection made for one screen request
	private NetRequest request;
	private Listener listener;

	private static class Waiter {
		final int requestId;
		final Listener listener;

		Waiter(int requestId, Listener listener) {
			this.requestId = requestId;
			this.listener = listener;
		}
	}

	private NetConnection() {
	}

	/**
	 * A connection of its own for one request, whose reply or error goes to the screen's
	 * handleResponse / onNetError on the main thread; start() sends it.
	 */
	public NetConnection(final WindowsManager screen, NetRequest request) {
		this.request = request;
		this.listener = new Listener() {
			public void onResponse(final DataResponse response) {
				close();
				screen.runOnUiThread(new Runnable() {
					public void run() {
						screen.handleResponse(response);
					}
				});
			}

			public void onError(final Exception e) {
				screen.runOnUiThread(new Runnable() {
					public void run() {
						screen.onNetError(e);
					}
				});
			}
		};
	}

	/** The app's persistent connection. */
	public static synchronized NetConnection getInstance() {
		if (instance == null) {
			instance = new NetConnection();
		}
		return instance;
	}

	/** Connects to UserConfig.serverHost:serverPort and sends the constructor's request. */
	public void start() {
		setAddress(UserConfig.serverHost, UserConfig.serverPort);
		send(request, listener);
	}

	public void stop() {
		close();
	}

	/** The address the next connect() uses; without one it is UserConfig.serverHost:serverPort. */
	public synchronized void setAddress(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/** Opens a new socket (replacing any open one) and starts its reader thread. */
	public void connect() throws IOException {
		String h;
		int p;
		synchronized (this) {
			h = host != null ? host : UserConfig.serverHost;
			p = host != null ? port : UserConfig.serverPort;
		}
		final Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(h, p), CONNECT_TIMEOUT);
		} catch (IOException e) {
			throw new IOException(CONNECT_FAILED, e);
		}
		final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		Socket old;
		synchronized (this) {
			old = socket;
			socket = s;
			out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
		}
		if (old != null) {
			old.close();
		}
		Thread reader = new Thread(new Runnable() {
			public void run() {
				read(s, in);
			}
		}, "NetConnection reader");
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * Sends the request on the writer thread, connecting first when no socket is open. The reply
	 * goes to listener.onResponse on the reader thread, a failure to listener.onError.
	 */
	public void send(NetRequest request, final Listener listener) {
		final int id;
		synchronized (this) {
			id = ++serial;
			waiters.put(id, new Waiter(request.getRequestId(), listener));
			if (request.hasType(PUSH_TYPE)) {
				pushListener = listener;
				pushRequestId = request.getRequestId();
			}
		}
		final byte[] frame = request.encode(id);
		writer.execute(new Runnable() {
			public void run() {
				Socket s = null;
				try {
					DataOutputStream o;
					synchronized (NetConnection.this) {
						if (!waiters.containsKey(id)) {
							return;
						}
						o = out;
						s = socket;
					}
					if (o == null) {
						connect();
						synchronized (NetConnection.this) {
							o = out;
							s = socket;
						}
					}
					o.write(frame);
					o.flush();
				} catch (IOException e) {
					if (s != null) {
						fail(s, new IOException(SEND_FAILED, e));
					} else {
						Waiter waiter;
						synchronized (NetConnection.this) {
							waiter = waiters.remove(id);
						}
						if (waiter != null) {
							listener.onError(e);
						}
					}
				}
			}
		});
	}

	private void read(Socket s, DataInputStream in) {
		try {
			while (true) {
				DataResponse response = DataResponse.read(in);
				Listener target = null;
				synchronized (this) {
					if (response.getSerial() == 0) {
						target = pushListener;
						response.requestId = pushRequestId;
					} else {
						Waiter waiter = waiters.remove(response.getSerial());
						if (waiter != null) {
							target = waiter.listener;
							response.requestId = waiter.requestId;
						}
					}
				}
				if (target != null) {
					target.onResponse(response);
				}
			}
		} catch (IOException e) {
			fail(s, new IOException(RECEIVE_FAILED, e));
		}
	}

	// a broken socket: every request still waiting gets the error; a socket closed on purpose
	// or already replaced reports nothing
	private void fail(Socket s, IOException e) {
		ArrayList<Waiter> failed;
		synchronized (this) {
			if (s != socket) {
				return;
			}
			failed = new ArrayList<Waiter>(waiters.values());
			close();
		}
		for (Waiter waiter : failed) {
			waiter.listener.onError(e);
		}
	}

	/** Closes the socket; requests still waiting get no reply and no error. */
	public synchronized void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		socket = null;
		out = null;
		waiters.clear();
	}
}
