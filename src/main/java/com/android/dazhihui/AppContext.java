package com.android.dazhihui;

import com.android.dazhihui.net.NetConnection;

/**
 * What the screens share for the app's run: the connection to the quote server and the timed
 * refresh. InitScreen calls init() once at the start.
 */
public class AppContext {
	private static final AppContext instance = new AppContext();

	public boolean initialized;
	private ServerConnector connector;
	private RefreshSession session;

	public static AppContext getInstance() {
		return instance;
	}

	public void init() {
		connector = new ServerConnector();
		session = new RefreshSession();
		initialized = true;
	}

	// drops the connection, so that a new start connects afresh
	public void reset() {
		NetConnection.getInstance().close();
	}

	public ServerConnector getConnector() {
		return connector;
	}

	public RefreshSession getSession() {
		return session;
	}
}
