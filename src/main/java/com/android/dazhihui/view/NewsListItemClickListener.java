/*
 * Handles a pick from the category popup with the same steps as a category tab tap. It sets
 * currentIndex, then shows the chosen AppConfig.newsCategories entry in the WebView if its URL
 * ends in html or htm, and in the append list otherwise. Finally it sets the title bar from
 * popupTitles and dismisses the popup.
 */
package com.android.dazhihui.view;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.ctrl.NewsWebClient;
import com.android.dazhihui.ctrl.NewsWebLoader;
import com.android.dazhihui.model.NewsItem;
import com.android.dazhihui.net.HttpFetcher;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.util.UrlHelper;

class NewsListItemClickListener implements OnItemClickListener {
	final NewsList newsList;

	NewsListItemClickListener(NewsList newslist) {
		super();
		this.newsList = newslist;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		newsList.currentIndex = position;
		String suffix = null;
		String fileurl = ((NewsItem) AppConfig.newsCategories.get(newsList.currentIndex)).getUrl();
		// A null URL or one shorter than 4 characters returns early, so the title stays unchanged
		// and the popup stays open. currentIndex has already been updated by then.
		if (fileurl != null && fileurl.length() >= 4) {
			suffix = fileurl.substring(fileurl.lastIndexOf(".") + 1)
					.trim();
		} else {
			return;
		}

		if ("html".equals(suffix) || "htm".equals(suffix)) {
			newsList.webView.clearCache(true);
			newsList.webView.clearHistory();
			// 启用缩放按钮
			newsList.webView.getSettings().setBuiltInZoomControls(true);
			// 启用 JavaScript
			newsList.webView.getSettings().setJavaScriptEnabled(true);
			newsList.webView.setVisibility(View.VISIBLE);
			newsList.webView.setBackgroundColor(Color.TRANSPARENT);
			newsList.appendList.setVisibility(View.GONE);
			NewsWebClient webClient = new NewsWebClient(newsList);
			// Type 11 ignores the category URL. It fetches a fixed page through HttpFetcher and
			// passes the result, with a second fixed URL, to DebugLog.openUrl.
			if (((NewsItem) AppConfig.newsCategories.get(newsList.currentIndex)).getType() == 11) {
				DebugLog.log("", 1062);
				newsList.pageMode = 12;
				String surl = "http://mnews.example/wap/news/news/gaoduan/index.html";
				surl = HttpFetcher.fetch(surl);
				String url = "http://mnews.example/wap/news/news/gaoduan/l=1024&http://mnews.example/wap/news/hjnc/gaoduan/hjnc_cjkx.html";
				DebugLog.openUrl(newsList, newsList.webView, url, surl);
			} else {
				String url = ((NewsItem) AppConfig.newsCategories.get(newsList.currentIndex)).getUrl();
				newsList.webLoader = new NewsWebLoader(newsList,
						newsList.webView, webClient, url);
			}
		} else {
			// position equals currentIndex here, so both index the same category.
			newsList.loadNewsPage(UrlHelper.buildUrl(((NewsItem) AppConfig.newsCategories.get(position)).getUrl()));
			newsList.appendList.setVisibility(View.VISIBLE);
			newsList.webView.setVisibility(View.GONE);
		}
		// popupTitles must be index-aligned with AppConfig.newsCategories.
		newsList.titleView.setTitle(newsList.popupTitles[position]);
		newsList.popupWindow.dismiss();
	}

}
