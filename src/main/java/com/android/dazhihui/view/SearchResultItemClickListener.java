/*
 * Passes a tapped result position to selectResult only after the screen's resultsReady flag is
 * set. Taps before that are ignored.
 */
package com.android.dazhihui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SearchResultItemClickListener implements OnItemClickListener {
	final SearchStockScreen screen;

	SearchResultItemClickListener(SearchStockScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (this.screen.resultsReady) {
			this.screen.selectResult(position);
		}
	}

}
