package com.android.dazhihui;

import com.android.mintai.R;

/**
 * Static defaults: the market menu panel, its colours, and the free stocks of a first start.
 */
public class AppConfig {
	// gold and silver of COMEX and Shanghai gold
	public static String[] defaultFreeStocks = { "CXSIY0", "CXGCY0", "SCau0001" };

	// the market menu, in the order the screens' menu handlers number it
	public static String[] panelTexts = { "涨跌排行", "决策系统", "五分钟涨速", "期货", "基金",
			"全球市场", "港股", "债券" };

	public static int[] panelIcons = { R.drawable.icon_zdph, R.drawable.jcxt, R.drawable.dpzs,
			R.drawable.gnsc, R.drawable.bkjc, R.drawable.qqsc, R.drawable.qqsc, R.drawable.bkjc };

	public static int primaryColor = 0xFFFFFFFF;

	public static int secondaryColor = 0xFF676767;
}
