/*
 * Opens the detail screen for a tapped news row. It takes the article URL at that position from
 * pageState, marks it read, and passes the URL and current title to NewsDetailInfo. It then
 * refreshes the adapter so the row redraws as read. Nothing happens while pageState is null.
 */
package com.android.dazhihui.view;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.model.NewsArticle;
import com.android.dazhihui.widget.AppendListClickCallback;

class NewsListDetailClickListener implements AppendListClickCallback {
	final NewsList newsList;

	NewsListDetailClickListener(NewsList newslist) {
		super();
		this.newsList = newslist;
	}

	@Override
	public void onItemClick(View view, View v, int position, long id) {
		// onclick响应
		if (newsList.pageState != null) {
			String url = ((NewsArticle) newsList.pageState.getItems().get(position)).getUrl();
			NewsArticle.markRead(url);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("title", newsList.titleView.getTitle());
			newsList.startScreen(NewsDetailInfo.class, bundle);
			newsList.newsAdapter.notifyDataSetChanged();
		}
	}

}
