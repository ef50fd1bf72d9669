/*
 * Tests what each TaskBar button id does on the screen that hosts the bar. The tap helper builds a
 * bar holding one ImageView with the given id on a launched screen and clicks it. The tests then
 * step the AppHost and inspect the current screen's class, screenId, title and intent extras,
 * along with toasts, popups and whether the bar's screen finishes. Static AppConfig values such as
 * limits and the hot-key arrays feed the bar's choices, and stop resets limits to 0 after each
 * test.
 */
package com.android.dazhihui.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.WarnActivity;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetRequest;
import com.android.dazhihui.view.AddWarningScreen;
import com.android.dazhihui.view.BondScreen;
import com.android.dazhihui.view.BrowserScreen;
import com.android.dazhihui.view.CashRankingScreen;
import com.android.dazhihui.view.FundListScreen;
import com.android.dazhihui.view.HKMarketScreen;
import com.android.dazhihui.view.HotKeySettingScreen;
import com.android.dazhihui.view.StockListScreen;
import com.android.dazhihui.view.StockMineListScreen;
import com.android.mintai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskBarTest {
	private final AppHost host = new AppHost();

	@After
	public void stop() {
		// Resets the static permission value that one test raises, so the other tests run with it
		// at 0.
		AppConfig.limits = 0;
		host.stop();
	}

	// places a task bar holding one button with this id on the screen and taps the button
	private void tap(WindowsManager screen, int id) {
		// The bar is built in code with no attributes and added to the screen's content, so the
		// click goes through a bar attached to that screen.
		TaskBar bar = new TaskBar(screen, null);
		ImageView button = new ImageView(screen);
		button.setId(id);
		bar.addView(button);
		screen.addContentView(bar, new ViewGroup.LayoutParams(-1, -2));
		button.performClick();
	}

	@Test
	public void screenButtonsOpenTheirScreensAndCloseTheBarsScreenAtOnceOrAfterASecond() throws Exception {
		// id, the screen it opens, that screen's id and title, how the bar's screen closes (0 at once, 1 after 1000 ms)
		Object[][] cases = { { 0, StockMineListScreen.class, 0, R.string.screen_stock_mine_list, 1 },
				{ 6, CashRankingScreen.class, 4013, R.string.screen_cash_ranking, 1 }, { -8, StockListScreen.class, 20101, R.string.screen_stock_list, 0 },
				{ 11, BondScreen.class, 20013, R.string.screen_bond, 0 }, { 12, BondScreen.class, 20023, R.string.screen_bond, 0 } };
		// Each case launches a fresh HKMarketScreen as the bar's host. Ids 11 and 12 both open
		// BondScreen, with different screen ids.
		for (Object[] c : cases) {
			HKMarketScreen screen = host.launch(HKMarketScreen.class, new Intent());
			tap(screen, (Integer) c[0]);
			// One step lets the target screen start and become current.
			host.step();
			assertSame(c[1], host.current().getClass());
			assertEquals(c[2], ((WindowsManager) host.current()).screenId);
			assertEquals(screen.getString((Integer) c[3]), ((TextView) host.current().findViewById(R.id.screen_title)).getText().toString());
			// Case value 0 means the bar's screen is already finishing after one step; value 1
			// means it is not finishing yet.
			assertEquals(c[4].equals(0), screen.isFinishing());
			// After ten more steps, every case's screen has finished, the delayed ones included.
			for (int t = 0; t < 10; t++) {
				host.step();
			}
			assertTrue(screen.isFinishing());
		}
		// Id 14 opens WarnActivity with type 34 instead and leaves the bar's screen open.
		HKMarketScreen screen = host.launch(HKMarketScreen.class, new Intent());
		tap(screen, 14);
		host.step();
		assertSame(WarnActivity.class, host.current().getClass());
		assertEquals(34, host.current().getIntent().getIntExtra("type", 0));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void buttonSevenOpensTheListOnlyWithRightZero() throws Exception {
		HKMarketScreen screen = host.launch(HKMarketScreen.class, new Intent());
		// With AppConfig.limits at 0, button 7 stays on this screen and shows the no-right toast.
		tap(screen, 7);
		host.step();
		assertSame(screen, host.current());
		assertEquals(screen.getString(R.string.no_right), ShadowToast.getTextOfLatestToast());
		// Once limits is 1, the same button opens StockListScreen 20102 and closes the bar's
		// screen.
		AppConfig.limits = 1;
		tap(screen, 7);
		host.step();
		assertEquals(20102, ((StockListScreen) host.current()).screenId);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void fundButtonsSwitchTheFundList() {
		// The fund list starts as screen 2601 for stocks. Buttons 10 and 9 switch it in place,
		// with no host step, to 2602 and back, and retitle it each time.
		FundListScreen funds = host.launch(FundListScreen.class, new Intent().putExtra("screenId", 2601).putExtra("isStock", true));
		TextView title = funds.findViewById(R.id.screen_title);
		tap(funds, 10);
		assertEquals(2602, funds.screenId);
		assertEquals(funds.getString(R.string.screen_fund_other), title.getText().toString());
		tap(funds, 9);
		assertEquals(2601, funds.screenId);
		assertEquals(funds.getString(R.string.screen_fund_stock), title.getText().toString());
	}

	@Test
	public void hotKeyButtonHandsEachListsOwnHotKeysToTheSettings() throws Exception {
		// the three stored sets of hot keys, as the start loads them
		AppConfig.hotkeyTitles = new String[] { "a" };
		AppConfig.hotkeyChecks = new boolean[] { true };
		AppConfig.hotkeyIds = new byte[] { 1 };
		AppConfig.hotkeyTitles2 = new String[] { "b", "c" };
		AppConfig.hotkeyChecks2 = new boolean[] { true, false };
		AppConfig.hotkeyIds2 = new byte[] { 2, 3 };
		AppConfig.hotkeyTitles3 = new String[] { "d" };
		AppConfig.hotkeyChecks3 = new boolean[] { false };
		AppConfig.hotkeyIds3 = new byte[] { 4 };
		// The index of each list screen is the type extra it passes and the stored set it hands
		// on: CashRankingScreen the first, StockListScreen the second, StockMineListScreen the
		// third.
		Class<?>[] lists = { CashRankingScreen.class, StockListScreen.class, StockMineListScreen.class };
		String[][] titles = { AppConfig.hotkeyTitles, AppConfig.hotkeyTitles2, AppConfig.hotkeyTitles3 };
		boolean[][] checks = { AppConfig.hotkeyChecks, AppConfig.hotkeyChecks2, AppConfig.hotkeyChecks3 };
		byte[][] ids = { AppConfig.hotkeyIds, AppConfig.hotkeyIds2, AppConfig.hotkeyIds3 };
		for (int type = 0; type < 3; type++) {
			// Button 13 on each list opens HotKeySettingScreen with that list's titles, checks and
			// ids as extras.
			tap(host.launch(lists[type].asSubclass(WindowsManager.class), new Intent()), 13);
			host.step();
			Intent settings = host.current().getIntent();
			assertSame(HotKeySettingScreen.class, host.current().getClass());
			assertEquals(type, settings.getIntExtra("type", -1));
			assertArrayEquals(titles[type], settings.getStringArrayExtra("hotkey"));
			assertArrayEquals(checks[type], settings.getBooleanArrayExtra("ishotkeycheck"));
			assertArrayEquals(ids[type], settings.getByteArrayExtra("hotkeyid"));
		}
		// On a screen that is not one of the three lists, button 13 opens nothing.
		HKMarketScreen other = host.launch(HKMarketScreen.class, new Intent());
		tap(other, 13);
		host.step();
		assertSame(other, host.current());
	}

	@Test
	public void menuButtonsOpenTheMarketMenuRefreshSendsAgainAndTheOthersDoNothing() throws Exception {
		// 3: the screen's menu, the alert screen's market keyboard here; 4: the market menu
		AddWarningScreen warn = host.launch(AddWarningScreen.class, new Intent().putExtra("code", "SGAGTD").putExtra("name", "白银"));
		// On the alert screen, button 3 shows a popup, found as the application's latest popup
		// window.
		tap(warn, 3);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.dismiss();
		HKMarketScreen market = host.launch(HKMarketScreen.class, new Intent());
		// Button 4 shows the market menu as a GridView whose items are AppConfig.panelTexts.
		// Clicking item 7 dismisses the menu and, after a step, opens BondScreen 20013.
		tap(market, 4);
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		GridView markets = (GridView) menu.getContentView();
		assertEquals(AppConfig.panelTexts[7], markets.getAdapter().getItem(7));
		markets.performItemClick(null, 7, 7);
		host.step();
		assertFalse(menu.isShowing());
		assertSame(BondScreen.class, host.current().getClass());
		assertEquals(20013, ((WindowsManager) host.current()).screenId);
		// In the browser, button 5 reloads the page, which is the second child of the screen root.
		BrowserScreen browser = host.launch(BrowserScreen.class, new Intent().putExtra("nexturl", "http://news.example/"));
		tap(browser, 5);
		WebView page = (WebView) ((LinearLayout) browser.findViewById(R.id.screen_root)).getChildAt(1);
		assertEquals(1, shadowOf(page).getReloadInvocations());
		HKMarketScreen screen = host.launch(HKMarketScreen.class, new Intent());
		// On other screens, button 5 sends the screen's last request again, so requesting is true
		// right after the tap.
		screen.lastRequest = new NetRequest("http://news.example/", 1, 0);
		tap(screen, 5);
		assertTrue(screen.requesting);
		host.step();
		// Ids 1, 2 and -1 leave the screen current and unfinished, and the check after the loop
		// finds no started activity.
		for (int id : new int[] { 1, 2, -1 }) {
			tap(screen, id);
			host.step();
			assertSame(screen, host.current());
			assertFalse(screen.isFinishing());
		}
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
