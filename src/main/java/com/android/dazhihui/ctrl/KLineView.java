/*
 * Renders a candlestick chart: a price panel with moving-average or Bollinger overlays, a lower
 * panel showing volume or one indicator chosen by displayMode, a crosshair for the selected bar, a
 * header and paging buttons. setData parses a binary packet into klineData and volumeData, keeps
 * rawKlineData and rawVolumeData so applyRights can rebuild adjusted prices, then fills the
 * indicator arrays that the draw methods only read. startIndex, visibleCount and barWidth form the
 * visible window; selectIndex, scrollBy, the zoom methods and the touch handlers change it, and
 * each draw method reads it. onDraw runs drawAxes before the candles and overlays because drawAxes
 * sets the maxPrice, minPrice and maxVolume they scale by.
 */
package com.android.dazhihui.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.HitRect;
import com.android.dazhihui.net.ByteReader;
import com.android.dazhihui.util.ChartDraw;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.util.FormatUtil;
import com.android.dazhihui.silver.SilverMinuteScreen;
import com.android.mintai.R;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Vector;

public class KLineView extends BaseChartView {
    int klineType;
    private int period;
    /**
     * True when setPriceUnit got a unit of 5 or less. Date labels then come from
     * DebugLog.formatTime, and drawSelection reads dateLabels instead of the raw date digits.
     * onLayout resets it to false, so setPriceUnit only takes effect if it runs after layout.
     */
    private boolean dateMode;
    /**
     * Caption of the left header tab. applyRights replaces it with the string for the current
     * rights mode, and drawHeader centres it in that tab.
     */
    private String noExRightLabel;
    private String klineTitle = "";
    /**
     * Static, so every instance shares one period caption; updatePeriodLabel rewrites it from
     * period.
     */
    public static String periodLabel = "";
    /**
     * Decimal digits handed to the price formatters. setData copies it from its own priceFormat
     * argument, which is a separate value from the priceFormat field set by setPriceFormat.
     */
    private int precision;
    private int dataType;

    private int dataCount;
    /**
     * Bars exactly as parsed, before any rights adjustment. applyRights rebuilds klineData and
     * volumeData from these on each call, so one adjustment never stacks on another.
     */
    private int[][] rawKlineData;
    private long[] rawVolumeData;
    /**
     * Column 5 holds the volume divided by 10000, column 6 the amount divided by 100, and column 7
     * is read from the packet only when dataType is 1. The compute and draw methods read this
     * array, not the raw one.
     */
    private int[][] klineData; // date, open, high, low, close, volume, amount, extra
    /**
     * Full per-bar volume, parallel to klineData; scaleY maps it against maxVolume.
     */
    private long[] volumeData;
    private int reserved = 0;
    /**
     * Index in klineData of the leftmost drawn bar. selectIndex, scrollBy and the zoom methods
     * keep it between 0 and the bar count minus visibleCount.
     */
    private int startIndex;
    /**
     * Bars that fit in chartWidth at the current barWidth, e.g. 300 px at 6 px per bar gives 50.
     */
    private int visibleCount;
    /**
     * One row per bar, one column per entry of maPeriods. Rows before a period's first full window
     * stay 0, which drawMaLines skips as no line.
     */
    private int[][] maValues;
    /**
     * The header labels and the MA columns both come from these four periods. maColors must have
     * the same length because drawMaLines loops over it while indexing this array.
     */
    private int[] maPeriods = {5, 10, 20, 30};
    private long[][] volumeMa;
    /**
     * Pixels per bar. The zoom methods change it by 2, so starting from 6 it only takes the even
     * values 2, 4, 6, 8 and 10.
     */
    private int barWidth = 6;
    /**
     * Offset from a bar's left edge to its centre column, barWidth / 2 - 1, e.g. 2 for width 6.
     * Wicks and overlay line points are drawn there.
     */
    private int barOffset;
    /**
     * Visible price range, rewritten by drawAxes each frame and read by the price-to-pixel
     * mappings.
     */
    private int maxPrice = 0;
    private int minPrice = 0;
    private long maxVolume = 0L;
    String[] labelsShort = null;
    String[] labelsLong = null;
    /**
     * Selected bar counted from startIndex, not from bar 0. -1 means no selection and -100 is set
     * while paging; both hide the crosshair and the indicator info lines.
     */
    private int selectedIndex = -1;
    /**
     * Fixed-point scale for the SUPL panel, pixels times 10000 per unit, computed by drawSupl.
     */
    int volumeScale;
    private int touchState;
    private int lastTouchX;
    private int lastTouchY;
    private int touchX;
    private int touchY;
    /**
     * The crosshair is drawn while this is positive. selectIndex sets it to 10, and drawSelection
     * lowers it by one per frame only after a drag.
     */
    public int hideCountdown;
    /**
     * When set, setData replaces all bars instead of splicing the packet onto the held ones.
     */
    public boolean forceFull;
    /**
     * True while a packet is parsed or after scrollBy asked for earlier history; scrollBy does
     * nothing while it is set.
     */
    public boolean readingData;
    private int leftPad;
    private int mainTop;
    private int mainHeight;
    private int volumeTop;
    private int volumeHeight;
    private int headerHeight;
    private int latestPrice;
    private int prevClose;
    private String stockCode;
    private String stockName;
    private int priceFormat;
    private long lastTick = 0L;
    private HitRect volumeArea;
    private HitRect chartArea;
    private int chartWidth;
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[][] macdValues = null;
    private int macdMax = 0;
    private int macdMin = 0;
    /**
     * Picks the lower panel in onDraw: 0 volume, 1 MACD, 2 KDJ, 3 RSI, 4 BIAS, 5 CCI, 6 WR, 7
     * volume plus Bollinger overlay, 8 AMA, 9 DDX, 10 DDY, 11 DDD, 12 SUPL, 13 signal text. Value
     * 100 makes onTouchClick ignore clicks.
     */
    private int displayMode;
    private int[][] kdjValues = null;
    private int[][] rsiValues = null;
    private int[][] biasValues = null;
    private int biasMax = 0;
    private int biasMin = 0;
    /**
     * True while parsing a packet whose first date is earlier than the first held bar, which sends
     * the packet in front of the held bars.
     */
    private boolean addingHead;
    public HitRect prevButton;
    public HitRect nextButton;
    public HitRect openButton;
    public HitRect closeButton;
    public HitRect tabLeft;
    public HitRect tabRight;
    private String infoName;
    private String infoCode;
    /**
     * X offset of the indicator info line: 0 in orientation 0, otherwise the width of a period
     * caption plus 10.
     */
    public int infoX = 0;
    private int[] cciValues = null;
    private int cciMax = 0;
    private int cciMin = 0;
    private int ddxMax = 0;
    private int ddxMin = 0;
    private int ddyMax = 0;
    private int ddyMin = 0;
    private int dddMin = 0;
    private int dddMax = 0;
    private int[][] ddxValues = null;
    private int[][] ddyValues = null;
    private int[][] dddValues = null;
    private int[] suplLabels = null;
    private int suplMode = 0;
    private int[] suplValues = null;
    private int[] suplDiffs = null;
    private int suplMin = 0;
    private int suplMax = 0;
    private int suplMaxDiff = 0;
    /**
     * Per-bar prices quoted in the mode 13 text: columns 0 to 3 are threshold prices and column 4
     * the level on the last line.
     */
    private int[][] signalPrices = null;
    /**
     * Per-bar flags for mode 13. A change of column 0 between bars places buy or sell marks in
     * drawCandles; column 1 picks the second text line.
     */
    private int[][] signalFlags = null;
    /**
     * Holds at most one entry: the first date of a packet that was a first load or went in front
     * of the held bars.
     */
    private Vector pendingDates = new Vector();
    private String labelVolume = "";
    private String labelTotalVolume = "";
    private String labelHigh = "";
    private String labelLow = "";
    boolean hasVolume = false;
    private int[][] amaValues;
    /**
     * ARGB colours of the four MA lines, matched by index to maPeriods.
     */
    private int[] maColors = {0xffffffff, 0xffffff00, 0xffff00ff, 0xff00ff00};
    private int[][] wrValues;
    private Resources resources;
    private int tabWidth;
    private int tabsTotalWidth;
    private int buttonWidth;
    private int infoGap;
    private int infoHalf;
    private Bitmap tipBitmap;
    private String[] dateLabels = null;
    private int[][] bollValues;
    private int defaultBars;
    /**
     * Dates on which rights events take effect, compared with the bar date column. applyRights'
     * between-dates tests treat them as ascending.
     */
    private int[] rightsDates;
    /**
     * Per-event price factor scaled by 10000: applyRights sets price to price × ratio / 10000 plus
     * bonus / 100, and volume to volume × 10000 / ratio.
     */
    private int[] rightsRatios;
    private int[] rightsBonuses;
    private boolean touchMoved;
    /**
     * Last bar date of the first load; in mode 1 applyRights leaves a bar with this date
     * unadjusted.
     */
    private int lastDate;
    /**
     * 0 leaves prices as parsed; 1 and 2 pick the two adjustment directions in applyRights.
     * drawCandles also uses it to choose the rights marker's shape.
     */
    private int rightsMode;
    /**
     * 1 where a bar's date equals a rights date; drawCandles puts a triangle on the volume panel's
     * top edge there.
     */
    private int[] rightsMarks;
    /**
     * Static paint shared by every instance for the DDD shapes; drawDdd sets its colour and style
     * before each path.
     */
    private static Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Loads captions, label arrays and the tip bitmap. Layout and data arrive later through
     * onLayout and setData, and until klineData is set onDraw draws only the grid.
     */
    public KLineView(Context context) {
        super(context);
        resources = context.getResources();
        defaultBars = 30;
        tipBitmap = ChartDraw.loadBitmap(resources, R.drawable.tip1, AppConfig.tipBaseSize / AppConfig.tipScale,
                AppConfig.tipBaseSize / AppConfig.tipScale);
        noExRightLabel = context.getString(R.string.noexright);
        klineTitle = resources.getString(R.string.klinetrend);
        periodLabel = resources.getString(R.string.kline_day);
        labelsShort = resources.getStringArray(R.array.klinectrl_label1);
        labelsLong = resources.getStringArray(R.array.klinectrl_label2);
        labelVolume = resources.getString(R.string.xianshou);
        labelTotalVolume = resources.getString(R.string.zongshou);
        labelHigh = resources.getString(R.string.zuigao);
        labelLow = resources.getString(R.string.zuidi);
    }

    /**
     * Maps a value from 0 to max onto the volume panel, max at volumeTop and 0 on the bottom row.
     * Example: volumeTop 200, volumeHeight 101, value 50, max 100 gives 300 - 50 = 250. drawAxes
     * keeps maxVolume at least 2, so max is never 0 here.
     */
    private int scaleY(long value, long max) {
        return volumeTop + volumeHeight - 1 - (int) ((volumeHeight - 1) * value / max);
    }

    /**
     * Shortens a digit string. Under 10 digits a point goes 4 places from the right
     * (ten-thousands), otherwise 8 places (hundred-millions); the first 5 characters are kept and
     * a trailing point dropped. Examples: 1234567 gives 123.4, 12345678 gives 1234, 1234567890
     * gives 12.34. drawVolumeAxis only passes 7 digits or more.
     */
    private String formatVolume(String vol) {
        vol = vol.trim();
        int len = vol.length();
        String ss = "";
        StringBuffer sb;
        if (len < 10) {
            sb = new StringBuffer();
            sb.append(vol.substring(0, len - 4)).append(".").append(vol.substring(len - 4, len));
            vol = sb.toString();
            sb = new StringBuffer();
            sb.append(vol.substring(0, 5));
            ss = sb.toString();
            if (ss.charAt(4) == '.') {
                sb = new StringBuffer();
                ss = sb.append(ss.substring(0, 4)).toString();
            }
        } else {
            sb = new StringBuffer();
            sb.append(vol.substring(0, len - 8)).append(".").append(vol.substring(len - 8, len));
            vol = sb.toString();
            sb = new StringBuffer();
            sb.append(vol.substring(0, 5));
            ss = sb.toString();
            if (ss.charAt(4) == '.') {
                sb = new StringBuffer();
                ss = sb.append(ss.substring(0, 4)).toString();
            }
        }
        return ss;
    }

    /**
     * Clears the view and draws the panel frame, the line between price and volume panels, and the
     * dotted grid.
     */
    private void drawGrid(Canvas canvas) {
        ChartDraw.fillRect(viewX, viewY, viewWidth, viewHeight, Color.BLACK, canvas);
        ChartDraw.drawRect(viewX, viewY + mainTop - 1, viewWidth - 1, mainHeight + 2 + volumeHeight, 0xff676767, canvas);
        ChartDraw.linePaint.setColor(0xff676767);
        ChartDraw.drawLine(viewX, viewY + volumeTop - 1, viewX + viewWidth - 1, viewY + volumeTop - 1, canvas);
        ChartDraw.drawLine((viewX + leftPad) - 1, viewY + mainTop, (viewX + leftPad) - 1, viewY + volumeTop + volumeHeight, canvas);
        // Dotted rows at a quarter, half and three quarters of the price panel and at the middle
        // of the volume panel; the inner loop sets one pixel every 3 px.
        int[] gridLines = {viewY + mainTop + (mainHeight / 4),
                viewY + mainTop + (mainHeight / 2), viewY + mainTop + (mainHeight * 3 / 4),
                viewY + volumeTop + (volumeHeight / 2)};
        int p;
        for (int i = 0; i < gridLines.length; i++) {
            p = gridLines[i];
            for (int x = viewX + leftPad + 1; x < viewWidth - 1; x += 3) {
                ChartDraw.drawLine(x, p, x, p, canvas);
            }
        }
        // Three solid vertical lines split the chart width into quarters and run through both
        // panels.
        int[] gridVLines =
                {viewX + leftPad + (chartWidth * 1 / 4),
                        viewX + leftPad + (chartWidth * 2 / 4),
                        viewX + leftPad + (chartWidth * 3 / 4)};
        for (int i = 0; i < gridVLines.length; i++) {
            p = gridVLines[i];
            ChartDraw.drawLine(p, viewY, p, viewY + volumeTop + volumeHeight, canvas);
        }
    }

    /**
     * Writes five price labels from max down to min in quarter steps, with the price at the left
     * and a percentage at the right edge of the chart.
     */
    private void drawPriceAxis(Canvas canvas, int max, int min, int decimals, boolean flatPrice) {
        int dw;
        float num;
        String rate;
        BigDecimal b;
        // Percentages are measured against the midpoint of the range. Example: max 1100 and min
        // 900 give base 1000, so the rows read 10.00%, 5.00%, 0.00%, -5.00% and -10.00%.
        int base = max - ((max - min) / 2);
        for (int i = 0; i < 5; i++) {
            int p = max - ((max - min) * i / 4);
            // Rows whose price would be negative get no label.
            if (p >= 0) {
                num = (float) (p - base) / base;
                b = new BigDecimal(100.0f * num);
                rate = b.setScale(2, BigDecimal.ROUND_DOWN).toString() + "%";
                if (num == 0) {
                    rate = "0.00%";
                }
                // Rows are spaced so the fifth label ends one text height above the bottom of the
                // price panel.
                dw = mainTop + 2 + (mainHeight - FormatUtil.textHeight - 4) * i / 4;
                String dp = FormatUtil.formatPrice(p, decimals);
                // With priceFormat 0, the point and fraction digits are cut off, e.g. "12.34" with
                // decimals 2 becomes "12". This relies on the text ending in a point plus exactly
                // decimals digits; a price without decimals has none to cut.
                if (priceFormat == 0 && decimals > 0) {
                    dp = dp.substring(0, dp.length() - decimals - 1);
                }
                ChartDraw.labelPaint.setColor(Color.parseColor("#ffc0c0c0"));
                FormatUtil.drawColoredAxisText(canvas, dp, viewX + leftPad, viewY + dw, Color.parseColor("#ffc0c0c0"), 20);
                FormatUtil.drawAxisText(canvas, rate, viewX + leftPad + chartWidth - 3, viewY + dw, 24);
            }
        }
    }

    /**
     * Writes two labels on the volume panel: the full maximum at the top and half of it at the
     * middle.
     */
    private void drawVolumeAxis(Canvas canvas, long volume, int color) {
        for (int i = 0; i < 2; i++) {
            String text;
            int q = volumeTop + 2 + ((volumeHeight - FormatUtil.textHeight) * i / 2);
            text = String.valueOf(volume * (long) (2 - i) / (long) 2);
            // With priceFormat 0, values of 7 digits or more are shortened by formatVolume plus a
            // unit, e.g. 12345678 becomes 1234 with the ten-thousand unit and its half 6172839
            // becomes 617.2; 10 digits or more get the hundred-million unit.
            if (priceFormat == 0 && text.length() >= 7) {
                if (text.length() < 10) {
                    String ss = formatVolume(text);
                    text = ss + AppConfig.tenThousandUnit;
                } else {
                    String ss = formatVolume(text);
                    text = ss + AppConfig.hundredMillionUnit;
                }
            }
            FormatUtil.drawColoredAxisText(canvas, text, viewX + leftPad, viewY + q, color, 20);
        }
    }

    /**
     * Each page bitmap is clipped to its own hit rectangle, so the drawn image never exceeds the
     * tap area used by handleTouch.
     */
    private void drawButtons(Canvas canvas) {
        canvas.save();
        ChartDraw.clipRect(nextButton.x, nextButton.y, nextButton.width, nextButton.height, canvas);
        ChartDraw.drawBitmap(AppConfig.nextPageBitmap, nextButton.x, nextButton.y, canvas);
        canvas.restore();
        canvas.save();
        ChartDraw.clipRect(prevButton.x, prevButton.y, prevButton.width, prevButton.height, canvas);
        ChartDraw.drawBitmap(AppConfig.prevPageBitmap, prevButton.x, prevButton.y, canvas);
        canvas.restore();
    }

    /**
     * Draws the crosshair and date of the selected bar while hideCountdown is positive, and lowers
     * that countdown as a side effect of drawing.
     */
    private void drawSelection(Canvas canvas) {
        if (hideCountdown > 0) {
            if (maValues == null)
                return;
            // The countdown only runs after a drag, so a plain tap keeps the crosshair until the
            // finger moves.
            if (touchMoved) {
                hideCountdown--;
            }
            if (hideCountdown < 0)
                hideCountdown = 0;
            if (selectedIndex == -1 || selectedIndex == -100)
                return;
            int x = leftPad + (selectedIndex * barWidth) + barOffset;
            ChartDraw.drawColoredLine(viewX + x, viewY + mainTop + 1, viewX + x, viewY + volumeTop + volumeHeight - 1,
                    -4625664, canvas);
            // Converts the window-relative selection to a bar index, clamped to the last MA row.
            int i = selectedIndex + startIndex;
            if (i > maValues.length - 1)
                i = maValues.length - 1;
            if (i < 0 || i >= klineData.length) {
                return;
            }

            // The horizontal line sits at the selected bar's close, scaled with the same range as
            // the candles.
            int closeY = priceToY(klineData[i][4] - minPrice, maxPrice - minPrice);
            ChartDraw.drawColoredLine(viewX + 1, viewY + closeY, viewX + viewWidth - 3, closeY + viewY, -4625664, canvas);

            // Drops the first two digits of the date value. In dateMode the stored label from
            // character 5 on is shown instead.
            String dateLabel = String.valueOf(klineData[i][0]);
            dateLabel = dateLabel.substring(2, dateLabel.length());
            if (dateMode) {
                dateLabel = dateLabels[i];
                dateLabel = dateLabel.substring(5, dateLabel.length());
            }
            // Within 20 px of either chart edge the label is aligned inward so it is not clipped.
            if (x < 20) {
                ChartDraw.drawAlignedText("" + dateLabel, x, viewY + mainHeight, Color.GRAY, Paint.Align.LEFT, canvas);
            } else if (chartWidth - x < 20) {
                ChartDraw.drawAlignedText("" + dateLabel, x, viewY + mainHeight, Color.GRAY, Paint.Align.RIGHT, canvas);
            } else {
                ChartDraw.drawAlignedText("" + dateLabel, x, viewY + mainHeight, Color.GRAY, Paint.Align.CENTER, canvas);
            }
        }
    }

    /**
     * Scans the visible bars for price and volume extremes, widens the price range by Bollinger
     * values in mode 7, then draws both axes and the header.
     */
    private void drawAxes(Canvas canvas) {
        maxPrice = Integer.MIN_VALUE;
        minPrice = Integer.MAX_VALUE;
        maxVolume = 0;
        int stop;
        if ((visibleCount + startIndex) > klineData.length) {
            stop = klineData.length;
        } else {
            stop = visibleCount + startIndex;
        }
        for (int i = startIndex; i < stop; i++) {
            if (klineData[i][2] > maxPrice) {
                maxPrice = klineData[i][2];
            }
            if (klineData[i][3] < minPrice) {
                minPrice = klineData[i][3];
            }
            // A high of 0 is replaced by the close. It is written after the comparison above, so
            // the filled value only counts toward the range from the next frame on.
            if (klineData[i][2] == 0) {
                klineData[i][2] = klineData[i][4];
            }
            if (volumeData[i] > maxVolume) {
                maxVolume = volumeData[i];
            }
            // Bollinger bands widen the price range
            if (displayMode == 7 && bollValues != null && i < bollValues.length) {
                for (int k = 0; k < 3; k++) {
                    if (maxPrice < bollValues[i][k] / 10) {
                        maxPrice = bollValues[i][k] / 10;
                    }
                    if (minPrice > bollValues[i][k] / 10 && bollValues[i][k] != 0) {
                        minPrice = bollValues[i][k] / 10;
                    }
                }
            }
        }
        // Forces a span of at least 4 so priceToY never divides by zero; e.g. max 1000 and min 999
        // become min 996, and a flat range of 1000 also becomes 996.
        if (maxPrice - minPrice < 4) {
            minPrice = maxPrice - 4;
        }
        // A floor of 2 keeps scaleY's divisor and the half-volume label above zero.
        if (maxVolume < 2) {
            maxVolume = 2;
        }
        // The percentage column is computed inside drawPriceAxis from these same extremes.
        drawPriceAxis(canvas, maxPrice, minPrice, precision, false);
        drawVolumeAxis(canvas, maxVolume, 0xffff0000);
        drawHeader(canvas);
    }

    /**
     * Header text: in other orientations the stock name, code, price, change and tabs, and in all
     * orientations the four MA values of one bar. Returns at once before computeMa has run.
     */
    private void drawHeader(Canvas canvas) {
        if (maValues == null) {
            return;
        }
        // Shows the MA values of the selected bar, or of the last bar when nothing is selected.
        int i = maValues.length - 1;
        if (selectedIndex != -1 && selectedIndex != -100) {
            i = selectedIndex + startIndex;
            if (i > maValues.length - 1)
                i = maValues.length - 1;
        }
        int ht, x, dw;
        // Orientation 0 only places the header background strip; the other branch also lays out
        // the stock arrows, name, code, price, change and the two tab captions.
        if (screen.orientation == 0) {
            dw = viewWidth / 4;
            ht = viewY + headerHeight + 5;
            x = viewX + 2;
            AppConfig.headerBackground.setBounds(viewX, viewY + headerHeight, viewX + viewWidth, viewY + mainTop - 2);
            AppConfig.headerBackground.draw(canvas);
        } else {
            ht = viewY + mainTop + 2;
            x = leftPad + 2;
            dw = chartWidth / 4;
            AppConfig.headerBackground.draw(canvas);
            int color = FormatUtil.getChangeColor(latestPrice, prevClose);
            textPaint.setColor(Color.WHITE);
            textPaint.setFakeBoldText(true);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            String code = DebugLog.formatCode(stockCode);
            String name = stockName;
            // A trailing "(" is cut from the name before measuring it.
            if (name.endsWith("(")) {
                name = name.substring(0, name.length() - 1);
            }
            boolean isHk = stockCode.startsWith("HK");
            if (!isHk && name.length() > 7) {
                boolean shortened = false;
                int max = closeButton.x - openButton.x - openButton.width;
                // Drops characters until the name fits between the two stock arrows, then one more
                // to make room for the appended "..".
                while (ChartDraw.textWidth(name, AppConfig.nameTextSize) > max) {
                    name = name.substring(0, name.length() - 1);
                    shortened = true;
                }
                if (shortened) {
                    name = name.substring(0, name.length() - 1);
                    name = name + "..";
                }
                // long names leave no room for the code
                code = "";
            }
            String price = FormatUtil.formatValue(latestPrice, precision);
            String change = FormatUtil.formatChange(latestPrice, prevClose);
            String rate = FormatUtil.formatPriceChange(latestPrice, prevClose, precision);
            int w1 = ChartDraw.textWidth(change, AppConfig.changeTextSize);
            int w2 = ChartDraw.textWidth(rate, AppConfig.changeTextSize);
            int w3 = ChartDraw.textWidth(code, AppConfig.nameTextSize);
            int w4 = ChartDraw.textWidth(name, AppConfig.nameTextSize);
            // Codes starting with HK are not drawn, so their width counts as 0 and the name area
            // is split by 2 gaps instead of 3.
            if (isHk) {
                w3 = 0;
            }
            int iconTop = (mainTop - AppConfig.prevStockBitmap.getHeight()) >> 1;
            ChartDraw.drawBitmap(AppConfig.prevStockBitmap, openButton.x, viewY + iconTop, canvas);
            ChartDraw.drawBitmap(AppConfig.nextStockBitmap, closeButton.x, viewY + iconTop, canvas);
            ChartDraw.linePaint.setColor(Color.GRAY);
            if (tabLeft != null) {
                ChartDraw.drawLine(tabLeft.x, viewY, tabLeft.x, viewY + mainTop - 2, canvas);
            }
            ChartDraw.drawLine(tabRight.x, viewY, tabRight.x, viewY + mainTop - 2, canvas);

            int w5 = ChartDraw.textWidth(price, AppConfig.priceTextSize);

            int nameGapCount = isHk ? 2 : 3;
            // Spreads leftover width evenly: gap splits the right half into 4 spaces around price,
            // change and rate, and sgap splits the name area around name and code.
            int gap = (infoHalf - w1 - w2 - w5) / 4;
            int sgap = (infoGap - w3 - w4) / nameGapCount;

            int textX = openButton.x + openButton.width + sgap;
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(AppConfig.nameTextSize);
            ChartDraw.drawText(name, textX, viewY + ((mainTop - AppConfig.nameTextSize) >> 1), Paint.Align.LEFT, canvas,
                    textPaint);
            if (!isHk) {
                ChartDraw.drawText(code, textX + sgap + w4, viewY + ((mainTop - AppConfig.nameTextSize) >> 1),
                        Paint.Align.LEFT, canvas, textPaint);
            }
            textX = closeButton.x + closeButton.width + gap;
            textPaint.setTextSize(AppConfig.priceTextSize);
            textPaint.setColor(color);
            ChartDraw.drawText(price, textX, viewY + ((mainTop - AppConfig.priceTextSize) >> 1), Paint.Align.LEFT,
                    canvas, textPaint);
            textPaint.setTextSize(AppConfig.changeTextSize);
            textX += w5 + gap;
            ChartDraw.drawText(change, textX, viewY + ((mainTop - AppConfig.changeTextSize) >> 1), Paint.Align.LEFT,
                    canvas, textPaint);
            ChartDraw.drawText(rate, textX + w1 + gap, viewY + ((mainTop - AppConfig.changeTextSize) >> 1),
                    Paint.Align.LEFT, canvas, textPaint);
            textPaint.setTextSize(AppConfig.changeTextSize);
            textPaint.setColor(Color.WHITE);

            if (tabLeft != null) {
                String title = noExRightLabel;
                // The tab caption's width is estimated as changeTextSize per character and centred
                // within buttonWidth.
                int tw = AppConfig.changeTextSize * noExRightLabel.length();
                int x1 = tabLeft.x + ((buttonWidth - tw) >> 1);
                ChartDraw.drawText(title, x1, viewY + ((mainTop - AppConfig.changeTextSize) >> 1), Paint.Align.LEFT,
                        canvas, textPaint);
            }
            String title = resources.getString(R.string.minutetrend);
            // The right tab's caption is centred as if it were 2 characters wide.
            int tw = AppConfig.changeTextSize * 2;
            int x1 = tabRight.x + ((buttonWidth - tw) >> 1);
            ChartDraw.drawText(title, x1, viewY + ((mainTop - AppConfig.changeTextSize) >> 1), Paint.Align.LEFT,
                    canvas, textPaint);
        }
        StringBuffer sb = new StringBuffer().append(new StringBuilder(String.valueOf(maPeriods[1])).append(":").append(
                FormatUtil.formatPrice(maValues[i][1], precision)).toString());
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(FormatUtil.textSize);
        // If the second MA entry, period label plus formatted value, is as wide as a quarter
        // column, all four entries switch to nameTextSize.
        if (ChartDraw.textWidth(sb.toString(), FormatUtil.textSize) >= dw) {
            textPaint.setTextSize(AppConfig.nameTextSize);
        }
        // Each MA takes a quarter column: its period label in grey, then its value in the MA's own
        // colour, placed right after the measured label width.
        for (int j = 0; j < 4; j++) {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append(new StringBuilder(String.valueOf(maPeriods[j])).append(":").toString());
            textPaint.setColor(0xffadadad);
            ChartDraw.drawText(stringbuffer.toString(), dw * j + x, ht, Paint.Align.LEFT, canvas, textPaint);
            int k = ChartDraw.measureText(stringbuffer.toString(), textPaint);
            stringbuffer = new StringBuffer().append(FormatUtil.formatPrice(maValues[i][j], precision));
            textPaint.setColor(maColors[j]);
            ChartDraw.drawText(stringbuffer.toString(), dw * j + x + k, ht, Paint.Align.LEFT, canvas, textPaint);
        }
    }

    /**
     * Maps a price offset within the current range to a pixel row in the price panel; results
     * above mainTop + 1 are clamped there, lower ones are not. Example: mainTop 20, mainHeight
     * 201, value 50, range 100 gives 20 + 200 - 100 = 120.
     */
    private int priceToY(int value, int currentRange) {
        int q = mainTop + mainHeight - 1 - ((mainHeight - 1) * value / currentRange);
        if (q < (mainTop + 1))
            q = mainTop + 1;
        return q;
    }

    /**
     * Draws wick, body and volume bar for each visible bar, plus mode 13 buy and sell marks and
     * rights markers, all clipped to the area below mainTop.
     */
    private void drawCandles(Canvas canvas) {
        int w;
        canvas.save();
        int m = viewY + mainTop;
        ChartDraw.clipRect(viewX, m, viewWidth, viewHeight, canvas);
        int stop = (visibleCount + startIndex);
        if (stop > klineData.length) {
            stop = klineData.length;
        }
        for (int i = startIndex; i < stop; i++) {
            int x = leftPad + ((i - startIndex) * barWidth);
            int color;
            int q;
            // A bar is up when close beats open; with open equal to close it is up unless it
            // closed below the previous bar's close.
            boolean rising = (klineData[i][1] < klineData[i][4]);
            if (i > 0 && klineData[i][1] == klineData[i][4]) {
                if (klineData[i][4] < klineData[i - 1][4]) {
                    rising = false;
                } else {
                    rising = true;
                }
            }
            if (rising) {
                color = 0xffff0000;
            } else {
                color = 0xff00ffff;
            }
            // the volume bar follows the close against the previous close
            int volumeColor;
            boolean volumeRising;
            // The first bar compares against prevClose from setPreviousClose, since no earlier bar
            // exists.
            if (i > 0 && klineData[i][4] < klineData[i - 1][4]) {
                volumeColor = 0xff00ffff;
                volumeRising = false;
            } else if (i == 0 && klineData[i][4] < prevClose) {
                volumeColor = 0xff00ffff;
                volumeRising = false;
            } else {
                volumeColor = 0xffff0000;
                volumeRising = true;
            }
            ChartDraw.shapePaint.setColor(color);
            ChartDraw.linePaint.setColor(color);
            int[] aa = new int[4];
            // aa holds the pixel rows of open, high, low and close, in that order.
            for (int j = 0; j < 4; j++) {
                aa[j] = priceToY(klineData[i][j + 1] - minPrice, maxPrice - minPrice);
            }
            q = scaleY(volumeData[i], maxVolume);
            // Wicks run from open to low and from high to close; with the body on top this covers
            // high to low whichever way the bar moved.
            if (klineData[i][1] != 0) {
                ChartDraw.drawLine(viewX + x + barOffset, viewY + aa[0], viewX + x + barOffset, viewY + aa[2], canvas);
                ChartDraw.drawLine(viewX + x + barOffset, viewY + aa[1], viewX + x + barOffset, viewY + aa[3], canvas);
            }
            if (rising) {
                // A bar with open 0 stops drawing of it and every later bar; the canvas is
                // restored first so the clip does not leak.
                if (klineData[i][1] == 0) {
                    canvas.restore();
                    return;
                }
                w = barWidth - 2;
                if (w <= 0)
                    w = 1;
                // Up bars are outlined; down bars in the other branch are filled.
                ChartDraw.drawRect(viewX + x, viewY + aa[3], w, aa[0] - aa[3], color, canvas);
                if (displayMode == 13) {
                    if (signalFlags == null || i >= signalFlags.length) {
                        continue;
                    }
                    int n;
                    if (i > 0) {
                        n = signalFlags[i - 1][0];
                    } else {
                        n = -1;
                    }
                    // A buy mark goes under the bar where flag column 0 turns from 0 to 1, a sell
                    // mark over the bar where it turns from 1 to 0. The first bar has no previous
                    // flag and never gets a mark. The continue on missing flags also skips this
                    // bar's volume bar and rights marker.
                    if (signalFlags[i][0] == 1 && n == 0) {
                        ChartDraw.drawAnchoredBitmap(AppConfig.buyMarkBitmap, viewX + x + (w >> 1),
                                viewY + aa[3] + aa[0] - aa[3], 17, canvas);
                    } else if (signalFlags[i][0] == 0 && n == 1) {
                        ChartDraw.drawAnchoredBitmap(AppConfig.sellMarkBitmap, viewX + x + (w >> 1), viewY + aa[3], 33,
                                canvas);
                    }
                }
            } else {
                if (klineData[i][1] == 0) {
                    canvas.restore();
                    return;
                }
                ChartDraw.fillRect(viewX + x, viewY + aa[0], barWidth - 1, aa[3] - aa[0] + 1, color, canvas);
                if (displayMode == 13) {
                    if (signalFlags == null || i >= signalFlags.length) {
                        continue;
                    }
                    int n;
                    if (i > 0) {
                        n = signalFlags[i - 1][0];
                    } else {
                        n = -1;
                    }
                    if (signalFlags[i][0] == 1 && n == 0) {
                        ChartDraw.drawAnchoredBitmap(AppConfig.buyMarkBitmap, viewX + x + ((barWidth - 1) >> 1),
                                viewY + aa[0] + aa[3] - aa[0] + 1, 17, canvas);
                    } else if (signalFlags[i][0] == 0 && n == 1) {
                        ChartDraw.drawAnchoredBitmap(AppConfig.sellMarkBitmap, viewX + x + ((barWidth - 1) >> 1),
                                viewY + aa[0], 33, canvas);
                    }
                }
            }
            if (volumeRising) {
                w = barWidth - 2;
                if (w <= 0)
                    w = 1;
                // Volume bars appear only in modes 0 and 7, whose lower panel shows volume.
                if (displayMode == 0 || displayMode == 7) {
                    ChartDraw.drawRect(viewX + x, viewY + q, w, (volumeTop + volumeHeight - 1) - q, volumeColor, canvas);
                }
            } else if (displayMode == 0 || displayMode == 7) {
                ChartDraw.fillRect(viewX + x, viewY + q, barWidth - 1, (volumeTop + volumeHeight - 1) - q + 1,
                        volumeColor, canvas);
            }
            // Rights triangles sit on the top edge of the volume panel: pointing up in rights mode
            // 0, left in mode 1, right otherwise.
            if (rightsMarks != null && i < rightsMarks.length && rightsMarks[i] == 1) {
                w = barWidth + 2;
                int xi = viewX + x + (w >> 1) - 2;
                int yi = viewY + volumeTop;
                if (rightsMode == 0) {
                    ChartDraw.shapePaint.setColor(0xff777777);
                    ChartDraw.fillTriangle(xi, yi - w,
                            xi - (w >> 1), yi,
                            xi + (w >> 1), yi, canvas);
                } else if (rightsMode == 1) {
                    ChartDraw.shapePaint.setColor(0xffff00ff);
                    ChartDraw.fillTriangle(xi - (w >> 1), yi - (w >> 1),
                            xi + (w >> 1), yi - w,
                            xi + (w >> 1), yi, canvas);
                } else {
                    ChartDraw.shapePaint.setColor(0xffff00ff);
                    ChartDraw.fillTriangle(xi + (w >> 1), yi - (w >> 1),
                            xi - (w >> 1), yi - w,
                            xi - (w >> 1), yi, canvas);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Draws the four price MA lines; not in mode 13, and not in mode 7, where Bollinger bands take
     * their place.
     */
    private void drawMaLines(Canvas canvas) {
        if (displayMode == 13 || displayMode == 7)
            return;
        if (maValues == null)
            return;
        canvas.save();
        ChartDraw.clipRect(viewX, viewY + mainTop, viewWidth, mainHeight, canvas);
        for (int j = 0; j < maColors.length; j++) {
            // A period is drawn only when at least that many bars exist; its first point is the
            // later of startIndex and the period's first full window.
            if (klineData.length >= maPeriods[j]) {
                ChartDraw.linePaint.setColor(maColors[j]);
                int ii = Math.max(startIndex, maPeriods[j] - 1);
                int x = viewX + (leftPad + ((ii - startIndex) * barWidth)) + barOffset;
                int y, cc;
                y = viewY + priceToY(maValues[ii][j] - minPrice, maxPrice - minPrice);

                // The loop runs to the end of the data and lets the clip cut off bars right of the
                // panel. A segment ending on a zero value is skipped but still moves the start
                // point on.
                for (int i = ii; i < klineData.length; i++) {
                    int x2 = viewX + leftPad + ((i - startIndex) * barWidth);
                    cc = x2 + barOffset;
                    int y2 = viewY + priceToY(maValues[i][j] - minPrice, maxPrice - minPrice);
                    if (maValues[i][j] > 0) {
                        ChartDraw.drawLine(x, y, cc, y2, canvas);
                    }
                    x = cc;
                    y = y2;
                }
            }
        }
        canvas.restore();
    }

    /**
     * Fills maValues and volumeMa with simple moving averages for each period in maPeriods, one
     * running sum per period.
     */
    private void computeMa() {
        maValues = new int[klineData.length][maPeriods.length];
        for (int j = 0; j < maPeriods.length; j++) {
            int n = 0;
            for (int ii = 0; ii < klineData.length; ii++) {
                // Sliding sum: once ii reaches the period, the close that left the window is
                // subtracted, e.g. with period 5 the sum at ii = 5 covers bars 1 to 5.
                if (ii >= maPeriods[j]) {
                    n -= klineData[ii - maPeriods[j]][4];
                }
                n += klineData[ii][4];
                // Only indices with a full window get a value, so the Math.min always yields the
                // period itself at those indices.
                if (ii >= maPeriods[j] - 1)
                    maValues[ii][j] = FormatUtil.roundValue((n * 10) / (Math.min(ii + 1, maPeriods[j])));
            }
        }
        // Volume averages use the same windows with long sums and no extra scaling, matching
        // scaleY's units.
        volumeMa = new long[klineData.length][maPeriods.length];
        for (int j = 0; j < maPeriods.length; j++) {
            long n = 0;
            for (int ii = 0; ii < klineData.length; ii++) {
                if (ii >= maPeriods[j]) {
                    n -= volumeData[ii - maPeriods[j]];
                }
                n += volumeData[ii];
                if (ii >= maPeriods[j] - 1)
                    volumeMa[ii][j] = n / (Math.min(ii + 1, maPeriods[j]));
            }
        }
    }

    /**
     * Draws the four volume MA lines in the volume panel, using the same start rule as drawMaLines
     * and scaleY with maxVolume.
     */
    private void drawVolumeMa(Canvas canvas) {
        int x, cc, y, y2;
        canvas.save();
        ChartDraw.clipRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight, canvas);
        for (int ii = 0; ii < maColors.length; ii++) {
            if (klineData.length >= maPeriods[ii]) {
                ChartDraw.linePaint.setColor(maColors[ii]);
                int k = Math.max(startIndex, maPeriods[ii] - 1);
                x = viewX + (leftPad + ((k - startIndex) * barWidth)) + barOffset;
                y = viewY + scaleY(volumeMa[k][ii], maxVolume);
                for (int i = k; i < klineData.length; i++) {
                    int x2p = leftPad + ((i - startIndex) * barWidth);
                    cc = viewX + x2p + barOffset;
                    y2 = viewY + scaleY(volumeMa[i][ii], maxVolume);
                    if (volumeMa[i][ii] > 0) {
                        ChartDraw.drawLine(x, y, cc, y2, canvas);
                    }
                    x = cc;
                    y = y2;
                }
            }
        }
        canvas.restore();
    }

    /**
     * Fills two AMA columns per bar from plain averages of the close; bars before 50 and 60 stay
     * 0.
     */
    private void computeAma() {
        amaValues = new int[klineData.length][2];
        int cp, i, j, va1, va2, ddd;
        for (i = 0; i < klineData.length; i++) {
            // Before bar 50 both averages are 0, so column 0 is 0 as well.
            if (i < 50) {
                va1 = 0;
            } else {
                cp = 0;
                for (j = i - 10 + 1; j <= i; j++) {
                    cp += (klineData[j][4]);
                }
                va1 = cp / 10;
            }

            if (i < 50) {
                va2 = 0;
            } else {
                cp = 0;
                for (j = i - 50 + 1; j <= i; j++) {
                    cp += (klineData[j][4]);
                }
                va2 = cp / 50;
            }

            // Column 0 is the 10-bar mean close minus the 50-bar mean, e.g. means 105 and 100 give
            // 5.
            ddd = va1 - va2;
            amaValues[i][0] = ddd;

            // Column 1 is the 10-bar mean of column 0. From bar 60 on all ten inputs are bars 51
            // or later, which already hold real values.
            if (i < 60) {
                va1 = 0;
            } else {
                cp = 0;
                for (j = i - 10 + 1; j <= i; j++) {
                    cp += (amaValues[j][0]);
                }
                va1 = cp / 10;
            }

            amaValues[i][1] = va1;
        }
    }

    /**
     * Draws DIF and DEA lines and the histogram around a zero line placed by the sign of the
     * visible values, then axis labels and the info line.
     */
    private void drawMacd(Canvas canvas) {
        canvas.save();
        ChartDraw.clipRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight, canvas);
        int zeroLine;
        macdMax = 0;
        macdMin = 0;
        // The range covers DIF, DEA and half the histogram from startIndex, leaves out the last
        // row, and always includes 0 because both start at 0.
        for (int i = startIndex; i < macdValues.length - 1; i++) {
            macdMax = Math.max(Math.max(Math.max(macdValues[i][2], macdValues[i][3]), macdValues[i][4] / 2), macdMax);
            macdMin = Math.min(Math.min(Math.min(macdValues[i][2], macdValues[i][3]), macdValues[i][4] / 2), macdMin);
        }
        int p = Math.abs(macdMax) + Math.abs(macdMin);
        if (p == 0) {
            canvas.restore();
            return;
        }
        // The zero line sits at the share of the height above zero. Example: height 100, max 30,
        // min -10 give p 40 and zeroLine 75; with no negatives it is the top row.
        zeroLine = (macdMin < 0) ? volumeHeight - volumeHeight * Math.abs(macdMin) / p : 0;
        for (int i = startIndex; i < macdValues.length; i++) {
            int x = viewX + (leftPad + ((i - startIndex) * barWidth)) + barOffset;
            int x2 = viewX + (leftPad + ((i + 1 - startIndex) * barWidth)) + barOffset;
            // The two lines need a next point, so the last bar only gets its histogram stick.
            if (i < macdValues.length - 1) {
                ChartDraw.linePaint.setColor(0xffffffff);
                ChartDraw.drawLine(x, viewY + volumeTop + zeroLine - volumeHeight * macdValues[i][2] / p, x2,
                        viewY + volumeTop + zeroLine - volumeHeight * macdValues[i + 1][2] / p, canvas);
                ChartDraw.linePaint.setColor(0xffffff00);
                ChartDraw.drawLine(x, viewY + volumeTop + zeroLine - volumeHeight * macdValues[i][3] / p, x2,
                        viewY + volumeTop + zeroLine - volumeHeight * macdValues[i + 1][3] / p, canvas);
            }

            int zeroY = viewY + volumeTop + zeroLine;
            if (macdValues[i][4] > 0) {
                ChartDraw.linePaint.setColor(0xffff5252);
            } else {
                ChartDraw.linePaint.setColor(0xff52ffff);
            }
            ChartDraw.drawLine(x, zeroY, x, zeroY - volumeHeight * macdValues[i][4] / p, canvas);
        }
        canvas.restore();
        canvas.save();
        // The strip left of the chart is blanked and relabelled; values are divided by 1000 for
        // display.
        ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth - chartWidth - 2, volumeHeight, canvas);
        ChartDraw.fillRect(viewX + 1, viewY + volumeTop, viewWidth - chartWidth - 1, volumeHeight,
                Color.BLACK, canvas);
        ChartDraw.shapePaint.setColor(0xffffff00);
        FormatUtil.drawLabel(canvas, FormatUtil.formatDecimal(macdMax / 1000.0f, 2), viewX + leftPad - 3,
                viewY + volumeTop + 2, 24);
        FormatUtil.drawLabel(canvas, FormatUtil.formatDecimal(macdMin / 1000.0f, 2), viewX + leftPad - 3,
                viewY + volumeTop + volumeHeight - 2, 40);
        FormatUtil.drawLabel(canvas, FormatUtil.formatDecimal((macdMax + macdMin) / 2 / 1000.0f, 2), viewX + leftPad - 3,
                viewY + volumeTop + volumeHeight / 2 - 2, 24);
        canvas.restore();
        if (selectedIndex == -1 || selectedIndex == -100)
            return;
        // The info line reads the selected bar and is skipped when that index lies past the data.
        int ii = selectedIndex + startIndex;
        if (ii >= macdValues.length)
            return;
        int y = viewY + volumeTop + volumeHeight + 5;
        int x = viewX + infoX;
        ChartDraw.fillRect(x, y, viewWidth, AppConfig.priceTextSize, Color.BLACK, canvas);
        ChartDraw.shapePaint.setColor(0xffffff00);
        FormatUtil.drawColoredAxisText(canvas, "MACD(12,26,9)", x, y, Color.WHITE, 20);
        x += ChartDraw.titleWidth("MACD(12,26,9)  ") + 10;
        String diff = "DIFF: " + FormatUtil.formatDecimal(macdValues[ii][2] / 1000.0f, 2);
        FormatUtil.drawColoredAxisText(canvas, diff, x, y, Color.WHITE, 20);
        x += ChartDraw.titleWidth(diff) + 10;
        String dea = "DEA: " + FormatUtil.formatDecimal(macdValues[ii][3] / 1000.0f, 2);
        FormatUtil.drawColoredAxisText(canvas, dea, x, y, 0xffffff00, 20);
        x += ChartDraw.titleWidth(dea) + 10;
        FormatUtil.drawColoredAxisText(canvas, "MACD: "
                + FormatUtil.formatDecimal(macdValues[ii][4] / 1000.0f, 2), x, y,
                Color.WHITE, 20);
    }

    /**
     * Fills two Williams %R columns, over 14 and 28 bars, on a 0 to 10000 scale where 0 is the
     * window high.
     */
    private void computeWr() {
        wrValues = new int[klineData.length][2];
        for (int i = 0; i < klineData.length; i++) {
            int high14, low14, high28, low28;
            // Needs i ≥ 14; the window covers bars i - 13 to i, and the seeds 0 and 100000 are
            // replaced as the scan meets real highs and lows.
            if (i >= 14) {
                high14 = 0;
                low14 = 100000;
                for (int j = i - 14 + 1; j <= i; j++) {
                    if (high14 < klineData[j][2])
                        high14 = klineData[j][2];
                    if (low14 > klineData[j][3])
                        low14 = klineData[j][3];
                }
                // Example: high 110, low 90 and close 105 give 5 × 10000 / 20 = 2500. A flat
                // window gives 0.
                wrValues[i][0] = high14 == low14 ? 0 : (high14 - (klineData[i][4])) * 10000 / (high14 - low14);
            } else {
                wrValues[i][0] = 0;
            }
            // The same calculation over the 28 bars ending at i.
            if (i >= 28) {
                high28 = 0;
                low28 = 100000;
                for (int j = i - 28 + 1; j <= i; j++) {
                    if (high28 < klineData[j][2])
                        high28 = klineData[j][2];
                    if (low28 > klineData[j][3])
                        low28 = klineData[j][3];
                }
                wrValues[i][1] = high28 == low28 ? 0 : (high28 - (klineData[i][4])) * 10000 / (high28 - low28);
            } else {
                wrValues[i][1] = 0;
            }
        }
    }

    /**
     * Draws K, D and J lines, fixed axis labels and the info line for the selected bar.
     */
    private void drawKdj(Canvas canvas) {
        canvas.save();
        ChartDraw.clipRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight, canvas);
        for (int i = startIndex; i < kdjValues.length - 1; i++) {
            int x = viewX + leftPad + ((i - startIndex) * barWidth) + barOffset;
            int x2 = viewX + leftPad + ((i + 1 - startIndex) * barWidth) + barOffset;
            // K, D and J use a 0 to 10000 scale mapped onto the full panel height, e.g. 5000 lands
            // at mid-panel.
            ChartDraw.drawColoredLine(x, viewY + volumeTop + volumeHeight - volumeHeight * kdjValues[i][0] / 10000, x2,
                    viewY + volumeTop + volumeHeight - volumeHeight * kdjValues[i + 1][0] / 10000, Color.WHITE, canvas);
            ChartDraw.drawColoredLine(x, viewY + volumeTop + volumeHeight - volumeHeight * kdjValues[i][1] / 10000, x2,
                    viewY + volumeTop + volumeHeight - volumeHeight * kdjValues[i + 1][1] / 10000, 0xffffff00, canvas);
            int y = viewY + volumeTop + volumeHeight - volumeHeight * kdjValues[i][2] / 10000;
            // J can leave that range, so it is pinned to the top or bottom row instead of drawn
            // outside the panel.
            if (kdjValues[i][2] > 10000) {
                y = viewY + volumeTop + 1;
            } else if (kdjValues[i][2] < 0) {
                y = viewY + volumeTop + volumeHeight - 1;
            }
            int y2 = viewY + volumeTop + volumeHeight - volumeHeight * kdjValues[i + 1][2] / 10000;
            if (kdjValues[i + 1][2] > 10000) {
                y2 = viewY + volumeTop + 1;
            } else if (kdjValues[i + 1][2] < 0) {
                y2 = viewY + volumeTop + volumeHeight - 1;
            }
            ChartDraw.drawColoredLine(x, y, x2, y2, 0xffff00ff, canvas);
        }
        canvas.restore();

        canvas.save();
        ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth - chartWidth - 2, volumeHeight, canvas);
        ChartDraw.fillRect(viewX + 1, viewY + volumeTop, viewWidth - chartWidth - 1, volumeHeight,
                Color.BLACK, canvas);
        ChartDraw.shapePaint.setColor(0xffffff52);
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(1000, 1), viewX + leftPad - 3, viewY + volumeTop + 2, 24);
        FormatUtil.drawLabel(canvas, FormatUtil.formatPrice(0, 1), viewX + leftPad - 3, viewY + volumeTop + volumeHeight
                - 2, 40);
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(500, 1), viewX + leftPad - 3, viewY + volumeTop
                + volumeHeight / 2 - 2, 24);
        canvas.restore();
        if (selectedIndex == -1 || selectedIndex == -100)
            return;
        int ii = selectedIndex + startIndex;
        if (ii >= kdjValues.length)
            return;
        int y = viewY + volumeTop + volumeHeight + 5;
        // The KDJ info line starts at a quarter of infoX and shows each value divided by 100 with
        // one decimal.
        int x = viewX + infoX / 4;
        ChartDraw.fillRect(x, y, viewWidth, AppConfig.priceTextSize, Color.BLACK, canvas);
        ChartDraw.shapePaint.setColor(-3355583);
        FormatUtil.drawColoredLabel(canvas, "KDJ(9,3,3) ", x, y, Color.WHITE, 20);
        x += ChartDraw.labelWidth("KDJ(9,3,3) ") + 20;
        FormatUtil.drawColoredLabel(canvas, "K: ", x, y, 0xffff00ff, 20);
        x += ChartDraw.labelWidth("K:: ");
        ChartDraw.labelPaint.setColor(0xffff00ff);
        FormatUtil.drawLabel(canvas, FormatUtil.formatDecimal(kdjValues[ii][0] / 100.0f, 1), x, y, 20);
        x += FormatUtil.textSize * 4;
        FormatUtil.drawColoredLabel(canvas, "D: ", x, y, 0xffffff00, 20);
        x += ChartDraw.labelWidth("D:: ");
        ChartDraw.labelPaint.setColor(0xffffff00);
        FormatUtil.drawLabel(canvas, FormatUtil.formatDecimal(kdjValues[ii][1] / 100.0f, 1), x, y, 20);
        x += FormatUtil.textSize * 4;
        FormatUtil.drawColoredLabel(canvas, "J: ", x, y, Color.WHITE, 20);
        x += ChartDraw.labelWidth("J: ");
        ChartDraw.labelPaint.setColor(Color.WHITE);
        FormatUtil.drawLabel(canvas, FormatUtil.formatDecimal(kdjValues[ii][2] / 100.0f, 1), x, y, 20);
    }

    /**
     * Recomputes visibleCount and barOffset for the current width, then places the window so the
     * last desiredTotalBars bars end at the right. Example: chartWidth 300, barWidth 6 give 50
     * visible; with 120 bars startIndex is 70, with 30 bars it is 0.
     */
    private void updateLayout(int desiredTotalBars) {
        visibleCount = chartWidth / barWidth;
        barOffset = (barWidth / 2) - 1;
        if (klineData != null) {
            startIndex = Math.max(0, desiredTotalBars - visibleCount);
        }
    }

    /**
     * Fills a middle, upper and lower band per bar over a 26-bar window, all stored ×10 relative
     * to the close.
     */
    private void computeBoll() {
        bollValues = new int[klineData.length][3];
        int i, j, ii = 26;

        // The first 26 rows stay zero; drawBoll starts at row 26 and drawAxes ignores zero values
        // when lowering the minimum.
        for (i = 0; i < ii; i++) {
            bollValues[i][0] = 0;
            bollValues[i][1] = 0;
            bollValues[i][2] = 0;
        }
        long p;
        for (i = ii; i < klineData.length; i++) {
            p = 0;
            int up, down;
            for (j = i - ii + 1; j <= i; j++) {
                p += (klineData[j][4]);
            }
            // middle band, scaled by 10
            int dd1 = (int) (p * 10 / ii);
            p = 0;
            for (j = i - ii + 1; j <= i; j++) {
                // Squared deviations use the same ×10 units, so sqrt(sum × 100 / 26) is the
                // standard deviation ×100, and 2 × dd2 / 10 is two deviations in ×10 units.
                p += (long) ((klineData[j][4] * 10 - dd1) * (klineData[j][4] * 10 - dd1));
            }
            boolean flag = p > 0;
            int dd2 = (int) Math.sqrt(Math.abs(p) * 100 / ii);
            if (!flag) {
                dd2 *= -1;
            }
            // Example: 26 equal closes of 100 give dd1 1000 and dd2 0, so all three bands are
            // 1000.
            up = 2 * dd2 / 10 + dd1;
            down = dd1 - 2 * dd2 / 10;
            bollValues[i][0] = dd1;
            bollValues[i][1] = up;
            bollValues[i][2] = down;
        }
    }

    /**
     * Rebuilds klineData and volumeData from the raw arrays for rights mode 0, 1 or 2, marks the
     * bars that fall on rights dates and sets the tab caption. Does nothing without rights dates,
     * and in dateMode only records the mode.
     */
    private void applyRights(int flags) {
        if (rightsDates == null || rightsDates.length == 0)
            return;
        rightsMode = flags;
        if (dateMode)
            return;
        // Works on fresh copies of the raw rows, so each call starts from unadjusted data.
        int[][] tkdata = new int[rawKlineData.length][8];
        long[] tvdata = new long[rawVolumeData.length];
        for (int i = 0; i < rawKlineData.length; i++) {
            if (i < tvdata.length) {
                tvdata[i] = rawVolumeData[i];
            }
            for (int j = 0; j < rawKlineData[0].length; j++) {
                tkdata[i][j] = rawKlineData[i][j];
            }
        }
        int[] marks = new int[tkdata.length];
        for (int i = 0; i < tkdata.length; i++) {
            int date = tkdata[i][0];
            // Mode 1 adjusts a bar by the event whose date it lies before: before the first date
            // for event 0, or strictly between dates j - 1 and j. Example with ratio 5000 and
            // bonus 0: close 2000 becomes 1000 and volume 100 becomes 200.
            if (flags == 1) {
                noExRightLabel = screen.getString(R.string.exrightprevious);
                if (date != lastDate) {
                    for (int j = 0; j < rightsDates.length; j++) {
                        if (date == rightsDates[j]) {
                            marks[i] = 1;
                            DebugLog.log("t=" + date);
                        }
                        if (j != 0) {
                            if (date > rightsDates[j - 1] && date < rightsDates[j]) {
                                tkdata[i][1] = (tkdata[i][1] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                                tkdata[i][2] = (tkdata[i][2] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                                tkdata[i][3] = (tkdata[i][3] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                                tkdata[i][4] = (tkdata[i][4] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                                tvdata[i] = tvdata[i] * 10000 / rightsRatios[j];
                            }
                        } else if (date < rightsDates[j]) {
                            tkdata[i][1] = (tkdata[i][1] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                            tkdata[i][2] = (tkdata[i][2] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                            tkdata[i][3] = (tkdata[i][3] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                            tkdata[i][4] = (tkdata[i][4] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                            tvdata[i] = tvdata[i] * 10000 / rightsRatios[j];
                        }
                    }
                }
            } else if (flags == 2) {
                // Mode 2 adjusts bars on or after event j's date and before event j + 1's, and
                // bars on or after the last date by the last event.
                noExRightLabel = screen.getString(R.string.exrightnext);
                for (int j = 0; j < rightsDates.length; j++) {
                    if (date == rightsDates[j]) {
                        marks[i] = 1;
                        DebugLog.log("t=" + date);
                    }
                    if (j == rightsDates.length - 1) {
                        if (date >= rightsDates[j]) {
                            tkdata[i][1] = (tkdata[i][1] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                            tkdata[i][2] = (tkdata[i][2] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                            tkdata[i][3] = (tkdata[i][3] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                            tkdata[i][4] = (tkdata[i][4] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                            tvdata[i] = tvdata[i] * 10000 / rightsRatios[j];
                        }
                    } else if (j < rightsDates.length - 1) {
                        if (date >= rightsDates[j] && date < rightsDates[j + 1]) {
                            tkdata[i][1] = (tkdata[i][1] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                            tkdata[i][2] = (tkdata[i][2] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                            tkdata[i][3] = (tkdata[i][3] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                            tkdata[i][4] = (tkdata[i][4] * rightsRatios[j] + rightsBonuses[j] * 100) / 10000;
                            tvdata[i] = tvdata[i] * 10000 / rightsRatios[j];
                        }
                    }
                }
            } else {
                // Mode 0 only marks the event bars; prices stay as parsed.
                for (int j = 0; j < rightsDates.length; j++) {
                    if (date == rightsDates[j]) {
                        marks[i] = 1;
                    }
                }
                noExRightLabel = screen.getString(R.string.noexright);
            }
        }
        // Mode 0 copies the raw row references into new outer arrays, so its rows are the same
        // objects as rawKlineData's.
        if (flags == 0) {
            klineData = new int[rawKlineData.length][];
            System.arraycopy(rawKlineData, 0, klineData, 0, rawKlineData.length);
            volumeData = new long[rawVolumeData.length];
            System.arraycopy(rawVolumeData, 0, volumeData, 0, rawVolumeData.length);
        } else {
            klineData = tkdata;
            volumeData = tvdata;
        }
        rightsMarks = marks;
    }

    /**
     * Draws three RSI lines on a 0 to 1000 scale, fixed axis labels and the info line for the
     * selected bar; the third line is clamped like J in drawKdj.
     */
    private void drawRsi(Canvas canvas) {
        canvas.save();
        ChartDraw.clipRect(viewX + leftPad, viewY + volumeTop, chartWidth,
                volumeHeight, canvas);
        for (int i = startIndex; i < rsiValues.length - 1; i++) {
            int x = viewX + leftPad + ((i - startIndex) * barWidth) + barOffset;
            int x2 = viewX + leftPad + ((i + 1 - startIndex) * barWidth) + barOffset;
            ChartDraw.drawColoredLine(x, viewY + volumeTop + volumeHeight - volumeHeight * rsiValues[i][0] / 1000, x2,
                    viewY + volumeTop + volumeHeight - volumeHeight * rsiValues[i + 1][0] / 1000, 0xffffffff, canvas);
            ChartDraw.drawColoredLine(x, viewY + volumeTop + volumeHeight - volumeHeight * rsiValues[i][1] / 1000, x2,
                    viewY + volumeTop + volumeHeight - volumeHeight * rsiValues[i + 1][1] / 1000, 0xffffff00, canvas);
            int y = viewY + volumeTop + volumeHeight - volumeHeight * rsiValues[i][2] / 1000;
            if (rsiValues[i][2] > 1000) {
                y = viewY + volumeTop + 1;
            } else if (rsiValues[i][2] < 0) {
                y = viewY + volumeTop + volumeHeight - 1;
            }
            int y2 = viewY + volumeTop + volumeHeight - volumeHeight * rsiValues[i + 1][2] / 1000;
            if (rsiValues[i + 1][2] > 1000) {
                y2 = viewY + volumeTop + 1;
            } else if (rsiValues[i + 1][2] < 0) {
                y2 = viewY + volumeTop + volumeHeight - 1;
            }
            ChartDraw.drawColoredLine(x, y, x2, y2, 0xffff00ff, canvas);
        }
        canvas.restore();
        canvas.save();
        ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth - chartWidth - 2, volumeHeight, canvas);
        ChartDraw.fillRect(viewX + 1, viewY + volumeTop, viewWidth - chartWidth - 1, volumeHeight,
                Color.BLACK, canvas);
        ChartDraw.shapePaint.setColor(0xffffff52);
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(1000, 1), viewX + leftPad - 3, viewY + volumeTop + 2, 24);
        FormatUtil.drawLabel(canvas, FormatUtil.formatPrice(0, 1), viewX + leftPad - 3, viewY + volumeTop + volumeHeight
                - 2, 40);
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(500, 1), viewX + leftPad - 3, viewY + volumeTop
                + volumeHeight / 2 - 2, 24);
        canvas.restore();
        if (selectedIndex == -1 || selectedIndex == -100)
            return;
        int ii = selectedIndex + startIndex;
        if (ii >= rsiValues.length)
            return;
        int y = viewY + volumeTop + volumeHeight + 5;
        int x = viewX + infoX;
        ChartDraw.fillRect(x, y, viewWidth, AppConfig.priceTextSize,
                Color.BLACK, canvas);
        ChartDraw.shapePaint.setColor(-3355583);
        FormatUtil.drawTitle(canvas, "RSI1: ", x, y, 20);
        x += ChartDraw.labelWidth("RSI1:: ");
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(rsiValues[ii][0], 1), x, y, 20);
        x += FormatUtil.textSize * 3;
        FormatUtil.drawTitle(canvas, "RSI2: ", x, y, 20);
        x += ChartDraw.labelWidth("RSI2:: ");
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(rsiValues[ii][1], 1), x, y, 20);
        x += FormatUtil.textSize * 3;
        FormatUtil.drawTitle(canvas, "RSI3: ", x, y, 20);
        x += ChartDraw.labelWidth("RSI3: ");
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(rsiValues[ii][2], 1), x, y, 20);
    }

    /**
     * Fills EMA12, EMA26, DIF, DEA and histogram per bar from closes scaled ×10; klineData must
     * hold at least one bar.
     */
    private void computeMacd() {
        macdValues = new int[klineData.length][5];
        // Both averages start at the first close ×10, so DIF, DEA and histogram of bar 0 are 0.
        macdValues[0][0] = klineData[0][4] * 10;
        macdValues[0][1] = klineData[0][4] * 10;
        macdValues[0][2] = macdValues[0][0] - macdValues[0][1];
        macdValues[0][3] = macdValues[0][2] * 10;
        macdValues[0][4] = macdValues[0][2] - macdValues[0][3];
        for (int i = 1; i < klineData.length; i++) {
            // Weights 11/13 and 2/13 give a 12-bar EMA, 25/27 and 2/27 a 26-bar EMA, and 8/10 with
            // 2/10 a 9-bar DEA of DIF; the histogram is twice DIF minus DEA.
            int ema12 = (macdValues[i - 1][0] * (13 - 2) + klineData[i][4] * 10 * 2) / 13;
            int ema26 = (macdValues[i - 1][1] * (27 - 2) + klineData[i][4] * 10 * 2) / 27;
            int dif = ema12 - ema26;
            int dea9 = (macdValues[i - 1][3] * (10 - 2) + dif * 2) / 10;
            macdValues[i][0] = ema12;
            macdValues[i][1] = ema26;
            macdValues[i][2] = dif;
            macdValues[i][3] = dea9;
            macdValues[i][4] = (dif - dea9) * 2;
        }
    }

    /**
     * Selects a bar by window-relative index, scrolling one bar when the index runs past either
     * edge; -100 hides the crosshair. Reports the selected close to the hosting screen.
     */
    public void selectIndex(int index) {
        if (klineData == null || klineData.length == 0) {
            return;
        }

        // mac is the last window-relative index that has a bar, e.g. 120 bars with visibleCount 50
        // give off 70 and mac 49.
        int off = Math.max(0, klineData.length - visibleCount);
        int mac = klineData.length - off - 1;
        if (index == -100) {
            hideCountdown = 0;
        } else {
            // Stepping past the right edge scrolls one bar when more data lies to the right;
            // stepping below 0 scrolls back one bar when possible. Either way the index is pinned
            // to that edge.
            if (index > mac) {
                if ((startIndex + visibleCount) < klineData.length) {
                    startIndex++;
                    index = mac;
                } else {
                    index = mac;
                }
            } else if (index < 0) {
                if (startIndex > 0) {
                    startIndex--;
                }
                index = 0;
            }
            hideCountdown = 10;
        }
        selectedIndex = index;
        if (selectedIndex >= 0 && selectedIndex < klineData.length) {
            if (klineData[selectedIndex] == null || klineData[selectedIndex].length < 2) {
                return;
            }
            // Passes the selected bar's close and the previous bar's close, which for bar 0 is the
            // same close, to showLatestPrice.
            int dd1 = klineData[selectedIndex + startIndex][4];
            int dd2 = dd1;
            if (selectedIndex + startIndex > 0) {
                dd2 = klineData[selectedIndex + startIndex - 1][4];
            }
            ((SilverMinuteScreen) screen).showLatestPrice(dd1, dd2, precision);
        }
    }

    /**
     * Draws three BIAS lines around a zero line placed as in drawMacd, range labels and the info
     * line; nothing is drawn when all visible values are 0.
     */
    private void drawBias(Canvas canvas) {
        canvas.save();
        ChartDraw.clipRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight, canvas);
        int zeroLine;
        biasMax = 0;
        biasMin = 0;
        for (int i = startIndex; i < biasValues.length - 1; i++) {
            biasMax = Math.max(Math.max(Math.max(biasValues[i][0], biasValues[i][1]), biasValues[i][2]), biasMax);
            biasMin = Math.min(Math.min(Math.min(biasValues[i][0], biasValues[i][1]), biasValues[i][2]), biasMin);
        }
        int p = (Math.abs(biasMax) + Math.abs(biasMin));
        if (p == 0) {
            canvas.restore();
            return;
        }
        zeroLine = (biasMin < 0) ? volumeHeight - volumeHeight * Math.abs(biasMin) / p : 0;
        for (int i = startIndex; i < biasValues.length - 1; i++) {
            int x = viewX + leftPad + ((i - startIndex) * barWidth) + barOffset;
            int x2 = viewX + leftPad + ((i + 1 - startIndex) * barWidth) + barOffset;
            ChartDraw.drawColoredLine(x, viewY + volumeTop + zeroLine - volumeHeight * biasValues[i][0] / p, x2,
                    viewY + volumeTop + zeroLine - volumeHeight * biasValues[i + 1][0] / p, 0xffffffff, canvas);
            ChartDraw.drawColoredLine(x, viewY + volumeTop + zeroLine - volumeHeight * biasValues[i][1] / p, x2,
                    viewY + volumeTop + zeroLine - volumeHeight * biasValues[i + 1][1] / p, 0xffffff00, canvas);
            ChartDraw.drawColoredLine(x, viewY + volumeTop + zeroLine - volumeHeight * biasValues[i][2] / p, x2,
                    viewY + volumeTop + zeroLine - volumeHeight * biasValues[i + 1][2] / p, 0xffff00ff, canvas);
        }
        canvas.restore();
        canvas.save();
        ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth - chartWidth
                - 2, volumeHeight, canvas);
        ChartDraw.fillRect(viewX + 1, viewY + volumeTop, viewWidth - chartWidth
                - 1, volumeHeight, Color.BLACK, canvas);
        ChartDraw.shapePaint.setColor(0xffffff52);
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(biasMax, 1), viewX + leftPad - 3, viewY + volumeTop + 2, 24);
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(biasMin, 1), viewX + leftPad - 3, viewY + volumeTop
                + volumeHeight - 2, 40);
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue((biasMax + biasMin) / 2, 1), viewX + leftPad - 3,
                viewY + volumeTop + volumeHeight / 2 - 2, 24);
        canvas.restore();
        if (selectedIndex == -1 || selectedIndex == -100)
            return;
        int ii = selectedIndex + startIndex;
        if (ii >= biasValues.length)
            return;
        int y = viewY + volumeTop + volumeHeight + 5;
        int x = viewX + infoX;
        ChartDraw.fillRect(x, y, viewWidth, AppConfig.priceTextSize,
                Color.BLACK, canvas);
        ChartDraw.shapePaint.setColor(-3355583);
        FormatUtil.drawTitle(canvas, "BIAS1: ", x, y, 20);
        x += ChartDraw.labelWidth("BIAS1:: ");
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(biasValues[ii][0], 1), x, y, 20);
        x += FormatUtil.textSize * 3;
        FormatUtil.drawTitle(canvas, "BIAS2: ", x, y, 20);
        x += ChartDraw.labelWidth("BIAS2:: ");
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(biasValues[ii][1], 1), x, y, 20);
        x += FormatUtil.textSize * 3;
        FormatUtil.drawTitle(canvas, "BIAS3: ", x, y, 20);
        x += ChartDraw.labelWidth("BIAS3:: ");
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(biasValues[ii][2], 1), x, y, 20);
    }

    /**
     * Fills K, D and J per bar on a 0 to 10000 scale, starting each at 5000 for bar 0.
     */
    private void computeKdj() {
        kdjValues = new int[klineData.length][3];
        kdjValues[0][0] = 5000;
        kdjValues[0][1] = 5000;
        kdjValues[0][2] = 5000;
        int rsv, k, d, high9, low9, cp, i, j;
        high9 = 0;
        low9 = 0;
        for (i = 1; i < klineData.length; i++) {
            // Window of up to 9 bars ending at i: j = 0 seeds low and high from bar i, and indices
            // below 0 are skipped.
            for (j = 0; j < 9; j++) {
                if (j == 0) {
                    low9 = (klineData[i - j][3]);
                    high9 = (klineData[i - j][2]);
                }
                if (i - j >= 0) {
                    if (low9 > (klineData[i - j][3])) {
                        low9 = (klineData[i - j][3]);
                    }
                    if (high9 < (klineData[i - j][2])) {
                        high9 = (klineData[i - j][2]);
                    }
                }
            }

            cp = (klineData[i][4]);

            // RSV on a 0 to 10000 scale; a flat window divides by 1. Example: low 90, high 110,
            // close 105 give 7500, and with previous K 5000 the new K is 3333 + 2500 = 5833.
            rsv = (cp - low9) * 10000 / (high9 - low9 == 0 ? 1 : high9 - low9);

            k = kdjValues[i - 1][0] * 2 / 3 + rsv / 3;
            d = kdjValues[i - 1][1] * 2 / 3
                    + k / 3;

            kdjValues[i][0] = k;
            kdjValues[i][1] = d;
            // J = 3K - 2D may exceed 10000 or fall below 0; drawKdj clamps it when drawing.
            kdjValues[i][2] = 3 * k - 2 * d;
        }
    }

    /**
     * Draws the CCI line around a zero line placed as in drawMacd, range labels and the info line;
     * nothing is drawn when all visible values are 0.
     */
    private void drawCci(Canvas canvas) {
        canvas.save();
        ChartDraw.clipRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight, canvas);
        int zeroLine;
        cciMax = 0;
        cciMin = 0;
        for (int i = startIndex; i < cciValues.length - 1; i++) {
            cciMax = Math.max(cciValues[i], cciMax);
            cciMin = Math.min(cciValues[i], cciMin);
        }
        int p = (Math.abs(cciMax) + Math.abs(cciMin));
        if (p == 0) {
            canvas.restore();
            return;
        }
        zeroLine = (cciMin < 0) ? volumeHeight - volumeHeight * Math.abs(cciMin) / p : 0;
        for (int i = startIndex; i < cciValues.length - 1; i++) {
            int x = viewX + leftPad + ((i - startIndex) * barWidth) + barOffset;
            int x2 = viewX + leftPad + ((i + 1 - startIndex) * barWidth) + barOffset;
            ChartDraw.drawColoredLine(x, viewY + volumeTop + zeroLine - volumeHeight * cciValues[i] / p, x2,
                    viewY + volumeTop + zeroLine - volumeHeight * cciValues[i + 1] / p, 0xffffffff, canvas);
        }
        canvas.restore();
        canvas.save();
        ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth - chartWidth - 2, volumeHeight, canvas);
        ChartDraw.fillRect(viewX + 1, viewY + volumeTop, viewWidth - chartWidth - 1, volumeHeight,
                Color.BLACK, canvas);
        ChartDraw.shapePaint.setColor(0xffffff52);
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(cciMax, 1), viewX + leftPad - 3, viewY + volumeTop + 2, 24);
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(cciMin, 1), viewX + leftPad - 3, viewY + volumeTop
                + volumeHeight - 2, 40);
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue((cciMax + cciMin) / 2, 1), viewX + leftPad - 3,
                viewY + volumeTop + volumeHeight / 2 - 2, 24);
        canvas.restore();
        if (selectedIndex == -1 || selectedIndex == -100)
            return;
        int ii = selectedIndex + startIndex;
        if (ii >= cciValues.length)
            return;
        int y = viewY + volumeTop + volumeHeight + 5;
        int x = viewX + infoX;
        ChartDraw.fillRect(x, y, viewWidth, AppConfig.priceTextSize,
                Color.BLACK, canvas);
        ChartDraw.shapePaint.setColor(-3355583);
        FormatUtil.drawTitle(canvas, "CCI: ", x, y, 20);
        x += ChartDraw.labelWidth("CCI:: ");
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(cciValues[ii], 1), x, y, 20);
    }

    /**
     * Fills RSI over 6, 12 and 24 changes of the close per bar on a 0 to 1000 scale; bar 0 stays
     * 0.
     */
    private void computeRsi() {
        int i, j, udn6, dn6, dn12, up6, up12, dn, up, up24, dn24;
        up6 = 0;
        up12 = 0;
        up24 = 0;
        dn6 = 0;
        dn12 = 0;
        dn24 = 0;
        rsiValues = new int[klineData.length][3];
        rsiValues[0][0] = 0;
        rsiValues[0][1] = 0;
        rsiValues[0][2] = 0;
        for (i = 1; i < klineData.length; i++) {
            dn = 0;
            up = 0;
            // Walks back over up to 24 close-to-close changes, stopping at bar 0. The sums are
            // copied while fewer than 6, 12 and 24 changes are counted, so near the start each
            // period uses every change available.
            for (j = 0; j < 24; j++) {
                if (i - j <= 0)
                    break;
                udn6 = (klineData[i - j][4] - klineData[i - j - 1][4]);
                if (udn6 > 0) {
                    up += udn6;
                } else {
                    dn += udn6;
                }
                if (j < 6) {
                    dn6 = Math.abs(dn);
                    up6 = up;
                }
                if (j < 12) {
                    dn12 = Math.abs(dn);
                    up12 = up;
                }
                if (j < 24) {
                    dn24 = Math.abs(dn);
                    up24 = up;
                }
            }

            if (up6 + dn6 == 0) {
                rsiValues[i][0] = 0;
            } else {
                // Share of rises in total movement on a 0 to 1000 scale, e.g. rises 30 and falls
                // 10 give 750; no movement gives 0.
                rsiValues[i][0] = up6 * 1000 / (up6 + dn6);
            }
            if (up12 + dn12 == 0) {
                rsiValues[i][1] = 0;
            } else {
                rsiValues[i][1] = up12 * 1000 / (up12 + dn12);
            }
            if (up24 + dn24 == 0) {
                rsiValues[i][2] = 0;
            } else {
                rsiValues[i][2] = up24 * 1000 / (up24 + dn24);
            }
        }
    }

    /**
     * Draws DDX as bars above and below a zero line from row 0 of ddxValues, then a labelled value
     * for the selected or last bar; returns when the data is absent.
     */
    private void drawDdx(Canvas canvas) {
        if (ddxValues == null)
            return;
        int barHeight, holeHeight;
        int barY;
        int x;
        ddxMin = 0;
        ddxMax = 0;
        for (int i = startIndex; i < ddxValues[0].length; i++) {
            ddxMax = Math.max(ddxValues[0][i], ddxMax);
            ddxMin = Math.min(ddxValues[0][i], ddxMin);
        }
        int dw = viewX + leftPad;
        int ty = viewY + volumeTop + 2;
        int dh = chartWidth;
        int ddh = volumeHeight - 2;
        int p = ddxMax + Math.abs(ddxMin);
        if (p == 0)
            p = 1;
        // The space above the zero line is the positive share of the height, at least 12 px.
        // Example: ddh 98, max 30, min -10 give barHeight 73. Bars of both signs scale against
        // ddxMax.
        barHeight = ddh * ddxMax / p;
        if (barHeight < 12)
            barHeight = 12;
        holeHeight = ddh - barHeight;

        canvas.save();
        ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth - chartWidth
                - 2, volumeHeight, canvas);
        ChartDraw.shapePaint.setColor(Color.BLACK);
        ChartDraw.paintRect(viewX + 1, viewY + volumeTop, viewWidth - chartWidth
                - 1, volumeHeight, canvas);
        ChartDraw.labelPaint.setColor(0xffff0000);
        FormatUtil.drawLabel(canvas, "0.00", viewX + leftPad - 3, ty + barHeight, 24);
        canvas.restore();

        canvas.save();
        ChartDraw.clipRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight, canvas);
        ChartDraw.shapePaint.setColor(Color.BLACK);
        ChartDraw.paintRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight, canvas);
        if (ddxValues.length == 0) {
            canvas.restore();
            return;
        }
        // Values ≥ 0 rise from the line and negatives hang below it; each bar is at least 1 px
        // tall.
        for (int i = startIndex; i < ddxValues[0].length; i++) {
            x = (barWidth * (i - startIndex));
            barY = (ddxMax != 0 ? Math.abs(ddxValues[0][i]) * (barHeight)
                    / (ddxMax) : 0);
            barY = barY <= 0 ? 1 : barY;
            if (ddxValues[0][i] >= 0) {
                ChartDraw.shapePaint.setColor(0xffff0000);
                ChartDraw.strokeRect(dw + x, ty + barHeight - barY,
                        barWidth - 2, barY, canvas);
                ChartDraw.paintRect(dw + x, ty + barHeight - barY,
                        barWidth - 2, barY, canvas);
            } else {
                ChartDraw.shapePaint.setColor(0xff52ffff);
                ChartDraw.strokeRect(dw + x, ty + barHeight,
                        barWidth - 2, barY, canvas);
                ChartDraw.paintRect(dw + x, ty + barHeight,
                        barWidth - 2, barY, canvas);
            }
        }
        int i;
        // The info value belongs to the selected bar, or the last bar with no selection; an
        // out-of-range index leaves the value blank through the catch.
        if (selectedIndex < 0) {
            i = klineData.length - 1;
        } else {
            i = selectedIndex + startIndex;
        }
        canvas.restore();
        if (i > ddxValues.length) {
            return;
        }
        int textY = viewY + volumeTop + volumeHeight + 5;
        int textX = viewX + leftPad + chartWidth / 2 - 10;
        FormatUtil.drawTitle(canvas, "DDX:", textX, textY, 24);
        textX += FormatUtil.textSize * 3 + 7;
        try {
            FormatUtil.drawLabel(canvas, FormatUtil.formatNumber(ddxValues[0][i], 3), textX, textY, 24);
        } catch (Exception e) {
        }
    }

    /**
     * Fills BIAS against the 6, 12 and 24-bar mean close per bar, ×1000; bar 0 stays 0.
     */
    private void computeBias() {
        int i, j, dn;
        int h6 = 0;
        int h12 = 0;
        int h24 = 0;
        int value;
        biasValues = new int[klineData.length][3];
        biasValues[0][0] = 0;
        biasValues[0][1] = 0;
        biasValues[0][2] = 0;
        for (i = 1; i < klineData.length; i++) {
            dn = 0;
            value = klineData[i][4];
            // Averages the last 6, 12 and 24 closes including bar i, using fewer near the start;
            // bar 0's close is never summed because the loop stops when i - j reaches 0.
            for (j = 0; j < 24; j++) {
                if (i - j <= 0)
                    break;
                dn += klineData[i - j][4];
                if (j < 6) {
                    h6 = dn / (j + 1);
                }
                if (j < 12) {
                    h12 = dn / (j + 1);
                }
                if (j < 24) {
                    h24 = dn / (j + 1);
                }
            }
            // Deviation from each mean ×1000, e.g. close 105 over mean 100 gives 50.
            biasValues[i][0] = (value - h6) * 1000 / h6;
            biasValues[i][1] = (value - h12) * 1000 / h12;
            biasValues[i][2] = (value - h24) * 1000 / h24;
        }
    }

    /**
     * Draws DDY bars from row 0 of ddyValues with the same layout rules as drawDdx.
     */
    private void drawDdy(Canvas canvas) {
        if (ddyValues == null)
            return;
        int barHeight, holeHeight;
        int barY;
        int x;
        ddyMin = 0;
        ddyMax = 0;
        for (int i = startIndex; i < ddyValues[0].length; i++) {
            ddyMax = Math.max(ddyValues[0][i], ddyMax);
            ddyMin = Math.min(ddyValues[0][i], ddyMin);
        }
        int dw = viewX + leftPad;
        int ty = viewY + volumeTop + 2;
        int dh = chartWidth;
        int ddh = volumeHeight - 2;
        int p = ddyMax + Math.abs(ddyMin);
        if (p == 0)
            p = 1;
        barHeight = ddh * ddyMax / p;
        if (barHeight < 12)
            barHeight = 12;
        holeHeight = ddh - barHeight;

        canvas.save();
        ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth - chartWidth
                - 2, volumeHeight, canvas);
        ChartDraw.shapePaint.setColor(Color.BLACK);
        ChartDraw.paintRect(viewX + 1, viewY + volumeTop, viewWidth - chartWidth
                - 1, volumeHeight, canvas);
        ChartDraw.labelPaint.setColor(0xffff0000);
        FormatUtil.drawLabel(canvas, "0.00", viewX + leftPad - 3, ty + barHeight, 24);
        canvas.restore();

        canvas.save();
        ChartDraw.clipRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight, canvas);
        ChartDraw.shapePaint.setColor(Color.BLACK);
        ChartDraw.paintRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight, canvas);
        if (ddyValues.length == 0) {
            canvas.restore();
            return;
        }
        for (int i = startIndex; i < ddyValues[0].length; i++) {
            x = (barWidth * (i - startIndex));
            barY = (ddyMax != 0 ? Math.abs(ddyValues[0][i]) * (barHeight)
                    / (ddyMax) : 0);
            barY = barY <= 0 ? 1 : barY;
            if (ddyValues[0][i] >= 0) {
                ChartDraw.shapePaint.setColor(0xffff0000);
                ChartDraw.strokeRect(dw + x, ty + barHeight - barY,
                        barWidth - 2, barY, canvas);
                ChartDraw.paintRect(dw + x, ty + barHeight - barY,
                        barWidth - 2, barY, canvas);
            } else {
                ChartDraw.shapePaint.setColor(0xff52ffff);
                ChartDraw.strokeRect(dw + x, ty + barHeight,
                        barWidth - 2, barY, canvas);
                ChartDraw.paintRect(dw + x, ty + barHeight,
                        barWidth - 2, barY, canvas);
            }
        }
        canvas.restore();
        int i;
        if (selectedIndex < 0) {
            i = klineData.length - 1;
        } else {
            i = selectedIndex + startIndex;
        }
        int textY = viewY + volumeTop + volumeHeight + 5;
        int textX = viewX + leftPad + chartWidth / 2 - 10;
        FormatUtil.drawTitle(canvas, "DDY:", textX, textY, 24);
        textX += FormatUtil.textSize * 3 + 7;
        try {
            FormatUtil.drawLabel(canvas, FormatUtil.formatNumber(ddyValues[0][i], 3), textX, textY, 24);
        } catch (Exception e) {
        }
    }

    /**
     * Fills CCI per bar from up to 14 closes: the mean, then the mean absolute deviation from it.
     */
    private void computeCci() {
        cciValues = new int[klineData.length];
        int i, j, k, ma, md, tp, p;
        ma = 0;
        md = 0;
        for (i = 0; i < klineData.length; i++) {
            p = 0;
            for (j = 0; j < 14; j++) {
                if (i - j >= 0) {
                    p += (klineData[i - j][4]);
                    ma = p / (j + 1);
                }
            }
            p = 0;
            for (k = 0; k < 14; k++) {
                if (i - k >= 0) {
                    p += Math.abs(ma - (klineData[i - k][4]));
                    md = p / (k + 1);
                }
            }
            // Typical price is (high + low + close) / 3. The factor 2000 / 3 equals 10 / 0.015, so
            // values are CCI ×10; e.g. tp 103, ma 100, md 2 give 1000. A zero deviation leaves 0.
            tp = ((klineData[i][2]) + (klineData[i][3]) + (klineData[i][4])) / 3;
            cciValues[i] = 0;
            if (md != 0) {
                cciValues[i] = (tp - ma) * 2000 / 3 / md;
            }
        }
    }

    /**
     * Draws DDD as a filled band per bar: row 0 of dddValues sets its vertical position around a
     * zero line, row 1 its thickness. Ends with the value of the selected or last bar.
     */
    private void drawDdd(Canvas canvas) {
        if (dddValues == null || dddValues.length == 0)
            return;
        dddMin = 0;
        dddMax = 0;
        int abtmax = 0;
        int abtmin = 0;
        for (int i = startIndex; i < dddValues[0].length; i++) {
            dddMax = Math.max(dddValues[0][i], dddMax);
            dddMin = Math.min(dddValues[0][i], dddMin);
            abtmax = Math.max(dddValues[1][i], abtmax);
            abtmin = Math.min(dddValues[1][i], abtmin);
        }
        dddMax = dddMax < 0 ? 0 : dddMax;
        int barHeight, holeHeight;
        canvas.save();
        int dw = viewX + leftPad;
        int ty = viewY + volumeTop + 2;
        int dh = chartWidth;
        int ddh = volumeHeight - 2;
        if (dddMax == 0 && dddMin == 0) {
            dddMax = 1;
        }
        // Positive values get the top share barHeight of the height and negatives the rest,
        // holeHeight; if every value is 0, dddMax becomes 1 to keep the divisor above zero.
        barHeight = ddh * dddMax / (dddMax + Math.abs(dddMin));
        holeHeight = ddh - barHeight;
        int baseY2 = ty + barHeight;
        int baseYText = baseY2 > (volumeTop + volumeHeight - FormatUtil.textHeight)
                ? (volumeTop + volumeHeight - FormatUtil.textHeight) : baseY2;
        ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth - chartWidth
                - 2, volumeHeight, canvas);
        ChartDraw.shapePaint.setColor(Color.BLACK);
        ChartDraw.paintRect(viewX + 1, viewY + volumeTop, viewWidth - chartWidth
                - 1, volumeHeight, canvas);
        ChartDraw.labelPaint.setColor(0xffff0000);
        FormatUtil.drawLabel(canvas, "0.00", viewX + leftPad - 3, baseYText, 24);
        canvas.restore();

        canvas.save();
        ChartDraw.clipRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight, canvas);
        ChartDraw.shapePaint.setColor(Color.BLACK);
        ChartDraw.paintRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight, canvas);
        ChartDraw.linePaint.setColor(-4194304);
        ChartDraw.drawLine(dw, ty + barHeight, dw + dh, ty + barHeight, canvas);
        // neighbour points are kept from the previous iteration when not recomputed
        int nextX = 0;
        int nextTop = 0;
        int nextBottom = 0;
        int prevTop = 0;
        int prevBottom = 0;
        int prevX = 0;
        int dddCount = dddValues[0].length;
        int xt = barWidth >> 1;
        for (int i = startIndex; i < dddCount; i++) {
            // For each bar, yb is the edge set by the value and ddb the edge offset by twice row
            // 1; the band reaches halfway toward each neighbour's matching edges.
            int x = (i - startIndex) * barWidth + dw + xt;
            int d_y = 0;
            int ddta = 0;
            if (dddValues[0][i] > 0) {
                try {
                    d_y = barHeight - dddValues[0][i] * barHeight / dddMax;
                    ddta = dddValues[1][i] * 2;
                } catch (Exception e) {
                }
            } else {
                try {
                    d_y = Math.abs(dddValues[0][i]) * holeHeight / Math.abs(dddMin) + barHeight;
                    ddta = 0 - dddValues[1][i] * 2;
                } catch (Exception e) {
                }
            }
            int yb = ty + d_y;
            int ddb = yb - ddta;
            boolean next = (i + 1) < dddValues[0].length;
            if (next) {
                nextX = (i + 1 - startIndex) * barWidth + dw + xt;
                int h = 0;
                int nextdy = 0;
                if (dddValues[0][i + 1] > 0) {
                    try {
                        h = barHeight - dddValues[0][i + 1] * barHeight / dddMax;
                        nextdy = dddValues[1][i + 1] * 2;
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        h = Math.abs(dddValues[0][i + 1]) * holeHeight / Math.abs(dddMin) + barHeight;
                        nextdy = 0 - dddValues[1][i + 1] * 2;
                    } catch (Exception e) {
                    }
                }
                nextTop = h + ty;
                nextBottom = nextTop - nextdy;
            }
            boolean prev = (i - 1) >= 0;
            if (prev) {
                prevX = (i - 1 - startIndex) * barWidth + dw + xt;
                int h = 0;
                int prevdy;
                if (dddValues[0][i - 1] > 0) {
                    prevdy = 0;
                    try {
                        h = barHeight - dddValues[0][i - 1] * barHeight / dddMax;
                        prevdy = dddValues[1][i - 1] * 2;
                    } catch (Exception e) {
                    }
                } else {
                    prevdy = 0;
                    try {
                        h = Math.abs(dddValues[0][i - 1]) * holeHeight / Math.abs(dddMin) + barHeight;
                        prevdy = 0 - dddValues[1][i - 1] * 2;
                    } catch (Exception e) {
                    }
                }
                prevTop = h + ty;
                prevBottom = prevTop - prevdy;
                if (prevX < dw) {
                    prevX = dw;
                }
            }
            int taPrev = (yb + prevTop) >> 1;
            int xPrev = (x + prevX) >> 1;
            int bbPrev = (ddb + prevBottom) >> 1;
            int taNext = (yb + nextTop) >> 1;
            int xNext = (nextX + x) >> 1;
            int bbNext = (ddb + nextBottom) >> 1;
            Path path = new Path();
            // A bar with neighbours on both sides gets a six-point band from one midpoint to the
            // other.
            if (next && prev) {
                path.lineTo(xPrev, taPrev);
                path.lineTo(x, yb);
                path.lineTo(xNext, taNext);
                path.lineTo(xNext, bbNext);
                path.lineTo(x, ddb);
                path.lineTo(xPrev, bbPrev);
                path.lineTo(xPrev, taPrev);
            } else if (next) {
                path.lineTo(x, yb);
                path.lineTo(xNext, taNext);
                path.lineTo(xNext, bbNext);
                path.lineTo(x, ddb);
                path.lineTo(x, yb);
            } else if (prev) {
                path.lineTo(xNext, taNext);
                path.lineTo(nextX, nextTop);
                path.lineTo(nextX, nextBottom);
                path.lineTo(xNext, bbNext);
                path.lineTo(xNext, taNext);
            }
            // The fill colour follows the sign of the row 0 value.
            int dddcolor = 0xffff0000;
            if (dddValues[0][i] < 0) {
                dddcolor = 0xff00ff00;
            }
            fillPaint.setColor(dddcolor);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, fillPaint);
        }
        canvas.restore();
        int i;
        if (selectedIndex < 0) {
            i = klineData.length - 1;
        } else {
            i = selectedIndex + startIndex;
        }
        int yy = viewY + volumeTop + volumeHeight + 5;
        int xx1 = viewX + leftPad + chartWidth / 2 - 10;
        FormatUtil.drawTitle(canvas, "DDZ: ", xx1, yy, 24);
        xx1 += FormatUtil.textSize * 3 + 7;
        try {
            FormatUtil.drawLabel(canvas, FormatUtil.formatNumber(dddValues[0][i], 3), xx1, yy, 24);
        } catch (Exception e) {
        }
    }

    /**
     * Draws the SUPL line and a step marker per bar in the volume panel, axis labels and the value
     * of the selected or last bar; any exception ends drawing silently.
     */
    private void drawSupl(Canvas canvas) {
        if (suplValues == null)
            return;
        try {
            int stop;
            if ((visibleCount + startIndex) > suplValues.length) {
                stop = suplValues.length;
            } else {
                stop = visibleCount + startIndex;
            }
            // The scan also records the largest step between neighbours, which later widens the
            // range on both sides.
            suplMax = -5000;
            suplMin = 0;
            for (int i = startIndex; i < stop; i++) {
                suplMax = Math.max(suplValues[i], suplMax);
                suplMin = Math.min(suplValues[i], suplMin);
                if (i > 0) {
                    suplDiffs[i - 1] = Math.abs(suplValues[i] - suplValues[i - 1]);
                    if (i >= startIndex && i < stop - 1)
                        suplMaxDiff = Math.max(suplDiffs[i - 1], suplMaxDiff);
                } else {
                    suplDiffs[0] = 0;
                    suplMaxDiff = 0;
                }
            }
            // Values are held offset by -5000; the range and labels add 5000 back.
            suplMin += 5000;
            suplMax += 5000;
            suplMin -= suplMaxDiff;
            suplMax += suplMaxDiff;
            int dh = (suplMax - suplMin) == 0 ? 1 : (suplMax - suplMin);
            // Fixed-point pixels per unit ×10000, e.g. volumeHeight 102 and a range of 200 give
            // 5000, half a pixel per unit.
            volumeScale = (volumeHeight - 2) * 10000 / dh;
            int dw = viewX + leftPad + 2;
            int ty = viewY + volumeTop + 2;
            int th = volumeHeight - 2;
            canvas.save();
            ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth - chartWidth - 2, volumeHeight, canvas);
            ChartDraw.fillRect(viewX + 1, viewY + volumeTop, viewWidth - chartWidth
                    - 1, volumeHeight, Color.BLACK, canvas);
            ChartDraw.labelPaint.setColor(0xffff0000);
            FormatUtil.drawLabel(canvas, "" + FormatUtil.formatNumber(suplMax, 2), viewX + leftPad - 3, ty, 24);
            FormatUtil.drawLabel(canvas, "" + FormatUtil.formatNumber((suplMax + suplMin) / 2, 2), viewX + leftPad - 3,
                    th / 2 + ty, 10);
            FormatUtil.drawLabel(canvas, "" + FormatUtil.formatNumber(suplMin, 2), viewX + leftPad - 3, ty + th, 40);
            canvas.restore();
            if (suplMax == 5000 && suplMin == 5000) {
                suplMin = 0;
            }
            int cd = viewY + volumeTop + th;
            canvas.save();
            ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth, volumeHeight, canvas);
            for (int i = startIndex; i < stop; i++) {
                int d_x = (i - startIndex) * barWidth + dw;
                int nextx = dw + (i - startIndex + 1) * barWidth;
                if (i < stop - 1) {
                    ChartDraw.drawColoredLine(d_x, cd - (suplValues[i] - suplMin + 5000) * volumeScale / 10000, nextx,
                            cd - (suplValues[i + 1] - suplMin + 5000) * volumeScale / 10000, -683264, canvas);
                }
                int ddd;
                if (i == 0) {
                    ddd = 0;
                } else if (suplMode > 1) {
                    ddd = suplValues[i] - suplValues[i - 1];
                } else {
                    ddd = 0;
                }
                int abs = Math.abs(ddd);
                int ddta;
                // Marker width grows with the step size: under 50 half a barOffset, under 100 one,
                // under 200 one and a half, otherwise two, always at least 1 px. Only suplMode
                // above 1 uses a nonzero step.
                if (abs >= 0 && abs < 50) {
                    ddta = barOffset / 2;
                } else {
                    ddta = 0;
                }
                if (abs >= 50 && abs < 100) {
                    ddta = barOffset;
                }
                if (abs >= 100 && abs < 200) {
                    ddta = barOffset * 3 / 2;
                }
                if (abs >= 200) {
                    ddta = barOffset * 2;
                }
                if (ddta < 1) {
                    ddta = 1;
                }
                int ddt = cd - (suplValues[i] + ddd - suplMin + 5000) * volumeScale / 10000;
                int ddb = cd - (suplValues[i] - suplMin + 5000) * volumeScale / 10000;
                int d_y = Math.abs(ddb - ddt);
                if (d_y == 0) {
                    d_y = 1;
                }
                // Falling or flat steps are drawn in one colour starting at the current value,
                // rising ones in the other; a width of 1 px draws a line instead of a rectangle.
                if (ddd <= 0) {
                    if (ddta > 1)
                        ChartDraw.fillRect(d_x - ddta / 2, ddb, ddta, d_y, 0xff00ffff, canvas);
                    else
                        ChartDraw.drawColoredLine(d_x, ddb, d_x, ddt, 0xff00ffff, canvas);
                } else {
                    if (ddta > 1)
                        ChartDraw.fillRect(d_x - ddta / 2, ddt, ddta, d_y, 0xffff0000, canvas);
                    else
                        ChartDraw.drawColoredLine(d_x, ddt, d_x, ddb, 0xffff0000, canvas);
                }
            }
            canvas.restore();
            int i;
            if (selectedIndex < 0) {
                i = klineData.length - 1;
            } else {
                i = selectedIndex + startIndex;
            }
            int y = viewY + volumeTop + volumeHeight + 5;
            int x = viewX + leftPad + chartWidth / 2 - 10;
            ChartDraw.shapePaint.setColor(Color.BLACK);
            FormatUtil.drawTitle(canvas, "SUPL: ", x, y, 24);
            x += ChartDraw.labelWidth("SUPL: ");
            ChartDraw.labelPaint.setColor(-1);
            int suplLabel = suplLabels[i];
            FormatUtil.drawLabel(canvas, FormatUtil.formatNumber(suplValues[i] + 5000, 2), x, y, 24);
        } catch (Exception e) {
        }
    }

    /**
     * Writes three lines of mode 13 text for the selected or last bar into the volume panel;
     * missing arrays leave the panel blank through the catch.
     */
    private void drawSignalText(Canvas canvas) {
        int i;
        int n;
        String u = "";
        if (selectedIndex < 0) {
            i = klineData.length - 1;
        } else {
            i = selectedIndex + startIndex;
        }
        canvas.save();
        ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth, volumeHeight, canvas);
        ChartDraw.shapePaint.setColor(-16777216);
        ChartDraw.paintRect(viewX, viewY + volumeTop, viewWidth, volumeHeight, canvas);
        int x = viewX + 2;
        int y = viewY + volumeTop;
        try {
            y += 2;
            FormatUtil.drawHint(canvas, "BS点: ", x, y, 20);
            x += ChartDraw.hintWidth("BS点: ");
            // First line: flag column 0 together with the previous bar's flag picks the state
            // word, followed by the threshold price from column 0 or column 1.
            if (signalFlags[i][0] == 1) {
                if (i > 0) {
                    n = signalFlags[i - 1][0];
                } else {
                    n = -1;
                }
                if (n == 0) {
                    FormatUtil.drawHint(canvas, "B点", x, y, 20);
                    x += ChartDraw.hintWidth("B点");
                } else {
                    FormatUtil.drawHint(canvas, "持股", x, y, 20);
                    x += ChartDraw.hintWidth("持股");
                }
                FormatUtil.drawHint(canvas, ",明日收盘价<", x, y, 20);
                x += ChartDraw.hintWidth(",明日收盘价<");
                ChartDraw.labelPaint.setColor(-256);
                u = FormatUtil.formatNumber(signalPrices[i][0],
                        precision);
                FormatUtil.drawHint(canvas, u, x, y, 20);
                // The price takes a fixed slot as wide as "100.00", so the following words stay in
                // place.
                x += ChartDraw.hintWidth("100.00");
                FormatUtil.drawHint(canvas, "出现S点", x, y, 20);
            } else {
                if (i > 0) {
                    n = signalFlags[i - 1][0];
                } else {
                    n = -1;
                }
                if (n == 1) {
                    FormatUtil.drawHint(canvas, "S点", x, y, 20);
                    x += ChartDraw.hintWidth("S点");
                } else {
                    FormatUtil.drawHint(canvas, "持币", x, y, 20);
                    x += ChartDraw.hintWidth("持币");
                }
                FormatUtil.drawHint(canvas, ",若明日收盘价>", x, y, 20);
                x += ChartDraw.hintWidth(",若明日收盘价>");
                ChartDraw.labelPaint.setColor(-256);
                u = FormatUtil.formatNumber(
                        signalPrices[i][1], precision);
                FormatUtil.drawHint(canvas, u, x, y, 20);
                x += ChartDraw.hintWidth("100.00");
                FormatUtil.drawHint(canvas, "出现B点", x, y, 20);
            }

            x = viewX + 2;
            y += FormatUtil.textHeight + 5;
            FormatUtil.drawHint(canvas, "短线: ", x, y, 20);
            x += ChartDraw.hintWidth("短线: ");
            // Second line uses flag column 1 with price column 2 or 3; the third line shows column
            // 4 with two decimals.
            if (signalFlags[i][1] == 1) {
                FormatUtil.drawHint(canvas, "向上", x, y, 20);
                x += ChartDraw.hintWidth("向上");
                FormatUtil.drawHint(canvas, ",明日收盘价<", x, y, 20);
                x += ChartDraw.hintWidth(",明日收盘价<");
                ChartDraw.labelPaint.setColor(-256);
                u = FormatUtil.formatNumber(signalPrices[i][2],
                        precision);
                FormatUtil.drawHint(canvas, u, x, y, 20);
                x += ChartDraw.hintWidth("100.00");
                FormatUtil.drawHint(canvas, "出现卖出机会", x, y, 20);
            } else {
                FormatUtil.drawHint(canvas, "向下", x, y, 20);
                x += ChartDraw.hintWidth("向下");
                FormatUtil.drawHint(canvas, ",若明日收盘价>", x, y, 20);
                x += ChartDraw.hintWidth(",若明日收盘价>");
                ChartDraw.labelPaint.setColor(-256);
                u = FormatUtil.formatNumber(signalPrices[i][3],
                        precision);
                FormatUtil.drawHint(canvas, u, x, y, 20);
                x += ChartDraw.hintWidth("100.00");
                FormatUtil.drawHint(canvas, "出现买入机会", x, y, 20);
            }

            x = viewX + 2;
            y += FormatUtil.textHeight + 5;
            FormatUtil.drawHint(canvas, "能量级别: " + FormatUtil.formatNumber(
                    signalPrices[i][4], 2) + "级", x, y, 20);
        } catch (Exception e) {
        }
        canvas.restore();
    }

    /**
     * Draws the two AMA columns scaled to their visible range, axis labels and the info line for
     * the selected bar.
     */
    private void drawAma(Canvas canvas) {
        int maxValue, minValue, x, y2, dw;
        canvas.save();
        ChartDraw.clipRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight,
                canvas);
        maxValue = 0;
        minValue = Integer.MAX_VALUE;
        for (int i = startIndex; i < amaValues.length - 1; i++) {
            if (maxValue < amaValues[i][0])
                maxValue = amaValues[i][0];
            if (maxValue < amaValues[i][1])
                maxValue = amaValues[i][1];
            if (minValue > amaValues[i][0])
                minValue = amaValues[i][0];
            if (minValue > amaValues[i][1])
                minValue = amaValues[i][1];
        }
        dw = maxValue - minValue;
        for (int i = startIndex; i < amaValues.length - 1; i++) {
            int x2;
            x = viewX + leftPad + ((i - startIndex) * barWidth) + barOffset;
            x2 = viewX + leftPad + ((i + 1 - startIndex) * barWidth) + barOffset;
            // Column 0 is drawn from bar 50 and column 1 from bar 60, where computeAma starts
            // filling them; the zeros before still take part in the range scan.
            if (i >= 50) {
                ChartDraw.linePaint.setColor(0xffffffff);
                ChartDraw.drawLine(x, viewY + volumeTop + volumeHeight - volumeHeight
                                * (amaValues[i][0] - minValue) / dw,
                        x2, viewY + volumeTop + volumeHeight - volumeHeight
                                * (amaValues[i + 1][0] - minValue) / dw,
                        canvas);
                if (i >= 60) {
                    ChartDraw.linePaint.setColor(0xffffff00);
                    ChartDraw.drawLine(x, viewY + volumeTop + volumeHeight - volumeHeight
                                    * (amaValues[i][1] - minValue) / dw,
                            x2, viewY + volumeTop + volumeHeight
                                    - volumeHeight
                                    * (amaValues[i + 1][1] - minValue) / dw,
                            canvas);
                }
            }
        }
        canvas.restore();

        canvas.save();
        ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth - chartWidth - 2, volumeHeight,
                canvas);
        ChartDraw.shapePaint.setColor(Color.BLACK);
        ChartDraw.paintRect(viewX + 1, viewY + volumeTop, viewWidth - chartWidth - 1, volumeHeight, canvas);
        ChartDraw.labelPaint.setARGB(0xff, 0xff, 0xff, 0x52);
        FormatUtil.drawValue(canvas, FormatUtil.formatValue(maxValue, 2), viewX + leftPad - 3, viewY + volumeTop + 2, 24);
        FormatUtil.drawValue(canvas, FormatUtil.formatPrice(minValue, 2), viewX + leftPad - 3, viewY + volumeTop
                + volumeHeight - 2, 40);
        FormatUtil.drawValue(canvas, FormatUtil.formatValue((minValue + maxValue) / 2, 2), viewX + leftPad - 3,
                viewY + volumeTop + volumeHeight / 2 - 2, 10);
        canvas.restore();
        if (selectedIndex == -1 || selectedIndex == -100)
            return;
        int i = selectedIndex + startIndex;
        y2 = viewY + volumeTop + volumeHeight + 2;
        x = viewX + infoX;
        if (i >= amaValues.length)
            return;
        ChartDraw.shapePaint.setColor(-16777216);
        ChartDraw.paintRect(x, y2, viewWidth, AppConfig.priceTextSize, canvas);
        FormatUtil.drawTitle(canvas, "DDD: ", x, y2 + AppConfig.priceTextSize / 2, 6);
        x += ChartDraw.labelWidth("DDD: ");
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(amaValues[i][0], 2), x,
                y2 + AppConfig.priceTextSize / 2, 6);
        x += FormatUtil.textSize * 7;
        FormatUtil.drawColoredLabel(canvas, "AMA: ", x, y2 + AppConfig.priceTextSize / 2, -3355583, 6);
        x += ChartDraw.labelWidth("AMA: ");
        FormatUtil.drawColoredLabel(canvas, FormatUtil.formatValue(amaValues[i][1], 2), x, y2
                + AppConfig.priceTextSize / 2, -3355583, 6);
    }

    /**
     * Draws the two WR columns scaled to their visible range, axis labels and the info line for
     * the selected bar.
     */
    private void drawWr(Canvas canvas) {
        int maxValue, minValue, x, y2, dw;
        canvas.save();
        ChartDraw.clipRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight,
                canvas);
        maxValue = 0;
        minValue = Integer.MAX_VALUE;
        for (int i = startIndex; i < wrValues.length - 1; i++) {
            if (maxValue < wrValues[i][0])
                maxValue = wrValues[i][0];
            if (maxValue < wrValues[i][1])
                maxValue = wrValues[i][1];
            if (minValue > wrValues[i][0])
                minValue = wrValues[i][0];
            if (minValue > wrValues[i][1])
                minValue = wrValues[i][1];
        }
        dw = maxValue - minValue;
        // With a flat range every point maps to the same row, so nothing is drawn.
        if (dw == 0) {
            canvas.restore();
            return;
        }
        for (int i = startIndex; i < wrValues.length - 1; i++) {
            int x2;
            x = viewX + leftPad + ((i - startIndex) * barWidth) + barOffset;
            x2 = viewX + leftPad + ((i + 1 - startIndex) * barWidth) + barOffset;
            ChartDraw.linePaint.setColor(0xffffffff);
            ChartDraw.drawLine(x, viewY + volumeTop + volumeHeight - volumeHeight
                            * (wrValues[i][0] - minValue) / dw,
                    x2, viewY + volumeTop + volumeHeight - volumeHeight
                            * (wrValues[i + 1][0] - minValue) / dw,
                    canvas);
            ChartDraw.linePaint.setColor(0xffffff00);
            ChartDraw.drawLine(x, viewY + volumeTop + volumeHeight - volumeHeight
                            * (wrValues[i][1] - minValue) / dw,
                    x2, viewY + volumeTop + volumeHeight - volumeHeight
                            * (wrValues[i + 1][1] - minValue) / dw,
                    canvas);
        }
        canvas.restore();
        canvas.save();
        ChartDraw.clipRect(viewX, viewY + volumeTop, viewWidth - chartWidth - 2, volumeHeight,
                canvas);
        ChartDraw.shapePaint.setColor(Color.BLACK);
        ChartDraw.paintRect(viewX + 1, viewY + volumeTop, viewWidth - chartWidth - 1, volumeHeight, canvas);
        ChartDraw.labelPaint.setARGB(0xff, 0xff, 0xff, 0x52);
        FormatUtil.drawValue(canvas, FormatUtil.formatValue(maxValue, 2), viewX + leftPad - 3, viewY + volumeTop + 2, 24);
        FormatUtil.drawValue(canvas, FormatUtil.formatPrice(minValue, 2), viewX + leftPad - 3, viewY + volumeTop
                + volumeHeight - 2, 40);
        FormatUtil.drawValue(canvas, FormatUtil.formatValue((minValue + maxValue) / 2, 2), viewX + leftPad - 3,
                viewY + volumeTop + volumeHeight / 2 - 2, 10);
        canvas.restore();
        if (selectedIndex == -1 || selectedIndex == -100)
            return;
        int i = selectedIndex + startIndex;
        y2 = viewY + volumeTop + volumeHeight + 2;
        x = viewX + infoX;
        if (i >= wrValues.length)
            return;
        ChartDraw.shapePaint.setColor(-16777216);
        ChartDraw.paintRect(x, y2, viewWidth, AppConfig.priceTextSize, canvas);
        FormatUtil.drawTitle(canvas, "WR1: ", x, y2 + AppConfig.priceTextSize / 2, 6);
        x += ChartDraw.labelWidth("WR1: ");
        FormatUtil.drawLabel(canvas, FormatUtil.formatValue(wrValues[i][0], 2), x,
                y2 + AppConfig.priceTextSize / 2, 6);
        x += FormatUtil.textSize * 7;
        ChartDraw.labelPaint.setARGB(0xff, 0xcc, 0xcc, 0x41);
        FormatUtil.drawValue(canvas, "WR2: ", x, y2 + AppConfig.priceTextSize / 2, 6);
        x += ChartDraw.labelWidth("WR2: ");
        FormatUtil.drawValue(canvas, FormatUtil.formatValue(wrValues[i][1], 2), x, y2
                + AppConfig.priceTextSize / 2, 6);
    }

    /**
     * Draws the three Bollinger bands over the price panel, then their values for the selected bar
     * below the chart.
     */
    private void drawBoll(Canvas canvas) {
        int[] colors = {0xffffffff, 0xffffff00, 0xffff00ff};
        canvas.save();
        ChartDraw.clipRect(viewX + leftPad, viewY + mainTop, chartWidth, mainHeight, canvas);

        for (int j = 0; j < colors.length; j++) {
            if (klineData.length >= 26) {
                ChartDraw.linePaint.setColor(colors[j]);
                // Starts at row 26, the first with band values. Bands are ×10, so the price range
                // is multiplied by 10 to match.
                int n = Math.max(startIndex, 26);
                if (n >= bollValues.length || n < 0) {
                    continue;
                }
                int x = viewX + (leftPad + ((n - startIndex) * barWidth)) + barOffset;
                int y = viewY + priceToY(bollValues[n][j] - minPrice * 10, maxPrice * 10 - minPrice * 10);
                for (int i = n; i < bollValues.length; i++) {
                    int x2 = viewX + leftPad + ((i - startIndex) * barWidth);
                    int cc = x2 + barOffset;
                    int y2 = viewY + priceToY(bollValues[i][j] - minPrice * 10, maxPrice * 10 - minPrice * 10);
                    if (bollValues[i][j] > 0) {
                        ChartDraw.drawLine(x, y, cc, y2, canvas);
                    }
                    x = cc;
                    y = y2;
                }
            }
        }
        canvas.restore();
        if (selectedIndex == -1 || selectedIndex == -100)
            return;
        int x8 = viewX + infoX;
        int y = viewY + volumeTop + volumeHeight + 5;
        ChartDraw.shapePaint.setColor(-16777216);
        ChartDraw.paintRect(x8, y, viewWidth, viewHeight - (volumeTop + volumeHeight), canvas);
        String[] arr = {"MID: ", "UPP: ", "LOW: "};
        StringBuffer firstText = new StringBuffer().append(arr[0])
                .append(FormatUtil.formatValue(bollValues[selectedIndex + startIndex][0], 3));
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(FormatUtil.textSize);
        int dd = ChartDraw.textWidth(firstText.toString(), FormatUtil.textSize);
        // If the first entry would fill a third of the chart minus 15 px, all three switch to
        // nameTextSize.
        if (dd >= (chartWidth / 3 - 15)) {
            textPaint.setTextSize(AppConfig.nameTextSize);
        }
        for (int i = 0; i < 3; i++) {
            StringBuffer sb = new StringBuffer();
            textPaint.setColor(colors[i]);
            sb.append(arr[i]);
            sb.append(FormatUtil.formatValue(bollValues[selectedIndex + startIndex][i], 3));
            ChartDraw.drawText(sb.toString(), x8, y + ((AppConfig.priceTextSize - 2 - FormatUtil.textHeight) >> 1),
                    Paint.Align.LEFT, canvas, textPaint);
            x8 += ChartDraw.textWidth(sb.toString(), (int) textPaint.getTextSize()) + 10;
        }
    }

    /**
     * Writes five date labels under the chart, only in orientation 0 for periods above 6, when the
     * lower panel is volume or nothing is selected, and with at least 4 bars.
     */
    private void drawDates(Canvas canvas) {
        canvas.save();
        ChartDraw.clipRect(viewX, viewY, viewWidth, viewHeight, canvas);
        if (screen.orientation == 0 && period > 6 && (displayMode == 0 || selectedIndex < 0)) {
            ChartDraw.labelPaint.setColor(0xffdddddd);
            if (klineData.length < 4) {
                canvas.restore();
                return;
            }
            // Labels sample the whole data rather than the window: the first bar, the bars at a
            // quarter, half and three quarters of the length, and the last. The value loses its
            // first four digits and a slash splits the next two from the rest; dateMode uses
            // DebugLog.formatTime instead.
            String date1 = String.valueOf(klineData[0][0]).substring(4);
            date1 = date1.substring(0, 2) + "/" + date1.substring(2);
            FormatUtil.drawAxisText(canvas, dateMode ? DebugLog.formatTime(klineData[0][0])
                    : date1, viewX + leftPad, viewY + volumeTop + volumeHeight + 5, 20);
            date1 = String.valueOf(klineData[klineData.length / 4 + 0][0])
                    .substring(4);
            date1 = date1.substring(0, 2) + "/" + date1.substring(2);
            FormatUtil.drawAxisText(canvas, dateMode ? DebugLog.formatTime(klineData[klineData.length / 4 + 0][0])
                    : date1, viewX + leftPad + chartWidth * 1 / 4, viewY + volumeTop + volumeHeight + 5, 17);
            date1 = String.valueOf(klineData[klineData.length * 2 / 4 + 0][0])
                    .substring(4);
            date1 = date1.substring(0, 2) + "/" + date1.substring(2);
            FormatUtil.drawAxisText(canvas, dateMode ? DebugLog.formatTime(klineData[klineData.length * 2 / 4 + 0][0])
                    : date1, viewX + leftPad + chartWidth * 2 / 4, viewY + volumeTop + volumeHeight + 5, 17);
            date1 = String.valueOf(klineData[klineData.length * 3 / 4 + 0][0])
                    .substring(4);
            date1 = date1.substring(0, 2) + "/" + date1.substring(2);
            FormatUtil.drawAxisText(canvas, dateMode ? DebugLog.formatTime(klineData[klineData.length * 3 / 4 + 0][0])
                    : date1, viewX + leftPad + chartWidth * 3 / 4, viewY + volumeTop + volumeHeight + 5, 17);
            date1 = String.valueOf(klineData[klineData.length - 1][0]).substring(4);
            date1 = date1.substring(0, 2) + "/" + date1.substring(2);
            FormatUtil.drawAxisText(canvas, dateMode ? DebugLog.formatTime(klineData[klineData.length - 1][0])
                    : date1, viewX + viewWidth - 2, viewY + volumeTop + volumeHeight + 5, 24);
        }
        canvas.restore();
    }

    /**
     * Returns the live vector, so later setData calls change what a caller holds.
     */
    public Vector getPendingDates() {
        return pendingDates;
    }

    /**
     * Key codes match Android's D-pad codes: 21 left and 22 right move the selection one bar, 19
     * up zooms in, 20 down zooms out, 23 centre closes the minute screen and then this one.
     */
    @Override
    public void onControlAction(int actionCode) {
        if (klineData == null)
            return;
        if (actionCode == 21) {
            selectIndex(selectedIndex - 1);
        } else if (actionCode == 22) {
            selectIndex(selectedIndex + 1);
        } else if (actionCode == 19) {
            zoomIn();
        } else if (actionCode == 20) {
            zoomOut();
        } else if (actionCode == 23) {
            SilverMinuteScreen.getInstance().finish();
            screen.finish();
        }
    }

    /**
     * Routes a tap: page buttons page the window, header tabs and stock arrows consume it, the
     * volume panel cycles displayMode, the price panel selects a bar, and anything else clears the
     * selection.
     */
    @Override
    public void handleTouch(int x, int y) {
        touchMoved = false;
        touchY = y;
        touchX = x;
        if (prevButton.contains(x, y)) {
            scrollBy(6);
        } else if (nextButton.contains(x, y)) {
            scrollBy(5);
        } else if (tabLeft != null && tabLeft.contains(x, y)) {
        } else if (tabRight != null && tabRight.contains(x, y)) {
        } else if (openButton != null && openButton.contains(x, y)) {
        } else if (closeButton != null && closeButton.contains(x, y)) {
        } else if (chartArea.contains(x, y)) {
            if (volumeArea.contains(x, y)) {
                // tapping the lower panel cycles through the indicators
                if (displayMode <= 8) {
                    // Modes 0 to 8 cycle among themselves, e.g. 8 goes to 0; modes 9 to 13 form a
                    // separate loop where 13 goes back to 9, so a tap never crosses between the
                    // two groups.
                    displayMode = (++displayMode) % 9;
                } else if (displayMode >= 9) {
                    int m = displayMode + 1;
                    displayMode = m <= 13 ? m : 9;
                }
            } else {
                // Pixel x maps to a window-relative bar, e.g. x 100 with width 6 is bar 16;
                // selectIndex clamps it.
                int idx = (x - leftPad) / barWidth;
                selectIndex(idx);
            }
        } else {
            // Taps outside the chart clear both the countdown and the selection.
            hideCountdown = 0;
            selectedIndex = -1;
        }
    }

    public void setLastTick(long tick) {
        lastTick = tick;
    }

    /**
     * Lays out both panels, hit areas, page buttons and header elements from the view bounds, then
     * resets displayMode and dateMode.
     */
    @Override
    public void onLayout(HitRect rect) {
        super.onLayout(rect);
        touchState = 0;
        int textWidthForDate = 5 * FormatUtil.textSize + 3;
        leftPad = textWidthForDate;
        // leftPad and headerHeight are computed and then overridden with 0, so the chart starts at
        // viewX and in orientation 0 the header takes no height.
        leftPad = 0;
        chartWidth = viewWidth - leftPad - 1;
        headerHeight = AppConfig.headerHeight;
        headerHeight = 0;
        if (screen.orientation == 0) {
            mainTop = headerHeight + 6 + FormatUtil.textHeight;
        } else {
            mainTop = AppConfig.screenHeight * 36 / 100;
        }
        // The price panel gets two thirds of the height left after mainTop and a bottom text line,
        // the volume panel the rest. Example: viewHeight 400, mainTop 30, textHeight 15 give
        // mainHeight 233, volumeTop 264 and volumeHeight 116.
        int mainVolumeHeight = (viewHeight - mainTop - FormatUtil.textHeight - 5) * 2 / 3;
        mainHeight = mainVolumeHeight;
        volumeTop = mainTop + mainHeight + 1;
        volumeHeight = viewHeight - volumeTop - FormatUtil.textHeight - 5;
        chartArea = new HitRect(viewX + leftPad, viewY + mainTop, chartWidth, (volumeTop + volumeHeight) - mainTop);
        volumeArea = new HitRect(viewX + leftPad, viewY + volumeTop, chartWidth, volumeHeight);
        // Page buttons sit at the right edge, centred vertically on the line between the panels, 6
        // px apart.
        int buttonsY = viewY + volumeTop - AppConfig.prevPageBitmap.getHeight() / 2;
        int buttonX2 = viewWidth - AppConfig.nextPageBitmap.getWidth();
        int buttonX1 = buttonX2 - AppConfig.prevPageBitmap.getWidth() - 6;
        prevButton = new HitRect(buttonX1, buttonsY, AppConfig.prevPageBitmap.getWidth(),
                AppConfig.prevPageBitmap.getHeight());
        nextButton = new HitRect(buttonX2, buttonsY, AppConfig.nextPageBitmap.getWidth(),
                AppConfig.nextPageBitmap.getHeight());
        tabWidth = AppConfig.tabUnit * 120 / 100;
        tabsTotalWidth = AppConfig.tabUnit * 200 / 100;
        if (screen.orientation == 0) {
            openButton = new HitRect(viewX + tabWidth + 4, viewY, AppConfig.prevStockBitmap.getWidth(), headerHeight);
            closeButton = new HitRect(viewX + tabWidth + tabsTotalWidth - 4 - AppConfig.nextStockBitmap.getWidth(),
                    viewY, AppConfig.nextStockBitmap.getWidth(), headerHeight);
            tabLeft = null;
            tabRight = null;
            AppConfig.tabBackground.setBounds(viewX, viewY + 1, viewX + tabWidth, viewY + headerHeight - 2);
            AppConfig.tabSelectedBackground.setBounds(viewX, viewY + 1, viewX + tabWidth, viewY + headerHeight - 2);
            AppConfig.tabPressedBackground.setBounds(viewX, viewY + 1, viewX + tabWidth, viewY + headerHeight - 2);
            infoX = 0;
        } else {
            // Other orientations split an info area of 230% of tabUnit into halves: the left holds
            // the stock arrows with infoGap between them for the name, the right the price and
            // change, followed by two tabs of buttonWidth.
            int infoWidth = AppConfig.tabUnit * 230 / 100;
            buttonWidth = AppConfig.tabUnit * 45 / 100;
            infoGap = (infoWidth >> 1) - 4 - (AppConfig.prevStockBitmap.getWidth() << 1);
            infoHalf = infoWidth >> 1;
            openButton = new HitRect(viewX + 2, viewY, AppConfig.prevStockBitmap.getWidth(), mainTop);
            closeButton = new HitRect(viewX + 2 + infoGap + AppConfig.prevStockBitmap.getWidth(),
                    viewY, AppConfig.nextStockBitmap.getWidth(), mainTop);
            int tx2 = viewX + infoWidth;
            int tc2 = viewY;
            int th = mainTop;
            int tx1 = tx2 + buttonWidth;
            tabLeft = new HitRect(tx2, tc2, buttonWidth, th);
            tabRight = new HitRect(tx1, tc2, buttonWidth, th);
            AppConfig.headerBackground.setBounds(viewX, viewY, viewX + AppConfig.screenWidth, viewY + mainTop);
            infoX = ChartDraw.textWidth(resources.getString(R.string.kline_60min), FormatUtil.textHeight) + 10;
        }
        // Each layout returns the lower panel to volume and turns dateMode off.
        displayMode = 0;
        dateMode = false;
    }

    public void setInfo(String name, String code) {
        infoName = name;
        infoCode = code;
    }

    /**
     * Parses one binary K-line packet: a byte dataType, a short count, then per bar the ints date,
     * open, high, low, close, volume and amount, plus one more int only when dataType is 1. A
     * first load or a forceFull load replaces all data. Otherwise the packet is spliced onto the
     * tail, or put in front of the bars held when it starts before the first of them. A null or
     * empty packet only clears readingData.
     */
    public void setData(byte[] newData, int priceFormat, int rightFlag) {
        // Records the rights mode even for an empty packet; applyRights reads the flag only on the
        // full-load path for period 7.
        rightsMode = rightFlag;
        if (newData == null || newData.length <= 0) {
            readingData = false;
            return;
        }
        DebugLog.log("set data begin");
        readingData = true;
        ByteReader dis = new ByteReader(newData);
        precision = priceFormat;
        dataType = dis.readByte();
        int count = dis.readShort();
        addingHead = false;
        hasVolume = false;
        if (count > 0) {
            int[][] dimData = new int[count][8];
            long[] volumes = new long[count];
            String[] day = new String[count];
            for (int i = 0; i < count; i++) {
                dimData[i][0] = dis.readInt();

                // Only the first date picks the path: earlier than the first held bar means the
                // packet goes in front.
                if (i == 0 && klineData != null) {
                    DebugLog.log(dimData[i][0] + "------" + klineData[0][0]);
                    if (dimData[i][0] >= klineData[0][0]) {
                        DebugLog.log("all ready have this data");
                        addingHead = false;
                    } else {
                        DebugLog.log("add data on head");
                        addingHead = true;
                    }
                }
                // pendingDates keeps the first date of a first load or a prepended packet; on a
                // first load lastDate records the last date for applyRights.
                if (i == 0 && (addingHead || klineData == null)) {
                    if (pendingDates.size() < 1) {
                        pendingDates.add(new Integer(dimData[i][0]));
                    } else {
                        pendingDates.set(0, new Integer(dimData[i][0]));
                    }
                } else if (klineData == null && i == count - 1) {
                    lastDate = dimData[i][0];
                }
                day[i] = Integer.toString(dimData[i][0]);
                DebugLog.log("day[" + i + "]=" + day[i]);
                if (dateMode) {
                    day[i] = DebugLog.formatTime(dimData[i][0]);
                }
                dimData[i][1] = dis.readInt();
                dimData[i][2] = dis.readInt();
                dimData[i][3] = dis.readInt();
                dimData[i][4] = dis.readInt();
                // The full volume stays in volumes; the row keeps it divided by 10000 and the
                // amount divided by 100.
                volumes[i] = FormatUtil.expandLong(dis.readInt());
                dimData[i][5] = (int) (volumes[i] / 10000L);
                dimData[i][6] = (int) (FormatUtil.expandLong(dis.readInt()) / 100L);
                if (dataType == 1) {
                    dimData[i][7] = dis.readInt();
                }
                if (volumes[i] != 0) {
                    hasVolume = true;
                }
            }
            // Tail merge: find the last held bar whose date equals the first received date and
            // overwrite from there; with no match kk stays at the bar count and the packet is
            // appended. Example: 100 held bars, match at 98, 3 received give 101 rows. The raw
            // arrays get the same new rows, and startIndex is left as it was.
            if (klineData != null && !forceFull && !addingHead) {
                DebugLog.log("refresh");
                // replace everything from the first received date on
                int firstDate = dimData[0][0];
                int kk = klineData.length;
                for (int i = klineData.length - 1; i >= 0; i--) {
                    int date = klineData[i][0];
                    if (date == firstDate) {
                        kk = i;
                        break;
                    }
                }
                int n = kk + count;
                int[][] temp3 = new int[n][];
                System.arraycopy(klineData, 0, temp3, 0, kk);
                System.arraycopy(dimData, 0, temp3, kk, count);
                long[] temp4 = new long[n];
                System.arraycopy(volumeData, 0, temp4, 0, kk);
                System.arraycopy(volumes, 0, temp4, kk, count);
                int[][] rawTemp3 = new int[n][];
                System.arraycopy(rawKlineData, 0, rawTemp3, 0, kk);
                System.arraycopy(dimData, 0, rawTemp3, kk, count);
                long[] rawTemp4 = new long[n];
                System.arraycopy(rawVolumeData, 0, rawTemp4, 0, kk);
                System.arraycopy(volumes, 0, rawTemp4, kk, count);
                klineData = temp3;
                volumeData = temp4;
                rawKlineData = rawTemp3;
                rawVolumeData = rawTemp4;
                dateLabels = Arrays.copyOf(dateLabels, n);
                System.arraycopy(day, 0, dateLabels, kk, count);
            } else {
                // Earlier history is loaded with the bars held after it, and the window stays on
                // the bars it showed.
                int held = 0;
                // Held bars are appended after the packet from the raw arrays, so any rights
                // adjustment is dropped until applyRights runs below.
                if (addingHead && !forceFull) {
                    held = klineData.length;
                    dimData = Arrays.copyOf(dimData, count + held);
                    System.arraycopy(rawKlineData, 0, dimData, count, held);
                    volumes = Arrays.copyOf(volumes, count + held);
                    System.arraycopy(rawVolumeData, 0, volumes, count, held);
                    day = Arrays.copyOf(day, count + held);
                    System.arraycopy(dateLabels, 0, day, count, held);
                    count += held;
                }
                // Without any volume the lower panel switches to MACD, otherwise to volume.
                if (!hasVolume) {
                    setDisplayMode(1);
                } else {
                    setDisplayMode(0);
                }
                DebugLog.log("isReset");
                dataCount = count;
                klineData = dimData;
                volumeData = volumes;
                dateLabels = day;
                rawKlineData = dimData;
                rawVolumeData = volumes;
                // Rights adjustment runs only for period 7 and only on this path.
                if (period == 7) {
                    applyRights(rightFlag);
                }
                // updateLayout puts the window on the newest bars; after a prepend it is pulled
                // back to the first previously held bar, e.g. 50 new plus 100 held with
                // visibleCount 50 give startIndex 50.
                updateLayout(count);
                if (held > 0) {
                    startIndex = Math.min(startIndex, count - held);
                }
            }
            // Full loads and merges alike: computeBoll indexes the first 26 rows unconditionally,
            // so short data throws. Each catch lets the load go on with that indicator only partly
            // filled.
            try {
                computeBoll();
            } catch (Exception e) {
            }
            try {
                computeWr();
            } catch (Exception e) {
            }
            try {
                computeAma();
            } catch (Exception e) {
            }
            // MAs are recomputed without a guard, so an exception here ends setData with
            // readingData still true.
            computeMa();
        }
        // These run for every non-empty packet, also when its count is 0, against the bars already
        // held.
        computeMacd();
        computeKdj();
        computeRsi();
        computeBias();
        computeCci();
        updatePeriodLabel();
        readingData = false;
        DebugLog.log("set data end");
    }

    /**
     * Periods 6 and any value outside 1 to 9 leave the caption as it was.
     */
    public void updatePeriodLabel() {
        switch (period) {
            case 1:
                periodLabel = resources.getString(R.string.kline_1min);
                break;
            case 2:
                periodLabel = resources.getString(R.string.kline_5min);
                break;
            case 3:
                periodLabel = resources.getString(R.string.kline_15min);
                break;
            case 4:
                periodLabel = resources.getString(R.string.kline_30min);
                break;
            case 5:
                periodLabel = resources.getString(R.string.kline_60min);
                break;
            case 7:
                periodLabel = resources.getString(R.string.kline_day);
                break;
            case 8:
                periodLabel = resources.getString(R.string.kline_week);
                break;
            case 9:
                periodLabel = resources.getString(R.string.kline_month);
                break;
            default:
                break;
        }
    }

    /**
     * Only records that a drag happened; drawSelection then starts counting hideCountdown down.
     */
    @Override
    public void onTouchMove(int x, int y) {
        touchMoved = true;
    }

    public void setStockInfo(String code, String name) {
        stockCode = code;
        stockName = name;
    }

    public void setPriceFormat(int format) {
        priceFormat = format;
    }

    /**
     * Mode 100 ignores clicks. Inside the chart a click selects the bar under x as in handleTouch;
     * elsewhere inside the view it zeroes the countdown so the crosshair hides.
     */
    @Override
    public void onTouchClick(int x, int y) {
        touchMoved = false;
        if (displayMode == 100) {
            return;
        }
        if (!bounds.contains(x, y))
            return;
        if (chartArea.contains(x, y)) {
            int idx = (x - leftPad) / barWidth;
            selectIndex(idx);
        } else {
            hideCountdown = 0;
        }
    }

    public boolean isDataEmpty() {
        return klineData == null;
    }

    public int getPreferredHeight() {
        return 150;
    }

    public void setPreviousClose(int value) {
        prevClose = value;
    }

    /**
     * A press on a page button pages as a tap does in handleTouch: previous steps back with 6,
     * next steps forward with 5.
     */
    @Override
    public void onTouchPress(int x, int y) {
        if (prevButton.contains(x, y)) {
            scrollBy(6);
        } else if (nextButton.contains(x, y)) {
            scrollBy(5);
        }
    }

    /**
     * Dropping klineData makes onDraw draw only the grid and isDataEmpty return true; the raw
     * arrays and indicator arrays are kept.
     */
    public void clearData() {
        klineData = null;
        selectedIndex = -1;
    }

    public void setLatestPrice(int value) {
        latestPrice = value;
    }

    public void setLastTouch(int x, int y) {
        lastTouchX = x;
        lastTouchY = y;
    }

    /**
     * Widens bars by 2 up to 10 and keeps the right edge in place by moving startIndex by the
     * change in visibleCount. Example: chartWidth 300, width 6 to 8 changes visibleCount 50 to 37,
     * so startIndex 70 becomes 83, then it is clamped to 0 to bar count minus visibleCount.
     */
    public void zoomIn() {
        int oldVisibleLength = visibleCount;
        int oldStartIndex = startIndex;
        selectedIndex = -1;
        if (barWidth < 9) {
            barWidth += 2;
        }
        visibleCount = chartWidth / barWidth;
        barOffset = (barWidth / 2) - 1;
        startIndex = oldVisibleLength - visibleCount + oldStartIndex;
        int off = Math.max(0, this.klineData.length - visibleCount);
        if (startIndex < 0) {
            startIndex = 0;
        } else if (startIndex > off) {
            startIndex = off;
        }
    }

    public void setPeriod(int period) {
        this.period = period;
        updatePeriodLabel();
        postInvalidate();
    }

    /**
     * Narrows bars by 2 down to 2 with the same right-edge rule, e.g. width 6 to 4 changes
     * visibleCount 50 to 75, so startIndex 70 becomes 45.
     */
    public void zoomOut() {
        int oldVisibleLength = visibleCount;
        int oldStartIndex = startIndex;
        selectedIndex = -1;
        if (barWidth > 3) {
            barWidth -= 2;
        }
        visibleCount = chartWidth / barWidth;
        barOffset = (barWidth / 2) - 1;
        startIndex = oldVisibleLength - visibleCount + oldStartIndex;
        int off = Math.max(0, this.klineData.length - visibleCount);
        if (startIndex < 0) {
            startIndex = 0;
        } else if (startIndex > off) {
            startIndex = off;
        }
    }

    /**
     * Units 5 and below turn dateMode on, anything larger turns it off.
     */
    public void setPriceUnit(int unit) {
        klineType = unit;
        if (unit <= 5) {
            dateMode = true;
        } else {
            dateMode = false;
        }
    }

    public void setDisplayMode(int flags) {
        this.displayMode = flags;
    }

    /**
     * Direction 5 moves the window one bar toward newer data and 6 one bar toward older. The
     * selection is set to -100 so the crosshair and info lines hide while paging.
     */
    public void scrollBy(int direction) {
        if (readingData || klineData == null) {
            DebugLog.log("isReadData = " + readingData);
            return;
        }
        selectedIndex = -100;
        DebugLog.log("offset = " + startIndex);
        if (direction == 5) {
            if (startIndex + visibleCount < klineData.length) {
                startIndex++;
            }
        } else if (direction == 6) {
            if (startIndex > 0) {
                startIndex--;
            } else {
                // already at the oldest bar, request earlier data
                readingData = true;
                ((SilverMinuteScreen) screen).onPopupSelected(5);
            }
        }
    }

    /**
     * Draws the grid, and stops there with no data. Otherwise axes, candles, overlays and dates
     * come first, then the lower panel chosen by displayMode, the crosshair, the mode 13 text and
     * the page buttons, so the buttons end up on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        ChartDraw.clipRect(viewX, viewY, viewWidth, viewHeight, canvas);
        ChartDraw.fillRect(viewX, viewY, viewWidth, viewHeight, Color.BLACK, canvas);
        drawGrid(canvas);
        if (klineData == null) {
            canvas.restore();
            return;
        }
        // This first pass sets the ranges that drawCandles and every overlay scale by.
        drawAxes(canvas);
        drawCandles(canvas);
        // The second pass uses the same ranges and repaints axis labels and header over the
        // candles.
        drawAxes(canvas);
        drawMaLines(canvas);
        drawDates(canvas);
        // lower panel indicator
        if (displayMode == 0) {
            drawVolumeMa(canvas);
        } else if (displayMode == 1) {
            drawMacd(canvas);
        } else if (displayMode == 2) {
            drawKdj(canvas);
        } else if (displayMode == 3) {
            drawRsi(canvas);
        } else if (displayMode == 4) {
            drawBias(canvas);
        } else if (displayMode == 5) {
            drawCci(canvas);
        } else if (displayMode == 9) {
            drawDdx(canvas);
        } else if (displayMode == 10) {
            drawDdy(canvas);
        } else if (displayMode == 11) {
            drawDdd(canvas);
        } else if (displayMode == 12) {
            drawSupl(canvas);
        } else if (displayMode == 6) {
            drawWr(canvas);
        } else if (displayMode == 8) {
            drawAma(canvas);
        } else if (displayMode == 7) {
            drawVolumeMa(canvas);
            drawBoll(canvas);
        }
        // The crosshair comes after the lower panel so its vertical line crosses both panels.
        drawSelection(canvas);
        if (displayMode == 13) {
            drawSignalText(canvas);
        }
        drawButtons(canvas);
        canvas.restore();
        super.onDraw(canvas);
    }
}
