package com.android.dazhihui.service;

import android.content.Context;

import com.android.dazhihui.c.ResultListener;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches one page into an app file named name and reports where it is kept (its path, or null
 * when the fetch failed) and its index to the listener.
 */
public class PageFetcher extends Thread {
	private final String url;
	private final String name;
	private final int index;
	private final Context context;
	private final ResultListener listener;

	public PageFetcher(String url, String name, int fetchType, int index, Context context,
			ResultListener listener) {
		this.url = url;
		this.name = name;
		this.index = index;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void run() {
		String href = null;
		try {
			InputStream in = new URL(url).openStream();
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			href = context.getFileStreamPath(name).getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.onPageLoaded(href, index);
	}
}
