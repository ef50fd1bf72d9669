package com.android.dazhihui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service for price alerts, started with the app (InitScreen). startedByApp tells
 * it that the app, not the system, started it.
 */
public class WarningService extends Service {
	public static boolean startedByApp;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}
}
