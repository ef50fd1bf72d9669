/*
 * Callback contract that reports a movement as an x and y float pair.
 */
package com.android.dazhihui.widget;

public interface MoveListener {
	public void onMove(float x, float y);
}
