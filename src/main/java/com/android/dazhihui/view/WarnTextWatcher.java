package com.android.dazhihui.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an alert field to the decimals it may carry: kind 1 (a price) up to 3, kind 0 (a
 * percentage) up to 2.
 */
class WarnTextWatcher implements TextWatcher {
	private final int maxDecimals;

	WarnTextWatcher(AddWarningScreen screen, int kind, int index) {
		this.maxDecimals = kind == 1 ? 3 : 2;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int dot = s.toString().indexOf('.');
		if (dot >= 0 && s.length() - dot - 1 > maxDecimals) {
			s.delete(dot + 1 + maxDecimals, s.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
