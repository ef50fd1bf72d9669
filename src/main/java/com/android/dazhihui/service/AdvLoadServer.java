package com.android.dazhihui.service;

import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.c.CompletionCallback;
import com.android.dazhihui.h.PageSource;
import com.android.dazhihui.net.HttpFetcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the ad pages of one ad type: reads their list at the type's url,
 * [{"data":[{"name":..,"url":..},...]}], has PageCollector fetch and save them under the list's
 * version, and then tells the screen on show (onAdvUpdated) that the type's ads are ready.
 */
public class AdvLoadServer implements CompletionCallback {
	private static final AdvLoadServer instance = new AdvLoadServer();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static AdvLoadServer getInstance() {
		return instance;
	}

	public void loadAdv(final String url, final int version, final int advType) {
		new Thread() {
			@Override
			public void run() {
				final List pages = readPages(HttpFetcher.fetch(url));
				if (pages == null) {
					return;
				}
				// PageCollector reports back on the thread that makes it
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						new PageCollector(WindowsManager.getInstance(), pages, version, advType, AdvLoadServer.this)
								.startFetch();
					}
				});
			}
		}.start();
	}

	@Override
	public void onFetchComplete(int advType) {
		WindowsManager screen = WindowsManager.getInstance();
		if (screen != null) {
			screen.onAdvUpdated(advType);
		}
	}

	private static List readPages(String text) {
		try {
			JSONArray data = new JSONArray(text.substring(text.indexOf('['))).getJSONObject(0).getJSONArray("data");
			List pages = new ArrayList();
			for (int i = 0; i < data.length(); i++) {
				JSONObject page = data.getJSONObject(i);
				pages.add(new PageSource(page.getString("name"), page.getString("url")));
			}
			return pages;
		} catch (Exception e) {
			return null;
		}
	}
}
