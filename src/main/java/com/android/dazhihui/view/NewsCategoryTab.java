/*
 * Builds one tab of the news category bar by inflating news_cat_title_item into itself. It then
 * attaches a CategoryTabClickListener that holds the tab's index and its original title color.
 */
package com.android.dazhihui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mintai.R;

/**
 * One tab in the news category bar. index is its slot in AppConfig.newsCategories.
 */
class NewsCategoryTab extends LinearLayout {
	final NewsList newsList;
	int index;
	TextView titleView;
	
	public NewsCategoryTab(NewsList newslist, Context context, int index) {
		super(context);
		this.newsList = newslist;
		this.index = index;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.news_cat_title_item, this);
		
		titleView = (TextView) this.findViewById(R.id.news_cat_title_item_text);
		
		// Read before any highlight is applied, so the click listener can restore this color on
		// every tab.
		int titleColor = titleView.getCurrentTextColor();
		
		setOnClickListener(new CategoryTabClickListener(this, index, titleColor));
		
	}

	public void setTitle(String text) {
		titleView.setText(text);
	}
	
}
