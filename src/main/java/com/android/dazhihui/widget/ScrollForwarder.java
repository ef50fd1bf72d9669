/*
 * Scroll listener for a StickySectionListView. When sticky mode is on, it updates the sticky
 * header from the first visible position. It then passes every scroll event on to an optional
 * delegate set through setDelegate.
 */
package com.android.dazhihui.widget;

import android.widget.AbsListView;

class ScrollForwarder implements AbsListView.OnScrollListener {
	
	final StickySectionListView listView;
	private AbsListView.OnScrollListener delegate;
	
	
	ScrollForwarder(StickySectionListView listView){
		this.listView = listView;
	}

	public void setDelegate(AbsListView.OnScrollListener delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (listView.stickyEnabled) {
			// The sticky update runs before and independently of the delegate, so it still happens
			// when no delegate is set.
			listView.updateSticky(firstVisibleItem);
		}
		if (this.delegate != null) {
			this.delegate.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State changes are only forwarded and never touch the sticky header.
		if (delegate != null) {
			delegate.onScrollStateChanged(view, scrollState);
		}
	}
}
