package com.android.dazhihui.ctrl;

/**
 * An entry of the quote menus (2949 groups, 2954 navigation): a label, a code, a type and a group,
 * with the entries below it in children.
 */
public class QuoteItem {
	public QuoteItem[] children;
	private final String label;
	private final String code;
	private final int type;
	private final int group;
	/** The menu slot that holds the children's labels. */
	private int menuIndex;

	public QuoteItem(String label, String code, int type, int group) {
		this.label = label;
		this.code = code;
		this.type = type;
		this.group = group;
	}

	public void initChildren(int count, int menuIndex) {
		children = new QuoteItem[count];
		this.menuIndex = menuIndex;
	}
}
