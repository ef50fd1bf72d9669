package com.android.dazhihui.ctrl;

import android.webkit.WebView;

import com.android.dazhihui.view.NewsList;

/**
 * Loads a news category page into the web view, showing the screen's progress until the client
 * reports the page loaded.
 */
public class NewsWebLoader {
	public NewsWebLoader(NewsList newsList, WebView webView, NewsWebClient client, String url) {
		webView.setWebChromeClient(client);
		newsList.showProgress();
		webView.loadUrl(url);
	}
}
