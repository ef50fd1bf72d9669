package com.android.dazhihui.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links tapped in the news web view inside that view.
 */
class NewsWebViewClient extends WebViewClient {

	NewsWebViewClient(NewsList newsList) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
