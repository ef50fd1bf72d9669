/*
 * Handles clicks inside a StockAnalysisLayout. The analysis row asks the MinuteScreen host to show
 * the stock analysis. Any other view id becomes an index by subtracting idBase, and opens
 * StockRegionListScreen for that region's code and name.
 */
package com.android.dazhihui.widget;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.view.MinuteScreen;
import com.android.dazhihui.view.StockRegionListScreen;
import com.android.mintai.R;

public class StockAnalysisClickListener implements View.OnClickListener{
	final StockAnalysisLayout self;
	
	public StockAnalysisClickListener(StockAnalysisLayout layout){
		this.self = layout;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.stockanalysis_linear1:
			((MinuteScreen) self.screen).showStockAnalysis();
			break;
		default:
			// Example: idBase 1000 and view id 1002 select index 2. An index out of range, or a
			// null or empty ids array, turns the click into a no-op.
			id -= self.idBase;
			if (self.ids == null || self.ids.length == 0 || id < 0 || id >= self.ids.length) {
				return;
			}
			// The chosen region is stored globally in AppConfig before the list screen opens.
			AppConfig.selectedRegionId = self.ids[id];
			String stockCode = self.codes[id];
			String stockName = self.names[id];
			Bundle bd = new Bundle();
			// screenId is 4500 plus the region id, so region 7 gives 4507.
			bd.putInt("screenId", 4500+AppConfig.selectedRegionId);
			bd.putString("name", stockName);
			bd.putString("code", stockCode);
			self.screen.startScreen(StockRegionListScreen.class, bd);
			break;
		}
	}
}
