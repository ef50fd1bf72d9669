package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.WindowsManager;

/**
 * Icon bar of a screen: its children are ImageViews whose ids are their action codes (see
 * TaskBarClickListener).
 */
public class TaskBar extends LinearLayout {
	public WindowsManager screen;
	private final TaskBarClickListener listener;

	public TaskBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		screen = (WindowsManager) context;
		listener = new TaskBarClickListener(this);
	}

	@Override
	public void onViewAdded(View button) {
		button.setOnClickListener(listener);
	}
}
