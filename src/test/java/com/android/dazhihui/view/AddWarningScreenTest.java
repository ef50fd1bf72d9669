/*
 * Drives the alert form through an app hosted in Robolectric and backed by test servers. openForm
 * walks from the board to a symbol's minute screen and its menu item 6, submit fills the form's
 * edit fields in order and taps 提交, and host.quotes.alert shows what reached the quote server in
 * each slot. One test covers the form's quote header, rounding of entries, the 预警 list, editing an
 * alert under its id and keeping alerts across a restart. The other covers the Menu panel's eight
 * targets, the permission check and Back. stop clears the login grant that the second test raises.
 */
package com.android.dazhihui.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.WarnActivity;
import com.android.dazhihui.silver.SilverMinuteScreen;
import com.android.dazhihui.util.DebugLog;
import com.android.mintai.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.QuoteServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddWarningScreenTest {
	private final AppHost host = new AppHost();

	@After
	public void stop() {
		// setLoginGrant is static on QuoteServer, so the grant would outlast this test unless it
		// is put back here.
		QuoteServer.setLoginGrant(6, 0);
		host.stop();
	}

	// from the start: the board's 白银T+D cell, then the minute screen's menu item 6
	static AddWarningScreen openForm(AppHost host) throws Exception {
		host.startStandIns();
		host.startToBoard();
		return openForm(host, "白银T+D");
	}

	// from the board: the symbol's cell, then the minute screen's menu item 6
	static AddWarningScreen openForm(AppHost host, String name) throws Exception {
		ArrayList<View> found = new ArrayList<>();
		// Views whose text contains the name are collected from the whole window of the current
		// screen, and the first match is used.
		host.current().getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		View cell = found.get(0);
		// The label can sit inside the clickable cell, so the loop climbs parents until it reaches
		// a view with a click listener.
		while (!cell.hasOnClickListeners()) {
			cell = (View) cell.getParent();
		}
		cell.performClick();
		((SilverMinuteScreen) host.runUntil(3000, SilverMinuteScreen.class)).onMenuItem(6);
		AddWarningScreen form = (AddWarningScreen) host.runUntil(3000, AddWarningScreen.class);
		// Ten extra steps let the form's queued work run before callers read its fields.
		for (int i = 0; i < 10; i++) {
			host.step();
		}
		return form;
	}

	// closes the screens over the board
	private void backToBoard() throws Exception {
		// Iterating a snapshot from toArray keeps the loop off the live stack while screens are
		// being finished.
		for (Object screen : AppConfig.screenStack.toArray()) {
			if (!(screen instanceof MainScreen)) {
				((Activity) screen).finish();
			}
		}
		host.step();
	}

	// the board's 预警
	private ListView alertList() throws Exception {
		backToBoard();
		host.tap("预警");
		// The list is the first child of the 预警 screen's content view; with no alerts that slot
		// holds a TextView instead, as the first test shows.
		return (ListView) ((ViewGroup) host.runUntil(1000, WarnActivity.class).findViewById(android.R.id.content)).getChildAt(0);
	}

	private void submit(AddWarningScreen form, String... fields) throws Exception {
		// Fields are filled from index 0, so passing fewer values than there are edit fields
		// leaves the rest unchanged.
		for (int i = 0; i < fields.length; i++) {
			form.editFields[i].setText(fields[i]);
		}
		host.tap("提交");
		// Twenty steps give the submission time to reach the quote server and the form time to
		// react.
		for (int i = 0; i < 20; i++) {
			host.step();
		}
	}

	private static String text(AddWarningScreen form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	@Test
	public void theFormShowsTheQuoteAndTheAlertsSetAreListedKeptAndModifiedUnderTheirIds() throws Exception {
		// none set yet: 预警 says so
		host.startStandIns();
		host.startToBoard();
		host.tap("预警");
		Activity none = host.runUntil(1000, WarnActivity.class);
		assertEquals(none.getString(R.string.warn_list_empty),
				((TextView) ((ViewGroup) none.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		none.finish();
		host.step();
		AddWarningScreen form = openForm(host, "白银T+D");
		host.save(form);
		assertEquals("白银T+D (" + DebugLog.getDisplayCode("AGTD") + ")", text(form, R.id.add_warn_text01));
		// The header holds a 4-digit price and a change with its percent to two decimals, in the
		// form "-12 (-0.20%)".
		assertTrue(text(form, R.id.add_warn_text02).matches("\\d{4}"));
		assertTrue(text(form, R.id.add_warn_text03).matches("[-+]?\\d+ \\([-+]\\d+\\.\\d\\d%\\)"));

		// With every field empty, nothing reaches the quote server and the no_warn_set toast
		// shows, so slot 1 stays null.
		submit(form, "", "", "", "");
		assertEquals(form.getString(R.string.no_warn_set), ShadowToast.getTextOfLatestToast());
		assertNull(host.quotes.alert(1));

		// prices keep 3 decimals, percentages 2
		submit(form, "6000.12345", "", "2.555", "");
		assertEquals("6000.123", form.editFields[0].getText().toString());
		// Empty fields arrive as -1; the typed 6000.12345 and 2.555 arrive as 6000.123 and 2.55.
		assertArrayEquals(new float[] { 6000.123f, -1, 2.55f, 1, -1, 1, 100, 1, 0 }, host.quotes.alert(1), 0);

		// a second symbol's alert; 预警 lists both, a tap opens one to be modified under its id
		backToBoard();
		submit(openForm(host, "伦敦金"), "", "400", "", "");
		ListView list = alertList();
		assertEquals(2, list.getCount());
		String agtd = "白银T+D (" + DebugLog.getDisplayCode("AGTD") + ")\n";
		// The list shows 6000.123 as 6000 for 白银T+D but 400 as 400.00 for 伦敦金, and empty entries
		// as -- or --%.
		assertEquals(agtd + "上涨到 6000 下跌到 -- 涨幅 2.55% 跌幅 --%", list.getAdapter().getItem(0));
		assertEquals("伦敦金 (" + DebugLog.getDisplayCode("LDAU") + ")\n上涨到 -- 下跌到 400.00 涨幅 --% 跌幅 --%", list.getAdapter().getItem(1));
		list.performItemClick(null, 0, 0);
		form = (AddWarningScreen) host.runUntil(1000, AddWarningScreen.class);
		// Opened from the list, the form carries screenId 8002, and its fields show the values as
		// listed rather than as typed.
		assertEquals(8002, form.screenId);
		assertEquals("6000", form.editFields[0].getText().toString());
		assertEquals("2.55", form.editFields[2].getText().toString());
		submit(form, "6000", "5000", "", "3");
		// The edit overwrites slot 1 rather than adding another alert, and the cleared rise
		// percent now arrives as -1.
		assertArrayEquals(new float[] { 6000, 5000, -1, 1, 3, 1, -1, -1, -1 }, host.quotes.alert(1), 0);

		// the next start lists them still
		host.stop();
		// The alerts are checked after a full stop and a fresh start, so the list must come from
		// stored data.
		host.open.clear();
		host.startStandIns();
		host.startToBoard();
		list = alertList();
		assertEquals(2, list.getCount());
		assertEquals(agtd + "上涨到 6000 下跌到 5000 涨幅 --% 跌幅 3.00%", list.getAdapter().getItem(0));
	}

	@Test
	public void menuOpensTheEightMarketsWithTheLoginsDecisionRightAndBackAloneReturnsToTheBoard() throws Exception {
		// a login granted bit 13: 决策系统 opens with it, as 1003
		QuoteServer.setLoginGrant(6, 1L << 13);
		AddWarningScreen form = openForm(host);
		// One expected screen per menu cell in grid order; null marks 全球市场 at index 5, which
		// starts nothing and only raises the no_right toast.
		Class<?>[] screens = { StockListScreen.class, DecisionSystem.class, FiveMinuteListScreen.class,
				MyFutruesScreen.class, FundListScreen.class, null, HKMarketScreen.class, BondScreen.class };
		for (int i = 0; i < screens.length; i++) {
			// Menu is pressed again on each pass and the latest popup is fetched, so every cell is
			// tapped on a panel that is showing.
			form.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			GridView grid = (GridView) panel.getContentView();
			assertTrue(panel.isShowing());
			assertEquals(8, grid.getCount());
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// getNextStartedActivity removes the intent it returns, so each tap is matched against
			// only what it started, and null means nothing started.
			assertEquals(screens[i] == null ? null : screens[i].getName(), next == null ? null : next.getComponent().getClassName());
			if (screens[i] == DecisionSystem.class) {
				assertEquals(1003, next.getIntExtra("screenId", 0));
			}
		}
		// 全球市场 stays behind the permission check
		assertEquals(form.getString(R.string.no_right), ShadowToast.getTextOfLatestToast());

		// Every screen but the form is finished, so Back is left with the board as its only place
		// to go; it must start MainScreen and finish the form.
		for (Object screen : AppConfig.screenStack.toArray()) {
			if (screen != form) {
				((Activity) screen).finish();
			}
		}
		host.step();
		form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainScreen.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());
	}
}
