package com.android.dazhihui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.android.dazhihui.AppConfig2;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.net.UserConfig;
import com.android.mintai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.WebServer;

@RunWith(RobolectricTestRunner.class)
public class InitScreenTest {
	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void firstStartShowsTheRiskNoticeThenTheBoardAndTheNextStartGoesStraightThere() throws Exception {
		host.startStandIns();
		host.launch(InitScreen.class, new Intent());
		BulletScreen bullet = (BulletScreen) host.runUntil(60000, BulletScreen.class, MainScreen.class);
		assertNotEquals(0, AppConfig2.sessionKey);
		assertEquals(0, AppConfig2.isVip);
		assertEquals(0, AppConfig2.limits);
		assertTrue(AppConfig2.noticeText.startsWith("风险提示"));
		assertEquals(AppHost.QUOTE_PORT, UserConfig.serverPort);
		host.tap(bullet.getString(R.string.bullet_enter));
		host.runUntil(1000, MainScreen.class);

		// a new process: only what the first run stored is left
		host.stop();
		host.open.clear();
		AppConfig2.firstWarn = 0;
		UserConfig.serverAddress = null;
		host.startStandIns();
		host.launch(InitScreen.class, new Intent());
		assertTrue(host.runUntil(60000, MainScreen.class, BulletScreen.class) instanceof MainScreen);
		assertEquals(1, AppConfig2.firstWarn);
		assertEquals("127.0.0.1:" + AppHost.QUOTE_PORT, UserConfig.serverAddress);
	}

	@Test
	public void withoutTheQuoteServerTheNetworkDialogShows() throws Exception {
		host.web = WebServer.start(AppHost.WEB_PORT).useAsProxy();
		InitScreen screen = host.launch(InitScreen.class, new Intent());
		for (int i = 0; i < 600 && ShadowDialog.getLatestDialog() == null; i++) {
			host.step();
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(screen.getString(R.string.wlztts), shadowOf(dialog).getTitle().toString());
		assertEquals(screen.getString(R.string.szwl), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(screen.getString(R.string.quit), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}
