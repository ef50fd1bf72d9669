package com.android.dazhihui.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The search box of SearchStockScreen. Touching the result list moves the focus away from it and
 * puts the soft keyboard away.
 */
public class SearchEditText extends EditText {
	public SearchEditText(Context context) {
		super(context);
	}

	/** Gives up the focus, so the cursor leaves the box. */
	public void swipeDown() {
		clearFocus();
	}

	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
}
