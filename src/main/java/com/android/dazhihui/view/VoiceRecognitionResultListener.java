/*
 * Turns a voice recognition result into search text. It strips all whitespace, and if only CJK
 * ideographs remain, it replaces them with the first match from StockNameResolver.resolve. The
 * text is then written to searchEdit with the cursor at its end. A null result and the code
 * argument are ignored.
 */
package com.android.dazhihui.view;

import java.util.regex.Pattern;

import com.android.dazhihui.StringResultListener;
import com.android.dazhihui.newtrade.StockNameResolver;

class VoiceRecognitionResultListener implements StringResultListener {

	final SearchStockScreen screen;
	
	VoiceRecognitionResultListener(SearchStockScreen screen) {
		super();
		this.screen = screen;
	}
	@Override
	public void onResult(int code, String source) {
		if (source != null) {
			String key = Pattern.compile("\\s+").matcher(source)
					.replaceAll("");
			// 全为汉字时转换为对应的股票代码
			if (Pattern.matches("[\\u4E00-\\u9FA5]+", key)) {
				String[] strs = StockNameResolver.resolve(key);
				if (strs != null && strs.length > 0) {
					key = strs[0];
				}
			}
			this.screen.searchEdit.setText(key);
			this.screen.searchEdit.setSelection(key.length());
		}
	}

}
