package com.android.dazhihui;

import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.net.NetConnection;
import com.android.dazhihui.net.UserConfig;

import java.io.IOException;

/**
 * Connects to the quote server that UserConfig names (the init reply fills it in), off the main
 * thread; a failure goes to the screen in front.
 */
public class ServerConnector {
	public void connect() {
		final NetConnection connection = NetConnection.getInstance();
		connection.setAddress(UserConfig.serverHost, UserConfig.serverPort);
		new Thread() {
			@Override
			public void run() {
				try {
					connection.connect();
				} catch (final IOException e) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							WindowsManager.getInstance().onNetError(e);
						}
					});
				}
			}
		}.start();
	}
}
