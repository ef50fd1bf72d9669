package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling part of the home screen, below its fixed title.
 */
public class PartScrollView extends ScrollView {
	public PartScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
