/*
 * Contract letting a panel look up views and set its expanded and pinned states.
 */
package com.android.dazhihui.widget;

import android.view.View;

public interface PanelCallback {

	public View findViewById(int resId);

	public void setExpanded(boolean expanded);

	public void setPinned(boolean pinned);
}
