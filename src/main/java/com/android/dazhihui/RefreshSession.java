package com.android.dazhihui;

/**
 * The timed refresh of the screen's data: a request handed to WindowsManager.sendRequest(NetRequest)
 * goes out again after a pause only while the refresh runs. Command 2000 starts it, 2100 stops it.
 */
public class RefreshSession {
	public static final int START = 2000;
	public static final int STOP = 2100;

	private boolean running;

	public void sendCommand(int command) {
		if (command == START) {
			running = true;
		} else if (command == STOP) {
			running = false;
		}
	}

	public boolean isRunning() {
		return running;
	}
}
