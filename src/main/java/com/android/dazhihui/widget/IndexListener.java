/*
 * Callback contract for reporting a changed index as an int.
 */
package com.android.dazhihui.widget;

public interface IndexListener {
	public void onIndexChanged(int index);
}
