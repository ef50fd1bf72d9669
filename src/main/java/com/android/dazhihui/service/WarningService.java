package com.android.dazhihui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.dazhihui.net.ByteReader;
import com.android.dazhihui.net.DataRequest;
import com.android.dazhihui.net.DataResponse;
import com.android.dazhihui.net.NetConnection;
import com.android.dazhihui.net.NetRequest;
import com.android.dazhihui.util.AppNotice;
import com.android.dazhihui.view.InitScreen;
import com.android.mintai.R;

/**
 * The background service for price alerts, started with the app (InitScreen). startedByApp tells
 * it that the app, not the system, started it. Every POLL_MS it asks the quote server for its
 * notices (2954, as InitScreen does: the bulletin, then the notices of the alerts that went off);
 * each new one is held in AppNotice and shown as a notification, whose tap starts the app from
 * the notification (InitScreen with isNotification, code and name).
 */
public class WarningService extends Service {
	public static boolean startedByApp;

	private static final int POLL_MS = 30000;
	private static final String CHANNEL = "warn";

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			DataRequest request = new DataRequest(2954);
			request.writeShort(0);
			request.writeShort(0);
			NetConnection.getInstance().send(new NetRequest(request), listener);
			handler.postDelayed(this, POLL_MS);
		}
	};

	private final NetConnection.Listener listener = new NetConnection.Listener() {
		@Override
		public void onResponse(final DataResponse response) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					readNotices(response.getData(2954));
				}
			});
		}

		@Override
		public void onError(Exception e) {
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(poll);
		handler.postDelayed(poll, POLL_MS);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	private void readNotices(byte[] data) {
		if (data == null) {
			return;
		}
		ByteReader reader = new ByteReader(data);
		int count = reader.readShort();
		// the bulletin
		reader.readString();
		for (int i = 1; i < count; i++) {
			String json = reader.readString();
			if (i > AppNotice.notices.size()) {
				try {
					show(new AppNotice(json));
				} catch (Exception e) {
				}
			}
		}
	}

	private void show(AppNotice notice) {
		AppNotice.notices.add(notice);
		AppNotice.current = notice;
		AppNotice.content = notice.text;
		Intent intent = new Intent(this, InitScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isNotification", true);
		intent.putExtra("code", notice.code);
		intent.putExtra("name", notice.name);
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.xxyj),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL);
		}
		builder.setSmallIcon(R.drawable.xxyj).setContentTitle(notice.title).setContentText(notice.text)
				.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(this, AppNotice.notices.size(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		manager.notify(AppNotice.notices.size(), builder.build());
	}
}
