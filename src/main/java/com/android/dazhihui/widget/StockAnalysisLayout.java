package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * Stock analysis panel (layout stock_analysis_layout): its analysis entry, then the entries its
 * host adds, one per region with the id idBase + k for ids, codes and names at index k.
 */
public class StockAnalysisLayout extends LinearLayout {
	public WindowsManager screen;
	public int idBase;
	public int[] ids;
	public String[] codes;
	public String[] names;
	private final StockAnalysisClickListener listener;

	public StockAnalysisLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		screen = (WindowsManager) context;
		listener = new StockAnalysisClickListener(this);
		LayoutInflater.from(context).inflate(R.layout.stock_analysis_layout, this, true);
	}

	@Override
	public void onViewAdded(View entry) {
		entry.setOnClickListener(listener);
	}
}
