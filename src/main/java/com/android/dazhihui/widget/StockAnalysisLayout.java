package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * Stock analysis panel (layout stock_analysis_layout): its analysis entry, then one entry per
 * region with the id idBase + k for ids, codes and names at index k.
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
		findViewById(R.id.stockanalysis_linear1).setOnClickListener(listener);
	}

	public void setRegions(int idBase, int[] ids, String[] codes, String[] names) {
		this.idBase = idBase;
		this.ids = ids;
		this.codes = codes;
		this.names = names;
		for (int k = 0; k < ids.length; k++) {
			TextView entry = new TextView(getContext());
			entry.setId(idBase + k);
			entry.setText(names[k]);
			entry.setOnClickListener(listener);
			addView(entry);
		}
	}
}
