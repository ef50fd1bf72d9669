/*
 * Checks PageCollector in two ways. The first case fetches three pages through WebServer, which
 * serves the example URLs, and pumps the main looper until the CompletionCallback has recorded its
 * fetch type and thread. It then reads the stored index back with AdvHelper.loadCache and checks
 * its version, count, page files and paths. The second case skips fetching and calls onPageLoaded
 * from four threads at once, 2000 pages each, over five rounds, and expects all 8000 pages in each
 * round's index. The server field and the done list are the only state the cases share, and @After
 * stops the server.
 */
package com.android.dazhihui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.dazhihui.AppHost;
import com.android.dazhihui.c.CompletionCallback;
import com.android.dazhihui.h.PageSource;
import com.android.dazhihui.model.AdvPager;
import com.android.dazhihui.util.AdvHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.WebServer;

@RunWith(RobolectricTestRunner.class)
public class PageCollectorTest {
	private WebServer web;
	/**
	 * The callback adds two entries in order: index 0 holds the fetch type and index 1 holds the
	 * thread it ran on.
	 */
	private final List<Object> done = new ArrayList<>();

	@After
	public void stop() {
		if (web != null) {
			web.stop();
		}
	}

	@Test
	public void fetchesEveryPageSavesTheIndexAndCallsBackOnTheMakingThread() throws Exception {
		// useAsProxy lets the fetches for the news.example URLs reach this server on
		// AppHost.WEB_PORT.
		web = WebServer.start(AppHost.WEB_PORT).useAsProxy();
		Context context = RuntimeEnvironment.getApplication();
		// Each entry is a PageSource pairing a name with a URL. The name becomes the file that
		// holds the page.
		List items = new ArrayList();
		for (int i = 1; i <= 3; i++) {
			// the stand-in has no page 3
			items.add(new PageSource("adv_page" + i, "http://news.example/wap/adv/" + i + ".html"));
		}
		// The asserts below show the roles of the two numbers: 7 becomes the index version, and 4
		// is both the fetchType passed back and the key that loadCache reads.
		new PageCollector(context, items, 7, 4, new CompletionCallback() {
			@Override
			public void onFetchComplete(int fetchType) {
				done.add(fetchType);
				done.add(Thread.currentThread());
			}
		}).startFetch();
		// The wait is at most 500 rounds of 10 ms, about 5 s. Each round idles the main looper,
		// because the callback is expected on the main thread and would not run without it.
		for (int i = 0; i < 500 && done.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// If the wait times out, done is still empty and get(0) throws here before any comparison
		// is made.
		assertEquals(4, done.get(0));
		assertSame(Looper.getMainLooper().getThread(), done.get(1));

		AdvPager pager = AdvHelper.loadCache(4, context);
		assertEquals(7, pager.getVersion());
		assertEquals(3, pager.getCount());
		assertEquals("<html><body>白银 广告 2</body></html>\n",
				new String(Files.readAllBytes(new File(pager.getLink(1)).toPath()), StandardCharsets.UTF_8));
		// Link 0 is the app's file stream path named after the first PageSource, adv_page1.
		assertEquals(context.getFileStreamPath("adv_page1").getAbsolutePath(), pager.getLink(0));
		assertNull(pager.getLink(2));
	}

	@Test
	public void pagesReportedFromManyThreadsAtOnceAreAllIndexed() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List items = new ArrayList();
		// These 8000 sources are only sized into the collector. startFetch is never called, so
		// nothing is fetched from the network here.
		for (int i = 0; i < 8000; i++) {
			items.add(new PageSource("adv_page" + i, "http://news.example/wap/adv/" + i + ".html"));
		}
		for (int round = 0; round < 5; round++) {
			// Each round uses its own fetch type, 100 + round, so an index left by an earlier
			// round can never satisfy this round's count.
			PageCollector collector = new PageCollector(context, items, 1, 100 + round, new CompletionCallback() {
				@Override
				public void onFetchComplete(int fetchType) {
				}
			});
			// The barrier holds all four threads until the last one arrives. That makes their
			// onPageLoaded calls overlap as much as possible.
			CyclicBarrier together = new CyclicBarrier(4);
			Thread[] fetchers = new Thread[4];
			for (int t = 0; t < fetchers.length; t++) {
				// Thread t reports pages t*2000 to t*2000+1999. For example, t = 3 covers 6000 to
				// 7999, so the four threads cover 0 to 7999 once each.
				int first = t * 2000;
				fetchers[t] = new Thread(() -> {
					try {
						together.await();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					for (int i = first; i < first + 2000; i++) {
						collector.onPageLoaded("/page" + i, i);
					}
				});
				fetchers[t].start();
			}
			for (Thread fetcher : fetchers) {
				// Every thread is joined before the cache is read, so all 8000 reports have
				// returned.
				fetcher.join();
			}
			AdvPager pager = AdvHelper.loadCache(100 + round, context);
			// A missing index is counted as 0, so it fails as a count mismatch rather than a
			// NullPointerException.
			assertEquals(8000, pager == null ? 0 : pager.getCount());
		}
	}
}
