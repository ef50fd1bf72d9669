package com.android.dazhihui.widget;

/**
 * Receives a tab tap: the tab group and the tab's index within it.
 */
public interface TabClickListener {
	void onTabClicked(int tabGroup, int index);
}
