/*
 * Inflates the chart header layout into itself and hands taps on both header images to one
 * ChartHeadClickListener, which is given this view and so its public screen field.
 */
package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * Chart switch header (layout chart_head_field): two images that pick the chart of the host
 * screen.
 */
public class ChartHeadField extends LinearLayout {
	public WindowsManager screen;

	public ChartHeadField(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast means this view must be inflated with a WindowsManager as its context; any
		// other context throws ClassCastException here.
		screen = (WindowsManager) context;
		LayoutInflater.from(context).inflate(R.layout.chart_head_field, this, true);
		ChartHeadClickListener listener = new ChartHeadClickListener(this);
		findViewById(R.id.charthead_iv1).setOnClickListener(listener);
		findViewById(R.id.charthead_iv2).setOnClickListener(listener);
	}
}
