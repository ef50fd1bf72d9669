/*
 * Draws an intraday minute chart: a price line with a second line, per-slot bars below it and, for
 * some chart types, a bottom panel showing one of three extra series, plus a crosshair and a
 * tappable tip icon. Binary batches arrive through loadMinuteData, which allocates or reuses one
 * row per time slot in priceData, merges each batch at offsetIndex, fills gaps and recomputes the
 * time-axis ticks. setVolumeData, setOrderData, setRatioData and setMoneyFlow put their later
 * batches at that same offsetIndex, so each should follow the matching loadMinuteData call.
 * layoutChart turns chartType and the view bounds into the margins and panel heights that the draw
 * and hit-test methods read, and it runs on every layout and type change. onDraw recomputes the
 * value ranges each frame and draws with the shared ChartDraw paints, setting their colour before
 * each use; taps and key codes 21 and 22 go through selectIndex, whose countdown drawSelection
 * spends after the pointer is released.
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
import com.android.dazhihui.util.ChartDraw;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.util.FormatUtil;
import com.android.dazhihui.silver.SilverMinuteScreen;
import com.android.dazhihui.view.MinuteScreen;
import com.android.mintai.R;

import java.math.BigDecimal;
import java.util.Vector;

public class MinuteTrendView extends BaseChartView {
    private static Paint sharedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt by loadMinuteData in data mode 2 from the session table; it also sizes the first
     * volume, order and ratio batches.
     */
    public int totalSlots; //总柱子数
    int hoverIndex;
    Path extraPath;
    Path pricePath;
    Path avgPricePath;
    Bitmap tipBitmap;
    public HitRect tabRect1;
    public HitRect tabRect2;
    public HitRect prevButton;
    public HitRect nextButton;
    /**
     * Where drawPriceLines last placed the tip icon; drawTipIcon draws there and pointerPressed
     * treats it as a hit area. Null until the first placement.
     */
    private HitRect tipRect;
    /**
     * Covers the price, volume and, when present, bottom panels together; taps inside it select a
     * slot. Set only by layoutChart, for chart types 0 to 5.
     */
    private HitRect chartRect;
    Paint textPaint;
    private int pointCount; /* 收到的数据中创建成点数 */
    /**
     * Passed unchanged to FormatUtil.formatPrice and showLatestPrice along with each price.
     */
    private byte dataType;
    /**
     * First header byte of a minute batch; 1 means each row carries a fifth value, drawn as a
     * third line scaled by minValue and maxValue.
     */
    private int extraEnabled;
    int recordCount; /* 接收到的记录数 */
    /**
     * One row per session read in data mode 2: start hour, end hour, start minute, end minute.
     */
    int[][] timeTable;
    int[] tickPositions; /* 位置相应的X坐标 */
    int maxValue; /* 最大最小值为了计算走势线Y轴坐标 */
    int minValue;
    /**
     * Top of the volume area measured from top, like topPad; add top for a screen y.
     */
    private int volumeTop;
    /**
     * Price range of the price panel after computeRange. In both axis modes it is symmetric around
     * preClose, so its midpoint is the previous close.
     */
    private int maxPrice;
    private int minPrice;
    private int leftWidth;
    private int buttonWidth;
    private int buttonGap;
    private int buttonSpacing;
    private int buttonCenter;
    private int leftPad;
    private int plotWidth;
    /**
     * x origin used to map taps and ticks to slots: left for types 1, 3 and 5, but leftPad,
     * without left added, for types 0, 2 and 4.
     */
    private int plotLeft;
    /**
     * Width across which priceData.length slots are spread when mapping x to a slot and back.
     */
    private int plotSpan;
    private int volumeHeight;
    private int mainAreaHeight;
    private int preClose; /* 股票的昨收 */
    private int chartType; /* 控件类型 */
    private int axisMode; /* 轴模式 */
    /**
     * Number of frames the crosshair stays visible; selectIndex sets it to 10 and drawSelection
     * counts it down while touching is true.
     */
    private int hideCountdown;
    private int lastHighlight; /* 上次的高亮值为了判断是否显示图标 */
    /**
     * Height of the title strip above the price panel, which is also the height of the buttons and
     * tabs.
     */
    private int topPad;
    /**
     * Slot under the crosshair, or -1 for none; with none, the legend shows the last loaded slot.
     */
    private int selectedIndex;
    /**
     * One row per time slot, null until filled: time as HHMM, price, the value for avgPricePath,
     * the per-slot increase of the cumulative column and, when extraEnabled is 1, a fifth value.
     */
    private int[][] priceData;
    private int dataCount; /* 接收到的数据根数 */
    private int[] rangeBounds;
    private int[] markers;
    private int totalBars;
    private int priceHeight;
    private int bottomHeight;
    /**
     * True after pointerReleased and false after a press or click; drawSelection counts down only
     * while it is true.
     */
    private boolean touching;
    private boolean autoScale;
    private boolean refreshTip;
    /**
     * The bottom panel of chart types 2 and 3; a tap on it in type 3 cycles subMode.
     */
    private HitRect volumeRect;
    private int bottomTop; /* 底部图像绘制起始Y坐标 */
    /**
     * Raw cumulative column per slot, as read; fillGaps derives priceData[k][3] from the
     * differences of neighbouring entries.
     */
    private int[] avgPrices;
    /**
     * Bottom-panel series for subMode 1, one signed value per slot, with its range kept in
     * maxVolume and minVolume.
     */
    private int[] volumeData;
    private WindowsManager windowsManager;
    /**
     * Chooses the bottom-panel series: 0 ratioData, 1 volumeData, 2 orderData.
     */
    private int subMode;
    private int[] legendColors;
    /**
     * Range of ratioData's column-1 differences; it starts at zero and only widens, so it always
     * includes zero.
     */
    private int maxDiff;
    private int minDiff;
    /**
     * Largest priceData[k][3] over the loaded rows, at least 2; it scales the volume bars.
     */
    private int maxChange;
    private int tipDelay;
    private int highlightIndex; /* 高亮索引值 */
    private int lastKey;
    private String stockCode;
    private String stockName;
    private String[] modeLabels;
    private String[] labelTexts;
    private String labelCurrentHand; // 现手
    private String labelTotalHand; // 总手
    private String labelHigh;
    private String labelLow;
    private String labelKline; // K线
    private String labelL2Index;
    private String labelDdx; // ddx
    private String labelDiff; // 单数差
    private String labelAccumulate; // 累积差
    private String labelBuyOrders; // 买单数
    private String labelSellOrders; // 卖单数
    private String[] legendText = {"", "", "", "", "", "", ""};
    private int dayTotal;
    /**
     * Per-slot signed values drawn as bars from the price midline in axis mode 0.
     */
    private int[] flowData;
    private int maxVolume;
    private int minVolume;
    private int[][] orderData; /* 买单数和卖单数的两条数据 */
    private int maxOrder; /* 两条线的最大值和最小值 */
    private int minOrder;
    /**
     * Bottom-panel rows for subMode 0: column 0 as read, column 1 its change from the previous row
     * of the same batch.
     */
    private int[][] ratioData;
    /**
     * Price range from setPriceRange, used by computeRange only when axisMode is not 0.
     */
    private int fixedMax;
    private int fixedMin;
    private int scaleFactor;
    private int offsetIndex; /* 新数据在队列中的起始下标 */
    private int period;
    private int tradingMinutes;
    private Resources resources;

    /**
     * The context must be a WindowsManager, since it is cast without a check; all labels and the
     * tip bitmap load from its resources here. totalSlots stays 241 until a session table in data
     * mode 2 replaces it.
     */
    public MinuteTrendView(Context paramContext) {
        super(paramContext);
        this.totalSlots = 241;
        this.dayTotal = 0;
        this.highlightIndex = 0;
        this.lastHighlight = 0;
        this.ratioData = null;
        this.maxDiff = 0;
        this.minDiff = 0;
        this.dataCount = 0;
        this.selectedIndex = -1;
        this.maxPrice = 0;
        this.minPrice = 0;
        this.maxChange = 0;
        this.totalBars = 0;
        this.offsetIndex = 0;
        this.modeLabels = null;
        this.legendText = new String[] { "", "", "", "", "", "", "" };
        this.legendColors = new int[] { -16777216, -16777216, -16777216, -16777216, -16777216, -16777216,
            -16777216 };
        this.volumeData = null;
        this.maxVolume = 0;
        this.minVolume = 0;
        this.orderData = null;
        this.maxOrder = 0;
        this.minOrder = 0;
        this.flowData = null;
        this.chartType = 1;
        this.subMode = 1;
        this.autoScale = true;
        this.scaleFactor = 1;
        this.refreshTip = false;
        this.labelCurrentHand = "";
        this.labelTotalHand = "";
        this.labelHigh = "";
        this.labelLow = "";
        this.labelKline = "";
        this.labelL2Index = "";
        this.labelDdx = "";
        this.labelDiff = "";
        this.labelAccumulate = "";
        this.labelBuyOrders = "";
        this.labelSellOrders = "";
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.hoverIndex = -1;
        this.windowsManager = ((WindowsManager)paramContext);
        this.resources = paramContext.getResources();
        this.tipDelay = 30;
        tipBitmap = ChartDraw.loadScaledBitmap(this.resources, R.drawable.tip1, AppConfig.tipSizeBase / AppConfig.tipSizeDivisor,
            AppConfig.tipSizeBase / AppConfig.tipSizeDivisor);
        modeLabels = this.resources.getStringArray(R.array.minutectrl_label);
        this.labelCurrentHand = this.resources.getString(R.string.xianshou);
        this.labelTotalHand = this.resources.getString(R.string.zongshou);
        this.labelHigh = this.resources.getString(R.string.zuigao);
        this.labelLow = this.resources.getString(R.string.zuidi);
        this.labelKline = this.resources.getString(R.string.kline);
        this.labelL2Index = this.resources.getString(R.string.l2index);
        this.labelDdx = this.resources.getString(R.string.ddx);
        this.labelDiff = this.resources.getString(R.string.danshucha);
        this.labelAccumulate = this.resources.getString(R.string.accumulate);
        this.labelBuyOrders = this.resources.getString(R.string.buyorders);
        this.labelSellOrders = this.resources.getString(R.string.sellorders);
    }

    /* 把长数字缩写成带小数点的短文本（万/亿） */
    private String abbreviateNumber(String paramString)
    {
        // Places a decimal point four digits from the right for inputs shorter than ten characters
        // and eight digits from the right otherwise, then keeps the first five characters,
        // dropping a trailing point. Examples: 1234567 becomes 123.4567 and then 123.4; 12345678
        // becomes 1234. and so 1234; 1234567890 becomes 12.34. The caller appends the matching
        // unit. Inputs under four characters make substring throw; drawVolumeLabels passes only
        // seven or more.
        String trimmed = paramString.trim();
        int i = trimmed.length();
        String result;
        if (i < 10)
        {
            StringBuffer localStringBuffer3 = new StringBuffer();
            localStringBuffer3.append(trimmed.substring(0, i - 4)).append(".")
                .append(trimmed.substring(i - 4, i));
            String str = localStringBuffer3.toString();
            StringBuffer localStringBuffer = new StringBuffer();
            localStringBuffer.append(str.substring(0, 5));
            String shortText = localStringBuffer.toString();
            if (shortText.charAt(4) == '.')
            {
                localStringBuffer = new StringBuffer();
                localStringBuffer.append(shortText.substring(0, 4));
            }
            result = localStringBuffer.toString();
        }
        else
        {
            StringBuffer localStringBuffer1 = new StringBuffer();
            localStringBuffer1.append(trimmed.substring(0, i - 8)).append(".")
                .append(trimmed.substring(i - 8, i));
            String str = localStringBuffer1.toString();
            StringBuffer localStringBuffer = new StringBuffer();
            localStringBuffer.append(str.substring(0, 5));
            String shortText = localStringBuffer.toString();
            if (shortText.charAt(4) == '.')
            {
                localStringBuffer = new StringBuffer();
                localStringBuffer.append(shortText.substring(0, 4));
            }
            result = localStringBuffer.toString();
        }
        return result;
    }

    private void drawBottomLegend(Canvas paramCanvas)
    {
        // Only chart types 2 and 3 have a bottom panel. The caption row sits one font height above
        // bottomTop, and each value is taken at the selected slot or, with no selection, at the
        // last loaded slot, dataCount - 1.
        if ((this.chartType == 3) || (this.chartType == 2))
        {
            drawBottomValues(paramCanvas);
            int labelY = this.bottomTop + 2 - FormatUtil.fontHeight;
            switch (this.subMode)
            {
            case 0:
                // ratioData column 1 goes beside labelDdx and column 0 beside labelAccumulate,
                // each two font heights right of its label.
                FormatUtil.drawLabel(paramCanvas, this.labelDdx, this.left + this.leftPad, labelY, 20);
                FormatUtil.drawLabel(paramCanvas, this.labelAccumulate, this.left + this.leftPad + this.plotWidth / 2, labelY, 20);
                if ((this.ratioData != null) && (this.ratioData.length != 0))
                {
                    int index = this.selectedIndex == -1 ? this.dataCount - 1 : this.selectedIndex;
                    ChartDraw.textPaint.setColor(-1);
                    FormatUtil.drawString(paramCanvas, ":" + FormatUtil.formatSigned(this.ratioData[index][1], 3),
                        this.left + this.leftPad + FormatUtil.fontHeight * 2, labelY, 20);
                    ChartDraw.textPaint.setColor(-256);
                    FormatUtil.drawString(paramCanvas, ":" + FormatUtil.formatSigned(this.ratioData[index][0], 3),
                        this.left + this.leftPad + this.plotWidth / 2 + FormatUtil.fontHeight * 2, labelY, 20);
                }
                break;
            case 1:
                FormatUtil.drawLabel(paramCanvas, this.labelDiff, this.left + this.leftPad, labelY, 20);
                if ((this.volumeData != null) && (this.volumeData.length != 0))
                {
                    int index = this.selectedIndex == -1 ? this.dataCount - 1 : this.selectedIndex;
                    ChartDraw.textPaint.setColor(-1);
                    FormatUtil.drawString(paramCanvas, ":" + this.volumeData[index],
                        this.left + this.leftPad + FormatUtil.fontHeight * 3, labelY, 20);
                }
                break;
            case 2:
                // The sell label and column 1 sit at the plot's left, the buy label and column 0
                // at its middle; the sell value is placed just after the measured width of its
                // label.
                FormatUtil.drawLabel(paramCanvas, this.labelBuyOrders, this.left + this.leftPad + this.plotWidth / 2, labelY, 20);
                FormatUtil.drawLabel(paramCanvas, this.labelSellOrders, this.left + this.leftPad, labelY, 20);
                if ((this.orderData != null) && (this.orderData.length != 0))
                {
                    int labelWidth = ChartDraw.stringWidth(this.labelSellOrders, FormatUtil.fontHeight) + 2;
                    int index = this.selectedIndex == -1 ? this.dataCount - 1 : this.selectedIndex;
                    ChartDraw.textPaint.setColor(-65536);
                    FormatUtil.drawString(paramCanvas, ":" + this.orderData[index][0],
                        this.left + this.leftPad + this.plotWidth / 2 + FormatUtil.fontHeight * 2, labelY, 20);
                    ChartDraw.textPaint.setColor(-16711936);
                    FormatUtil.drawString(paramCanvas, ":" + this.orderData[index][1],
                        labelWidth + (this.left + this.leftPad), labelY, 20);
                }
                break;
            default:
                break;
            }
        }
    }

    private void drawBottomValues(Canvas paramCanvas)
    {
        // Writes the current subMode's range, maximum at the panel top and minimum at its bottom.
        // Types 1, 3 and 5 place them at the plot's right edge; types 0, 2 and 4 at the left
        // margin's edge, with the maximum lifted one font height. Only drawBottomLegend calls
        // this, so just types 2 and 3 reach it.
        ChartDraw.textPaint.setColor(-65536);
        String str2 = "";
        String str1 = "";
        switch (this.subMode) {
        case 0:
            str2 = FormatUtil.formatDecimal(this.maxDiff, 3);
            str1 = FormatUtil.formatDecimal(this.minDiff, 3);
            break;
        case 1:
            str2 = String.valueOf(this.maxVolume);
            str1 = String.valueOf(this.minVolume);
            break;
        case 2:
            str2 = String.valueOf(this.maxOrder);
            str1 = String.valueOf(this.minOrder);
            break;
        default:
            break;
        }
        if ((this.chartType != 0) && (this.chartType != 2) && (this.chartType != 4))
        {
            if ((this.chartType == 1) || (this.chartType == 3) || (this.chartType == 5))
            {
                FormatUtil.drawString(paramCanvas, str2, -3 + (this.left + this.leftPad + this.plotWidth), 2 + this.bottomTop, 24);
                FormatUtil.drawString(paramCanvas, str1, -3 + (this.left + this.leftPad + this.plotWidth), -2 + (this.bottomTop + this.bottomHeight), 40);
            }
        }
        else
        {
            FormatUtil.drawString(paramCanvas, str2, -3 + (this.left + this.leftPad), 2 + this.bottomTop - FormatUtil.fontHeight, 24);
            FormatUtil.drawString(paramCanvas, str1, -3 + (this.left + this.leftPad), -2 + (this.bottomTop + this.bottomHeight), 40);
        }
    }

    private void drawGrid(Canvas paramCanvas)
    {
        // Paints the background, then solid lines at the volume top, the left plot edge, the price
        // midline and, for types 2 and 3, the bottom caption row. Dotted lines follow, made of
        // single points three pixels apart, at the price quarter lines, the volume middle and the
        // bottom-panel middle, and last full-height lines at each tickPositions x. The price
        // midline is preClose, since computeRange centres the range on it.
        int i = this.top;
        ChartDraw.fillPaint.setColor(-10000537);
        ChartDraw.fillRect(1 + this.left, i + this.topPad + 2, -2 + (this.left + this.width), this.height - this.topPad - 2, paramCanvas);
        ChartDraw.linePaint.setColor(-10000537);
        ChartDraw.drawLine(1 + this.left, 2 + (i + this.volumeTop), -2 + (this.left + this.width), 2 + (i + this.volumeTop), paramCanvas);
        ChartDraw.drawLine(-1 + (this.left + this.leftPad), i + this.topPad, -1 + (this.left + this.leftPad), i + this.volumeTop + this.volumeHeight, paramCanvas);
        ChartDraw.drawLine(this.left + this.leftPad, i + this.topPad + this.priceHeight / 2, -2 + (this.left + this.width), i + this.topPad + this.priceHeight / 2, paramCanvas);
        if ((this.chartType == 3) || (this.chartType == 2))
            ChartDraw.drawLine(1 + (this.left + this.leftPad), 1 + this.bottomTop - FormatUtil.fontHeight, -2 + (this.left + this.width), 1 + this.bottomTop - FormatUtil.fontHeight, paramCanvas);
        int[] arrayOfInt = new int[5];
        arrayOfInt[0] = (i + this.topPad + this.priceHeight / 4);
        arrayOfInt[1] = (i + this.topPad + this.priceHeight / 2);
        arrayOfInt[2] = (i + this.topPad + this.priceHeight * 3 / 4);
        arrayOfInt[3] = (i + this.volumeTop + this.volumeHeight / 2);
        arrayOfInt[4] = (this.bottomTop + (this.bottomHeight - FormatUtil.fontHeight) / 2);
        // 虚线网格
        for (int j = 0; j < arrayOfInt.length; j++)
        {
            int k = arrayOfInt[j];
            for (int m = 1 + (this.left + this.leftPad); m < -1 + this.width; m += 3)
                ChartDraw.drawLine(m, k, m, k, paramCanvas);
        }
        if (this.tickPositions != null)
        {
            for (int n = 0; n < this.tickPositions.length; n++)
                ChartDraw.drawLine(this.tickPositions[n], i, this.tickPositions[n], i + this.height, paramCanvas);
        }
    }

    /**
     * Five labels run from paramInt1 at the top to paramInt2 at the bottom, with percentages
     * relative to their midpoint. Example: for 1040..960 the midpoint is 1000, and the second
     * label, 1020, reads 2.00%. ROUND_DOWN rounds toward zero. Negative prices get no label.
     */
    private void drawPercentLabels(Canvas paramCanvas, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean)
    {
        // Row j steps down a quarter of the price panel less a font height, lining up with the
        // dotted quarter lines. Types 1, 3 and 5 show the percentage at the right edge and the
        // price at the left; types 0, 2 and 4 show only the price in the left margin; other types
        // draw nothing. The price text comes from FormatUtil.formatPrice with paramInt3.
        int i = paramInt1 - (paramInt1 - paramInt2) / 2;
        for (int j = 0; j < 5; j++)
        {
            int k = paramInt1 - (paramInt1 - paramInt2) * j / 4;
            if (k < 0)
                continue;
            float f = (float) (k - i) / i;
            BigDecimal localBigDecimal = new BigDecimal(100.0F * f);
            String str1 = localBigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString() + "%";
            // Forces the midpoint row to read exactly 0.00%.
            if (f == 0.0F)
                str1 = "0.00%";
            int m = this.topPad + 2 + (this.priceHeight - FormatUtil.fontHeight - 4) * j / 4;
            String str2 = FormatUtil.formatPrice(k, paramInt3);
            ChartDraw.textPaint.setColor(Color.parseColor("#ffc0c0c0"));
            if ((this.chartType != 0) && (this.chartType != 2) && (this.chartType != 4))
            {
                if ((this.chartType != 1) && (this.chartType != 3) && (this.chartType != 5))
                    continue;
                FormatUtil.drawPlainString(paramCanvas, str1, -3 + (this.left + this.leftPad + this.plotWidth), this.top + m, 24);
                FormatUtil.drawPlainString(paramCanvas, str2, 2 + (this.left + this.leftPad), m + this.top, 20);
                continue;
            }
            FormatUtil.drawString(paramCanvas, str2, -3 + (this.left + this.leftPad), m + this.top, 24);
        }
    }

    private void drawPriceAxis(Canvas paramCanvas)
    {
        // onDraw calls this only for types 0, 2 and 4, where the chartType test on the next line
        // holds, so the price labels are drawn whatever hideCountdown is.
        drawVolumeLabels(paramCanvas, this.maxChange, -256);
        if ((this.hideCountdown <= 0) || ((this.chartType != 1) && (this.chartType != 3) && (this.chartType != 5)))
            drawPercentLabels(paramCanvas, this.maxPrice, this.minPrice, this.dataType, true);
    }

    private int priceToY(int paramInt1, int paramInt2)
    {
        // Maps an offset above minPrice to a y measured from top: 0 lands at the panel bottom,
        // topPad + priceHeight, and the full range paramInt2 one pixel below topPad. Negative
        // offsets clamp to the bottom; paramInt2 must be non-zero or the division throws. Example:
        // priceHeight 201, topPad 10, offset 50 of 100 gives 200 * 50 / 100 = 100 and y 111.
        int value = paramInt1 < 0 ? 0 : paramInt1;
        int offset = (this.priceHeight - 1) * value / paramInt2;
        return (this.priceHeight - offset > 0 ? this.priceHeight - offset : 0) + this.topPad;
    }

    private void drawPriceLines(Canvas paramCanvas)
    {
        // Rows 0 to dataCount - 1 must all exist, since the loop reads each without a null check.
        // Slot n sits at leftPad + (plotWidth - 2) * n / priceData.length, so a partly loaded day
        // fills only the left part of the plot.
        if ((this.priceData == null) || (this.priceData[0] == null))
            return;
        // prevX holds the previous point's x. The tip icon and the order line segments start from it.
        int prevX = this.leftPad;
        priceToY(this.priceData[0][1] - this.minPrice, this.maxPrice - this.minPrice);
        priceToY(this.priceData[0][2] - this.minPrice, this.maxPrice - this.minPrice);
        // Paths are rebuilt each frame, so they hold only the points drawn now.
        resetPaths();
        int n = 0;
        int prevSellY = 0;
        int prevBuyY = 0;
        while (n < this.dataCount)
        {
            int x = this.leftPad + (this.plotWidth - 2) * n / this.priceData.length;
            int priceY = priceToY(this.priceData[n][1] - this.minPrice, this.maxPrice - this.minPrice);
            int avgPriceY = priceToY(this.priceData[n][2] - this.minPrice, this.maxPrice - this.minPrice);
            int volumeY = changeToY(this.priceData[n][3], this.maxChange);
            // The fifth value is drawn in the upper half of the volume area, scaled between
            // minValue and maxValue.
            if ((this.extraEnabled == 1) && (this.maxValue != 0))
            {
                int extraY = volumeToY(this.priceData[n][4] - this.minValue, this.maxValue - this.minValue);
                if (n == 0)
                    this.extraPath.moveTo(this.left + x, extraY + this.top + 2);
                else
                    this.extraPath.lineTo(this.left + x, extraY + this.top + 2);
            }
            if (n == 0)
            {
                this.pricePath.moveTo(this.left + x, priceY + this.top + 2);
                this.avgPricePath.moveTo(this.left + x, avgPriceY + this.top + 2);
            }
            else
            {
                this.pricePath.lineTo(this.left + x, priceY + this.top + 2);
                this.avgPricePath.lineTo(this.left + x, avgPriceY + this.top + 2);
            }
            // Flow bars need axis mode 0 and stop at the end of flowData, which may be shorter
            // than dataCount.
            if ((this.axisMode == 0) && (this.flowData != null) && (this.flowData.length > 0) && (n < this.flowData.length))
            {
                int flowY = flowToY(this.flowData[n]);
                int flowColor = -43948;
                if (this.flowData[n] < 0)
                    flowColor = -11206657;
                ChartDraw.drawColorLine(this.left + x, flowY, this.left + x, this.top + this.topPad + this.priceHeight / 2, flowColor, paramCanvas);
            }
            // 在高亮的时间点放置提示图标
            if (((this.lastHighlight != this.highlightIndex) || ((this.highlightIndex != 0) && this.refreshTip))
                && ((this.priceData[n][0] == this.highlightIndex) || (n == this.dataCount - 1)))
            {
                // The icon is re-placed when highlightIndex changed since the last placement, or
                // when layoutChart set refreshTip while a highlight is set. It goes at the first
                // row whose time equals highlightIndex, or else the last loaded row, centred on
                // the previous point's x and clamped to the plot; recording lastHighlight and
                // clearing refreshTip keeps later rows and frames from moving it.
                this.lastHighlight = this.highlightIndex;
                int iconWidth = AppConfig.tipIcon.getWidth();
                int tipX = this.left + prevX - iconWidth / 2;
                if (tipX > this.left + this.width - iconWidth / 2)
                    tipX = this.left + this.width - iconWidth / 2;
                else if (tipX < this.left + this.leftPad)
                    tipX = this.left + this.leftPad;
                this.tipRect = new HitRect(tipX, this.top + this.topPad + this.priceHeight / 2 - (iconWidth >> 1), iconWidth + 10, iconWidth + 10);
                this.refreshTip = false;
            }
            // A bar is drawn only when its top lies within the volume area; changeToY puts a zero
            // value one pixel below it, so empty slots get no bar.
            if ((volumeY >= 0) && (this.top + volumeY <= this.top + this.volumeTop + this.volumeHeight))
            {
                paramCanvas.save();
                ChartDraw.clipRect(0, this.volumeTop + 2, AppConfig.screenWidth, this.volumeTop + this.volumeHeight, paramCanvas);
                ChartDraw.drawColorLine(this.left + x, this.top + volumeY, this.left + x, this.top + this.volumeTop + this.volumeHeight - 1, -256, paramCanvas);
                paramCanvas.restore();
            }
            int sellY;
            int buyY;
            // For types 2 and 3 the bottom panel draws the subMode series. prevSellY and prevBuyY
            // carry the last y so order lines join point to point, and they keep their old values
            // when a series is missing.
            if ((this.chartType == 3) || (this.chartType == 2))
            {
                switch (this.subMode)
                {
                case 0:
                    if (this.ratioData != null)
                    {
                        buyY = positionToY(this.ratioData[n][0]);
                        if (this.ratioData[n][1] >= 0)
                            ChartDraw.linePaint.setColor(-65536);
                        else
                            ChartDraw.linePaint.setColor(-11337729);
                        // Each bar runs from the zero line to the row's change, coloured by its
                        // sign.
                        ChartDraw.drawLine(this.left + x, positionToY(0), this.left + x, positionToY(this.ratioData[n][1]), paramCanvas);
                        sellY = prevSellY;
                        break;
                    }
                    sellY = prevSellY;
                    buyY = prevBuyY;
                    break;
                case 1:
                    if (this.volumeData != null)
                    {
                        int diffY = moneyToY(this.volumeData[n]);
                        if (this.volumeData[n] >= 0)
                            ChartDraw.linePaint.setColor(-65536);
                        else
                            ChartDraw.linePaint.setColor(-11337729);
                        ChartDraw.drawLine(this.left + x, moneyToY(0), this.left + x, diffY, paramCanvas);
                        sellY = prevSellY;
                        buyY = prevBuyY;
                        break;
                    }
                    sellY = prevSellY;
                    buyY = prevBuyY;
                    break;
                case 2:
                    if (this.orderData != null)
                    {
                        buyY = orderToY(this.orderData[n][0]);
                        ChartDraw.linePaint.setColor(-65536);
                        // Each order segment starts at the previous slot's x and y.
                        ChartDraw.drawLine(this.left + prevX, prevBuyY, this.left + x, buyY, paramCanvas);
                        sellY = orderToY(this.orderData[n][1]);
                        ChartDraw.linePaint.setColor(-16711936);
                        ChartDraw.drawLine(this.left + prevX, prevSellY, this.left + x, sellY, paramCanvas);
                        break;
                    }
                    sellY = prevSellY;
                    buyY = prevBuyY;
                    break;
                default:
                    sellY = prevSellY;
                    buyY = prevBuyY;
                    break;
                }
            }
            else
            {
                sellY = prevSellY;
                buyY = prevBuyY;
            }
            n++;
            prevSellY = sellY;
            prevBuyY = buyY;
            prevX = x;
        }
        // The three paths are stroked once, after the loop, with the shared line paint.
        ChartDraw.linePaint.setAntiAlias(true);
        ChartDraw.linePaint.setStyle(Paint.Style.STROKE);
        ChartDraw.linePaint.setColor(-1);
        paramCanvas.drawPath(this.pricePath, ChartDraw.linePaint);
        ChartDraw.linePaint.setColor(-4145152);
        paramCanvas.drawPath(this.avgPricePath, ChartDraw.linePaint);
        if ((this.extraEnabled == 1) && (this.maxValue != 0))
        {
            ChartDraw.linePaint.setColor(-1);
            paramCanvas.drawPath(this.extraPath, ChartDraw.linePaint);
        }
    }

    private void drawSelection(Canvas paramCanvas)
    {
        // Returns at once when the countdown has run out. While touching, each frame takes one
        // from it before drawing, so after release the crosshair lasts up to ten more frames.
        if (this.hideCountdown <= 0)
            return;
        if (this.touching)
            this.hideCountdown = (-1 + this.hideCountdown);
        if (this.hideCountdown < 0)
            this.hideCountdown = 0;
        if ((this.selectedIndex == -1) || !((this.priceData != null) & (this.selectedIndex < this.priceData.length)) || (this.priceData[this.selectedIndex] == null))
            return;
        paramCanvas.save();
        ChartDraw.clipRect(this.left, this.top, this.width, this.height, paramCanvas);
        // A vertical line goes through the slot, a horizontal line at its price, and the slot time
        // is written below the price panel.
        int i = this.leftPad + this.plotWidth * this.selectedIndex / this.priceData.length;
        ChartDraw.drawColorLine(i + this.left, 2 + (this.top + this.topPad), i + this.left, -1 + (this.top + (this.volumeTop + this.volumeHeight)) + this.bottomHeight + FormatUtil.fontHeight, -4625664, paramCanvas);
        int j = priceToY(this.priceData[this.selectedIndex][1] - this.minPrice, this.maxPrice - this.minPrice);
        ChartDraw.drawColorLine(1 + this.left, 2 + (j + this.top), -2 + (this.left + this.width), 2 + (j + this.top), -4625664, paramCanvas);
        String str = FormatUtil.formatTime(this.priceData[this.selectedIndex][0]);
        // The time label is left-aligned within 20 pixels of the plot's left, right-aligned within
        // 20 of its right, and otherwise centred on the line.
        if (i < 20)
            ChartDraw.drawText("" + str, i + this.left, this.priceHeight + this.top, -7829368, Paint.Align.LEFT, paramCanvas);
        else if (this.plotWidth - i < 20)
            ChartDraw.drawText("" + str, i + this.left, this.priceHeight + this.top, -7829368, Paint.Align.RIGHT, paramCanvas);
        else
            ChartDraw.drawText("" + str, i + this.left, this.priceHeight + this.top, -7829368, Paint.Align.CENTER, paramCanvas);
        paramCanvas.restore();
    }

    private void drawTipIcon(Canvas paramCanvas)
    {
        // Draws AppConfig.tipIcon where tipRect holds it. onDraw calls this before drawPriceLines,
        // so a newly placed icon shows from the next frame.
        if (this.tipRect == null)
            return;
        int i = this.tipRect.x;
        int j = this.tipRect.y;
        ChartDraw.drawBitmap(AppConfig.tipIcon, i, j, paramCanvas);
    }

    private void drawVolumeLabels(Canvas paramCanvas, int paramInt1, int paramInt2)
    {
        // Writes paramInt1 at the volume top and half of it at the middle. Example: 1234567 in
        // axis mode 0 has seven digits, so it becomes 123.4 plus AppConfig.unitTenThousand, while
        // ten or more digits take AppConfig.unitHundredMillion; its half, 617283, has six digits
        // and stays as it is.
        ChartDraw.textPaint.setColor(paramInt2);
        for (int j = 0; j < 2; j++)
        {
            int k = (this.volumeHeight - FormatUtil.fontHeight) * j / 2 + (this.volumeTop + 2);
            String str = String.valueOf((2 - j) * paramInt1 / 2);
            if ((this.axisMode == 0) && (str.length() >= 7))
            {
                if (str.length() < 10)
                {
                    str = abbreviateNumber(str) + AppConfig.unitTenThousand;
                }
                else
                {
                    str = abbreviateNumber(str) + AppConfig.unitHundredMillion;
                }
            }
            if ((this.chartType == 0) || (this.chartType == 2) || (this.chartType == 4))
            {
                FormatUtil.drawString(paramCanvas, str, -3 + (this.left + this.leftPad), k + this.top, 24);
            }
            else if ((this.chartType == 1) || (this.chartType == 3) || (this.chartType == 5))
            {
                FormatUtil.drawPlainString(paramCanvas, str, 2 + (this.left + this.leftPad), k + this.top, 20);
            }
        }
        // With the fifth value enabled, its maximum and minimum go at x left + plotWidth beside
        // the volume area's top and middle, the span volumeToY maps onto.
        if ((this.extraEnabled == 1) && (this.maxValue != 0))
        {
            FormatUtil.drawPlainString(paramCanvas, "" + this.maxValue, this.left + this.plotWidth, this.top + this.volumeTop + 2, 24);
            FormatUtil.drawPlainString(paramCanvas, "" + this.minValue, this.left + this.plotWidth, this.top + this.volumeTop + this.volumeHeight / 2, 40);
        }
    }

    private int volumeToY(int paramInt1, int paramInt2)
    {
        // Maps an offset above minValue into the upper half of the volume area: 0 at its middle,
        // the full range paramInt2 one pixel below volumeTop. A zero range returns 1. Example:
        // volumeHeight 100, offset 25 of 50 gives 49 * 25 / 50 = 24 and y volumeTop + 26.
        int result;
        if (paramInt2 == 0)
        {
            result = 1;
        }
        else
        {
            int value = (paramInt1 < 0) || (paramInt2 == 0) ? 0 : paramInt1;
            int offset = (this.volumeHeight / 2 - 1) * value / paramInt2;
            result = (this.volumeHeight / 2 - offset > 0 ? this.volumeHeight / 2 - offset : 0) + this.volumeTop;
        }
        return result;
    }

    /* 用前一个点补齐缺失的数据 */
    private void fillGaps()
    {
        // A first pass copies zero price, second-line and cumulative entries from the row before,
        // for rows 1 to length - 2, skipping null rows; any exception ends that pass silently. Row
        // 0 then gets preClose if its price is zero, and a backward pass turns column 3 into the
        // increase over the previous cumulative entry. Example: cumulative 100, 130, 0, 175 gives
        // 130 for slot 2 and increases 30, 0 and 45 for slots 1 to 3.
        try
        {
            for (int i = 1; i < this.priceData.length - 1; i++)
            {
                if (this.priceData[i] != null)
                {
                    if (this.priceData[i][1] == 0)
                        this.priceData[i][1] = this.priceData[(i - 1)][1];
                    if (this.priceData[i][2] == 0)
                        this.priceData[i][2] = this.priceData[(i - 1)][2];
                    if (this.avgPrices[i] == 0)
                        this.avgPrices[i] = this.avgPrices[(i - 1)];
                }
            }
        }
        catch (Exception localException)
        {
        }
        // Row 0 has no row before it, so a missing first price falls back to the previous close.
        if (this.priceData[0][1] == 0)
        {
            this.priceData[0][1] = this.preClose;
            this.priceData[0][2] = this.preClose;
        }
        for (int k = -1 + this.priceData.length; k > 0; k--)
        {
            // Each row has its own try, so null rows beyond dataCount are skipped one at a time.
            try
            {
                if (this.priceData[k][1] == 0)
                    this.priceData[k][1] = this.preClose;
                if (this.priceData[k][2] == 0)
                    this.priceData[k][2] = this.preClose;
                if (this.avgPrices[k] == 0)
                    this.avgPrices[k] = this.avgPrices[(k - 1)];
                // Row 0 keeps its raw column 3, as the loop stops at k = 1.
                this.priceData[k][3] = (this.avgPrices[k] - this.avgPrices[(k - 1)]);
            }
            catch (Exception localException2)
            {
            }
        }
    }

    private int flowToY(int paramInt)
    {
        // Returns a screen y: 0 sits on the price midline, and 120 units reach a quarter panel
        // less 2 pixels, positive values upward. Example: priceHeight 200 and value 60 give (50 -
        // 2) * 60 / 120 = 24 pixels above the midline.
        return this.top + this.topPad + (this.priceHeight >> 1) - ((this.priceHeight >> 2) - 2) * paramInt / 120;
    }

    private int moneyToY(int paramInt)
    {
        // Maps a signed value between minVolume and maxVolume into the bottom panel with 2-pixel
        // margins, maximum at the top. Example: maxVolume 300, minVolume -100, bottomHeight 84:
        // value 100 gives 200 * 80 / 400 = 40, so y bottomTop + 42, and zero lands at bottomTop +
        // 62. A zero span is replaced by 1.
        int i = this.maxVolume + Math.abs(this.minVolume);
        if (i == 0)
            i = 1;
        int j;
        if (paramInt < 0)
            j = Math.abs(paramInt) + this.maxVolume;
        else
            j = this.maxVolume - paramInt;
        return j * (this.bottomHeight - 4) / i + this.bottomTop + 2;
    }

    private int orderToY(int paramInt)
    {
        // Maps an order count linearly so minOrder sits at the panel bottom and maxOrder at
        // bottomTop. Example: range 10 to 110, bottomHeight 50, value 60 gives 50 * 50 / 100 = 25
        // pixels above the bottom.
        int i = this.maxOrder - this.minOrder;
        if (i == 0)
            i = 1;
        return this.bottomTop + this.bottomHeight - (paramInt - this.minOrder) * this.bottomHeight / i;
    }

    public void selectIndex(int paramInt)
    {
        // Ignored before any data. Indexes past the last loaded slot clamp to dataCount - 1; only
        // callers clamp the low end, and a negative index clears the countdown so the crosshair
        // hides. A valid row also goes to the screen, which must be a SilverMinuteScreen, since
        // the cast is unchecked.
        if (this.dataCount == 0)
            return;
        int i = paramInt;
        if (i >= -1 + this.dataCount)
            i = -1 + this.dataCount;
        this.selectedIndex = i;
        if (this.selectedIndex >= 0)
        {
            this.hideCountdown = 10;
            if ((this.selectedIndex >= 0) && (this.selectedIndex < this.priceData.length) && (this.priceData[this.selectedIndex] != null) && (this.priceData[this.selectedIndex].length >= 2))
                ((SilverMinuteScreen)this.screen).showLatestPrice(this.priceData[this.selectedIndex][1], this.preClose, this.dataType);
        }
        else
        {
            this.hideCountdown = 0;
        }
    }

    public void allocateData(int paramInt)
    {
        // Outside data mode 2 this must run before loadMinuteData, which writes into priceData and
        // avgPrices without creating them. Rows stay null until a batch fills them.
        this.priceData = new int[paramInt][];
        this.avgPrices = new int[paramInt];
    }

    private int changeToY(int paramInt1, int paramInt2)
    {
        // Returns a y relative to top, measured up from the volume-area bottom: paramInt1 equal to
        // paramInt2 reaches volumeTop + 2, and zero falls one pixel below the area. Example:
        // volumeHeight 101 and half the maximum give 100 * 50 / 100 = 50, so y is volumeTop + 52.
        // computeRange keeps paramInt2 at least 2.
        return 1 + (this.volumeTop + this.volumeHeight) - (-1 + this.volumeHeight) * paramInt1 / paramInt2;
    }

    private void computeRange()
    {
        if (this.priceData == null)
            return;
        // With the fifth value on, a null or short row among the loaded ones returns early,
        // leaving the price range from the previous call.
        if (this.extraEnabled == 1)
        {
            this.maxValue = Integer.MIN_VALUE;
            this.minValue = Integer.MAX_VALUE;
            for (int i = 0; i < this.dataCount; i++)
            {
                if ((this.priceData[i] == null) || (this.priceData[i].length < 5))
                    return;
                if (this.priceData[i][4] > this.maxValue)
                    this.maxValue = this.priceData[i][4];
                if (this.priceData[i][4] < this.minValue)
                    this.minValue = this.priceData[i][4];
            }
        }
        // The price range covers both column 1 and column 2, and maxChange is the largest column-3
        // increase; null rows are skipped.
        this.maxPrice = Integer.MIN_VALUE;
        this.minPrice = Integer.MAX_VALUE;
        this.maxChange = Integer.MIN_VALUE;
        for (int j = 0; j < this.dataCount; j++)
        {
            if (this.priceData[j] == null)
                continue;
            if (this.priceData[j][1] > this.maxPrice)
                this.maxPrice = this.priceData[j][1];
            if (this.priceData[j][1] < this.minPrice)
                this.minPrice = this.priceData[j][1];
            if (this.priceData[j][2] > this.maxPrice)
                this.maxPrice = this.priceData[j][2];
            if (this.priceData[j][2] < this.minPrice)
                this.minPrice = this.priceData[j][2];
            if (this.priceData[j][3] > this.maxChange)
                this.maxChange = this.priceData[j][3];
        }
        // Axis mode 0 widens the range to the largest deviation from preClose, rounded down to a
        // whole percent plus one. Example: preClose 1000, high 1035, low 980: k = 35, n = 35 * 100
        // / 1000 + 1 = 4, giving 1040 to 960, the same range as in drawPercentLabels' example. A
        // zero preClose gives a fixed 0 to 2.
        if (this.axisMode == 0)
        {
            int k = Math.max(Math.abs(this.maxPrice - this.preClose), Math.abs(this.minPrice - this.preClose));
            int m = this.preClose;
            if (m == 0)
            {
                this.maxPrice = 2;
                this.minPrice = 0;
            }
            else
            {
                int n = k * 100 / m + 1;
                this.maxPrice = (m * n / 100 + m);
                this.minPrice = (m - n * m / 100);
            }
        }
        else
        {
            // Otherwise the setPriceRange bounds are made symmetric around preClose with a
            // half-width of at least 2. Example: 1050 and 990 around 1000 give 1050 to 950.
            this.maxPrice = this.fixedMax;
            this.minPrice = this.fixedMin;
            int i1 = Math.max(Math.abs(this.maxPrice - this.preClose), Math.abs(this.minPrice - this.preClose));
            if (i1 < 2)
                i1 = 2;
            this.maxPrice = (this.preClose + i1);
            this.minPrice = (this.preClose - i1);
        }
        if (this.maxChange < 2)
            this.maxChange = 2;
    }

    public int getDayTotal()
    {
        // Value from the last minute batch's header.
        return this.dayTotal;
    }

    public void layoutChart()
    {
        // Makes the next drawPriceLines re-place the tip icon.
        this.refreshTip = true;
        if ((this.chartType != 0) && (this.chartType != 2) && (this.chartType != 4))
        {
            if ((this.chartType != 1) && (this.chartType != 3) && (this.chartType != 5))
            {
                if (this.chartType == 6)
                {
                    // Type 6 only places the previous and next buttons in the title strip, using
                    // the current leftWidth, buttonWidth and topPad; it sets no plot geometry and
                    // no chartRect.
                    int barTop = this.top;
                    prevButton = new HitRect(4 + (left + leftWidth), barTop, AppConfig.prevStockIcon.getWidth(), topPad);
                    nextButton = new HitRect(-4 + (left + leftWidth + buttonWidth) - AppConfig.nextStockIcon.getWidth(),
                        barTop, AppConfig.nextStockIcon.getWidth(), topPad);
                }
            }
            else
            {
                // Types 1, 3 and 5 have no title strip, as topPad ends at 0, a 2-pixel margin, and
                // plotLeft = left.
                this.topPad = AppConfig.titleHeight;
                this.topPad = 0;
                this.leftPad = 2;
                this.plotWidth = this.width - this.leftPad;
                this.plotSpan = this.plotWidth;
                this.plotLeft = this.left;
                if ((this.chartType != 1) && (this.chartType != 5))
                {
                    // Type 3 gives the price panel half the height plus 2, the volume area half of
                    // that, and the bottom panel the rest below a caption row. Example: height 300
                    // gives priceHeight 149, volumeTop 150, volumeHeight 74 and bottomHeight 76
                    // less a font height. bottomTop includes top, unlike volumeTop.
                    this.priceHeight = (this.height - this.topPad - 5) * 1 / 2 + 2;
                    this.volumeTop = this.topPad + this.priceHeight + 1;
                    this.volumeHeight = this.priceHeight / 2;
                    this.bottomTop = this.top + this.topPad + this.priceHeight + this.volumeHeight + 1 + FormatUtil.fontHeight;
                    this.bottomHeight = this.height - this.volumeTop - this.volumeHeight - FormatUtil.fontHeight;
                    this.chartRect = new HitRect(this.left + this.leftPad, this.top + this.topPad, this.plotWidth, this.bottomTop + this.bottomHeight - this.topPad);
                    this.volumeRect = new HitRect(this.left + this.leftPad, this.bottomTop, this.plotWidth, this.bottomHeight);
                    this.mainAreaHeight = (this.height - this.topPad - 5) * 2 / 3;
                }
                else
                {
                    // Types 1 and 5 give two thirds to the price panel and the rest to volume.
                    // Example: height 300 gives priceHeight 196, volumeTop 197 and volumeHeight
                    // 102.
                    this.priceHeight = (this.height - this.topPad - 5) * 2 / 3;
                    this.volumeTop = this.topPad + this.priceHeight + 1;
                    this.volumeHeight = this.height - this.volumeTop - 1;
                    this.chartRect = new HitRect(this.plotLeft, this.top + this.topPad, this.width, this.volumeTop + this.volumeHeight - this.topPad);
                    this.volumeRect = null;
                }
                this.leftWidth = (AppConfig.widthUnit * 120 / 100);
                this.buttonWidth = (AppConfig.widthUnit * 200 / 100);
                int barTop = this.top;
                // In type 3 the buttons sit in the bar above the view, and onDraw widens its clip
                // upward by the same height.
                if (this.chartType == 3)
                    barTop = this.top - AppConfig.titleBar.getBarHeight();
                prevButton = new HitRect(4 + (left + leftWidth), barTop, AppConfig.prevStockIcon.getWidth(), topPad);
                nextButton = new HitRect(-4 + (left + leftWidth + buttonWidth) - AppConfig.nextStockIcon.getWidth(),
                    barTop, AppConfig.nextStockIcon.getWidth(), topPad);
                this.tabRect1 = null;
                this.tabRect2 = null;
            }
        }
        else
        {
            // Types 0, 2 and 4 keep a title strip and a five-character left margin for labels;
            // plotLeft is leftPad without left.
            this.topPad = AppConfig.heightUnit * 36 / 100;
            this.leftPad = FormatUtil.charWidth * 5;
            this.plotWidth = this.width - this.leftPad;
            this.plotSpan = this.plotWidth;
            this.plotLeft = this.leftPad;
            // Type 2 splits its height as type 3 does, types 0 and 4 as types 1 and 5.
            if ((this.chartType != 0) && (this.chartType != 4))
            {
                this.priceHeight = (this.height - this.topPad - 5) * 1 / 2 + 2;
                this.volumeTop = this.topPad + this.priceHeight + 1;
                this.volumeHeight = this.priceHeight / 2;
                this.bottomTop = this.top + this.topPad + this.priceHeight + this.volumeHeight + 1 + FormatUtil.fontHeight;
                this.bottomHeight = this.height - this.volumeTop - this.volumeHeight - FormatUtil.fontHeight;
                this.chartRect = new HitRect(this.left + this.leftPad, this.top + this.topPad, this.plotWidth, this.bottomTop + this.bottomHeight - this.topPad);
                this.volumeRect = new HitRect(this.left + this.leftPad, this.bottomTop, this.plotWidth, this.bottomHeight);
            }
            else
            {
                this.priceHeight = (this.height - this.topPad - 5) * 2 / 3;
                this.volumeTop = this.topPad + this.priceHeight + 1;
                this.volumeHeight = this.height - this.volumeTop - 1;
                this.chartRect = new HitRect(this.left + this.leftPad, this.top + this.topPad, this.plotWidth, this.volumeTop + this.volumeHeight - this.topPad);
                this.volumeRect = null;
            }
            // The next button sits one icon width plus buttonSpacing right of the previous one,
            // within half of a 230-unit block.
            int j = AppConfig.widthUnit * 230 / 100;
            this.buttonGap = (AppConfig.widthUnit * 45 / 100);
            this.buttonSpacing = ((j >> 1) - 4 - (AppConfig.prevStockIcon.getWidth() << 1));
            this.buttonCenter = (j >> 1);
            prevButton = new HitRect(this.left + 2, this.top, AppConfig.prevStockIcon.getWidth(), topPad);
            nextButton = new HitRect(this.left + 2 + AppConfig.prevStockIcon.getWidth() + this.buttonSpacing, this.top,
                AppConfig.nextStockIcon.getWidth(), topPad);
        }
        // When a caller has set tabRect1, two tabs follow leftWidth; with only tabRect2, one tab;
        // otherwise the default widths. The branch for types 1, 3 and 5 just cleared both, so
        // those types take the default.
        if (this.tabRect1 != null)
        {
            this.leftWidth = (AppConfig.widthUnit * 230 / 100);
            this.buttonWidth = (AppConfig.widthUnit * 45 / 100);
            this.buttonGap = (AppConfig.widthUnit * 45 / 100);
            this.buttonSpacing = ((this.leftWidth >> 1) - 4 - (AppConfig.prevStockIcon.getWidth() << 1));
            this.buttonCenter = (this.leftWidth >> 1);
            int tabLeft = this.left + this.leftWidth;
            tabRect1 = new HitRect(tabLeft, this.top, this.buttonWidth, this.topPad);
            tabRect2 = new HitRect(this.buttonWidth + tabLeft, this.top, this.buttonGap, this.topPad);
        }
        else if (this.tabRect2 != null)
        {
            this.leftWidth = (AppConfig.widthUnit * 275 / 100);
            this.buttonWidth = (AppConfig.widthUnit * 45 / 100);
            this.buttonGap = 0;
            int j = AppConfig.widthUnit * 230 / 100;
            this.buttonSpacing = ((j >> 1) - 4 - (AppConfig.prevStockIcon.getWidth() << 1));
            this.buttonCenter = (this.leftWidth - (j >> 1));
            tabRect2 = new HitRect(this.left + this.leftWidth, this.top, this.buttonWidth, this.topPad);
        }
        else
        {
            this.leftWidth = (AppConfig.widthUnit * 120 / 100);
            this.buttonWidth = (AppConfig.widthUnit * 200 / 100);
        }
        int barTop = this.top;
        if (this.chartType == 3)
            barTop = this.top - AppConfig.titleBar.getBarHeight();
        // In screen mode 0 the three tab backgrounds span the left part of the title strip.
        if (this.screen.screenMode == 0)
        {
            AppConfig.tabBackground1.setBounds(left, barTop + 1, left + leftWidth, topPad + barTop - 2);
            AppConfig.tabBackground2.setBounds(left, barTop + 1, left + leftWidth, topPad + barTop - 2);
            AppConfig.tabBackground3.setBounds(left, barTop + 1, left + leftWidth, topPad + barTop - 2);
        }
        AppConfig.titleBackground.setBounds(left, barTop, AppConfig.screenWidth, topPad + barTop);
        // Minute data that came before the first layout placed its time labels and ticks on a
        // zero width.
        if (this.dataCount > 0) {
            if (this.screen instanceof SilverMinuteScreen) ((SilverMinuteScreen)this.screen).showTimeAxis(this.priceData, this.plotSpan, this.plotLeft);
            computeTimeTicks(priceData, plotSpan, plotLeft);
        }
    }

    /**
     * The clip depends on type: type 0 reaches 15 pixels up and 20 to the right, type 3 up by the
     * title bar height, and the others end at the screen's right edge. Type 6 draws nothing inside
     * it.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.save();
        if (chartType == 0)
            ChartDraw.clipRect(left, top - 15, width + 20, height + 15, canvas);
        else if (chartType == 3)
            ChartDraw.clipRect(left, top - AppConfig.titleBar.getBarHeight(), AppConfig.screenWidth,
                    height + AppConfig.titleBar.getBarHeight(), canvas);
        else
            ChartDraw.clipRect(left, top, AppConfig.screenWidth, height, canvas);
        if ((chartType != 0) && (chartType != 2) && (chartType != 4)) {
            // Types 1, 3 and 5 draw the grid and tip icon even with no data, then recompute ranges
            // and draw the lines, labels, crosshair and the two captions.
            if ((chartType == 1) || (chartType == 3) || (chartType == 5)) {
                drawGrid(canvas);
                drawTipIcon(canvas);
                if (dataCount == 0) {
                    canvas.restore();
                    return;
                }
                if (priceData[priceData.length / 2] != null) {
                    autoScale = false;
                }
                computeRange();
                drawPriceLines(canvas);
                drawPercentLabels(canvas, maxPrice, minPrice, dataType, true);
                drawVolumeLabels(canvas, maxChange, Color.YELLOW);
                drawSelection(canvas);
                ChartDraw.drawText("成交量", left, top + volumeTop + volumeHeight, Color.GRAY, Paint.Align.LEFT, canvas);
                ChartDraw.drawText("持仓", left + plotWidth, top + volumeTop + volumeHeight, Color.GRAY, Paint.Align.RIGHT, canvas);
            }
        } else {
            // Types 0, 2 and 4 draw their axis labels through drawPriceAxis and the bottom-panel
            // legend through drawBottomLegend.
            drawGrid(canvas);
            drawTipIcon(canvas);
            if (dataCount == 0) {
                return;
            }
            computeRange();
            drawPriceLines(canvas);
            drawPriceAxis(canvas);
            drawBottomLegend(canvas);
            drawSelection(canvas);
        }
        canvas.restore();
    }

    @Override
    public void onKey(int keyCode)
    {
        // Type 6 ignores keys. Code 21 moves the crosshair one slot back and 22 one forward; from
        // no selection, -1, both reach slot 0, 21 through the clamp below. selectIndex clamps the
        // upper end. Other codes are only kept in lastKey.
        if (this.chartType == 6)
            return;
        this.lastKey = keyCode;
        switch (this.lastKey)
        {
        default:
            return;
        case 21:
            int j = -1 + this.selectedIndex;
            if (j < 0)
                j = 0;
            selectIndex(j);
            return;
        case 22:
        }
        selectIndex(1 + this.selectedIndex);
    }

    @Override
    public void onKeyUp(int keyCode)
    {
        this.lastKey = 0;
    }

    @Override
    public void onLayout(HitRect paramHitRect)
    {
        // Geometry is recomputed after every layout of the view.
        super.onLayout(paramHitRect);
        layoutChart();
    }

    @Override
    public void pointerClicked(int paramInt1, int paramInt2)
    {
        // Maps x to a slot over the full day: with plotLeft 0, plotSpan 480 and 241 slots, x 240
        // gives 240 * 241 / 480 = 120. selectIndex clamps slots past the loaded data. Type 6 is
        // excluded before chartRect is read.
        this.touching = false;
        if ((this.chartType != 6) && (this.chartRect.contains(paramInt1, paramInt2)))
        {
            int i = (paramInt1 - this.plotLeft) * this.priceData.length / this.plotSpan;
            if (i < 0)
                i = 0;
            selectIndex(i);
        }
    }

    @Override
    public void pointerPressed(int paramInt1, int paramInt2)
    {
        DebugLog.log("test", "pointerPressed x=" + paramInt1 + " y=" + paramInt2);
        // Hit areas are tried in order and only the first match acts: tabs, previous and next
        // buttons, tip icon, the type-3 bottom panel, then the chart. The bottom panel lies inside
        // chartRect, so it has to be tested before it. Type 6 answers only to its two buttons.
        this.touching = false;

        if (chartType == 6)
        {
            if ((this.prevButton != null) && (this.prevButton.contains(paramInt1, paramInt2)))
                ((MinuteScreen)this.screen).switchStock(1);
            else if ((this.nextButton != null) && (this.nextButton.contains(paramInt1, paramInt2)))
                ((MinuteScreen)this.screen).switchStock(0);
        }
        else if ((this.tabRect1 != null) && (this.tabRect1.contains(paramInt1, paramInt2)))
            ((MinuteScreen)this.screen).openFirstTab();
        else if ((this.tabRect2 != null) && (this.tabRect2.contains(paramInt1, paramInt2)))
            ((MinuteScreen)this.screen).openSecondTab(0);
        else if ((this.prevButton != null) && (this.prevButton.contains(paramInt1, paramInt2)))
            ((MinuteScreen)this.screen).switchStock(1);
        else if ((this.nextButton != null) && (this.nextButton.contains(paramInt1, paramInt2)))
            ((MinuteScreen)this.screen).switchStock(0);
        else if ((this.tipRect != null) && (this.tipRect.contains(paramInt1, paramInt2)))
        {
            // A tap on the tip icon sends menu item 18 to the WindowsManager.
            this.windowsManager.onMenuItem(18);
        }
        else if ((this.chartType == 3) && (this.volumeRect != null) && (this.volumeRect.contains(paramInt1, paramInt2)))
        {
            // Cycles 0, 1, 2, 0 and tells the screen the new mode.
            this.subMode = (1 + this.subMode) % 3;
            ((MinuteScreen)this.screen).setSubMode(this.subMode);
        }
        else if (this.chartRect.contains(paramInt1, paramInt2))
        {
            int i = (paramInt1 - this.plotLeft) * this.priceData.length / this.plotSpan;
            if (i < 0)
                i = 0;
            selectIndex(i);
        }
    }

    public void releaseTip()
    {
        this.tipBitmap = null;
    }

    public void resetPaths()
    {
        // Existing Path objects are reused and created only on first use; drawPriceLines calls
        // this before adding each frame's points.
        if (this.pricePath == null)
            this.pricePath = new Path();
        else
            this.pricePath.reset();
        if (this.avgPricePath == null)
            this.avgPricePath = new Path();
        else
            this.avgPricePath.reset();
        if (this.extraPath == null)
            this.extraPath = new Path();
        else
            this.extraPath.reset();
    }

    public void setAxisMode(int paramInt)
    {
        // 0 scales prices by percentage around preClose, draws flow bars and shortens long volume
        // labels; any other value uses the setPriceRange bounds.
        this.axisMode = paramInt;
    }

    public void setChartType(int paramInt)
    {
        // Layout is redone at once because every margin and panel height depends on the type; the
        // view must already have a screen, as layoutChart reads screen.screenMode.
        this.chartType = paramInt;
        layoutChart();
    }

    public void setHighlightIndex(int index)
    {
        // Compared with each row's time column, not with a slot index, when the tip icon is
        // placed.
        this.highlightIndex = index;
    }

    public void setLabels(String code, String name)
    {
        this.stockCode = code;
        this.stockName = name;
    }

    public void setLabels(String arg1, String arg2, String arg3, String arg4)
    {
        this.labelTexts = new String[4];
        this.labelTexts[0] = arg1;
        this.labelTexts[1] = arg2;
        this.labelTexts[2] = arg3;
        this.labelTexts[3] = arg4;
    }

    public void setMarkers(int[] paramArrayOfInt)
    {
        this.markers = paramArrayOfInt;
    }

    public void setMoneyFlow(int[] paramArrayOfInt)
    {
        // The first non-empty batch is kept as given. A later one is copied into a new array as
        // long as both together, starting at offsetIndex. Example: 100 stored values, offsetIndex
        // 98 and 5 new ones give length 105 with the new values at 98 to 102 and zeros at 103 and
        // 104. A null or empty later batch changes nothing.
        if ((this.flowData == null) || (this.flowData.length == 0))
        {
            this.flowData = paramArrayOfInt;
        }
        else if ((paramArrayOfInt != null) && (paramArrayOfInt.length > 0))
        {
            int[] merged = new int[this.flowData.length + paramArrayOfInt.length];
            System.arraycopy(this.flowData, 0, merged, 0, this.flowData.length);
            System.arraycopy(paramArrayOfInt, 0, merged, this.offsetIndex, paramArrayOfInt.length);
            this.flowData = merged;
        }
    }

    public void setPreClose(int paramInt)
    {
        // Centre of the price range and of the 0% row; fillGaps also uses it for missing prices.
        this.preClose = paramInt;
    }

    public void setPriceRange(int paramInt1, int paramInt2)
    {
        this.fixedMax = paramInt1;
        this.fixedMin = paramInt2;
    }

    public void setRange(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        this.rangeBounds = new int[4];
        this.rangeBounds[0] = paramInt1;
        this.rangeBounds[1] = paramInt2;
        this.rangeBounds[2] = paramInt3;
        this.rangeBounds[3] = paramInt4;
    }

    private int positionToY(int paramInt)
    {
        // Same mapping as moneyToY without the 2-pixel margins, using maxDiff and minDiff.
        // Example: maxDiff 30, minDiff -10, bottomHeight 80: zero gives 30 * 80 / 40 = 60, so y is
        // bottomTop + 60.
        int i = this.maxDiff + Math.abs(this.minDiff);
        if (i == 0)
            i = 1;
        int j;
        if (paramInt < 0)
            j = Math.abs(paramInt) + this.maxDiff;
        else
            j = this.maxDiff - paramInt;
        return j * this.bottomHeight / i + this.bottomTop;
    }

    @Override
    public void pointerReleased(int arg1, int arg2)
    {
        // Lets drawSelection start counting down.
        this.touching = true;
    }

    public void setTradingMinutes(int m_type)
    {
        this.tradingMinutes = m_type;
    }

    public void setVolumeData(byte[] abyte0)
    {
        // Batch layout: a short count, then that many signed ints.
        ByteReader bytereader = new ByteReader(abyte0);
        int ai[] = new int[bytereader.readShort()];
        for (int j = 0; j < ai.length; j++)
        {
            ai[j] = bytereader.readSignedInt();
            // maxVolume and minVolume start at 0 and are never reset, so their range includes zero
            // and every earlier batch.
            maxVolume = Math.max(maxVolume, ai[j]);
            minVolume = Math.min(minVolume, ai[j]);
        }

        int k = ai.length;
        if (k > 0)
            if (volumeData == null)
            {
                // The first batch gets one value per slot. A batch running past the end throws out
                // of this method. Later batches go at offsetIndex.
                volumeData = new int[totalSlots];
                System.arraycopy(ai, 0, volumeData, 0, k);
            }
            else
            {
                System.arraycopy(ai, 0, volumeData, offsetIndex, k);
            }
    }

    public void setOrderData(byte[] abyte0)
    {
        ByteReader bytereader = new ByteReader(abyte0);
        // Batch layout: a short count, then pairs of encoded ints, column 0 for buys and column 1
        // for sells, as drawBottomLegend labels them. maxOrder starts at 0 and only grows.
        int ai[][] = new int[bytereader.readShort()][2];
        for (int j = 0; j < ai.length; j++)
        {
            int k = bytereader.readEncodedInt();
            int l = bytereader.readEncodedInt();
            ai[j][0] = k;
            ai[j][1] = l;
            maxOrder = Math.max(maxOrder, ai[j][0]);
            maxOrder = Math.max(maxOrder, ai[j][1]);
            // On the first row of the first batch minOrder is seeded from the buy value alone;
            // after that both columns can lower it.
            if (j == 0 && orderData == null)
            {
                minOrder = ai[j][0];
            }
            else
            {
                minOrder = Math.min(minOrder, ai[j][0]);
                minOrder = Math.min(minOrder, ai[j][1]);
            }
        }

        int i1 = ai.length;
        if (i1 > 0)
            if (orderData == null)
            {
                // Rows are copied by reference, so orderData shares them with this batch.
                orderData = new int[totalSlots][2];
                System.arraycopy(ai, 0, orderData, 0, i1);
            }
            else
            {
                System.arraycopy(ai, 0, orderData, offsetIndex, i1);
            }
    }

    public void loadMinuteData(int tick, byte[] data, byte type)
    {
        try
        {
            // Header: extraEnabled byte, two skipped bytes, a short day total and a short point
            // count. Any exception is printed and swallowed, which can leave the data partly
            // updated.
            ByteReader byteReader = new ByteReader(data);
            dataType = type;
            extraEnabled = byteReader.readByte();
            byteReader.readByte();
            byteReader.readByte();
            dayTotal = byteReader.readShort();
            pointCount  = byteReader.readShort();
            AppConfig.currentDayTotal = dayTotal;
            if(AppConfig.dataMode == 2) {
                // 按交易时段计算总点数
                int interval = byteReader.readByte();
                recordCount = byteReader.readShort();
                timeTable = new int[recordCount][4];
                int totalMinutes = 0;
                for(int index = 0; index < recordCount; index++){
                    int startTime = byteReader.readShort();
                    int endTime = byteReader.readShort();
                    int startHour = hourOf(startTime);
                    int endHour = hourOf(endTime);
                    int startMinute = minuteOf(startTime);
                    int endMinute = minuteOf(endTime);
                    timeTable[index][0] = startHour;
                    timeTable[index][1] = endHour;
                    timeTable[index][2] = startMinute;
                    timeTable[index][3] = endMinute;
                // Each session adds its length in intervals; one whose start hour is after its end
                // hour runs past midnight. Example: 0930-1130 and 1300-1500 with interval 1 add up
                // to 240, plus one slot gives 241; 2100-0230 gives 60 + 120 + 150 = 330 minutes.
                if(startHour <= endHour)
                    totalMinutes = (endMinute - startMinute + (endHour - startHour) * 60) / interval + totalMinutes;
                else
                    totalMinutes = (60 - startMinute + (23 - startHour) * 60 + (endMinute + endHour * 60)) / interval + totalMinutes;
                }
                // A negative sum becomes 241, and then 242 after the increment.
                if (totalMinutes < 0){
                    totalMinutes = 241;
                }
                totalMinutes++;
                totalSlots = totalMinutes;
                // A changed slot count discards all stored rows, since the old indexes no longer
                // match.
                if (priceData == null || priceData.length != totalSlots) {
                    allocateData(totalSlots);
                    dataCount = 0;
                }
            }
            int points[][];
            if(extraEnabled == 1)
            {
                // Rows get a fifth column only when extraEnabled is 1; computeRange stops its
                // extra-range scan at shorter rows.
                points = new int[pointCount][5];
            } else {
                points = new int[pointCount][4];
            }
            for(int index = 0; index < points.length; index++)
            {
                // Values arrive as time, price, column 3, column 2 and the optional fifth, so
                // columns 2 and 3 are read out of order.
                points[index][0] = byteReader.readEncodedInt();
                points[index][1] = byteReader.readEncodedInt();
                points[index][3] = byteReader.readEncodedInt();
                points[index][2] = byteReader.readEncodedInt();
                if(extraEnabled == 1) {
                    points[index][4] = byteReader.readEncodedInt();
                }
                // When earlier data exists, the cumulative values go to the batch's slots below.
                if(dataCount == 0) {
                    avgPrices[index] = points[index][3];
                }
            }
            int received = points.length;
            if(received > 0)
            {
                // A later batch goes after the stored rows, or over the last stored row whose time
                // equals the batch's first time. Example: 50 rows with row 49 at 1019 and a 3-row
                // batch starting at 1019 give offsetIndex 49, rows 49 to 51 and dataCount 52.
                if((dataCount) != 0) {
                    int firstTime = points[0][0];
                    offsetIndex = dataCount;
                    for(int k2 = dataCount - 1; k2 >= 0; k2--) {
                        if(priceData != null && priceData[k2] != null && priceData[k2][0] == firstTime)
                        {
                            offsetIndex = k2;
                            break;
                        }
                    }
                    // offsetIndex + received must stay within the slot count; otherwise arraycopy
                    // throws before copying and the catch below drops the batch.
                    System.arraycopy(points, 0, priceData, offsetIndex, received);
                    for (int k = 0; k < received; k++)
                        avgPrices[offsetIndex + k] = points[k][3];
                    dataCount = offsetIndex + received;
                    fillGaps();
                } else {
                    System.arraycopy(points, 0, priceData, 0, received);
                    dataCount = received;
                    fillGaps();
                }
                DebugLog.log("test","111 " + priceData.length);
                // The time axis is recomputed over the whole slot array after each batch.
                if (this.screen instanceof SilverMinuteScreen) ((SilverMinuteScreen)this.screen).showTimeAxis(this.priceData, this.plotSpan, this.plotLeft);
                computeTimeTicks(priceData, plotSpan, plotLeft);
            }
           return;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setRatioData(byte[] abyte0)
    {
        // Batch layout: a short count, then that many ints into column 0. Rows are copied into
        // ratioData by reference before column 1 is filled, so the differences computed below
        // still reach ratioData. Example: 100, 130, 120 give column 1 values 0, 30 and -10, and
        // maxDiff and minDiff widen to include them. The first row of each batch keeps 0.
        ByteReader bytereader = new ByteReader(abyte0);
        int ai[][] = new int[bytereader.readShort()][2];
        for (int j = 0; j < ai.length; j++)
            ai[j][0] = bytereader.readInt();

        int k = ai.length;
        if (k > 0)
            if (ratioData == null)
            {
                // One row per slot, like setVolumeData.
                ratioData = new int[totalSlots][2];
                System.arraycopy(ai, 0, ratioData, 0, k);
            }
            else
            {
                System.arraycopy(ai, 0, ratioData, offsetIndex, k);
            }
        for (int i1 = 1; i1 < ai.length; i1++)
        {
            ai[i1][1] = ai[i1][0] - ai[i1 - 1][0];
            maxDiff = Math.max(maxDiff, ai[i1][1]);
            minDiff = Math.min(minDiff, ai[i1][1]);
        }

    }

    public int getPointCount()
    {
        // Rows in the last minute batch, not the total loaded.
        return this.pointCount;
    }

    /* 计算时间刻度竖线的X坐标，跨天时时间加2400 */
    private void computeTimeTicks(int table[][], int span, int startX)
    {
        // Places a tick at each row whose time is at least 200 HHMM units from the last tick's,
        // counting from row 0. Once a time falls below the row before it, later times get 2400
        // added so a session past midnight keeps rising. Null rows are skipped. Example: from a
        // first row at 0930, the first tick comes at the first row at 1130 or later.
        if(table == null || table.length == 0) {
            return;
        }
        Vector<Object> tickRows = new Vector<Object>();
        int lastTickTime = table[0][0];
        byte crossedMidnight = 0;
        for(int l = 1; l < table.length; l++)
        {
            if(table[l] == null || table[l].length < 1) {
                continue;
            }
            if(table[l][0] < table[l - 1][0]) {
                crossedMidnight = 1;
            }
            int time = table[l][0];
            if(crossedMidnight != 0) {
                time = table[l][0] + 2400;
            }
            if(Math.abs(time - lastTickTime) >= 200)
            {
                tickRows.add(Integer.valueOf(l));
                lastTickTime = time;
            }
        }
        int tickCount = tickRows.size();
        tickPositions = new int[tickCount];
        for(int j2 = 0; j2 < tickCount; j2++)
        {
            int row = ((Integer)tickRows.elementAt(j2)).intValue();
            // Example: slot 120, span 480, startX 0 and 241 rows give x 239. Row 0 must be non-null.
            tickPositions[j2] = row * span / table.length + startX;
        }

    }

    public int[][] getPriceData()
    {
        // Returns the live array, not a copy, so callers see later batches.
        return this.priceData;
    }

	public int hourOf(int paramInt)
	  {
	    // Splits an HHMM value: 1130 gives hour 11.
	    return paramInt / 100;
	  }

	  public int minuteOf(int paramInt)
	  {
	    // 1130 gives minute 30.
	    return paramInt % 100;
	  }

	  public void setPeriod(int paramInt)
	  {
	    this.period = paramInt;
	  }
}
