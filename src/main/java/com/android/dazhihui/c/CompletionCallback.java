package com.android.dazhihui.c;

/**
 * Told, on the thread that started the fetch, when every page of fetchType has been fetched and
 * saved.
 */
public interface CompletionCallback {
	void onFetchComplete(int fetchType);
}
