/*
 * Tracks edits to the search field for the search screen. onTextChanged stores the current text in
 * searchText. afterTextChanged sets needSearch and records the edit time in lastSearchTime. Each
 * callback also writes a warn-level log under the screen's tag.
 */
package com.android.dazhihui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class SearchTextWatcher implements TextWatcher {

	final SearchStockScreen screen;
	
	SearchTextWatcher(SearchStockScreen screen) {
		super();
		this.screen = screen;
	}
	@Override
	public void afterTextChanged(Editable s) {
		Log.w(this.screen.tag, "afterTextChanged");
		this.screen.needSearch = true;
		this.screen.lastSearchTime = System.currentTimeMillis();
		Log.w(this.screen.tag, "mLastSearchTime = " + this.screen.lastSearchTime);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Log.w(this.screen.tag, "beforeTextChanged");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.w(this.screen.tag, "onTextChanged");
		this.screen.searchText = s;
	}

}
