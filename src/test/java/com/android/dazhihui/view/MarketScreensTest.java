/*
 * Drives the market menu of an alert screen and the hot-key settings of a stock list under
 * Robolectric through an AppHost. The market tests check which screen each menu entry opens, the
 * screenId and title that screen carries, and the rights check on the world-market entry.
 * tapMarketMenu is the common path: it launches an AddWarningScreen, opens its popup grid, clicks
 * one item and takes one host step so the started screen becomes current. The tests share static
 * AppConfig state, so the @After method restores limits and stops the host after each test.
 */
package com.android.dazhihui.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.dazhihui.trade.CapitalandHoldingTable;
import com.android.dazhihui.trade.EntrustNew;
import com.android.dazhihui.widget.TaskBar;
import com.android.mintai.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketScreensTest {
	/**
	 * JUnit makes a new instance for each test, so launched screens don't carry over between
	 * tests, but AppConfig statics do.
	 */
	private final AppHost host = new AppHost();

	@After
	public void stop() {
		// limits is static and the world-market test raises it to 2; putting 0 back keeps the next
		// test without the right.
		AppConfig.limits = 0;
		host.stop();
	}

	private static String title(WindowsManager screen) {
		// Every screen checked here puts its title in the view with id screen_title; the cast
		// throws if that id names a view that is not a TextView.
		return ((TextView) screen.findViewById(R.id.screen_title)).getText().toString();
	}

	// opens the market menu on an alert screen and taps its item; the alert screen closes a second later
	private AddWarningScreen tapMarketMenu(int item) throws Exception {
		AddWarningScreen warn = host.launch(AddWarningScreen.class, new Intent().putExtra("code", "SGAGTD").putExtra("name", "白银"));
		warn.openMenu();
		// The menu is a PopupWindow whose content is the GridView of entries; getLatestPopupWindow
		// picks the one openMenu has just shown.
		GridView menu = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Passes the index as both position and id, with no row view.
		menu.performItemClick(null, item, item);
		// One step lets the start of the chosen screen go through, so host.current() returns it.
		host.step();
		return warn;
	}

	@Test
	public void marketMenuOpensEachMarketScreenWithItsIdAndTitle() throws Exception {
		// item, screen, its screenId, its title
		Object[][] cases = { { 0, StockListScreen.class, 1110, R.string.screen_stock_list },
				{ 1, DecisionSystem.class, 1002, R.string.screen_decision }, { 2, FiveMinuteListScreen.class, 4052, R.string.screen_five_minute },
				{ 3, MyFutruesScreen.class, 4100, R.string.screen_my_futures }, { 4, FundListScreen.class, 2601, R.string.screen_fund_stock },
				{ 6, HKMarketScreen.class, 0, R.string.screen_hk_market }, { 7, BondScreen.class, 20013, R.string.screen_bond } };
		// Item 5, the world market, is left out here because it needs a right; the next test
		// covers it.
		for (Object[] c : cases) {
			AddWarningScreen warn = tapMarketMenu((Integer) c[0]);
			WindowsManager screen = (WindowsManager) host.current();
			assertSame(c[1], screen.getClass());
			assertEquals(c[2], screen.screenId);
			assertEquals(screen.getString((Integer) c[3]), title(screen));
			// Ten steps give the delayed close of the alert screen, noted above tapMarketMenu,
			// time to run.
			for (int t = 0; t < 10; t++) {
				host.step();
			}
			assertTrue(warn.isFinishing());
		}
	}

	@Test
	public void worldMarketOpensOnlyForAUserWithRightOne() throws Exception {
		// With limits still 0, item 5 refuses: the alert screen stays current and the no-right
		// toast shows.
		AddWarningScreen warn = tapMarketMenu(5);
		assertSame(warn, host.current());
		assertEquals(warn.getString(R.string.no_right), ShadowToast.getTextOfLatestToast());
		// A limit of 2 is accepted by the check; tapMarketMenu launches a fresh alert screen each
		// time, so the refused one does not matter.
		AppConfig.limits = 2;
		tapMarketMenu(5);
		WorldMarketScreen world = (WorldMarketScreen) host.current();
		assertEquals(20109, world.screenId);
		assertEquals(world.getString(R.string.screen_world_market), title(world));
	}

	@Test
	public void hotKeySettingsShowTheListsKeysAndStoreTheChoiceForItsType() throws Exception {
		// Type 2 gets two keys, both checked, and type 3 is also all checked, so the test can see
		// that a change to type 2 leaves type 3 alone.
		AppConfig.hotkeyTitles2 = new String[] { "最新", "涨幅" };
		AppConfig.hotkeyChecks2 = new boolean[] { true, true };
		AppConfig.hotkeyIds2 = new byte[] { 1, 2 };
		AppConfig.hotkeyChecks3 = new boolean[] { true, true };
		// With screenId 20101 the choice lands in the type-2 arrays, as the asserts at the end
		// check.
		StockListScreen list = host.launch(StockListScreen.class, new Intent().putExtra("screenId", 20101));
		// The TaskBar is built by hand and given an ImageView with id 13; clicking that view opens
		// the hot-key settings from this list.
		TaskBar bar = new TaskBar(list, null);
		ImageView hotKeys = new ImageView(list);
		hotKeys.setId(13);
		bar.addView(hotKeys);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		list.addContentView(bar, new ViewGroup.LayoutParams(-1, -2));
		hotKeys.performClick();
		host.step();
		HotKeySettingScreen settings = (HotKeySettingScreen) host.current();
		assertEquals(settings.getString(R.string.screen_hot_key_setting), title(settings));
		ArrayList<View> boxes = new ArrayList<>();
		// Finds the check box labelled with the first key; it starts checked because
		// hotkeyChecks2[0] is true.
		settings.getWindow().getDecorView().findViewsWithText(boxes, "最新", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(((CheckBox) boxes.get(0)).isChecked());
		// Tapping the second key unchecks it. The change shows both in the static array and in the
		// stored HOTKEY_CHECK_2 entry, which RmsAdapter reads back as {true, false}.
		host.tap("涨幅");
		assertFalse(AppConfig.hotkeyChecks2[1]);
		assertArrayEquals(new boolean[] { true, false }, new RmsAdapter(settings).getBooleanArray("HOTKEY_CHECK_2"));
		assertArrayEquals(new boolean[] { true, true }, AppConfig.hotkeyChecks3);
	}

	@Test
	public void tradeScreensShowTheirTitles() {
		// Both trade screens launch with an empty Intent and still show their titles.
		WindowsManager holdings = host.launch(CapitalandHoldingTable.class, new Intent());
		assertEquals(holdings.getString(R.string.screen_capital_holding), title(holdings));
		WindowsManager entrust = host.launch(EntrustNew.class, new Intent());
		assertEquals(entrust.getString(R.string.screen_entrust), title(entrust));
	}
}
