/*
 * Handles a tap on a news category tab. It selects that entry of AppConfig.newsCategories and
 * shows it in the list's WebView when its URL ends in html or htm, and in the append list
 * otherwise. Web categories load through a NewsWebLoader, or for type 11 through two fixed URLs
 * given to DebugLog.openUrl. Other URLs pass through UrlHelper.buildUrl into loadNewsPage. Finally
 * every tab title is reset and the tapped one is highlighted.
 */
package com.android.dazhihui.view;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.ctrl.NewsWebClient;
import com.android.dazhihui.ctrl.NewsWebLoader;
import com.android.dazhihui.model.NewsItem;
import com.android.dazhihui.net.HttpFetcher;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.util.UrlHelper;

class CategoryTabClickListener implements OnClickListener{
	final NewsCategoryTab tab;
	
	/**
	 * Index of this tab in AppConfig.newsCategories, copied into newsList.currentIndex on each
	 * click.
	 */
	private final int position;
	/**
	 * The tab's original title color, used to reset every tab title before the tapped one turns
	 * yellow.
	 */
	private final int textColor;
	
	CategoryTabClickListener(NewsCategoryTab tab, int index, int color){
		this.tab = tab;
		this.textColor = color;
		this.position = index;
	}
	
	@Override
	public void onClick(View v) {
		tab.newsList.currentIndex = position;
		String suffix = null;
		String fileurl = ((NewsItem) AppConfig.newsCategories.get(tab.newsList.currentIndex)).getUrl();
		// A null URL or one shorter than 4 characters ends the click early, but currentIndex has
		// already changed. The suffix is what follows the last dot, so '.../list.html' gives
		// 'html'.
		if (fileurl != null && fileurl.length() >= 4) {
			suffix = fileurl.substring(fileurl.lastIndexOf(".") + 1)
					.trim();
		} else {
			return;
		}

		if ("html".equals(suffix) || "htm".equals(suffix)) {
			tab.newsList.webView.clearCache(true);
			tab.newsList.webView.clearHistory();
			// 启用缩放按钮
			tab.newsList.webView.getSettings().setBuiltInZoomControls(true);
			// 启用 JavaScript
			tab.newsList.webView.getSettings().setJavaScriptEnabled(true);
			tab.newsList.webView.setVisibility(View.VISIBLE);
			tab.newsList.webView.setBackgroundColor(Color.TRANSPARENT);
			// Only one of webView and appendList is visible at a time. This branch hides the list,
			// and the else branch hides the web view.
			tab.newsList.appendList.setVisibility(View.GONE);
			NewsWebClient webClient = new NewsWebClient(tab.newsList);
			if (((NewsItem) AppConfig.newsCategories
					.get(tab.newsList.currentIndex)).getType() == 11) {
				DebugLog.log("", 1062);
				tab.newsList.pageMode = 12;
				String surl = "http://mnews.example/wap/news/news/gaoduan/index.html";
				surl = HttpFetcher.fetch(surl);
				String url = "http://mnews.example/wap/news/news/gaoduan/l=1024&http://mnews.example/wap/news/hjnc/gaoduan/hjnc_cjkx.html";
				DebugLog.openUrl(tab.newsList, tab.newsList.webView, url,
						surl);
			} else {
				String url = ((NewsItem) AppConfig.newsCategories.get(
						tab.newsList.currentIndex)).getUrl();
				tab.newsList.webLoader = new NewsWebLoader(tab.newsList,
						tab.newsList.webView, webClient, url);
			}
		} else {
			tab.newsList.loadNewsPage(UrlHelper.buildUrl(((NewsItem) AppConfig.newsCategories
					.get(tab.newsList.currentIndex)).getUrl()));
			tab.newsList.appendList.setVisibility(View.VISIBLE);
			tab.newsList.webView.setVisibility(View.GONE);
		}
		
		// 深色还原
		for(int i = 0; i < tab.newsList.menuButtons.length; i++) {
			tab.newsList.menuButtons[i].titleView.setTextColor(this.textColor);
		}
		// 文字变色
		tab.titleView.setTextColor(0xffffff00);
	}

}
