package com.android.dazhihui.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A pick in the category popup grid; NewsListItemClickListener does the work.
 */
class PopupGridItemClickListener implements AdapterView.OnItemClickListener {
	private final NewsListItemClickListener pick;

	PopupGridItemClickListener(NewsList newsList) {
		this.pick = new NewsListItemClickListener(newsList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pick.onItemClick(parent, view, position, id);
	}
}
