/*
 * Draws a row of grey text labels on a transparent background at a fixed 24-pixel baseline: the
 * first at the left edge, the rest at their given x positions. A label within 40 pixels of the
 * display's right edge is right-aligned, so its text ends at that x and does not run past the
 * edge.
 */
package com.android.dazhihui.silver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Display;
import android.view.View;

public class LabelView extends View {
	String[] labels;
	int[] xPositions;
	Display display;
	
	public LabelView(Context context) {
		super(context);
	}

	public void setDisplay(Display display) {
		this.display = display;
	}

	/**
	 * xPositions is read with the same index as labels, so it must be at least as long; its entry
	 * 0 is ignored.
	 */
	public void setLabelData(String[] labels, int[] xPositions) {
		this.labels = labels;
		this.xPositions = xPositions;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// transparent background
		setBackgroundColor(0x00000000);
		if (labels == null) {
			return;
		}
		getWidth();
		Paint p = new Paint();
		p.setColor(Color.parseColor("#ffc0c0c0"));
		p.setTextSize(16);
		canvas.drawText(labels[0], 0, 24, p);
		p.setAntiAlias(true);
		
		// Requires setDisplay to have been called once labels are set.
		int screenWidth = display.getWidth();
		for (int i=1; i < labels.length; i++) {
			if (xPositions[i] < screenWidth - 40) {
				p.setTextAlign(Paint.Align.CENTER);
			} else {
				p.setTextAlign(Paint.Align.RIGHT);
			}
			canvas.drawText(labels[i], xPositions[i], 24, p); 
		}
	}
}
