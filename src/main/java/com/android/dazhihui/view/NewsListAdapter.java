/*
 * Supplies NewsArticle rows to a list. setItems swaps the backing list, and getView fills each
 * row's title and time. Read articles get a gray title and unread ones a light title. Each row is
 * inflated once, and its views are cached in a NewsItemViewHolder stored as the row's tag.
 */
package com.android.dazhihui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.model.NewsArticle;
import com.android.mintai.R;

import java.util.ArrayList;
import java.util.List;

// 新闻列表适配器，通过 ViewHolder 复用 Item View
class NewsListAdapter extends BaseAdapter {
	final NewsList newsList;
	/**
	 * Raw list expected to hold NewsArticle objects, since getView casts each element. It starts
	 * empty, so getCount returns 0 before setItems is called.
	 */
	private List items = new ArrayList();

	public NewsListAdapter(NewsList newslist) {
		super();
		this.newsList = newslist;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 声明一个holder，存放每一行子View的所有控件
		NewsItemViewHolder holder;
		if (convertView == null) {
			// 实例化一个 holder，存放每一行子View的所有控件
			holder = new NewsItemViewHolder(this);

			LayoutInflater inflater = LayoutInflater.from(newsList);
			// 将每一行子View转化成View对象
			convertView = inflater.inflate(R.layout.ui_custom_stockitem, null);

			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (NewsItemViewHolder)convertView.getTag();
		}

		holder.title.setText(((NewsArticle)items.get(position)).getTitle());
		holder.time.setText(((NewsArticle)items.get(position)).getTime());
		// Color follows isRead, so marking an article read and calling notifyDataSetChanged
		// recolors its row.
		if (((NewsArticle)items.get(position)).isRead()) {
			holder.title.setTextColor(0xffa6a6a6);
		} else {
			holder.title.setTextColor(0xffebebeb);
		}
		return convertView;
	}

}
