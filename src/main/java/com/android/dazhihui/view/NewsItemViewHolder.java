/*
 * Caches the time and title TextViews of one inflated news row for reuse.
 */
package com.android.dazhihui.view;

import android.widget.TextView;

class NewsItemViewHolder {
	final NewsListAdapter adapter;
	TextView time;
	TextView title;

	NewsItemViewHolder(NewsListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
