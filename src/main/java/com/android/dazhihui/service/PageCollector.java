/*
 * Fetches all page sources in parallel and, once every fetch has reported, saves their index and
 * href pairs as JSON and notifies a callback. run starts one PageFetcher thread per item with this
 * collector as the listener. Each fetcher calls the synchronized onPageLoaded, which guards the
 * shared results list and counter. Call startFetch rather than run so that the fetchers are
 * launched from a new thread.
 */
package com.android.dazhihui.service;

import android.content.Context;
import android.os.Handler;

import com.android.dazhihui.c.ResultListener;
import com.android.dazhihui.c.CompletionCallback;
import com.android.dazhihui.util.AdvHelper;
import com.android.dazhihui.h.PageEntry;
import com.android.dazhihui.h.PageIndex;
import com.android.dazhihui.h.PageSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageCollector extends Thread implements ResultListener {
	private Context context;
	/**
	 * Created on the thread that constructs the collector and bound to that thread's looper, so
	 * completion is delivered there and not on a fetcher thread.
	 */
	private Handler handler = new Handler();
	private List items;
	int fetchType;
	private int doneCount;
	CompletionCallback listener;
	private PageIndex pageIndex;
	private List results;

	public PageCollector(Context context, List items, int version,
			int fetchType, CompletionCallback listener) {
		this.context = context;
		this.items = items;
		this.fetchType = fetchType;
		this.doneCount = 0;
		this.listener = listener;
		this.pageIndex = new PageIndex();
		this.pageIndex.setVersion(version);
		this.results = new ArrayList();
	}

	public void startFetch() {
		this.start();
	}

	// the fetchers report from their own threads, one at a time
	@Override
	public synchronized void onPageLoaded(String href, int index) {
		PageEntry entry = new PageEntry();
		entry.setIndex(index);
		entry.setHref(href);
		// Entries are appended in arrival order, which may differ from item order; the stored
		// index ties each entry to its source.
		results.add(entry);
		doneCount++;
		// Equality fires completion only on the last expected report. With a null or empty items
		// list, run starts no fetchers, so this never fires.
		if (doneCount == items.size()) {
			// Without a listener, the results are neither attached to the index nor saved.
			if (listener != null) {
				pageIndex.setEntries(results);
				submitResults();
				handler.post(new CompletionNotifier(this));
			}
		}
	}

	public void submitResults() {
		// Builds [{length, version, data:[{index, href}, ...]}] and saves it under fetchType; any
		// exception is printed and nothing is saved.
		JSONArray root = new JSONArray();
		JSONObject page = new JSONObject();
		try {
			page.put("length", doneCount);
			page.put("version", pageIndex.getVersion());
			JSONArray array = new JSONArray();
			for (int i = 0; i < results.size(); i++) {
				JSONObject item = new JSONObject();
				item.put("index", ((PageEntry) results.get(i)).getIndex());
				item.put("href", ((PageEntry) results.get(i)).getHref());
				array.put(item);
			}
			page.putOpt("data", array);
			root.put(page);
			AdvHelper.saveJson(root.toString().trim(), fetchType, context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void run() {
		if (items == null || items.size() == 0) {
			return;
		}
		// Each fetcher gets its list position i, which comes back as the index in onPageLoaded.
		for (int i = 0; i < items.size(); i++) {
			PageSource page = (PageSource) items.get(i);
			PageFetcher fetcher = new PageFetcher(page.getUrl(), page.getName(), fetchType, i, context, this);
			fetcher.start();
		}
	}
}
