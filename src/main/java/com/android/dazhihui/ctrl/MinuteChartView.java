/*
 * Draws an intraday price chart whose plot width is split in half: the left half shows one record
 * series and the right half shows a second series. Each series has a price line, a second
 * price-column line and volume bars, and some modes add a lower sub-chart or an info column.
 * setData parses a binary buffer into rows and stores them in either series. layoutAreas, run from
 * onRectChanged, must set the margins and band heights before onDraw can place anything. onDraw
 * then runs computeRange, drawCurves, the scales, the crosshair and the info rows in that order.
 * Taps and keys call selectIndex, which starts a countdown of frames that keeps the crosshair
 * visible.
 */
package com.android.dazhihui.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.HitRect;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.ByteReader;
import com.android.dazhihui.silver.SilverMinuteScreen;
import com.android.dazhihui.util.ChartDraw;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.util.FormatUtil;
import com.android.dazhihui.view.MinuteScreen;
import com.android.mintai.R;

import java.math.BigDecimal;

/**
 * Rows of both series hold five ints: time, price, a second price column, volume and open
 * interest, as filled by setData. mainCount and subCount count the filled rows, and drawing loops
 * stop at the first null row. selectedIndex is -1 when nothing is selected, and useSub tells which
 * series it indexes.
 */
public class MinuteChartView extends BaseChartView {
	/** 分时线主要数据 */
	private int[][] mainData;
	/** 分时线附加数据 */
	private int[][] subData;
	/** 主数据大小 */
	private int mainCount;
	/** 附加数据大小 */
	private int subCount;
	/** 最近一次收到的数据个数 */
	private int dataCount;
	/** 图的显示宽度(除左侧坐标的宽度) */
	private int plotWidth;
	/** 分时线图左侧的留空间 */
	private int leftMargin;
	/** 图顶部的留空间 */
	private int topMargin;
	/** 主图的最大值和最小值 */
	private int maxPrice;
	/**
	 * Set by computeRange. When the second series exists, the range is centred on basePrice so
	 * that the midline is the reference price.
	 */
	private int minPrice;
	/** 量图所占大小 */
	private int lowerTop;
	/**
	 * lowerTop and lowerHeight give the volume band, measured from the view's top; volumeToY and
	 * the bar clipping in drawCurves use them.
	 */
	private int lowerHeight;
	private int reservedHeight;
	/** 昨收 */
	private int basePrice;
	/** 成交量最大值 */
	private int maxVolume;
	private int minVolume = 0;
	private String[] labels = null;
	/**
	 * One value slot per info label row, filled by drawInfoRows; slots 5 and 6 are used only when
	 * extraMode is 1.
	 */
	private String[] rowValues = { "", "", "", "", "", "", "" };
	private int[] rowColors = { -16777216, -16777216, -16777216, -16777216, -16777216, -16777216, -16777216 };

	/** 在数据中的第几个 */
	private int selectedIndex = -1;

	/** 是否选中附加数据 */
	boolean useSub = false;

	/** 缓存的path */
	Path mainPath;

	/** 缓存的subPath */
	Path subPath;

	/** 十字线剩余显示次数 */
	private int hideCountdown;

	/** 手指是否已抬起 */
	private boolean touching;
	Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int tempIndex = -1;
	private Resources resources;
	private String stockCode, stockName;
	private int unit;
	private byte precision;
	private int lineCount = 1;
	private int leftWidth;
	private int buttonWidth;
	private int buttonGap;
	private int buttonCenter;
	private int labelGap;
	private int rowHeight;
	private int sideButtonWidth;

	private WindowsManager windowsManager;

	/** 提示的矩形区 */
	private HitRect tipRect;
	/**
	 * Tap areas rebuilt by layoutAreas; volumeArea stays null except in modes 2 and 3, where a
	 * second band below the volume band exists.
	 */
	private HitRect chartArea;
	private HitRect volumeArea;
	private Bitmap tipBitmap;
	/**
	 * Public so that other code can set them; layoutAreas rebuilds them only when they are already
	 * non-null, and clears both in modes 1, 3 and 5.
	 */
	public HitRect sideBtnA, sideBtnB;
	public HitRect rangeLeftBtn, rangeRightBtn;
	private int keyCode;
	public int maxPoints = 241;
	/** 主图所占大小 */
	private int chartHeight;
	/** 附图所占大小 */
	private int volumeTop;
	private int volumeHeight;
	/** 总图左侧的坐标 */
	private int originX;
	/** 总图的宽度 */
	private int totalWidth;
	private String labelTotalHand = "";
	private String labelHigh = "";
	private String labelLow = "";
	private String labelHand = "";
	private String labelKline = "";
	private String labelLevel2 = "";
	private String labelDdx = "";
	private String labelTrade = "";
	private String labelAccumulate = "";
	private String labelBuyOrders = "";
	private String labelSellOrders = "";
	private int startIndex = 0;

	private boolean refreshTipFlag = false;
	private int focusTime = 0;
	private int lastFocus = 0;
	/** 附图的数据 */
	private int[][] accumData = null;
	/**
	 * diffData is shown when subMode is 1, accumData (columns 0 and 1) when subMode is 0, and
	 * orderData (buy in column 0, sell in column 1) when subMode is 2; each is indexed by the same
	 * row index as mainData.
	 */
	private int[] diffData = null;
	private int maxAccum = 0;
	private int minAccum = 0;
	private int maxDiff = 0;
	private int minDiff = 0;
	private int[][] orderData = null;
	private int maxOrder = 0;
	private int minOrder = 0;
	/**
	 * When unit is 0, each entry becomes a vertical bar from the price midline, scaled by
	 * signalToY and coloured by sign.
	 */
	private int[] avgData = null;
	/**
	 * Only slot 6 is read: it is the previous column-4 value that drawInfoRows subtracts for the
	 * first record.
	 */
	private int[] previousValues;
	/**
	 * Runs parallel to mainData; allocMainData sizes both together and fillGaps forward-fills its
	 * zeros.
	 */
	private int[] volumeFill;

	/**
	 * Layout group: 0, 2 and 4 use a wide left margin with labels on the left; 1, 3 and 5 use a
	 * 2-pixel margin; 6 only handles the range buttons. 2 and 3 add the lower sub-chart.
	 */
	private int mode = 1;
	/**
	 * Chooses the sub-chart series (0 accum, 1 diff, 2 orders); a tap on volumeArea in mode 3
	 * cycles it modulo 3.
	 */
	private int subMode = 1;

	/**
	 * Static, so all instances share one paint; drawLabel resets its size and alignment on every
	 * call, but the colour is set by the caller right before.
	 */
	private static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int extraMode;

	/**
	 * Starts true and is set false in onDraw once the middle slot of mainData holds a row; no
	 * shown code sets it back. It moves the volume scale labels from the right edge to the left.
	 */
	private boolean narrowLabels = true;

	public MinuteChartView(Context context) {
		super(context);
		// The hosting Context must implement WindowsManager, or this cast throws
		// ClassCastException at construction.
		windowsManager = (WindowsManager) context;
		resources = context.getResources();
		rowHeight = 30;
		// The tip bitmap and all label strings are loaded once here; the info column later indexes
		// labels by row, so the string array length sets how many rows drawInfoRows can show.
		tipBitmap = ChartDraw.loadBitmap(resources, R.drawable.tip1, AppConfig.iconBaseSize / AppConfig.iconScale, AppConfig.iconBaseSize / AppConfig.iconScale);
		labels = resources.getStringArray(R.array.minutectrl_label);
		labelHand = resources.getString(R.string.xianshou);
		labelTotalHand = resources.getString(R.string.zongshou);
		labelHigh = resources.getString(R.string.zuigao);
		labelLow = resources.getString(R.string.zuidi);
		labelKline = resources.getString(R.string.kline);
		labelLevel2 = resources.getString(R.string.l2index);
		labelDdx = resources.getString(R.string.ddx);
		labelTrade = resources.getString(R.string.danshucha);
		labelAccumulate = resources.getString(R.string.accumulate);
		labelBuyOrders = resources.getString(R.string.buyorders);
		labelSellOrders = resources.getString(R.string.sellorders);

	}

	/** 把数值缩成以万(小于10位)或亿为单位的最多5位字符 */
	private String shortenValue(String shortenValueStr) {
		// Splits a digit string into a short value for a later unit suffix: four digits move
		// behind a decimal point, or eight when there are at least ten characters, and the result
		// is cut to five characters, dropping a trailing dot. Example: "1234567" becomes
		// "123.4567" and then "123.4"; "12345678" becomes "1234." and then "1234"; "1234567890"
		// becomes "12.34567890" and then "12.34". The input needs at least four characters, which
		// the only caller (7+ digits) ensures.
		String shortenValueStr1;
		String valueShortenedStr;
		String shortenValueBackupStr;
		String volumeValueStr = null;
		int shortenLength;
		shortenValueStr = shortenValueStr.trim();
		valueShortenedStr = shortenValueStr;
		shortenLength = valueShortenedStr.length();
		valueShortenedStr = valueShortenedStr.substring(0, shortenLength - 4) + "."
				+ valueShortenedStr.substring(shortenLength - 4, shortenLength);
		valueShortenedStr = valueShortenedStr.substring(0, 5);
		shortenValueBackupStr = valueShortenedStr;
		if (shortenValueBackupStr.charAt(4) == '.') {
			shortenValueBackupStr = shortenValueBackupStr.substring(0, 4);
		}
		volumeValueStr = shortenValueBackupStr;

		// The ten-thousand result is computed first and then overwritten here for ten or more
		// characters, so only one of the two results is returned.
		if (shortenValueStr.length() >= 10) {
			valueShortenedStr = shortenValueStr;
			shortenLength = valueShortenedStr.length();
			valueShortenedStr = valueShortenedStr.substring(0, shortenLength - 8) + "."
					+ valueShortenedStr.substring(shortenLength - 8, shortenLength);
			valueShortenedStr = valueShortenedStr.substring(0, 5);
			shortenValueBackupStr = valueShortenedStr;
			if (shortenValueBackupStr.charAt(4) == '.') {
				shortenValueBackupStr = shortenValueBackupStr.substring(0, 4);
			}
			volumeValueStr = shortenValueBackupStr;

		}
		shortenValueStr1 = volumeValueStr;
		return shortenValueStr1;
	}

	/** 画网格 */
	private void drawGrid(Canvas canvas) {
		// Each dotted line is a run of one-pixel segments every 3 pixels, drawn as zero-length
		// lines.
		int i = 0;
		int startX = left, startY = top;
		// 边框
		ChartDraw.fillPaint.setColor(-10000537);
		ChartDraw.drawRect(startX + 1, topMargin + startY + 2, startX + width - 2, height - topMargin - 2, canvas);
		// 量图上边线
		ChartDraw.strokePaint.setColor(-10000537);
		ChartDraw.drawLine(startX + 1, lowerTop + startY + 2, startX + width - 2, lowerTop + startY + 2, canvas);
		// 纵轴
		ChartDraw.drawLine(startX + leftMargin - 1, topMargin + startY, startX + leftMargin - 1, lowerTop + startY + lowerHeight, canvas);
		// 横向中线
		ChartDraw.drawLine(startX + leftMargin, topMargin + startY + chartHeight / 2, startX + width - 2, topMargin + startY + chartHeight / 2, canvas);
		// 附图上边线
		if (this.mode == 3 || this.mode == 2) {
			ChartDraw.drawLine(startX + leftMargin + 1, volumeTop + 1 - FormatUtil.fontHeight, startX + width - 2, volumeTop + 1 - FormatUtil.fontHeight, canvas);
		}
		// 横虚线
		int[] horizontalYs = { topMargin + startY + chartHeight / 4, topMargin + startY + chartHeight / 2, topMargin + startY + chartHeight * 3 / 4, lowerTop + startY + lowerHeight / 2,
				volumeTop + (volumeHeight - FormatUtil.fontHeight) / 2 };
		for (int horizontalY : horizontalYs) {
			for (int j = startX + leftMargin + 1; j < width - 1; j += 3) {
				ChartDraw.drawLine(j, horizontalY, j, horizontalY, canvas);
			}
		}
		// 中央竖虚线
		int centerX = startX + leftMargin + plotWidth / 2;
		for (int j = topMargin + startY + 1; j <= topMargin + startY + chartHeight + volumeHeight; j += 3) {
			ChartDraw.drawLine(centerX, j, centerX, j + 3, canvas);
		}
		// 切分成交量图的虚线
		for (int j = lowerTop + startY + 1; j <= lowerTop + startY + lowerHeight + volumeHeight + FormatUtil.fontHeight; j += 3) {
			ChartDraw.drawLine(centerX, j, centerX, j + 3, canvas);
		}
		// 3条竖线
		int[] verticalXs = { startX + leftMargin + plotWidth * 1 / 4, startX + leftMargin + plotWidth * 2 / 4, startX + leftMargin + plotWidth * 3 / 4 };
		for (; i < verticalXs.length; i++) {
			int verticalX = verticalXs[i];
			ChartDraw.drawLine(verticalX, startY, verticalX, lowerTop + startY + lowerHeight, canvas);
		}
	}

	/***
	 * 绘制成交量的刻度
	 * 
	 * @param canvas
	 *            Canvas
	 * @param maxValue
	 *            图上最大值
	 * @param color
	 *            文字颜色
	 */

	private void drawVolumeScale(Canvas canvas, int maxValue, int color) {
		// Draws two labels: i = 0 writes maxValue at the top of the band and i = 1 writes
		// maxValue/2 halfway down. Example: maxValue 3000000 with unit 0 gives "3000000", which is
		// shortened to "300.0" plus the ten-thousand unit, and 1500000, which becomes "150.0" plus
		// the unit.
		ChartDraw.textPaint.setColor(color);

		for (int i = 0; i < 2; i++) {
			int x = lowerTop + 2;
			int drawY = (lowerHeight - FormatUtil.fontHeight) * i / 2 + x;
			String s = String.valueOf((2 - i) * maxValue / 2);
			// Shortening happens only for unit 0 and at least 7 digits; fewer than 10 digits get
			// the ten-thousand unit, more get the hundred-million unit.
			if (this.unit == 0 && s.length() >= 7) {
				if (s.length() < 10) {
					s = shortenValue(s);
					s += AppConfig.tenThousandUnit;
				} else {
					s = shortenValue(s);
					s += AppConfig.hundredMillionUnit;
				}
			}
			if (mode == 0 || mode == 2 || mode == 4) {
				FormatUtil.drawString(canvas, s, left + leftMargin - 3, drawY + top, 24);
			} else if (mode == 1 || mode == 3 || mode == 5) {
				if (narrowLabels) {
					FormatUtil.drawString(canvas, s, left + leftMargin + plotWidth - 3, drawY + top, 24);
				} else {
					FormatUtil.drawString(canvas, s, left + leftMargin + 2, drawY + top, 20);
				}
			}
		}
	}

	/**
	 * 绘制百分比的刻度
	 * 
	 * @param canvas
	 *            Canvas
	 * @param maxValue
	 *            图上最大值
	 * @param minValue
	 *            图上最小值
	 */

	private void drawPercentScale(Canvas canvas, int maxValue, int minValue, int precision, boolean showAvg) {

		// Five rows run from maxValue (i = 0) down to minValue (i = 4), and the percentage is
		// taken against the midpoint. computeRange makes that midpoint basePrice once both series
		// exist. Example: max 1100, min 900 gives midpoint 1000; row 0 shows 1100 and "10.00%",
		// and row 1 shows 1050 and "5.00%". Rows with a negative value are skipped.
		int middleValue = maxValue - (maxValue - minValue) / 2;
		for (int i = 0; i < 5; i++) {
			int value = maxValue - (maxValue - minValue) * i / 4;
			if (value >= 0) {
				int x = topMargin + 2;
				int drawY = (chartHeight - FormatUtil.fontHeight - 4) * i / 4 + x;
				String s = FormatUtil.formatPrice(value, precision);
				float fFloat = (float) (value - middleValue) / middleValue;
				BigDecimal bDecimal = new BigDecimal(fFloat * 100);
				// ROUND_DOWN truncates toward zero, so 4.999% is shown as 4.99% and -4.999% as
				// -4.99%.
				String scaleStr = bDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString() + "%";
				if (fFloat == 0) {
					scaleStr = "0.00%";
				}
				ChartDraw.textPaint.setColor(Color.parseColor("#ffc0c0c0"));
				if (mode == 0 || mode == 2 || mode == 4) {
					FormatUtil.drawString(canvas, s, left + leftMargin - 3, top + drawY, 24);
				} else if (mode == 1 || mode == 3 || mode == 5) {
					FormatUtil.drawScaleString(canvas, scaleStr, left + leftMargin + plotWidth - 3, top + drawY, 24);
					FormatUtil.drawScaleString(canvas, s, left + leftMargin + 2, top + drawY, 20);
				}
			}
		}
	}

	/**
	 * Flag bits set the anchor: 8 right-aligns at x, otherwise 1 centres; 32 lifts the text by a
	 * full font height, otherwise 2 lifts it by half. Example: flag 24 includes 8, so the text
	 * ends at x; flag 20 has neither 8 nor 1, so it starts at x. The baseline is drawn 12 pixels
	 * below y.
	 */
	public static void drawLabel(Canvas canvas, String text, int x, int y, int flag) {
		int text_length = ChartDraw.getTextWidth(text);
		if ((flag & 8) != 0) {
			x -= text_length;
		} else if ((flag & 1) != 0) {
			x -= text_length / 2;
		}
		if ((flag & 32) != 0) {
			y -= FormatUtil.fontHeight;
		} else if ((flag & 2) != 0) {
			y -= FormatUtil.fontHeight / 2;
		}
		if (text == null)
			text = "--";
		textPaint.setTextSize(FormatUtil.fontSize);
		textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(text, x, y + 12, textPaint);
	}

	/** 显示提示框 */
	private void drawStockTip(Canvas canvas) {
		// tipRect is set while drawCurves runs, and onDraw calls this before drawCurves, so the
		// icon is placed where the previous frame computed it.
		if (tipRect != null) {
			int x = tipRect.x;
			int y = tipRect.y;
			ChartDraw.drawBitmap(AppConfig.tipIcon, x, y, canvas);
		}
	}

	/** 用前一个点的值补齐为0的数据 */
	private void fillGaps() {
		// Forward-fills zeros in price, the second price column and volumeFill from the row
		// before, so a run of zeros takes the last non-zero value: prices 100, 0, 0, 102 become
		// 100, 100, 100, 102. Row 0 and the last row are never changed. Any exception ends the
		// pass and is only printed.
		try {
			for (int i = 1; i < mainData.length - 1; i++) {
				if (mainData[i] == null) {
					continue;
				}
				if (mainData[i][1] == 0) {
					mainData[i][1] = mainData[i - 1][1];
				}
				if (mainData[i][2] == 0) {
					mainData[i][2] = mainData[i - 1][2];
				}
				if (volumeFill[i] == 0) {
					volumeFill[i] = volumeFill[i - 1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 绘制十字线 */
	private void drawCrosshair(Canvas canvas) {
		// The countdown is checked before decrementing, so a countdown of 1 still draws this
		// frame. It drops only after the finger is released. In modes 0, 2 and 4, drawInfoRows
		// decrements it too, so each frame removes two there.
		if (hideCountdown <= 0) {
			return;
		}
		if (touching) {
			hideCountdown--;
		}

		if (hideCountdown < 0) {
			hideCountdown = 0;
		}

		if (selectedIndex == -1) {
			return;
		}
		if (useSub) {
			if (subData == null || selectedIndex >= subData.length || subData[selectedIndex] == null) {
				return;
			}
		} else {
			if (mainData == null || selectedIndex >= mainData.length || mainData[selectedIndex] == null) {
				return;
			}
		}
		canvas.save();
		ChartDraw.clipRect(left, top, width, height, canvas);
		int x;
		int y;
		if (useSub) {
			// The x position matches drawCurves' spacing: each series spans half the plot width,
			// and the second series is offset by half the total width. Example: plotWidth 480, 241
			// rows, index 120 gives 240*120/241 = 119 pixels past leftMargin.
			x = leftMargin + totalWidth / 2 + plotWidth / 2 * selectedIndex / subData.length;
			y = priceToY(subData[selectedIndex][1] - minPrice, maxPrice - minPrice);
		} else {
			x = leftMargin + plotWidth / 2 * selectedIndex / mainData.length;
			y = priceToY(mainData[selectedIndex][1] - minPrice, maxPrice - minPrice);
		}
		// 竖线
		ChartDraw.drawColoredLine(left + x, top + 2, left + x, top + lowerTop + lowerHeight - 1 + volumeHeight + FormatUtil.fontHeight, -4625664, canvas);
		// 横线
		ChartDraw.drawColoredLine(left + 1, top + y + 2, left + width - 2, top + y + 2, -4625664, canvas);
		// 画底部的标签
		String s;
		try {
			if (useSub) {
				s = FormatUtil.formatTime(subData[selectedIndex][0]);
			} else {
				s = FormatUtil.formatTime(mainData[selectedIndex][0]);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			s = "";
		}
		// Near either edge (within 20 pixels) the time label is aligned inward so it is not
		// clipped; otherwise it is centred on the line.
		if (x < 20) {
			s = s + "";
			ChartDraw.drawAlignedText(s, x, top + chartHeight, Color.GRAY, Paint.Align.LEFT, canvas);
		} else if (plotWidth - x < 20) {
			s = s + "";
			ChartDraw.drawAlignedText(s, x, top + chartHeight, Color.GRAY, Paint.Align.RIGHT, canvas);
		} else {
			s = s + "";
			ChartDraw.drawAlignedText(s, x, top + chartHeight, Color.GRAY, Paint.Align.CENTER, canvas);
		}

		canvas.restore();
	}

	/** 计算范围 */
	private void computeRange() {
		// Scans the filled rows of both series for the price range, the largest distance from
		// basePrice and the largest volume. When the second series exists, the range is replaced
		// by one centred on basePrice. Example: base 1000 with prices 980 to 1030 gives a distance
		// of 30 and a range of 970 to 1030. Volume is then raised to at least 2 so scaling never
		// divides by zero. With no second series, the plain min and max stay.
		int i = 0;
		int maxPercent = 0;
		if (mainData != null) {
			maxPrice = Integer.MIN_VALUE;
			minPrice = Integer.MAX_VALUE;
			maxVolume = Integer.MIN_VALUE;
			for (i = 0; i < mainCount; i++) {
				if (mainData[i] == null) {
					continue;
				}
				if (mainData[i][1] > maxPrice) {
					maxPrice = mainData[i][1];
				}
				if (mainData[i][1] < minPrice) {
					minPrice = mainData[i][1];
				}
				if (Math.abs(mainData[i][1] - basePrice) > maxPercent) {
					maxPercent = Math.abs(mainData[i][1] - basePrice);
				}
				if (mainData[i][3] > maxVolume) {
					maxVolume = mainData[i][3];
				}

			}
			if (subData != null) {

				for (i = 0; i < subCount; i++) {
					if (subData[i] == null) {
						continue;
					}
					if (Math.abs(subData[i][1] - basePrice) > maxPercent) {
						maxPercent = Math.abs(subData[i][1] - basePrice);
					}

					if (subData[i][1] > maxPrice) {
						maxPrice = subData[i][1];
					}
					if (subData[i][1] < minPrice) {
						minPrice = subData[i][1];
					}

					if (subData[i][3] > maxVolume) {
						maxVolume = subData[i][3];
					}
				}
				// 以昨收为中心对称
				maxPrice = basePrice + maxPercent;
				minPrice = basePrice - maxPercent;
				if (maxVolume < 2) {
					maxVolume = 2;
				}
			}
		}
	}

	private void drawPriceScale(Canvas canvas) {
		drawVolumeScale(canvas, maxVolume, Color.YELLOW);
		// Only onDraw's mode 0/2/4 branch calls this method, where mode is never 1, 3 or 5, so the
		// percent scale is always drawn from here.
		if (hideCountdown <= 0 || mode != 1 && mode != 3 && mode != 5) {
			drawPercentScale(canvas, maxPrice, minPrice, precision, true);
		}
	}

	/** 将值转化成y位置 */
	private int priceToY(int value, int maxValue) {
		// Maps a price offset (price minus minPrice) to a y offset from the view top, with higher
		// values higher up. Negative offsets clamp to the bottom and a zero range is treated as 2.
		// Example: chartHeight 301, range 60, offset 30 gives 300*30/60 = 150, then 301 - 150 =
		// 151, plus topMargin. Callers add top + 2.
		int result;
		if (value < 0) {
			value = 0;
		}
		if (maxValue == 0) {
			maxValue = 2;
		}
		result = (chartHeight - 1) * value / (maxValue);
		result = chartHeight - result > 0 ? chartHeight - result : 0;
		result = topMargin + result;
		return result;
	}

	/** 画附图的最大最小值 */
	private void drawVolumeLabels(Canvas canvas) {
		ChartDraw.textPaint.setColor(Color.RED);
		String max = "";
		String min = "";
		// An unrecognised subMode leaves both labels empty.
		switch (subMode) {
		case 0:
			max = FormatUtil.formatDecimal(maxAccum, 3);
			min = FormatUtil.formatDecimal(minAccum, 3);
			break;
		case 1:
			max = String.valueOf(maxDiff);
			min = String.valueOf(minDiff);
			break;
		case 2:
			max = String.valueOf(maxOrder);
			min = String.valueOf(minOrder);
			break;
		}
		// drawBottomInfo calls this only for modes 2 and 3, and onDraw reaches drawBottomInfo only
		// in modes 0, 2 and 4, so these labels appear in mode 2 only.
		if (mode == 0 || mode == 2 || mode == 4) {
			FormatUtil.drawString(canvas, max, left + leftMargin - 3, volumeTop + 2 - FormatUtil.fontHeight, 24);
			FormatUtil.drawString(canvas, min, left + leftMargin - 3, volumeTop + volumeHeight - 2, 40);
		}
	}

	/**
	 * Gives the top y of a volume bar, measured up from one pixel below the band bottom. Example:
	 * lowerHeight 101, maxVolume 5000, volume 2500 gives 100*2500/5000 = 50, so the result is
	 * lowerTop + 52. A volume of 0 gives lowerTop + lowerHeight + 1, which fails drawCurves' bound
	 * check, so no bar is drawn.
	 */
	private int volumeToY(int value, int maxValue) {
		int volumeResult;
		if (maxValue == 0) {
			maxValue = 2;
		}
		volumeResult = (lowerHeight - 1) * value / maxValue;
		volumeResult = lowerTop + lowerHeight + 1 - volumeResult;
		return volumeResult;
	}

	/**
	 * Traces the first series across the left half, then reuses the same two Path objects for the
	 * second series across the right half. Each pass builds a price path and a second-column path,
	 * drawn white and in a second colour, plus one clipped volume bar per row. The first pass also
	 * draws avgData bars and, in modes 2 and 3, the sub-chart column for each row. Both loops stop
	 * at the first null row.
	 */
	private void drawCurves(Canvas canvas) {
		if (mainData == null) {
			return;
		}
		if (mainData[0] == null) {
			return;
		}
		// 上一个点的x位置
		int prevX = leftMargin;
		priceToY(mainData[0][1] - minPrice, maxPrice - minPrice);
		priceToY(mainData[0][2] - minPrice, maxPrice - minPrice);
		resetPaths();
		int prevSellY = 0;
		int prevBuyY = 0;
		for (int i = 0; i < mainCount; i++) {
			// (plotWidth - 2)/2 is divided before the multiplication, so the spacing loses the
			// remainder; the crosshair uses plotWidth/2, so the two can differ by a pixel.
			int x = leftMargin + (plotWidth - 2) / 2 * (i) / (mainData.length);
			if (mainData[i] == null) {
				break;
			}
			int y = priceToY(mainData[i][1] - minPrice, maxPrice - minPrice);
			int y2 = priceToY(mainData[i][2] - minPrice, maxPrice - minPrice);
			int volumeY = volumeToY(mainData[i][3], maxVolume);

			if (i == 0) {
				mainPath.moveTo(left + x, y + top + 2);
				subPath.moveTo(left + x, y2 + top + 2);
			} else {
				mainPath.lineTo(left + x, y + top + 2);
				subPath.lineTo(left + x, y2 + top + 2);

			}
			// 单柱线
			if (unit == 0 && avgData != null && avgData.length > 0 && i < avgData.length) {
				int avgNum = avgData[i];
				int avgHeight = signalToY(avgNum);
				int color = -43948;
				if (avgNum < 0) {
					color = -11206657;
				}

				ChartDraw.drawColoredLine(left + x, avgHeight, left + x, top + topMargin + chartHeight / 2, color, canvas);
			}

			// 提示框位置
			if ((lastFocus != focusTime || focusTime != 0 && refreshTipFlag) && (mainData[i][0] == focusTime || i == mainCount - 1)) {
				lastFocus = focusTime;
				int iconWidth = AppConfig.tipIcon.getWidth();
				int y3 = topMargin + chartHeight / 2 + top;
				int tipX = left + prevX - iconWidth / 2;
				if (tipX > left + width - iconWidth / 2) {
					tipX = left + width - iconWidth / 2;
				} else if (tipX < left + leftMargin) {
					tipX = left + leftMargin;
				}
				tipRect = new HitRect(tipX, y3 - (iconWidth >> 1), iconWidth + 10, iconWidth + 10);
				refreshTipFlag = false;
			}
			// 成交量
			if (volumeY >= 0 && top + volumeY <= top + lowerTop + lowerHeight) {
				canvas.save();
				ChartDraw.clipRect(0, lowerTop + 2, AppConfig.screenWidth, lowerTop + lowerHeight, canvas);
				ChartDraw.drawColoredLine(left + x, top + volumeY, left + x, top + lowerTop + lowerHeight - 1, Color.YELLOW, canvas);
				canvas.restore();
			}

			// 画附图
			if (mode == 3 || mode == 2) {
				switch (subMode) {
				case 0:
					if (accumData != null) {
						prevBuyY = accumToY(accumData[i][0]);
						if (accumData[i][1] >= 0) {
							ChartDraw.strokePaint.setColor(Color.RED);
						} else {
							ChartDraw.strokePaint.setColor(-11337729);
						}
						ChartDraw.drawLine(left + x, accumToY(0), left + x, accumToY(accumData[i][1]), canvas);
					}
					break;
				case 1:
					if (diffData != null) {
						int diffY = diffToY(diffData[i]);
						if (diffData[i] >= 0) {
							ChartDraw.strokePaint.setColor(Color.RED);
						} else {
							ChartDraw.strokePaint.setColor(-11337729);
						}
						ChartDraw.drawLine(left + x, diffToY(0), left + x, diffY, canvas);
					}
					break;
				case 2:
					if (orderData != null) {
						int buyY = orderToY(orderData[i][0]);
						ChartDraw.strokePaint.setColor(Color.RED);
						ChartDraw.drawLine(left + prevX, prevBuyY, left + x, buyY, canvas);
						int sellY = orderToY(orderData[i][1]);
						ChartDraw.strokePaint.setColor(Color.GREEN);
						ChartDraw.drawLine(left + prevX, prevSellY, left + x, sellY, canvas);
						prevBuyY = buyY;
						prevSellY = sellY;
					}
					break;
				}
			}
			prevX = x;
		}
		// ChartDraw.strokePaint is shared, so the style and colour set here stay for later
		// callers.
		ChartDraw.strokePaint.setAntiAlias(true);
		ChartDraw.strokePaint.setStyle(Paint.Style.STROKE);
		ChartDraw.strokePaint.setColor(Color.WHITE);
		canvas.drawPath(mainPath, ChartDraw.strokePaint);
		ChartDraw.strokePaint.setColor(-4145152);
		canvas.drawPath(subPath, ChartDraw.strokePaint);

		// Resetting here keeps the first series' points out of the second series' paths; both
		// paths were already drawn above.
		resetPaths();

		for (int i = 0; i < subCount; i++) {
			// Offset by half the plot width so the second series starts at the centre line.
			// Dividing by subData.length (264 slots when setData fills it) rather than subCount
			// keeps each row at a fixed x however many rows have arrived.
			int x = leftMargin + (plotWidth - 2) / 2 + (plotWidth - 2) / 2 * (i) / (subData.length);
			if (subData[i] == null) {
				break;
			}
			int y = priceToY(subData[i][1] - minPrice, maxPrice - minPrice);
			int y2 = priceToY(subData[i][2] - minPrice, maxPrice - minPrice);
			int volumeY = volumeToY(subData[i][3], maxVolume);

			if (i == 0) {
				mainPath.moveTo(left + x, y + top + 2);
				subPath.moveTo(left + x, y2 + top + 2);
			} else {
				mainPath.lineTo(left + x, y + top + 2);
				subPath.lineTo(left + x, y2 + top + 2);

			}
			// 提示框位置
			if ((lastFocus != focusTime || focusTime != 0 && refreshTipFlag) && (mainData[i][0] == focusTime || i == mainCount - 1)) {
				lastFocus = focusTime;
				int iconWidth = AppConfig.tipIcon.getWidth();
				int y3 = topMargin + chartHeight / 2 + top;
				int tipX = left + prevX - iconWidth / 2;
				if (tipX > left + width - iconWidth / 2) {
					tipX = left + width - iconWidth / 2;
				} else if (tipX < left + leftMargin) {
					tipX = left + leftMargin;
				}
				tipRect = new HitRect(tipX, y3 - (iconWidth >> 1), iconWidth + 10, iconWidth + 10);
				refreshTipFlag = false;
			}
			if (volumeY >= 0 && top + volumeY <= top + lowerTop + lowerHeight) {
				canvas.save();
				ChartDraw.clipRect(0, lowerTop + 2, AppConfig.screenWidth, lowerTop + lowerHeight, canvas);
				ChartDraw.drawColoredLine(left + x, top + volumeY, left + x, top + lowerTop + lowerHeight - 1, Color.YELLOW, canvas);
				canvas.restore();
			}
			prevX = x;
		}
		ChartDraw.strokePaint.setAntiAlias(true);
		ChartDraw.strokePaint.setStyle(Paint.Style.STROKE);
		ChartDraw.strokePaint.setColor(Color.WHITE);
		canvas.drawPath(mainPath, ChartDraw.strokePaint);
		ChartDraw.strokePaint.setColor(-4145152);
		canvas.drawPath(subPath, ChartDraw.strokePaint);

	}

	/**
	 * Writes the sub-chart title and current value(s) above the sub-chart. It shows the selected
	 * row when there is a selection, and otherwise the last filled row (mainCount - 1) of the
	 * sub-chart arrays.
	 */
	private void drawBottomInfo(Canvas canvas) {
		if (mode == 3 || mode == 2) {
			drawVolumeLabels(canvas);
			switch (subMode) {
			case 0:
				FormatUtil.drawLabelString(canvas, labelDdx, left + leftMargin, volumeTop + 2 - FormatUtil.fontHeight, 20);
				FormatUtil.drawLabelString(canvas, labelAccumulate, left + leftMargin + plotWidth / 2, volumeTop + 2 - FormatUtil.fontHeight, 20);
				if (accumData != null && accumData.length != 0) {
					if (selectedIndex == -1) {
						ChartDraw.textPaint.setColor(Color.WHITE);
						FormatUtil.drawString(canvas, ":" + FormatUtil.formatAmount(accumData[mainCount - 1][1], 3), left + leftMargin + FormatUtil.fontHeight * 2, volumeTop + 2 - FormatUtil.fontHeight, 20);
						ChartDraw.textPaint.setColor(Color.YELLOW);
						FormatUtil.drawString(canvas, ":" + FormatUtil.formatAmount(accumData[mainCount - 1][0], 3), left + leftMargin + plotWidth / 2 + FormatUtil.fontHeight * 2, volumeTop + 2 - FormatUtil.fontHeight,
								20);
					} else {
						ChartDraw.textPaint.setColor(Color.WHITE);
						FormatUtil.drawString(canvas, ":" + FormatUtil.formatAmount(accumData[selectedIndex][1], 3), left + leftMargin + FormatUtil.fontHeight * 2, volumeTop + 2 - FormatUtil.fontHeight, 20);
						ChartDraw.textPaint.setColor(Color.YELLOW);
						FormatUtil.drawString(canvas, ":" + FormatUtil.formatAmount(accumData[selectedIndex][0], 3), left + leftMargin + plotWidth / 2 + FormatUtil.fontHeight * 2, volumeTop + 2 - FormatUtil.fontHeight,
								20);
					}
				}
				break;
			case 1:
				FormatUtil.drawLabelString(canvas, labelTrade, left + leftMargin, volumeTop + 2 - FormatUtil.fontHeight, 20);

				if (diffData != null && diffData.length != 0) {
					if (selectedIndex == -1) {
						ChartDraw.textPaint.setColor(Color.WHITE);
						FormatUtil.drawString(canvas, ":" + diffData[mainCount - 1], left + leftMargin + FormatUtil.fontHeight * 3, volumeTop + 2 - FormatUtil.fontHeight, 20);
					} else {
						ChartDraw.textPaint.setColor(Color.WHITE);
						FormatUtil.drawString(canvas, ":" + diffData[selectedIndex], left + leftMargin + FormatUtil.fontHeight * 3, volumeTop + 2 - FormatUtil.fontHeight, 20);
					}
				}
				break;
			case 2:
				FormatUtil.drawLabelString(canvas, labelBuyOrders, left + leftMargin + plotWidth / 2, volumeTop + 2 - FormatUtil.fontHeight, 20);
				FormatUtil.drawLabelString(canvas, labelSellOrders, left + leftMargin, volumeTop + 2 - FormatUtil.fontHeight, 20);
				if (orderData != null && orderData.length != 0) {
					// The sell value is placed right after the measured sell label, while the buy
					// value uses a fixed offset from the centre.
					int pad = ChartDraw.measureText(labelSellOrders, FormatUtil.fontHeight) + 2;
					if (selectedIndex == -1) {
						ChartDraw.textPaint.setColor(Color.RED);
						FormatUtil.drawString(canvas, ":" + orderData[mainCount - 1][0], left + leftMargin + plotWidth / 2 + FormatUtil.fontHeight * 2, volumeTop + 2 - FormatUtil.fontHeight, 20);

						ChartDraw.textPaint.setColor(Color.GREEN);
						FormatUtil.drawString(canvas, ":" + orderData[mainCount - 1][1], left + leftMargin + pad, volumeTop + 2 - FormatUtil.fontHeight, 20);

					} else {
						ChartDraw.textPaint.setColor(Color.RED);
						FormatUtil.drawString(canvas, ":" + orderData[selectedIndex][0], left + leftMargin + plotWidth / 2 + FormatUtil.fontHeight * 2, volumeTop + 2 - FormatUtil.fontHeight, 20);

						ChartDraw.textPaint.setColor(Color.GREEN);
						FormatUtil.drawString(canvas, ":" + orderData[selectedIndex][1], left + leftMargin + pad, volumeTop + 2 - FormatUtil.fontHeight, 20);

					}
				}
				break;
			}
		}
	}

	/**
	 * Maps an accumulated value to y with maxAccum at volumeTop and minAccum at volumeTop +
	 * volumeHeight; both branches compute maxAccum - value. Example: max 100, min -50 gives a
	 * range of 150, and 0 lands 100/150 of the way down. volumeTop already includes top. A zero
	 * range becomes 1.
	 */
	private int accumToY(int accumValue) {
		int range = maxAccum + Math.abs(minAccum);
		if (range == 0) {
			range = 1;
		}
		int value;
		if (accumValue < 0) {
			value = Math.abs(accumValue) + maxAccum;
		} else {
			value = maxAccum - accumValue;
		}
		int pos = value * volumeHeight / range;
		pos = pos + volumeTop;
		return pos;
	}

	/** 显示选中点的信息 */

	private void drawInfoRows(Canvas canvas) {
		// Fills the left column with label and value pairs for the selected record, of the series
		// the selection is in. A time of 0 marks an empty slot and shows "-". Without extraMode 1
		// the last two labels are omitted. With it they show column 4 and its change from the
		// previous record, using previousValues[6] for the first record.
		int[][] mainData = useSub ? subData : this.mainData;
		// The local mainData refers to whichever series the selection is in.
		if (hideCountdown <= 0 || selectedIndex == -1 || mainData[selectedIndex] == null) {
			return;
		}

		// 写入文本
		if (mainData[selectedIndex][0] == 0) {
			rowValues[0] = "-";
			rowValues[1] = "-";
			rowValues[2] = "-";
			rowValues[3] = "-";
			rowValues[4] = "-";
			rowColors[0] = Color.WHITE;

			rowColors[1] = Color.WHITE;

			rowColors[2] = Color.WHITE;

			rowColors[3] = Color.WHITE;

			rowColors[4] = Color.WHITE;

			if (extraMode == 1) {
				rowValues[5] = "-";
				rowColors[5] = Color.WHITE;
				rowValues[6] = "-";
				rowColors[6] = Color.WHITE;
			}
		} else {
			rowValues[0] = FormatUtil.formatTime(mainData[selectedIndex][0]);
			rowValues[1] = FormatUtil.formatDecimal(mainData[selectedIndex][1], precision);
			rowValues[2] = FormatUtil.formatChange(mainData[selectedIndex][1], basePrice);// 涨幅
			rowValues[3] = FormatUtil.formatDecimal(mainData[selectedIndex][2], precision);
			rowValues[4] = String.valueOf(mainData[selectedIndex][3]);
			rowColors[0] = Color.WHITE;
			rowColors[1] = FormatUtil.getCompareColor(mainData[selectedIndex][1], basePrice);
			rowColors[2] = rowColors[1];
			rowColors[3] = FormatUtil.getCompareColor(mainData[selectedIndex][2], basePrice);
			rowColors[4] = Color.YELLOW;
			if (extraMode == 1) {
				rowValues[5] = String.valueOf(mainData[selectedIndex][4]);
				rowColors[5] = Color.WHITE;
				int buyInOut;
				if (selectedIndex == 0) {
					buyInOut = mainData[selectedIndex][4] - previousValues[6];
				} else {
					buyInOut = mainData[selectedIndex][4] - mainData[selectedIndex - 1][4];
				}
				rowValues[6] = String.valueOf(buyInOut);
				int buyInOutcolor = FormatUtil.getSignColor(buyInOut);
				rowColors[6] = buyInOutcolor;
			}
		}
		// Without extraMode 1, the last two labels are not drawn.
		int rows = labels.length - 2;
		if (extraMode == 1) {
			rows = labels.length;
		}
		// The box is two thirds of the height below topMargin, but at least reaches the volume
		// band top.
		int textboxHeight = (height - topMargin - 5) * 2 / 3;
		if (textboxHeight <= lowerTop - top) {
			textboxHeight = lowerTop - top;
		}
		// Spreads the 2*rows text lines over the box with rows*2+1 equal gaps. Example: box 300, 5
		// rows, font size 20 gives (300 - 200)/11 = 9. When the text does not fit, the gap becomes
		// 0 and the box shrinks to fit the lines instead.
		labelGap = (textboxHeight - rows * 2 * FormatUtil.fontSize) / (rows * 2 + 1);
		if (labelGap <= 0) {
			labelGap = 0;
			textboxHeight = (FormatUtil.fontHeight + labelGap) * rows * 2 + 2;
		}
		int y = top + topMargin + 2 + labelGap;

		// 抬头背景
		ChartDraw.fillPaint.setColor(Color.BLACK);
		ChartDraw.fillRect(left + 1, top + topMargin + 1, leftMargin - 2, textboxHeight - 2, canvas);

		for (int i = 0; i < rows; i++) {
			// 画标签
			textPaint.setColor(Color.WHITE);
			drawLabel(canvas, labels[i], left + 2, y, 20);
			// 画值
			y = y + (FormatUtil.fontHeight + labelGap);

			textPaint.setColor(rowColors[i]);
			// Flag 24 makes drawLabel right-align the value so it ends 4 pixels inside the margin,
			// on the line below its label.
			drawLabel(canvas, rowValues[i], leftMargin - 4, y, 24);
			y = y + (FormatUtil.fontHeight + labelGap);
		}
		if (touching) {
			hideCountdown--;
		}

		if (hideCountdown < 0) {
			hideCountdown = 0;
		}
	}

	/**
	 * Moves from the price midline in proportion to the value: 120 reaches (chartHeight/4 - 2)
	 * above the midline and -120 the same distance below. Example: chartHeight 300 and 120 give 73
	 * pixels up. The result already includes top.
	 */
	private int signalToY(int avgNum) {
		int c = top + topMargin + (chartHeight >> 1) - ((chartHeight >> 2) - 2) * avgNum / 120;
		return c;
	}

	/**
	 * Same mapping as accumToY but padded 2 pixels at top and bottom: maxDiff maps to volumeTop +
	 * 2 and minDiff to about volumeTop + volumeHeight - 2.
	 */
	private int diffToY(int accumValue) {
		int diff = maxDiff + Math.abs(minDiff);
		if (diff == 0) {
			diff = 1;
		}
		int value;
		if (accumValue < 0) {
			value = Math.abs(accumValue) + maxDiff;
		} else {
			value = maxDiff - accumValue;
		}
		int pos = value * (volumeHeight - 4) / diff;
		pos = pos + volumeTop + 2;
		return pos;
	}

	/**
	 * Linear map with minOrder at the sub-chart bottom and maxOrder at volumeTop. Example: min 0,
	 * max 200, value 100, volumeHeight 80 gives volumeTop + 40. A zero range becomes 1.
	 */
	private int orderToY(int accumValue) {
		int diff = maxOrder - minOrder;
		if (diff == 0) {
			diff = 1;
		}
		int value = accumValue - minOrder;
		int pos = volumeTop + volumeHeight - value * volumeHeight / diff;
		return pos;
	}

	/**
	 * Recomputes every margin, band and tap rectangle from the current bounds and mode, and asks
	 * drawCurves to place the tip again. Example for mode 0: height 400, topMargin 30 gives
	 * chartHeight 365*2/3 = 243, lowerTop 274 and lowerHeight 125. For mode 2 with the same
	 * numbers, chartHeight is 184, lowerTop 215, lowerHeight 92, and the sub-chart gets the rest
	 * after a font-height title line.
	 */
	public void layoutAreas() {
		refreshTipFlag = true;
		if (mode == 0 || mode == 2 || mode == 4) {
			topMargin = AppConfig.titleBaseHeight * 36 / 100;
			leftMargin = FormatUtil.fontSize * 5;
			plotWidth = width - leftMargin;
			totalWidth = plotWidth;
			originX = 0 + leftMargin;

			if (mode == 0 || mode == 4) {
				chartHeight = (height - topMargin - 5) * 2 / 3;
				lowerTop = topMargin + chartHeight + 1;
				lowerHeight = height - lowerTop - 1;
				chartArea = new HitRect(left + leftMargin, top + topMargin, plotWidth, lowerTop + lowerHeight - topMargin);
				volumeArea = null;
			} else {
				chartHeight = (height - topMargin - 5) * 1 / 2 + 2;
				lowerTop = topMargin + chartHeight + 1;
				lowerHeight = chartHeight / 2;
				// Unlike lowerTop, volumeTop includes top, so the sub-chart mappers use it as an
				// absolute y.
				volumeTop = top + topMargin + chartHeight + lowerHeight + 1 + FormatUtil.fontHeight;
				volumeHeight = height - lowerTop - lowerHeight - FormatUtil.fontHeight;
				chartArea = new HitRect(left + leftMargin, top + topMargin, plotWidth, volumeTop + volumeHeight - topMargin);
				volumeArea = new HitRect(left + leftMargin, volumeTop, plotWidth, volumeHeight);
			}

			int buttonwidth = AppConfig.buttonBaseWidth * 230 / 100;

			buttonGap = AppConfig.buttonBaseWidth * 45 / 100;
			buttonCenter = (buttonwidth >> 1) - 4 - (AppConfig.prevIcon.getWidth() << 1);
			sideButtonWidth = buttonwidth >> 1;
			rangeLeftBtn = new HitRect(left + 2, top, AppConfig.prevIcon.getWidth(), topMargin);
			rangeRightBtn = new HitRect(left + 2 + AppConfig.prevIcon.getWidth() + buttonCenter, top, AppConfig.nextIcon.getWidth(), topMargin);

		} else if (mode == 1 || mode == 3 || mode == 5) {
			topMargin = AppConfig.titleHeight;
			// This zero replaces the title height set on the line above, so these modes have no
			// top margin and the price area starts at the view top.
			topMargin = 0;
			leftMargin = 2;

			plotWidth = width - leftMargin;
			totalWidth = plotWidth;
			originX = 0 + left;
			if (mode == 1 || mode == 5) {
				chartHeight = (height - topMargin - 5) * 2 / 3;
				lowerTop = topMargin + chartHeight + 1;
				lowerHeight = height - lowerTop - 1;
				chartArea = new HitRect(originX, top + topMargin, width, lowerTop + lowerHeight - topMargin);
				volumeArea = null;
			} else {
				chartHeight = (height - topMargin - 5) * 1 / 2 + 2;
				lowerTop = topMargin + chartHeight + 1;
				lowerHeight = chartHeight / 2;
				volumeTop = top + topMargin + chartHeight + lowerHeight + 1 + FormatUtil.fontHeight;
				volumeHeight = height - lowerTop - lowerHeight - FormatUtil.fontHeight;
				chartArea = new HitRect(left + leftMargin, top + topMargin, plotWidth, volumeTop + volumeHeight - topMargin);
				volumeArea = new HitRect(left + leftMargin, volumeTop, plotWidth, volumeHeight);
				reservedHeight = (height - topMargin - 5) * 2 / 3;
			}

			leftWidth = AppConfig.buttonBaseWidth * 120 / 100;
			buttonWidth = AppConfig.buttonBaseWidth * 200 / 100;
			int y = top;
			if (mode == 3) {
				y = top - AppConfig.titleBar.getOffsetHeight();
			}
			rangeLeftBtn = new HitRect(left + leftWidth + 4, y, AppConfig.prevIcon.getWidth(), topMargin);
			rangeRightBtn = new HitRect(left + leftWidth + buttonWidth - 4 - AppConfig.nextIcon.getWidth(), y, AppConfig.nextIcon.getWidth(), topMargin);
			sideBtnA = null;
			sideBtnB = null;
		} else if (mode == 6) {
			int y = top;
			rangeLeftBtn = new HitRect(left + leftWidth + 4, y, AppConfig.prevIcon.getWidth(), topMargin);
			rangeRightBtn = new HitRect(left + leftWidth + buttonWidth - 4 - AppConfig.nextIcon.getWidth(), y, AppConfig.nextIcon.getWidth(), topMargin);
		}
		// Side button layout depends on whether sideBtnA or only sideBtnB was set before this
		// call. The widths computed here also size the tab backgrounds below.
		if (sideBtnA != null) {
			leftWidth = AppConfig.buttonBaseWidth * 230 / 100;
			buttonWidth = AppConfig.buttonBaseWidth * 45 / 100;
			buttonGap = AppConfig.buttonBaseWidth * 45 / 100;
			buttonCenter = (leftWidth >> 1) - 4 - (AppConfig.prevIcon.getWidth() << 1);
			sideButtonWidth = leftWidth >> 1;
			int x = left + leftWidth;
			int y = top;
			int h = topMargin;
			int w = buttonWidth;
			int x2 = x + w;
			sideBtnA = new HitRect(x, y, w, h);
			sideBtnB = new HitRect(x2, y, buttonGap, h);
		} else if (sideBtnB != null) {
			leftWidth = AppConfig.buttonBaseWidth * 275 / 100;
			buttonWidth = AppConfig.buttonBaseWidth * 45 / 100;
			buttonGap = 0;
			int buttonwidth = AppConfig.buttonBaseWidth * 230 / 100;
			buttonCenter = (buttonwidth >> 1) - 4 - (AppConfig.prevIcon.getWidth() << 1);
			sideButtonWidth = leftWidth - (buttonwidth >> 1);
			int y = top;
			int h = topMargin;
			int w = buttonWidth;
			int x = left + leftWidth;
			sideBtnB = new HitRect(x, y, w, h);
		} else {
			leftWidth = AppConfig.buttonBaseWidth * 120 / 100;
			buttonWidth = AppConfig.buttonBaseWidth * 200 / 100;
		}
		int y = top;
		// In mode 3 the title row sits above the view by the title bar's offset; onDraw extends
		// its clip by the same amount.
		if (mode == 3) {
			y = top - AppConfig.titleBar.getOffsetHeight();
		}
		if (screen.top == 0) {
			AppConfig.tabFocusedBg.setBounds(left, y + 1, left + leftWidth, topMargin + y - 2);
			AppConfig.tabPressedBg.setBounds(left, y + 1, left + leftWidth, topMargin + y - 2);
			AppConfig.tabNormalBg.setBounds(left, y + 1, left + leftWidth, topMargin + y - 2);

		}
		AppConfig.titleBg.setBounds(left, y, AppConfig.screenWidth, topMargin + y);
	}

	/**
	 * Key 21 moves the selection back one row (not below 0) and key 22 forward one row, with
	 * selectIndex clamping the upper end. The selection stays in the current series. Keys are
	 * ignored in mode 6.
	 */
	@Override
	public void onKey(int key) {
		if (mode != 6) {
			keyCode = key;
			switch (keyCode) {
			case 21:
				int selected = selectedIndex - 1;
				if (selected < 0) {
					selected = 0;
				}
				selectIndex(selected);
				break;
			case 22:
				selected = selectedIndex + 1;
				selectIndex(selected);
				break;
			}
		}
	}

	/**
	 * Pressing stops the crosshair countdown. The hit tests run in a fixed priority: side buttons,
	 * range buttons, tip, sub-chart band (mode 3), then the chart. A chart tap picks the series by
	 * half. Example: totalWidth 480, 241 rows, 120 pixels right of originX gives index 120*241/240
	 * = 120 in the first series.
	 */
	@Override
	public void pointerPressed(int px, int py) {
		DebugLog.log("test", "pointerPressed x=" + px + " y=" + py);
		touching = false;
		if (mode == 6) {
			if (rangeLeftBtn != null && rangeLeftBtn.contains(px, py)) {
				((MinuteScreen) screen).turnPage(1);
			} else if (rangeRightBtn != null && rangeRightBtn.contains(px, py)) {
				((MinuteScreen) screen).turnPage(0);
			}
		} else {
			if (sideBtnA != null && sideBtnA.contains(px, py)) {
				((MinuteScreen) screen).toggleTab();
			} else if (sideBtnB != null && sideBtnB.contains(px, py)) {
				((MinuteScreen) screen).showTab(0);
			} else if (rangeLeftBtn != null && rangeLeftBtn.contains(px, py)) {
				((MinuteScreen) screen).turnPage(1);
			} else if (rangeRightBtn != null && rangeRightBtn.contains(px, py)) {
				((MinuteScreen) screen).turnPage(0);
			} else if (tipRect != null && tipRect.contains(px, py)) {
				windowsManager.onMenuItem(18);
			} else if (mode == 3 && volumeArea != null && volumeArea.contains(px, py)) {
				// The increment and the modulo keep subMode in 0 to 2; the screen is told the new
				// mode after each tap.
				subMode = (++subMode) % 3;
				((MinuteScreen) screen).setSubChartMode(subMode);
			} else if (chartArea.contains(px, py)) {
				int tempSelectedIndex;
				if (px - originX < totalWidth / 2) {
					if (mainData == null) {
						return;
					}
					tempSelectedIndex = (px - originX) * mainData.length / (totalWidth / 2);
					useSub = false;
				} else {
					if (subData == null) {
						return;
					}
					tempSelectedIndex = (px - originX - totalWidth / 2) * subData.length / (totalWidth / 2);
					useSub = true;
				}
				if (tempSelectedIndex < 0) {
					tempSelectedIndex = 0;
				}
				selectIndex(tempSelectedIndex);
			}
		}
	}

	/**
	 * The buffer holds one skipped byte, a field bitmap byte, a start index short and a record
	 * count short, then records. Each record is a time int followed by ints for each bitmap bit in
	 * order: 1 price, 2 volume, 4 second price column, 8 open interest; fields that are absent
	 * stay 0. Type 1 replaces the first series and forward-fills its gaps; type 0 fills the
	 * second. Any read failure is printed and leaves the stored series unchanged.
	 */
	public void setData(int codeType, byte[] b, byte decimals, int type) {

		try {
			// An empty reply changes no data and only requests a redraw.
			if (b == null || b.length == 0) {// 返回没有数据
				postInvalidate();
				return;
			}
			int[][] dataTemp;
			ByteReader reader = new ByteReader(b);
			precision = decimals;
			reader.readByte();
			int fieldBitmap = reader.readByte();
			startIndex = reader.readShort();
			dataCount = reader.readShort();
			int received;
			int openInterest;
			int volume;
			int price;
			int time;
			int dataLength;
			dataLength = dataCount;
			dataTemp = new int[dataLength][5];
			for (int i = 0; i < dataLength; i++) {
				time = reader.readInt();
				price = 0;
				volume = 0;
				openInterest = 0;
				int avgPrice = 0;
				dataTemp[i][0] = time;
				// 按字段位图读取各字段
				if ((fieldBitmap & 1) != 0) {
					price = reader.readInt();
				}
				if ((fieldBitmap & 2) != 0) {
					volume = reader.readInt();
				}
				if ((fieldBitmap & 4) != 0) {
					avgPrice = reader.readInt();
				}
				if ((fieldBitmap & 8) != 0) {
					openInterest = reader.readInt();
				}
				dataTemp[i][1] = price;
				dataTemp[i][2] = avgPrice;
				dataTemp[i][3] = volume;
				dataTemp[i][4] = openInterest;

			}
			received = dataTemp.length;
			if (type == 1) {
				allocMainData(dataLength);
				System.arraycopy(dataTemp, 0, mainData, 0, received);
				mainCount = received;
				fillGaps();

			} else if (type == 0) {
				// The second series always gets a fixed 264 slots, and only subCount of them are
				// filled; a count above 264 makes the copy throw, which is caught below.
				allocSubData(264);
				System.arraycopy(dataTemp, 0, subData, 0, received);
				subCount = received;
			}
			// postInvalidate queues a redraw and can be called off the UI thread, unlike
			// invalidate.
			postInvalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRectChanged(HitRect screenRect) {
		super.onRectChanged(screenRect);
		// Recomputing the layout here keeps onDraw's geometry in step with the new bounds.
		layoutAreas();

	}

	public void setStockInfo(String code, String name) {
		this.stockCode = code;
		this.stockName = name;
	}

	/**
	 * Copies the row references only, so later changes to a row in the caller's array show up in
	 * the chart. Every slot counts as filled, and the array length also sets the x spacing.
	 */
	public void setSubData(int[][] data) {
		subData = new int[data.length][];

		System.arraycopy(data, 0, subData, 0, data.length);
		subCount = data.length;
	}

	/**
	 * Keeps the two Path objects for reuse across frames and passes instead of allocating new ones
	 * each time.
	 */
	public void resetPaths() {
		if (mainPath == null) {
			mainPath = new Path();
		} else {
			mainPath.reset();
		}

		if (subPath == null) {
			subPath = new Path();
		} else {
			subPath.reset();
		}
	}

	@Override
	public void onKeyUp(int key) {
		keyCode = 0;
	}

	@Override
	public void pointerReleased(int px, int py) {
		// Release starts the crosshair countdown, which then drops by one per drawing call until
		// it reaches 0.
		touching = true;
	}

	/**
	 * Replaces both arrays at the same length, so earlier rows are dropped and fillGaps can index
	 * volumeFill with mainData's indices.
	 */
	public void allocMainData(int count) {
		mainData = new int[count][];
		volumeFill = new int[count];
	}

	@Override
	public void pointerClicked(int px, int py) {
		// Uses the same half-and-index mapping as a chart tap in pointerPressed, without the
		// button tests.
		touching = false;
		if (mode == 6) {
			return;
		}
		if (!chartArea.contains(px, py))
			return;
		int tempSelectedIndex;
		if (px - originX < totalWidth / 2) {
			if (mainData == null) {
				return;
			}
			tempSelectedIndex = (px - originX) * mainData.length / (totalWidth / 2);
			useSub = false;
		} else {
			if (subData == null) {
				return;
			}
			tempSelectedIndex = (px - originX - totalWidth / 2) * subData.length / (totalWidth / 2);
			useSub = true;
		}
		if (tempSelectedIndex < 0) {
			tempSelectedIndex = 0;
		}
		selectIndex(tempSelectedIndex);
	}

	public void allocSubData(int count) {
		subData = new int[count][];
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public void setBasePrice(int price) {
		basePrice = price;
	}

	/**
	 * Nothing happens until the first series has rows. The index is clamped to the last filled row
	 * of the series chosen by useSub, and a non-negative index shows the crosshair for 10
	 * countdown steps. Example: subCount 0 with useSub clamps i to -1, so the countdown is
	 * cleared.
	 */
	public void selectIndex(int i) {
		if (mainCount == 0) {
			return;
		}
		if (useSub) {
			if (i >= subCount - 1) {
				i = subCount - 1;
			}
		} else {
			if (i >= mainCount - 1) {
				i = mainCount - 1;
			}
		}
		selectedIndex = i;
		if (i >= 0) {
			hideCountdown = 10;
		} else {
			hideCountdown = 0;
		}

		// The hosting screen must be a SilverMinuteScreen for the price display; any exception
		// here, a failed cast included, is printed and the selection stays set.
		try {
			if (useSub) {
				if (subData != null && i < subData.length) {
					FormatUtil.formatDecimal(subData[i][1], precision);
					FormatUtil.formatDecimal(subData[i][1] - basePrice, precision);
					FormatUtil.formatChange(subData[i][1], basePrice);
					// 显示最新成变价格
					if (i >= 0 && i < subData.length && subData[i] != null && subData[i].length >= 2) {
						((SilverMinuteScreen) screen).showLatestPrice(subData[i][1], basePrice, precision);
					}
				}
			} else {

				if (mainData != null && i < mainData.length) {
					FormatUtil.formatDecimal(mainData[i][1], precision);
					FormatUtil.formatDecimal(mainData[i][1] - basePrice, precision);
					FormatUtil.formatChange(mainData[i][1], basePrice);
					// 显示最新成变价格
					if (i >= 0 && i < mainData.length && mainData[i] != null && mainData[i].length >= 2) {
						((SilverMinuteScreen) screen).showLatestPrice(mainData[i][1], basePrice, precision);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * save and restore bracket every exit path, including the early returns when there is no data,
	 * so the clip never leaks to the caller.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Mode 0 clips with 15 pixels of slack above and 20 to the right; mode 3 reaches up over
		// the title bar offset, matching layoutAreas.
		if (mode == 0) {
			ChartDraw.clipRect(left, top - 15, width + 20, height + 15, canvas);
		} else if (mode == 3) {
			ChartDraw.clipRect(left, top - AppConfig.titleBar.getOffsetHeight(), AppConfig.screenWidth, height + AppConfig.titleBar.getOffsetHeight(), canvas);
		} else {
			ChartDraw.clipRect(left, top, AppConfig.screenWidth, height, canvas);
		}
		// This group draws the full set: curves, both scales, the sub-chart text, the crosshair
		// and the info column. It returns early only when both series are empty.
		if (mode == 0 || mode == 2 || mode == 4) {
			drawGrid(canvas);
			drawStockTip(canvas);
			if (mainCount == 0 && subCount == 0) {
				canvas.restore();
				return;
			}
			computeRange();// 获取股票成交价\成交量的最大最小值
			drawCurves(canvas);
			drawPriceScale(canvas);// 绘制刻度
			drawBottomInfo(canvas);
			drawCrosshair(canvas);
			drawInfoRows(canvas);

		} else if (mode == 1 || mode == 3 || mode == 5) {
			drawGrid(canvas);
			drawStockTip(canvas);
			if (mainCount == 0) {
				canvas.restore();
				return;
			}
			// The middle slot holding a row moves the volume scale labels to the left edge from
			// this frame on.
			if (mainData[mainData.length / 2] != null) {
				narrowLabels = false;
			}
			computeRange();// 获取股票成交价\成交量的最大最小值
			drawCurves(canvas);// 画分时线
			// This group skips the volume scale, the sub-chart text and the info column; only the
			// percent scale and the crosshair follow the curves.
			drawPercentScale(canvas, maxPrice, minPrice, precision, true);// 绘制-百分比的刻度
			drawCrosshair(canvas);
		}
		canvas.restore();
	}
}
