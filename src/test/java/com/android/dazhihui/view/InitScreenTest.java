/*
 * Checks the start-up screen against test quote and web servers. The first test runs a fresh start
 * through the risk notice to the board, then restarts the process and expects the notice to be
 * skipped and the stored opening ad and server address to be used. The second expects the network
 * dialog both when only the web proxy runs and when the quote server closes the connection at
 * login.
 */
package com.android.dazhihui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.net.UserConfig;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.mintai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.QuoteServer;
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
		// The cast requires the risk notice, not the board, to be the screen runUntil returns on a
		// first start.
		BulletScreen bullet = (BulletScreen) host.runUntil(60000, BulletScreen.class, MainScreen.class);
		assertNotEquals(0, AppConfig.sessionKey);
		assertEquals(0, AppConfig.isVip);
		assertEquals(0, AppConfig.limits);
		assertTrue(AppConfig.noticeText.startsWith("风险提示"));
		assertEquals(AppHost.QUOTE_PORT, UserConfig.serverPort);
		host.tap(bullet.getString(R.string.bullet_enter));
		host.runUntil(1000, MainScreen.class);

		// a new process: only what the first run stored is left; the opening ad the first start
		// fetched shows, in the size of the screen's shape of 320x480, 480x800, 720x1280 and 1080x1920
		host.restart();
		InitScreen screen = host.launch(InitScreen.class, new Intent());
		// Up to 600 steps wait for an ImageView holding the ad to become rootLayout's first child.
		for (int i = 0; i < 600 && !(screen.rootLayout.getChildAt(0) instanceof ImageView); i++) {
			host.step();
		}
		Bitmap ad = ((BitmapDrawable) ((ImageView) screen.rootLayout.getChildAt(0)).getDrawable()).getBitmap();
		// The 320-pixel width and the stored name both point at the 320x480 image.
		assertEquals(320, ad.getWidth());
		assertEquals("http://news.example/wap/data/mobile/openimg_320x480.png", new RmsAdapter(screen).getString("local_adv_img_name"));
		// This time the board must come first; reaching the notice again would fail the cast.
		MainScreen board = (MainScreen) host.runUntil(60000, MainScreen.class, BulletScreen.class);
		assertTrue(screen.isFinishing());
		assertEquals(1, AppConfig.firstWarn);
		assertEquals("127.0.0.1:" + AppHost.QUOTE_PORT, UserConfig.serverAddress);
		// the board in the stand-in's layout, which has a third row of 热门品种
		assertEquals(3, ((ViewGroup) board.findViewById(R.id.silver_dbfkPanel)).getChildCount());
	}

	@Test
	public void withoutTheQuoteServerOrWhenItClosesTheConnectionAtTheLoginTheNetworkDialogShows() throws Exception {
		// Only the web server runs, used as proxy, and no quote server is started, so the
		// connection fails.
		host.web = WebServer.start(AppHost.WEB_PORT).useAsProxy();
		assertNetworkDialog(host.launch(InitScreen.class, new Intent()), null);

		QuoteServer.setCloseAtLogin(true);
		try {
			host.restart();
			// The dialog from the first run is passed in, so the wait ends only when a newer
			// dialog appears.
			assertNetworkDialog(host.launch(InitScreen.class, new Intent()), ShadowDialog.getLatestDialog());
		} finally {
			QuoteServer.setCloseAtLogin(false);
		}
	}

	private void assertNetworkDialog(InitScreen screen, Dialog before) throws Exception {
		// Steps, at most 600 times, until the latest dialog differs from before; null works for
		// the first case because no dialog exists yet.
		for (int i = 0; i < 600 && ShadowDialog.getLatestDialog() == before; i++) {
			host.step();
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(screen.getString(R.string.wlztts), shadowOf(dialog).getTitle().toString());
		assertEquals(screen.getString(R.string.szwl), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(screen.getString(R.string.quit), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}
