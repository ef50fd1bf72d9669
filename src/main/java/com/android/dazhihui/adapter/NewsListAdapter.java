/*
 * Shows each NewsArticle of the inherited item list as one row with its title and time; the base
 * class holds the list and the screen, which serves as the inflater's context.
 */
package com.android.dazhihui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.model.NewsArticle;
import com.android.dazhihui.view.MainScreen;
import com.android.mintai.R;

import java.util.List;

/**
 * The home board's news part: one row (title, time) per NewsArticle.
 */
public class NewsListAdapter extends ItemListAdapter {

	public NewsListAdapter(List items, MainScreen screen) {
		super(items, screen);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds both text views, so only a new row is inflated, with attach
		// false so the list adds it itself.
		View row = convertView != null ? convertView
				: LayoutInflater.from(screen).inflate(R.layout.ui_custom_stockitem, parent, false);
		NewsArticle article = (NewsArticle) items.get(position);
		((TextView) row.findViewById(R.id.tv_title)).setText(article.getTitle());
		((TextView) row.findViewById(R.id.tv_time)).setText(article.getTime());
		return row;
	}
}
