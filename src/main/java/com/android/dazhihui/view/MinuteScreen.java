package com.android.dazhihui.view;

import android.widget.TextView;

import com.android.dazhihui.AppConfig2;
import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

import java.util.Vector;

/**
 * One stock's minute screen (extras code, name), driven by the buttons of the minute and trend
 * charts: the stock before or after it in the user's list, the tab, the page of the bottom panel
 * and the sub-chart mode. Shows the stock and the state picked.
 */
public class MinuteScreen extends WindowsManager {
	private int tab;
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
	 * 1 moves to the stock before this one in AppConfig2.freeStocks, 0 to the one after.
	 */
	public void switchStock(int direction) {
		Vector<String> codes = AppConfig2.freeStocks;
		if (codes == null || codes.isEmpty()) {
			return;
		}
		int i = codes.indexOf(stockCode) + (direction == 1 ? -1 : 1);
		stockCode = codes.get((i + codes.size()) % codes.size());
		stockName = null;
		showState();
	}

	public void openFirstTab() {
		showTab(0);
	}

	public void openSecondTab(int page) {
		this.page = page;
		showTab(1);
	}

	public void toggleTab() {
		showTab(1 - tab);
	}

	/**
	 * The stock analysis is the third tab.
	 */
	public void showStockAnalysis() {
		showTab(2);
	}

	public void showTab(int tab) {
		this.tab = tab;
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

	private void showState() {
		String stock = stockName != null ? stockName : stockCode;
		((TextView) findViewById(R.id.screen_title)).setText(stock + "  " + (tab + 1) + "/" + (page + 1) + "/" + subMode);
	}
}
