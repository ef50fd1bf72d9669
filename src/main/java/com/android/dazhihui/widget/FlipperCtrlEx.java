/*
 * Stacks a Gallery of labels above a PageFlipper. The gallery's adapter and its item-click
 * listener are both given this view, so they share labels, selectedLabel and switcher through its
 * public fields.
 */
package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.LinearLayout;

/**
 * A row of labels above a page area: tapping label i shows page i and highlights the label.
 */
public class FlipperCtrlEx extends LinearLayout {
	public CharSequence[] labels;
	public String selectedLabel;
	public FlipperAdapter labelAdapter;
	public PageFlipper switcher;

	public FlipperCtrlEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Starts as an empty array, not null, so reading labels.length gives zero until the host
		// sets the labels.
		labels = new CharSequence[0];
		labelAdapter = new FlipperAdapter(this, context);
		Gallery gallery = new Gallery(context);
		gallery.setAdapter(labelAdapter);
		gallery.setOnItemClickListener(new FlipperItemClickListener(this));
		switcher = new PageFlipper(context);
		addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(switcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
