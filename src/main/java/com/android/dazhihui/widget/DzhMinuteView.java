package com.android.dazhihui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.HitRect;
import com.android.dazhihui.ctrl.MinuteTrendView;
import com.android.dazhihui.net.ByteReader;
import com.android.dazhihui.util.ChartDraw;
import com.android.mintai.R;

/**
 * The home board's minute chart of one symbol: shows a MinuteTrendView (chart type 1, as on the
 * symbol screen) and feeds it the 2939, 2940 and 2942 replies the way SilverMinuteScreen does.
 * The board always asks for the whole day, so each 2942 reply goes into a fresh chart.
 */
public class DzhMinuteView extends FrameLayout {
	private MinuteTrendView chart;
	private String code;
	private int axisMode;
	private int preClose;
	private byte decimals;
	private int high;
	private int low;
	/** When the last minute data arrived, or -1 before any. */
	private long lastUpdateTime;

	public DzhMinuteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadImages(context.getResources());
		clear();
	}

	// the chart's stock buttons, tip icon and bar backgrounds, as SilverMinuteScreen loads them
	private static void loadImages(Resources res) {
		if (AppConfig.titleBackground != null) {
			return;
		}
		AppConfig.prevStockIcon = ChartDraw.loadScaledBitmap(res, R.drawable.leftarrow, 0, 0);
		AppConfig.nextStockIcon = ChartDraw.loadScaledBitmap(res, R.drawable.rightarrow, 0, 0);
		AppConfig.tipIcon = ChartDraw.loadScaledBitmap(res, R.drawable.landmine, 0, 0);
		AppConfig.titleBackground = ChartDraw.loadShapeBitmap(res, R.drawable.shape03);
		AppConfig.tabBackground1 = ChartDraw.loadShapeBitmap(res, R.drawable.shape04);
		AppConfig.tabBackground2 = ChartDraw.loadShapeBitmap(res, R.drawable.shape05);
		AppConfig.tabBackground3 = ChartDraw.loadShapeBitmap(res, R.drawable.shape06);
	}

	/** Drops the symbol and its data. */
	public void clear() {
		showChart(new MinuteTrendView(getContext()));
		code = null;
		lastUpdateTime = -1;
	}

	private void showChart(MinuteTrendView newChart) {
		removeAllViews();
		chart = newChart;
		chart.allocateData(241);
		addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (getWidth() > 0) {
			layoutChart(getWidth(), getHeight());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutChart(w, h);
	}

	private void layoutChart(int w, int h) {
		chart.setBounds(new HitRect(0, 0, w, h));
		chart.setChartType(1);
	}

	/**
	 * 2939 (basic info): code, name, market category, decimals, then the close at [3] and the
	 * settle at [7]. Categories 7, 8 and 17 measure against the settle when it is set.
	 */
	public void setMinuteData(byte[] data) {
		ByteReader reader = new ByteReader(data);
		code = reader.readString();
		reader.readString();
		axisMode = reader.readByte();
		decimals = (byte) reader.readByte();
		reader.readShort();
		int close = reader.readInt();
		reader.readInt();
		reader.readInt();
		reader.readInt();
		int settle = reader.readInt();
		if ((axisMode == 7 || axisMode == 8 || axisMode == 17) && settle != 0) {
			preClose = settle;
		} else {
			preClose = close;
		}
	}

	/** 2940 (quote): the day's high and low bound the price axis when the axis mode is not 0. */
	public void setStockData(byte[] data) {
		ByteReader reader = new ByteReader(data);
		reader.readByte();
		reader.readInt();
		reader.readInt();
		high = reader.readInt();
		low = reader.readInt();
	}

	/** 2942 (the day's minute points). */
	public void setDetailData(byte[] data) {
		showChart(new MinuteTrendView(getContext()));
		chart.setAxisMode(axisMode);
		chart.setPreClose(preClose);
		chart.setPriceRange(high, low);
		chart.loadMinuteData(0, data, decimals);
		lastUpdateTime = System.currentTimeMillis();
	}

	public String getCode() {
		return code;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void redraw() {
		chart.postInvalidate();
	}
}
