/*
 * Tests the quotes board on an app hosted in Robolectric, backed by test servers whose prices move
 * in real time. board reads every dbfk cell and list row, checks each one's name, price, change,
 * percent, colour and arrow or background against each other, and returns all prices as one
 * string. wait and assertChanges compare that string across real sleeps to see pushes arrive, stop
 * while paused, or come from 30-second polling. The other tests cover 刷新 in both refresh modes,
 * the bottom bar switching screens, and taps on symbols, the title bar, the Menu popup and Back.
 */
package com.android.dazhihui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.WarnActivity;
import com.android.dazhihui.net.HttpFetcher;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.dazhihui.silver.SilverMinuteScreen;
import com.android.dazhihui.silver.SilverRefreshSetScreen;
import com.android.dazhihui.silver.SymbolInfo;
import com.android.dazhihui.widget.DzhMinuteView;
import com.android.dazhihui.widget.SilverDbfkPanelRow;
import com.android.mintai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
	// from the stand-in's gjslist.json: the dbfk symbols, then each list panel's header and names
	private static final String[] DBFK = { "现货白银", "白银T+D", "沪银主力", "伦敦银", "伦敦金", "现货铂金", "现货钯金", "黄金T+D", "沪金主力" };
	/**
	 * Codes in DBFK's order; tapping cell i must start the minute screen with CODES[i] and
	 * DBFK[i].
	 */
	private static final String[] CODES = { "TJAG", "AGTD", "QHAG", "LDAG", "LDAU", "TJPT", "TJPD", "AUTD", "QHAU" };
	/**
	 * Flattened in reading order, each panel's title followed by its rows, so board can walk it
	 * with one running index.
	 */
	private static final String[] LISTS = { "天津贵金属", "现货白银", "现货铂金", "现货钯金", "国内金属", "白银T+D",
			"黄金T+D", "沪银主力", "沪金主力", "其他品种", "伦敦银", "伦敦金", "美元指数", "美原油" };

	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	// a new process: from the start, past the notice, to the board with its first replies in
	private MainScreen start() throws Exception {
		// SymbolInfo.all is static, so it is cleared here and the start fetches the table again
		// instead of keeping the previous test's.
		SymbolInfo.all = null;
		host.startStandIns();
		host.startToBoard();
		for (int i = 0; i < 10; i++) {
			host.step();
		}
		return (MainScreen) host.current();
	}

	// runs the app for about ms of real time, in which the quote stand-in moves its prices
	private void wait(int ms) throws Exception {
		// Each pass sleeps 95 ms and then steps, about 100 ms in all, so the server's real-time
		// price moves land between steps; wait(5000) is 50 passes.
		for (int t = 0; t < ms; t += 100) {
			Thread.sleep(95);
			host.step();
		}
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int resource(View view, boolean background) {
		// Returns the resource id that a background or an ImageView's drawable was created from,
		// as Robolectric's shadow records it.
		return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	// price, change and percent agree, in the colour of the change; returns the change's sign
	private static int assertQuote(View parent, int price, int change, int percent) {
		TextView priceView = (TextView) parent.findViewById(price);
		double last = Double.parseDouble(priceView.getText().toString());
		double delta = Double.parseDouble(text(parent, change));
		// The percent must equal change over the previous price, delta / (last - delta) * 100,
		// within 0.006 to allow for two-decimal rounding: last 5050 with change 50 gives 50 / 5000
		// * 100 = 1.00%.
		assertEquals(delta / (last - delta) * 100, Double.parseDouble(text(parent, percent).replace("%", "")), 0.006);
		assertEquals(MainScreen.priceColor((int) Math.signum(delta)), priceView.getCurrentTextColor());
		return (int) Math.signum(delta);
	}

	// checks every dbfk cell and list row for its name and quote; returns the prices shown
	private static String board(MainScreen screen) {
		StringBuilder prices = new StringBuilder();
		ViewGroup dbfk = (ViewGroup) screen.findViewById(R.id.silver_dbfkPanel);
		assertEquals(3, dbfk.getChildCount());
		int[][] ids = { { R.id.stockName1, R.id.point1, R.id.delt1, R.id.deltRate1, R.id.img_flag1 },
				{ R.id.stockName2, R.id.point2, R.id.delt2, R.id.deltRate2, R.id.img_flag2 },
				{ R.id.stockName3, R.id.point3, R.id.delt3, R.id.deltRate3, R.id.img_flag3 } };
		for (int i = 0; i < DBFK.length; i++) {
			// The nine cells fill three rows of three: cell i is column i % 3 of row i / 3, so i =
			// 7 is the second cell of the third row.
			View row = dbfk.getChildAt(i / 3);
			int[] cell = ids[i % 3];
			assertEquals(DBFK[i], text(row, cell[0]));
			int sign = assertQuote(row, cell[1], cell[2], cell[3]);
			View flag = row.findViewById(cell[4]);
			assertEquals(sign != 0, flag.getVisibility() == View.VISIBLE);
			if (sign != 0) {
				assertEquals(sign > 0 ? R.drawable.main_zhang : R.drawable.main_die, resource(flag, false));
			}
			prices.append(text(row, cell[1])).append(' ');
		}
		ViewGroup panels = (ViewGroup) screen.findViewById(R.id.silver_bottomListPanel);
		// n runs across all panels, so titles plus rows must add up to LISTS.length exactly; a
		// missing or extra row shifts every later name.
		int n = 0;
		for (int i = 0; i < panels.getChildCount(); i++) {
			assertEquals(LISTS[n++], text(panels.getChildAt(i), R.id.listPanelTitle));
			ListView list = (ListView) panels.getChildAt(i).findViewById(R.id.listPanelListView);
			for (int j = 0; j < list.getCount(); j++) {
				View row = list.getChildAt(j);
				assertEquals(LISTS[n++], text(row, R.id.left));
				int sign = assertQuote(row, R.id.middle, R.id.rightTop, R.id.rightBottom);
				assertEquals(sign > 0 ? R.drawable.silver_textview_red_style : sign < 0 ? R.drawable.silver_textview_green_style
						: R.drawable.silver_textview_gray_style, resource(row.findViewById(R.id.rightBackground), true));
				prices.append(text(row, R.id.middle)).append(' ');
			}
		}
		assertEquals(LISTS.length, n);
		return prices.toString();
	}

	// runs the app until the board shows other prices, within 10 s of real time
	private void assertChanges(MainScreen screen, String before) throws Exception {
		// Up to 100 rounds of wait(100) give about 10 s, and board runs every round, so its other
		// checks hold throughout.
		for (int t = 0; t < 100 && before.equals(board(screen)); t++) {
			wait(100);
		}
		assertNotEquals(before, board(screen));
	}

	@Test
	public void boardShowsTheLayoutWithPushedPricesAndPushesStopWhilePaused() throws Exception {
		MainScreen screen = start();
		assertChanges(screen, board(screen));
		host.save(screen);

		// The last entry of host.open is paused; five seconds later the prices must not have
		// moved, and after resume they must change again.
		host.open.get(host.open.size() - 1).pause();
		String paused = board(screen);
		wait(5000);
		assertEquals(paused, board(screen));
		host.open.get(host.open.size() - 1).resume();
		assertChanges(screen, paused);
	}

	@Test
	public void pollModeFetchesTheListAndTheMinuteChartAgainEvery30s() throws Exception {
		// the timed refresh, as SilverRefreshSetScreen stores it
		RmsAdapter rms = new RmsAdapter(RuntimeEnvironment.getApplication());
		// Written before start, so the board comes up already in the timed mode.
		rms.put("silver_refresh_set_refresh_type", 2);
		rms.close();
		MainScreen screen = start();
		String first = board(screen);
		SymbolInfo[] listed = SymbolInfo.all;
		// The first listed symbol has rank 1, and the chart and fsqk panel show 现货白银 (TJAG), whose
		// price must equal the first dbfk cell, the first word of the board string.
		assertEquals(1, listed[0].rank);
		DzhMinuteView chart = (DzhMinuteView) screen.findViewById(R.id.myMinuteView);
		assertEquals("TJAG", chart.getCode());
		long charted = chart.getLastUpdateTime();
		assertNotEquals(-1, charted);
		LinearLayout fsqk = (LinearLayout) screen.findViewById(R.id.fsqkPanel);
		assertEquals("现货白银", text(fsqk, R.id.leftTop));
		assertEquals(first.substring(0, first.indexOf(' ')), text(fsqk, R.id.leftMiddleLeft));
		// The labels carry two spaces, "买  " and "卖  ", which must be stripped exactly for
		// parseInt to succeed.
		int buy = Integer.parseInt(text(fsqk, R.id.leftBottomLeft).replace("买  ", ""));
		int sell = Integer.parseInt(text(fsqk, R.id.leftBottomRight).replace("卖  ", ""));
		assertTrue(buy < sell);
		host.save(screen);

		// no pushes; the timer asks again once the chart is 30 s old
		long t0 = System.currentTimeMillis();
		// Loops until a new table replaces SymbolInfo.all, for at most 40 s; the board must not
		// change meanwhile, since without pushes only the refetch updates it.
		while (SymbolInfo.all == listed && System.currentTimeMillis() - t0 < 40000) {
			assertEquals(first, board(screen));
			wait(100);
		}
		// More than 25 s must have passed, so the refetch came from the 30 s timer and not
		// earlier.
		assertTrue(System.currentTimeMillis() - t0 > 25000);
		assertNotEquals(charted, chart.getLastUpdateTime());
		assertNotEquals(first, board(screen));
	}

	private static Intent started(Class<?> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	// taps the view with the given id, which shows, and returns the intent of the screen it started
	private static Intent tap(View root, int id, Class<?> screen) {
		View view = root.findViewById(id);
		assertTrue(view.isShown());
		view.performClick();
		return started(screen);
	}

	private static void assertSymbol(String code, String name, Intent intent) {
		assertEquals(code, intent.getStringExtra("code"));
		assertEquals(name, intent.getStringExtra("name"));
	}

	@Test
	public void refreshAsksAgainForTheChartAndTheQuotesAsSetAndBothModesMeasureChangeFromOneBase() throws Exception {
		MainScreen screen = start();
		View row = ((ViewGroup) screen.findViewById(R.id.silver_dbfkPanel)).getChildAt(0);
		DzhMinuteView chart = (DzhMinuteView) screen.findViewById(R.id.myMinuteView);
		// pushed quotes: 刷新 asks for the minute chart at once, not 30 s on
		long charted = chart.getLastUpdateTime();
		// Sleeping 5 ms first lets a new update time differ from charted even when the refresh
		// answers at once.
		Thread.sleep(5);
		screen.findViewById(R.id.refresh).performClick();
		for (int i = 0; i < 50 && chart.getLastUpdateTime() == charted; i++) {
			host.step();
		}
		assertNotEquals(charted, chart.getLastUpdateTime());
		// The base price, shown price minus change, of the second dbfk cell, 白银T+D, while quotes
		// are pushed.
		double pushed = Double.parseDouble(text(row, R.id.point2)) - Double.parseDouble(text(row, R.id.delt2));

		// timed refresh: 刷新 fetches the list, in which 白银T+D changes from the same base
		SilverRefreshSetScreen.refreshType = 2;
		SymbolInfo[] listed = SymbolInfo.all;
		screen.findViewById(R.id.refresh).performClick();
		for (int i = 0; i < 50 && SymbolInfo.all == listed; i++) {
			host.step();
		}
		assertNotSame(listed, SymbolInfo.all);
		// The base must match exactly, so the change is measured from the same reference whether
		// the quote was pushed or fetched.
		assertEquals(pushed, Double.parseDouble(text(row, R.id.point2)) - Double.parseDouble(text(row, R.id.delt2)), 0);
	}

	@Test
	public void messagesAndSettingsShowTheBottomBarWhoseQuotesButtonBringsTheBoardBack() throws Exception {
		start();
		int[] buttons = { R.id.bottom_menu_button3, R.id.bottom_menu_button5 };
		Class<?>[] screens = { MessageWarnScreen.class, SettingScreen.class };
		for (int i = 0; i < buttons.length; i++) {
			// Each bar button is tapped on whichever screen is current, which after the first pass
			// is the board again.
			host.current().findViewById(buttons[i]).performClick();
			Activity shown = host.runUntil(2000, screens[i]);
			assertTrue(shown.findViewById(buttons[i]).isSelected());
			// the board closes a second after the switch
			wait(1500);
			// Once the board has closed, only the newly shown screen is left on screenStack.
			assertEquals(1, AppConfig.screenStack.size());
			shown.findViewById(R.id.bottom_menu_button1).performClick();
			assertTrue(host.runUntil(2000, MainScreen.class).findViewById(R.id.bottom_menu_button1).isSelected());
		}
	}

	@Test
	public void tapsOpenTheSymbolsAndTheScreensOfTheBarsAndTheMenuAndBackQuits() throws Exception {
		RmsAdapter rms = new RmsAdapter(RuntimeEnvironment.getApplication());
		// This stored phone number must appear at the end of the feedback page's URL.
		rms.put("PHONE_NUMBER", "13800138000");
		rms.close();
		MainScreen screen = start();
		View root = screen.getWindow().getDecorView();
		ViewGroup dbfk = (ViewGroup) screen.findViewById(R.id.silver_dbfkPanel);
		for (int i = 0; i < DBFK.length; i++) {
			SilverDbfkPanelRow row = (SilverDbfkPanelRow) dbfk.getChildAt(i / 3);
			(i % 3 == 0 ? row.firstCell : i % 3 == 1 ? row.secondCell : row.thirdCell).performClick();
			assertSymbol(CODES[i], DBFK[i], started(SilverMinuteScreen.class));
		}
		ListView gnjs = (ListView) ((ViewGroup) screen.findViewById(R.id.silver_bottomListPanel)).getChildAt(1)
				.findViewById(R.id.listPanelListView);
		// Row 2 of the second panel, 国内金属, is 沪银主力, after 白银T+D and 黄金T+D.
		gnjs.performItemClick(gnjs.getChildAt(2), 2, 2);
		assertSymbol("QHAG", "沪银主力", started(SilverMinuteScreen.class));
		assertSymbol("TJAG", "现货白银", tap(root, R.id.fsqkPanel, SilverMinuteScreen.class));

		// title bar
		root.findViewById(R.id.refresh).performClick();
		// On the board, 刷新 only refreshes and starts no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		tap(root, R.id.search, SearchStockScreen.class);
		assertEquals(504, tap(root, R.id.title_userHead, RegisterScreen.class).getIntExtra("screenId", 0));
		assertEquals(2, tap(root, R.id.title_MessageBox, MessageWarnScreen.class).getIntExtra("type", 0));

		// the popup menu of the Menu key; its web pages, from the web stand-in, open in BrowserScreen
		String[] labels = screen.getResources().getStringArray(R.array.mainmenu_popwin_array_2);
		// Expected URL prefixes by menu position; index 2 is null because that item starts
		// ToldFriendScreen instead of a page.
		String[] urls = { "http://news.example/wap/html/1/market/zbxw/1.html", "http://community.example/market/", null,
				"http://community.example/feedback/mobile/index.php?r=yjfk.show&platform=" };
		Intent page = null;
		for (int i = 0; i < 4; i++) {
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
			host.step();
			GridView menu = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			// In the popup, item i's label is the second child of its cell view and must match the
			// string array.
			assertEquals(labels[i], ((TextView) ((ViewGroup) menu.getChildAt(i)).getChildAt(1)).getText());
			menu.performItemClick(menu.getChildAt(i), i, i);
			Intent intent = started(i == 2 ? ToldFriendScreen.class : BrowserScreen.class);
			if (i != 2) {
				assertTrue(intent.getStringExtra("nexturl").startsWith(urls[i]));
				// Each page must actually load from the web server, not just be named in the
				// intent.
				assertNotNull(HttpFetcher.fetch(intent.getStringExtra("nexturl")));
				assertTrue(i != 3 || intent.getStringExtra("nexturl").endsWith("&phonenumber=13800138000"));
				assertEquals(labels[i], intent.getStringExtra("names"));
				// The first page's intent is kept for launching BrowserScreen below.
				page = page == null ? intent : page;
			}
		}
		BrowserScreen browser = host.launch(BrowserScreen.class, page);
		// The WebView is the second child of screen_root; it must have loaded the first URL, and
		// reload must reach it once.
		WebView web = (WebView) ((ViewGroup) browser.findViewById(R.id.screen_root)).getChildAt(1);
		assertEquals(urls[0], shadowOf(web).getLastLoadedUrl());
		browser.reload();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		browser.finish();
		host.step();

		// bottom bar: home is the board itself
		root.findViewById(R.id.bottom_menu_button1).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		tap(root, R.id.bottom_menu_button2, NewsList.class);
		assertEquals(2, tap(root, R.id.bottom_menu_button3, MessageWarnScreen.class).getIntExtra("type", 0));
		assertEquals(36, tap(root, R.id.bottom_menu_button4, WarnActivity.class).getIntExtra("type", 0));
		tap(root, R.id.bottom_menu_button5, SettingScreen.class);

		// Back asks; quit closes every screen
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(screen.isFinishing());
		// Confirming the dialog must finish the board and empty screenStack; idling the main
		// looper lets queued work run before those checks.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertTrue(AppConfig.screenStack.isEmpty());
	}
}
