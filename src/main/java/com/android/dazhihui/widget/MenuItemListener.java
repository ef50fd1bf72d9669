package com.android.dazhihui.widget;

/**
 * Receives the index of the chosen popup-menu entry.
 */
public interface MenuItemListener {
	void onMenuItemClicked(int which);
}
