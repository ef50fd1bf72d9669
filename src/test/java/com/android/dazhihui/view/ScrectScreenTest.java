/*
 * Checks the server address form reached from settings. An entry without a port is refused and not
 * stored; a loopback host:port entry is stored under SER_DIP, and the next start of the app uses
 * it. A second QuoteServer, on the port after the usual one, answers that start. The field other
 * holds that server so @After can stop it even when an assert fails.
 */
package com.android.dazhihui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.net.UserConfig;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.mintai.R;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class ScrectScreenTest {
	private final AppHost host = new AppHost();
	private QuoteServer other;

	@After
	public void stop() {
		host.stop();
		if (other != null) {
			other.stop();
		}
	}

	@Test
	public void aValidAddressIsSavedAndTheNextStartConnectsThere() throws Exception {
		// 设置 → 服务器设置
		host.launch(SettingScreen.class, new Intent());
		host.tap(host.current().getString(R.string.screen_server_setting));
		ScrectScreen screen = (ScrectScreen) host.runUntil(1000, ScrectScreen.class);
		// The address field is the second child of screen_root.
		EditText ip = (EditText) ((LinearLayout) screen.findViewById(R.id.screen_root)).getChildAt(1);
		ip.setText("no port");
		host.tap(screen.getString(R.string.server_save));
		assertEquals(screen.getString(R.string.set_failed), ShadowToast.getTextOfLatestToast());
		assertNull(new RmsAdapter(screen).getString("SER_DIP"));

		// One above the usual quote port, so a start that connects there shows the saved address
		// was used.
		int port = AppHost.QUOTE_PORT + 1;
		String address = InetAddress.getLoopbackAddress().getHostAddress() + ":" + port;
		ip.setText(address);
		host.tap(screen.getString(R.string.server_save));
		assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
		assertEquals(address, new RmsAdapter(screen).getString("SER_DIP"));

		// The host is stopped and its open list cleared before the new start.
		host.stop();
		host.open.clear();
		other = QuoteServer.start(port);
		host.startStandIns();
		host.launch(InitScreen.class, new Intent());
		host.runUntil(60000, BulletScreen.class, MainScreen.class);
		// The start reports that it used the saved server and took the port from it.
		assertTrue(AppConfig.usingDipServer);
		assertEquals(port, UserConfig.serverPort);
	}
}
