/*
 * Callback contract that delivers a single String to its implementer.
 */
package com.android.dazhihui.widget;

public interface TextCallback {
	public void onText(String s);
}
