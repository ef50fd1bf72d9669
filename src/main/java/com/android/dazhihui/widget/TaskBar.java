package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.dazhihui.WindowsManager;

/**
 * Icon bar of a screen; each icon's id is its action code (see TaskBarClickListener).
 */
public class TaskBar extends LinearLayout {
	public WindowsManager screen;
	private final TaskBarClickListener listener;

	public TaskBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		screen = (WindowsManager) context;
		listener = new TaskBarClickListener(this);
	}

	public void addButton(int action, int iconId) {
		ImageView button = new ImageView(getContext());
		button.setId(action);
		button.setImageResource(iconId);
		button.setOnClickListener(listener);
		addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}
}
