package com.android.dazhihui;

import android.graphics.Paint;

/**
 * The metrics of the text drawn at one size.
 */
public class TextMetrics {
	private final Paint paint = new Paint();

	public TextMetrics(float textSize) {
		paint.setTextSize(textSize);
	}

	public int getLineHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return fm.descent - fm.ascent;
	}
}
