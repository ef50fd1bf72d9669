/*
 * Posted by PageCollector once every page has reported; it hands the collector's fetch type to the
 * completion callback.
 */
package com.android.dazhihui.service;

class CompletionNotifier implements Runnable {
	final PageCollector owner;

	CompletionNotifier(PageCollector collector) {
		this.owner = collector;
	}

	@Override
	public void run() {
		this.owner.listener.onFetchComplete(this.owner.fetchType);
	}
}
