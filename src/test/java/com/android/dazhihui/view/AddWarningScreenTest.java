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
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dazhihui.AppConfig2;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.PriceWarning;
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddWarningScreenTest {
	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	// from the start: the board's 白银T+D cell, then the minute screen's menu item 6
	static AddWarningScreen openForm(AppHost host) throws Exception {
		host.startStandIns();
		host.startToBoard();
		ArrayList<View> found = new ArrayList<>();
		host.current().getWindow().getDecorView().findViewsWithText(found, "白银T+D", View.FIND_VIEWS_WITH_TEXT);
		View cell = found.get(0);
		while (!cell.hasOnClickListeners()) {
			cell = (View) cell.getParent();
		}
		cell.performClick();
		((SilverMinuteScreen) host.runUntil(3000, SilverMinuteScreen.class)).onMenuItem(6);
		AddWarningScreen form = (AddWarningScreen) host.runUntil(3000, AddWarningScreen.class);
		for (int i = 0; i < 10; i++) {
			host.step();
		}
		return form;
	}

	private void submit(AddWarningScreen form, String... fields) throws Exception {
		for (int i = 0; i < fields.length; i++) {
			form.editFields[i].setText(fields[i]);
		}
		host.tap("提交");
		for (int i = 0; i < 20; i++) {
			host.step();
		}
	}

	private static String text(AddWarningScreen form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	@Test
	public void theFormShowsTheQuoteAndTheStandInKeepsTheAddedAndTheModifiedAlert() throws Exception {
		AddWarningScreen form = openForm(host);
		host.save(form);
		assertEquals("白银T+D (" + DebugLog.getDisplayCode("AGTD") + ")", text(form, R.id.add_warn_text01));
		assertTrue(text(form, R.id.add_warn_text02).matches("\\d{4}"));
		assertTrue(text(form, R.id.add_warn_text03).matches("[-+]?\\d+ \\([-+]\\d+\\.\\d\\d%\\)"));

		submit(form, "", "", "", "");
		assertEquals(form.getString(R.string.no_warn_set), ShadowToast.getTextOfLatestToast());
		assertNull(host.quotes.alert(1));

		// prices keep 3 decimals, percentages 2
		submit(form, "6000.12345", "", "2.555", "");
		assertEquals("6000.123", form.editFields[0].getText().toString());
		assertArrayEquals(new float[] { 6000.123f, -1, 2.55f, 1, -1, 1, 100, 1, 0 }, host.quotes.alert(1), 0);

		AppConfig2.currentWarning = new PriceWarning(1, 6000, -1, 2.55f, -1, -1, 0);
		Intent modify = new Intent().putExtra("screenId", 8002).putExtra("code", "AGTD").putExtra("name", "白银T+D");
		form = host.launch(AddWarningScreen.class, modify);
		assertEquals("6000", form.editFields[0].getText().toString());
		assertEquals("2.55", form.editFields[2].getText().toString());
		submit(form, "6000", "5000", "", "3");
		assertArrayEquals(new float[] { 6000, 5000, -1, 1, 3, 1, -1, -1, -1 }, host.quotes.alert(1), 0);
	}

	@Test
	public void menuOpensTheEightMarketsAndBackAloneReturnsToTheBoard() throws Exception {
		AddWarningScreen form = openForm(host);
		Class<?>[] screens = { StockListScreen.class, DecisionSystem.class, FiveMinuteListScreen.class,
				MyFutruesScreen.class, FundListScreen.class, null, HKMarketScreen.class, BondScreen.class };
		for (int i = 0; i < screens.length; i++) {
			form.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			GridView grid = (GridView) panel.getContentView();
			assertTrue(panel.isShowing());
			assertEquals(8, grid.getCount());
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screens[i] == null ? null : screens[i].getName(), next == null ? null : next.getComponent().getClassName());
		}
		// 全球市场 stays behind the permission check
		assertEquals(form.getString(R.string.no_right), ShadowToast.getTextOfLatestToast());

		for (Object screen : AppConfig2.screenStack.toArray()) {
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
