/*
 * Follows one price alert from the add form to the screens it leads to. The path runs through the
 * form's start of WarningService, a notification once the alert fires, and the notification's tap,
 * which opens the minute screen with a dialog and then the message history. The service is started
 * here with Robolectric from the Intent the form recorded. The test ends on the register screen,
 * where a recent code request, set in AppConfig.lastVerifyCodeTime, brings up a WarnActivity with
 * the wait text.
 */
package com.android.dazhihui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.WarnActivity;
import com.android.dazhihui.service.WarningService;
import com.android.dazhihui.silver.SilverMinuteScreen;
import com.android.mintai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageWarnScreenTest {
	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	// the text of a screen whose content is one TextView
	private static CharSequence shown(Activity screen) {
		// Takes the first child of the content frame, so the screen must have set a single
		// TextView as its content.
		return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText();
	}

	@Test
	public void anAlertThatGoesOffIsNotifiedAndItsTapShowsItOnTheMinuteScreenThenInTheMessages() throws Exception {
		AddWarningScreen form = AddWarningScreenTest.openForm(host);
		Application app = RuntimeEnvironment.getApplication();
		// Opening the form requested WarningService; the recorded Intent is taken so that the same
		// Intent starts the service here.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WarningService.class.getName(), started.getComponent().getClassName());
		// create and startCommand run the service's lifecycle by hand, with flags 0 and start id
		// 1.
		Robolectric.buildService(WarningService.class, started).create().startCommand(0, 1);
		// the live price is above 1
		form.editFields[0].setText("1");
		// Submits the alert with its threshold of 1.
		host.tap("提交");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Up to 400 steps, stopping as soon as any notification is posted; get(0) below fails if
		// none came.
		for (int i = 0; i < 400 && shadowOf(manager).size() == 0; i++) {
			host.step();
		}
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		String text = shadowOf(notification).getContentText().toString();
		// The text starts with the instrument's name, its code and the latest-price label; the
		// price follows.
		assertTrue(text, text.startsWith("白银T+D(AGTD) 最新价 "));

		// The notification's PendingIntent holds the Intent it wraps; replaying it through
		// InitScreen starts the app the way a tap would.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		host.launch(InitScreen.class, tap);
		SilverMinuteScreen minute = (SilverMinuteScreen) host.runUntil(60000, SilverMinuteScreen.class);
		assertEquals("AGTD", minute.getIntent().getStringExtra("code"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The minute screen shows the same text in a dialog, and its positive button leads on to
		// the message list.
		assertEquals(text, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MessageWarnScreen messages = (MessageWarnScreen) host.runUntil(1000, MessageWarnScreen.class);
		assertTrue(messages.getIntent().getBooleanExtra("isHistory", false));
		// The list is the second child of screen_root, and its first item is the alert text.
		ListView list = (ListView) ((ViewGroup) messages.findViewById(R.id.screen_root)).getChildAt(1);
		assertEquals(text, list.getAdapter().getItem(0));

		// the register form's code button, pressed again within five minutes, shows the wait
		AppConfig.lastVerifyCodeTime = System.currentTimeMillis();
		host.launch(RegisterScreen.class, new Intent());
		host.tap(messages.getString(R.string.register_get_code));
		assertEquals("验证码已发送，请5分钟后再试", shown(host.runUntil(1000, WarnActivity.class)));
	}
}
