package com.android.dazhihui.util;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.android.dazhihui.AppConfig;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * Formatting of quote numbers and the text drawing of the charts. A price is an int scaled by
 * 10^decimals: 1234 with 2 decimals is 12.34. Rises are red, falls green, no change white.
 */
public class FormatUtil {
	// the chart font: its text size, line height and the width of a digit, in px
	public static int fontSize = (int) (12 * Resources.getSystem().getDisplayMetrics().density);

	public static int textSize = fontSize;

	public static int fontHeight;

	public static int textHeight;

	public static int lineHeight;

	public static int charWidth;

	static {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		fontHeight = fm.descent - fm.ascent;
		textHeight = fontHeight;
		lineHeight = fontHeight;
		charWidth = (int) Math.ceil(paint.measureText("0"));
	}

	private static final int RISE_COLOR = 0xFFFF0000;
	private static final int FALL_COLOR = 0xFF00FF00;
	private static final int FLAT_COLOR = 0xFFFFFFFF;

	public static String formatPrice(int value, int decimals) {
		return BigDecimal.valueOf(value, decimals).toPlainString();
	}

	public static String formatValue(int value, int decimals) {
		return formatPrice(value, decimals);
	}

	public static String formatNumber(int value, int decimals) {
		return formatPrice(value, decimals);
	}

	public static String formatDecimal(int value, int decimals) {
		return formatPrice(value, decimals);
	}

	public static String formatDecimal(float value, int decimals) {
		return String.format(Locale.US, "%." + decimals + "f", value);
	}

	/** The scaled value with a "+" in front when it is above 0. */
	public static String formatSigned(int value, int decimals) {
		return (value > 0 ? "+" : "") + formatPrice(value, decimals);
	}

	public static String formatAmount(int value, int decimals) {
		return formatSigned(value, decimals);
	}

	/** The change of price from base in price units, signed: 1250 from 1200 with 2 decimals is +0.50. */
	public static String formatPriceChange(int price, int base, int decimals) {
		return formatSigned(price - base, decimals);
	}

	/** The change of price from base in percent with 2 decimals, without a "%": 1250 from 1200 is 4.17. */
	public static String formatPercent(int price, int base) {
		long hundredths = base == 0 ? 0 : Math.round((price - (long) base) * 10000.0 / base);
		return BigDecimal.valueOf(hundredths, 2).toPlainString();
	}

	/** The change of price from base in percent, signed: +4.17%. */
	public static String formatChange(int price, int base) {
		return (price > base ? "+" : "") + formatPercent(price, base) + "%";
	}

	/**
	 * A volume or amount; from 100000 on in units of ten thousand and from 10^8 on in units of a
	 * hundred million, with 2 decimals: 1234567 is 123.45万.
	 */
	public static String formatBigValue(long value) {
		if (Math.abs(value) < 100000) {
			return String.valueOf(value);
		}
		if (Math.abs(value) < 100000000) {
			return BigDecimal.valueOf(value / 100, 2).toPlainString() + AppConfig.tenThousandUnit;
		}
		return BigDecimal.valueOf(value / 1000000, 2).toPlainString() + AppConfig.hundredMillionUnit;
	}

	public static String formatNumber(int value) {
		return formatBigValue(value);
	}

	/** A time given as hhmm (930 is 09:30) or hhmmss. */
	public static String formatTime(int time) {
		if (time >= 10000) {
			return String.format(Locale.US, "%02d:%02d:%02d", time / 10000, time / 100 % 100, time % 100);
		}
		return String.format(Locale.US, "%02d:%02d", time / 100, time % 100);
	}

	/** An int of the quote data read as unsigned. */
	public static long unsignedValue(int value) {
		return value & 0xFFFFFFFFL;
	}

	public static long expandLong(int value) {
		return unsignedValue(value);
	}

	/** A value scaled by 10, rounded to the nearest whole: 125 gives 13. */
	public static int roundValue(int value) {
		return (value + (value < 0 ? -5 : 5)) / 10;
	}

	public static int colorOf(int price, int base) {
		return price > base ? RISE_COLOR : price < base ? FALL_COLOR : FLAT_COLOR;
	}

	public static int getChangeColor(int price, int base) {
		return colorOf(price, base);
	}

	public static int getCompareColor(int price, int base) {
		return colorOf(price, base);
	}

	public static int getSignColor(int value) {
		return colorOf(value, 0);
	}

	/**
	 * Draws text in the chart font with ChartDraw.textPaint. The anchor bits say which point of
	 * the text x, y is: 1 the horizontal centre, 8 the right edge (else the left), 2 the vertical
	 * centre, 32 the bottom (else the top).
	 */
	public static void drawString(Canvas canvas, String text, int x, int y, int anchor) {
		Paint paint = ChartDraw.textPaint;
		paint.setTextSize(fontSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);
		if ((anchor & 8) != 0) {
			x -= ChartDraw.measureText(text, paint);
		} else if ((anchor & 1) != 0) {
			x -= ChartDraw.measureText(text, paint) / 2;
		}
		if ((anchor & 32) != 0) {
			y -= fontHeight;
		} else if ((anchor & 2) != 0) {
			y -= fontHeight / 2;
		}
		canvas.drawText(text, x, y - paint.getFontMetricsInt().ascent, paint);
	}

	public static void drawPlainString(Canvas canvas, String text, int x, int y, int anchor) {
		drawString(canvas, text, x, y, anchor);
	}

	public static void drawScaleString(Canvas canvas, String text, int x, int y, int anchor) {
		drawString(canvas, text, x, y, anchor);
	}

	public static void drawLabelString(Canvas canvas, String text, int x, int y, int anchor) {
		drawString(canvas, text, x, y, anchor);
	}

	public static void drawLabel(Canvas canvas, String text, int x, int y, int anchor) {
		drawString(canvas, text, x, y, anchor);
	}

	public static void drawValue(Canvas canvas, String text, int x, int y, int anchor) {
		drawString(canvas, text, x, y, anchor);
	}

	public static void drawTitle(Canvas canvas, String text, int x, int y, int anchor) {
		drawString(canvas, text, x, y, anchor);
	}

	public static void drawHint(Canvas canvas, String text, int x, int y, int anchor) {
		drawString(canvas, text, x, y, anchor);
	}

	public static void drawAxisText(Canvas canvas, String text, int x, int y, int anchor) {
		drawString(canvas, text, x, y, anchor);
	}

	/** drawString in the given colour, which textPaint keeps. */
	public static void drawColoredLabel(Canvas canvas, String text, int x, int y, int color, int anchor) {
		ChartDraw.textPaint.setColor(color);
		drawString(canvas, text, x, y, anchor);
	}

	public static void drawColoredAxisText(Canvas canvas, String text, int x, int y, int color, int anchor) {
		drawColoredLabel(canvas, text, x, y, color, anchor);
	}
}
