package com.android.dazhihui.widget;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * The page area of a FlipperCtrlEx: one child page per label.
 */
public class PageFlipper extends ViewFlipper {
	public PageFlipper(Context context) {
		super(context);
	}

	public void switchTo(int page) {
		setDisplayedChild(page);
	}
}
