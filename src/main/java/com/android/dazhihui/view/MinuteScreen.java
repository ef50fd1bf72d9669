package com.android.dazhihui.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

import java.util.Vector;

/**
 * One stock's minute screen (extras code, name), driven by the buttons of the minute and trend
 * charts: the stock before or after it in the user's list, the tab, the page of the bottom panel
 * and the sub-chart mode. Shows the stock and the state picked. It is also the base of
 * SilverMinuteScreen, whose tab buttons (silver_button1..6) then show the tab asked for.
 */
public class MinuteScreen extends WindowsManager {
	private static final int[] TABS = { R.id.silver_button1, R.id.silver_button2, R.id.silver_button3,
			R.id.silver_button4, R.id.silver_button5, R.id.silver_button6 };

	// 当前显示的面板; on SilverMinuteScreen 0 minute chart, 1 trade detail, 2 to 5 K-line
	public int chartMode = 0;
	private int page;
	private int subMode;

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		stockCode = getIntent().getStringExtra("code");
		stockName = getIntent().getStringExtra("name");
		showState();
	}

	/**
	 * Opens this screen on the stock before (1) or after (0) this one in AppConfig.freeStocks.
	 */
	public void switchStock(int direction) {
		Vector<String> codes = AppConfig.freeStocks;
		if (codes == null || codes.isEmpty()) {
			return;
		}
		int i = codes.indexOf(stockCode) + (direction == 1 ? -1 : 1);
		String code = codes.get((i + codes.size()) % codes.size());
		Bundle extras = new Bundle();
		extras.putString("code", code);
		extras.putString("name", code);
		switchScreen(getClass(), extras);
	}

	public void openFirstTab() {
		showTab(0);
	}

	public void openSecondTab(int page) {
		this.page = page;
		showTab(1);
	}

	public void toggleTab() {
		showTab(chartMode == 0 ? 1 : 0);
	}

	/**
	 * The stock analysis is the third tab.
	 */
	public void showStockAnalysis() {
		showTab(2);
	}

	/**
	 * Where the layout has the tab's button, a click on it, which sets chartMode.
	 */
	public void showTab(int tab) {
		View button = findViewById(TABS[tab]);
		if (button != null) {
			button.performClick();
			return;
		}
		chartMode = tab;
		showState();
	}

	/**
	 * 1 turns back a page, 0 forward.
	 */
	public void turnPage(int direction) {
		page = Math.max(0, page + (direction == 1 ? -1 : 1));
		showState();
	}

	public void setSubMode(int subMode) {
		this.subMode = subMode;
		showState();
	}

	public void setSubChartMode(int subMode) {
		setSubMode(subMode);
	}

	// the title of the screen's own layout; SilverMinuteScreen's charts show their state themselves
	private void showState() {
		TextView title = (TextView) findViewById(R.id.screen_title);
		if (title != null) {
			String stock = stockName != null ? stockName : stockCode;
			title.setText(stock + "  " + (chartMode + 1) + "/" + (page + 1) + "/" + subMode);
		}
	}
}
