package com.android.dazhihui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.dazhihui.AppHost;
import com.android.dazhihui.c.CompletionCallback;
import com.android.dazhihui.h.SymbolEntry;
import com.android.dazhihui.model.AdvPager;
import com.android.dazhihui.util.AdvHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.WebServer;

@RunWith(RobolectricTestRunner.class)
public class PageCollectorTest {
	private WebServer web;
	private final List<Object> done = new ArrayList<>();

	@After
	public void stop() {
		web.stop();
	}

	@Test
	public void fetchesEveryPageSavesTheIndexAndCallsBackOnTheMakingThread() throws Exception {
		web = WebServer.start(AppHost.WEB_PORT).useAsProxy();
		Context context = RuntimeEnvironment.getApplication();
		List items = new ArrayList();
		for (int i = 1; i <= 3; i++) {
			// the stand-in has no page 3
			items.add(new SymbolEntry("adv_page" + i, "http://news.example/wap/adv/" + i + ".html"));
		}
		new PageCollector(context, items, 7, 4, new CompletionCallback() {
			@Override
			public void onFetchComplete(int fetchType) {
				done.add(fetchType);
				done.add(Thread.currentThread());
			}
		}).startFetch();
		for (int i = 0; i < 500 && done.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(4, done.get(0));
		assertSame(Looper.getMainLooper().getThread(), done.get(1));

		AdvPager pager = AdvHelper.loadCache(4, context);
		assertEquals(7, pager.getVersion());
		assertEquals(3, pager.getCount());
		assertEquals("<html><body>白银 广告 2</body></html>\n",
				new String(Files.readAllBytes(new File(pager.getLink(1)).toPath()), StandardCharsets.UTF_8));
		assertEquals(context.getFileStreamPath("adv_page1").getAbsolutePath(), pager.getLink(0));
		assertNull(pager.getLink(2));
	}
}
