package com.android.dazhihui.ctrl;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.dazhihui.view.NewsList;

/**
 * Chrome client of the news web view: hides the screen's progress once the page has loaded.
 */
public class NewsWebClient extends WebChromeClient {
	private final NewsList newsList;

	public NewsWebClient(NewsList newsList) {
		this.newsList = newsList;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			newsList.hideProgress();
		}
	}
}
