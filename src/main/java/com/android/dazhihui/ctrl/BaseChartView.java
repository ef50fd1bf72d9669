package com.android.dazhihui.ctrl;

import android.content.Context;
import android.view.View;

import com.android.dazhihui.HitRect;
import com.android.dazhihui.WindowsManager;

/**
 * Base of the chart views. The host screen passes the chart rectangle in through setBounds,
 * onLayout or onRectChanged, and dispatches touches itself (it tests touchArea and calls the
 * pointer and touch hooks), so this view does not handle touch events.
 */
public class BaseChartView extends View {
	/** The host screen, the context the chart was created with. */
	public WindowsManager screen;
	/** The chart rectangle; KLineView names its parts viewX/viewY/viewWidth/viewHeight. */
	public HitRect bounds;
	/** The area the host screen tests touches against; the same rectangle as bounds. */
	public HitRect touchArea;
	public boolean touchActive;
	public int viewX;
	public int viewY;
	public int viewWidth;
	public int viewHeight;
	/** The same rectangle under the names MinuteTrendView and MinuteChartView use. */
	public int left;
	public int top;
	public int width;
	public int height;

	public BaseChartView(Context context) {
		super(context);
		screen = (WindowsManager) context;
	}

	private void applyRect(HitRect rect) {
		bounds = rect;
		touchArea = rect;
		viewX = left = rect.x;
		viewY = top = rect.y;
		viewWidth = width = rect.width;
		viewHeight = height = rect.height;
	}

	public void setBounds(HitRect rect) {
		applyRect(rect);
	}

	/** Subclasses lay their parts out after calling this. */
	public void onLayout(HitRect rect) {
		applyRect(rect);
	}

	public void onRectChanged(HitRect rect) {
		applyRect(rect);
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerClicked(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

	public void handleTouch(int x, int y) {
	}

	public void onTouchPress(int x, int y) {
	}

	public void onTouchClick(int x, int y) {
	}

	public void onTouchMove(int x, int y) {
	}

	public void onKey(int keyCode) {
	}

	public void onKeyUp(int keyCode) {
	}

	public void onControlAction(int actionCode) {
	}
}
