/*
 * On any touch of the watched view, collapses the search edit with swipeDown and hides the soft
 * keyboard. Returning false lets the view still handle the touch.
 */
package com.android.dazhihui.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class SearchListTouchListener implements OnTouchListener {
	final SearchStockScreen screen;

	SearchListTouchListener(SearchStockScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		this.screen.searchEdit.swipeDown();
		this.screen.searchEdit.hideSoftInput();
		return false;
	}

}
