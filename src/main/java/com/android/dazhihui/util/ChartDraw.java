package com.android.dazhihui.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

/**
 * Drawing helpers of the charts. Rectangles are given as x, y, width, height. The shared paints
 * keep the colour a caller set: lines use linePaint (also named strokePaint), rectangles and
 * shapes fillPaint (also shapePaint), text textPaint (also labelPaint). The helpers that take a
 * colour leave the shared paints alone.
 */
public class ChartDraw {
	public static Paint linePaint = new Paint();

	public static Paint strokePaint = linePaint;

	public static Paint fillPaint = new Paint();

	public static Paint shapePaint = fillPaint;

	public static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public static Paint labelPaint = textPaint;

	private static final Paint colorPaint = new Paint();

	private static final Paint colorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private static final Paint measurePaint = new Paint();

	public static void clipRect(int x, int y, int width, int height, Canvas canvas) {
		canvas.clipRect(x, y, x + width, y + height);
	}

	public static void drawLine(int x1, int y1, int x2, int y2, Canvas canvas) {
		line(x1, y1, x2, y2, linePaint, canvas);
	}

	public static void drawColoredLine(int x1, int y1, int x2, int y2, int color, Canvas canvas) {
		colorPaint.setColor(color);
		line(x1, y1, x2, y2, colorPaint, canvas);
	}

	public static void drawColorLine(int x1, int y1, int x2, int y2, int color, Canvas canvas) {
		drawColoredLine(x1, y1, x2, y2, color, canvas);
	}

	// Lines and outlines run through the centres of the pixels they name, so that they cover
	// whole pixels; a line from a point to itself is that one dot.
	private static void line(int x1, int y1, int x2, int y2, Paint paint, Canvas canvas) {
		if (x1 == x2 && y1 == y2) {
			canvas.drawPoint(x1 + 0.5F, y1 + 0.5F, paint);
		} else {
			canvas.drawLine(x1 + 0.5F, y1 + 0.5F, x2 + 0.5F, y2 + 0.5F, paint);
		}
	}

	public static void fillRect(int x, int y, int width, int height, Canvas canvas) {
		rect(x, y, width, height, fillPaint, Paint.Style.FILL, canvas);
	}

	public static void paintRect(int x, int y, int width, int height, Canvas canvas) {
		fillRect(x, y, width, height, canvas);
	}

	public static void drawRect(int x, int y, int width, int height, Canvas canvas) {
		rect(x, y, width, height, fillPaint, Paint.Style.STROKE, canvas);
	}

	public static void strokeRect(int x, int y, int width, int height, Canvas canvas) {
		drawRect(x, y, width, height, canvas);
	}

	public static void fillRect(int x, int y, int width, int height, int color, Canvas canvas) {
		colorPaint.setColor(color);
		rect(x, y, width, height, colorPaint, Paint.Style.FILL, canvas);
	}

	public static void drawRect(int x, int y, int width, int height, int color, Canvas canvas) {
		colorPaint.setColor(color);
		rect(x, y, width, height, colorPaint, Paint.Style.STROKE, canvas);
	}

	private static void rect(int x, int y, int width, int height, Paint paint, Paint.Style style, Canvas canvas) {
		paint.setStyle(style);
		float d = style == Paint.Style.STROKE ? 0.5F : 0;
		canvas.drawRect(x + d, y + d, x + width + d, y + height + d, paint);
	}

	public static void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, Canvas canvas) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		shapePaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, shapePaint);
	}

	public static void drawBitmap(Bitmap bitmap, int x, int y, Canvas canvas) {
		canvas.drawBitmap(bitmap, x, y, null);
	}

	/**
	 * Draws the bitmap with its anchor point at x, y; the anchor bits are those of
	 * FormatUtil.drawString.
	 */
	public static void drawAnchoredBitmap(Bitmap bitmap, int x, int y, int anchor, Canvas canvas) {
		if ((anchor & 8) != 0) {
			x -= bitmap.getWidth();
		} else if ((anchor & 1) != 0) {
			x -= bitmap.getWidth() / 2;
		}
		if ((anchor & 32) != 0) {
			y -= bitmap.getHeight();
		} else if ((anchor & 2) != 0) {
			y -= bitmap.getHeight() / 2;
		}
		drawBitmap(bitmap, x, y, canvas);
	}

	/** Draws text with its top at y, aligned to x as align says, in the chart font. */
	public static void drawText(String text, int x, int y, int color, Paint.Align align, Canvas canvas) {
		colorTextPaint.setColor(color);
		colorTextPaint.setTextSize(FormatUtil.fontSize);
		drawText(text, x, y, align, canvas, colorTextPaint);
	}

	public static void drawAlignedText(String text, int x, int y, int color, Paint.Align align, Canvas canvas) {
		drawText(text, x, y, color, align, canvas);
	}

	/** Draws text with its top at y, aligned to x as align says, with the given paint. */
	public static void drawText(String text, int x, int y, Paint.Align align, Canvas canvas, Paint paint) {
		paint.setTextAlign(align);
		canvas.drawText(text, x, y - paint.getFontMetricsInt().ascent, paint);
	}

	/** The width of text at the given text size. */
	public static int textWidth(String text, int size) {
		measurePaint.setTextSize(size);
		return (int) Math.ceil(measurePaint.measureText(text));
	}

	public static int stringWidth(String text, int size) {
		return textWidth(text, size);
	}

	public static int measureText(String text, int size) {
		return textWidth(text, size);
	}

	public static int getStringWidth(CharSequence text, int size) {
		return textWidth(text.toString(), size);
	}

	public static int measureText(String text, Paint paint) {
		return (int) Math.ceil(paint.measureText(text));
	}

	/** The width of text in the chart font. */
	public static int getTextWidth(String text) {
		return textWidth(text, FormatUtil.fontSize);
	}

	public static int labelWidth(String text) {
		return getTextWidth(text);
	}

	public static int hintWidth(String text) {
		return getTextWidth(text);
	}

	public static int titleWidth(String text) {
		return getTextWidth(text);
	}

	/**
	 * Loads a drawable scaled to width x height dip; a size of 0 or less keeps the bitmap's own
	 * size.
	 */
	public static Bitmap loadScaledBitmap(Resources res, int id, float width, float height) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		if (width <= 0 || height <= 0) {
			return bitmap;
		}
		float density = res.getDisplayMetrics().density;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * density)),
				Math.max(1, Math.round(height * density)), true);
	}

	public static Bitmap loadBitmap(Resources res, int id, int width, int height) {
		return loadScaledBitmap(res, id, width, height);
	}

	/** Loads a drawable (a shape) that the charts stretch over their bounds. */
	public static Drawable loadShapeBitmap(Resources res, int id) {
		return res.getDrawable(id);
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
