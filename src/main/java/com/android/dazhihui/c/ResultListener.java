package com.android.dazhihui.c;

/**
 * Told by each page fetcher where its page ended up (href) and which page (index) it was.
 */
public interface ResultListener {
	void onPageLoaded(String href, int index);
}
