/*
 * Callback contract that delivers a single int value to its implementer.
 */
package com.android.dazhihui.widget;

public interface IntCallback {
	public void onValue(int v);
}
