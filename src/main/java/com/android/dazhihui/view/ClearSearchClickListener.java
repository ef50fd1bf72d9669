/*
 * Clears the search by setting the screen's searchText to an empty string and writing it into
 * searchEdit.
 */
package com.android.dazhihui.view;

import android.view.View;
import android.view.View.OnClickListener;

class ClearSearchClickListener implements OnClickListener {
	final SearchStockScreen screen;

	ClearSearchClickListener(SearchStockScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		this.screen.searchText = "";
		this.screen.searchEdit.setText(this.screen.searchText);
	}

}
