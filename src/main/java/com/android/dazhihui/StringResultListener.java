package com.android.dazhihui;

/**
 * Receives a text result, with the code of the request that produced it.
 */
public interface StringResultListener {
	void onResult(int code, String result);
}
