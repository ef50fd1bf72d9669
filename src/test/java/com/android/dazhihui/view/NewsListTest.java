/*
 * Tests the news list screen reached from the board's bottom bar: the category tabs, the title
 * popup, paging by pulling, article rows, the ad banner, and the title bar and keys. Each test
 * except one starts with open(), which brings up the app and its start sequence and waits until
 * the list has rows and the board has closed, leaving the list as the only screen. waitFor does
 * all the waiting, stepping the host up to 200 times until a condition holds. rows() and color()
 * read the laid-out row views, so the asserts depend on what is on screen rather than on the
 * adapter.
 */
package com.android.dazhihui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppHost;
import com.android.dazhihui.widget.AdverView;
import com.android.mintai.R;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsListTest {
	/**
	 * Base of the news server URLs that the list and article pages load; the asserts append paths
	 * to it.
	 */
	private static final String NEWS = "http://news.example/wap/news/";
	private final AppHost host = new AppHost();
	/**
	 * Set by open() or by the test itself; the helpers read it, so they must run after it is set.
	 */
	private NewsList news;

	@After
	public void stop() {
		host.stop();
	}

	// the start, past the notice, to the board, then the bottom bar's news button, until the list shows
	private void open() throws Exception {
		host.startStandIns();
		host.startToBoard();
		host.tap("资讯");
		news = (NewsList) host.runUntil(3000, NewsList.class);
		// Both adapter rows and laid-out children are needed, since rows() reads the children.
		waitFor(() -> news.newsAdapter.getCount() > 0 && news.appendList.listView.getChildCount() > 0);
		// the board closes 1 s after it opened the news
		waitFor(() -> AppConfig.screenStack.size() == 1);
	}

	private void waitFor(BooleanSupplier done) throws Exception {
		// Checks the condition before each step and stops early; 200 steps is the limit.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			host.step();
		}
		// Checks again, so a timeout fails here rather than in a later assert.
		assertTrue(done.getAsBoolean());
	}

	private List<String> rows() {
		List<String> titles = new ArrayList<>();
		// Only laid-out children count, so rows past the visible area are not read.
		for (int i = 0; i < news.appendList.listView.getChildCount(); i++) {
			titles.add(((TextView) news.appendList.listView.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
		}
		return titles;
	}

	/**
	 * Sends a down, two moves and an up, 10 ms apart in event time, through the midpoint. For
	 * example, drag(v, 100, 190, 100, 10) moves up 180 px and passes y 100 on the way.
	 */
	private static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	// pulls the list up at its end (next page) or down at its top (previous page), until the refresh ends
	private void pull(boolean next) throws Exception {
		// For the next page the drag runs from y 190 up to 10; for the previous page it runs from
		// 10 down to 190; both are at x 100.
		drag(news.appendList, 100, next ? 190 : 10, 100, next ? 10 : 190);
		TextView label = news.findViewById(next ? R.id.hj_ListBot_tv : R.id.hj_ListTop_tv);
		// The pulled end's label shows the loading text straight after the drag, before any step.
		assertEquals(news.getString(R.string.data_isLoading), label.getText().toString());
		// refreshState returns to 0 once the refresh is over.
		waitFor(() -> news.appendList.refreshState == 0);
	}

	/**
	 * Returns the text color of the laid-out row with that title; throws with the title as message
	 * if no row has it.
	 */
	private int color(String title) {
		for (int i = 0; i < news.appendList.listView.getChildCount(); i++) {
			TextView row = news.appendList.listView.getChildAt(i).findViewById(R.id.tv_title);
			if (row.getText().toString().equals(title)) {
				return row.getCurrentTextColor();
			}
		}
		throw new AssertionError(title);
	}

	@Test
	public void opensWithTheCategoryTabsAndTheFirstCategorysList() throws Exception {
		open();
		host.save(news);
		assertEquals(3, AppConfig.newsCategories.size());
		assertEquals("白银", AppConfig.newsCategories.get(1).getName());
		assertEquals(3, news.menuButtons.length);
		assertEquals("要闻", news.menuButtons[0].titleView.getText().toString());
		// The first tab is selected and drawn opaque yellow, while the other tabs are white.
		assertEquals(0xffffff00, news.menuButtons[0].titleView.getCurrentTextColor());
		assertEquals(0xffffffff, news.menuButtons[1].titleView.getCurrentTextColor());
		// The title keeps two spaces between its characters.
		assertEquals("资  讯", news.titleView.getTitle());
		assertEquals(List.of("白银现货早盘震荡走高", "美元指数回落 贵金属获支撑", "交易所调整白银合约保证金"), rows());
		assertEquals("09:12", ((TextView) news.appendList.listView.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
		// Unread rows use 0xffebebeb; compare this with the read color checked after an article is
		// opened.
		assertEquals(0xffebebeb, color("白银现货早盘震荡走高"));
	}

	@Test
	public void aTabOrAPickInTheTitlesPopupLoadsThatCategoryAsAListOrAPage() throws Exception {
		open();
		// Tab 1 holds the second category, which loads a list with one row.
		news.menuButtons[1].performClick();
		waitFor(() -> rows().equals(List.of("白银周评：区间整理待突破")));
		assertEquals(0xffffff00, news.menuButtons[1].titleView.getCurrentTextColor());
		assertEquals(0xffffffff, news.menuButtons[0].titleView.getCurrentTextColor());

		// a fling to the right on the title opens the category popup
		View text = ((ViewGroup) news.titleView.getChildAt(0)).getChildAt(2);
		drag(news.titleView, text.getLeft(), 20, text.getLeft() + 150, 22);
		assertTrue(news.popupWindow.isShowing());
		GridView grid = news.popupWindow.getContentView().findViewById(R.id.popup_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// Item 2, the third category, shows as a web page instead of a list: the WebView becomes
		// visible, the list is gone, and the page URL lies under pl/.
		grid.performItemClick(null, 2, 2);
		host.step();
		assertFalse(news.popupWindow.isShowing());
		assertEquals("评论", news.titleView.getTitle());
		assertEquals(View.VISIBLE, news.webView.getVisibility());
		assertEquals(View.GONE, news.appendList.getVisibility());
		assertEquals(NEWS + "pl/index.html", shadowOf(news.webView).getLastLoadedUrl());

		// Opening the popup again and picking item 0 brings back the list with its three rows.
		drag(news.titleView, text.getLeft(), 20, text.getLeft() + 150, 22);
		grid.performItemClick(null, 0, 0);
		waitFor(() -> rows().size() == 3);
		assertEquals(View.GONE, news.webView.getVisibility());
		assertEquals(View.VISIBLE, news.appendList.getVisibility());
	}

	@Test
	public void pullingAtTheEndOrTopLoadsTheNextOrPreviousPageUntilTheFirstOrLast() throws Exception {
		open();
		// The first pull up replaces the three first-page rows with the two of page two, then
		// resets the bottom progress and label.
		pull(true);
		assertEquals(List.of("隔夜白银收涨百分之一", "工业需求回暖 白银库存下降"), rows());
		assertEquals(View.INVISIBLE, news.findViewById(R.id.hj_gress_bottom).getVisibility());
		assertEquals(news.getString(R.string.drag_up_refresh), ((TextView) news.findViewById(R.id.hj_ListBot_tv)).getText().toString());
		// Page two is the last page, so pulling again only toasts isLastPage and keeps its two
		// rows.
		pull(true);
		assertEquals(news.getString(R.string.isLastPage), ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows().size());
		pull(false);
		assertEquals(3, rows().size());
		// Clears the earlier toasts, so the assert below can only pass on a toast from the next
		// pull.
		ShadowToast.reset();
		pull(false);
		assertEquals(news.getString(R.string.isFirstPage), ShadowToast.getTextOfLatestToast());
		assertEquals(3, rows().size());
	}

	@Test
	public void pullingBeforeTheCategoriesHaveLoadedEndsTheRefresh() throws Exception {
		host.startStandIns();
		host.startToBoard();
		// the news server is gone, so the categories and their first page don't come
		host.web.stop();
		host.tap("资讯");
		news = (NewsList) host.runUntil(3000, NewsList.class);
		// Waits only for the board to close, because the list never gets rows.
		waitFor(() -> AppConfig.screenStack.size() == 1);
		// pull still needs refreshState to return to 0 with no data; that return is what this test
		// checks.
		pull(false);
		assertEquals(0, rows().size());
	}

	@Test
	public void aRowOpensItsArticleWhichAFlingClosesAndTheRowTurnsRead() throws Exception {
		open();
		// The second row opens its article; the detail screen gets the article URL and the list's
		// title as extras.
		news.appendList.listView.performItemClick(news.appendList.listView.getChildAt(1), 1, 1);
		NewsDetailInfo detail = (NewsDetailInfo) host.runUntil(1000, NewsDetailInfo.class);
		assertEquals(NEWS + "art/yw102.html", detail.getIntent().getStringExtra("url"));
		assertEquals("资  讯", detail.getIntent().getStringExtra("title"));
		ViewGroup root = detail.findViewById(R.id.screen_root);
		// The article's WebView is the last child of screen_root.
		View page = root.getChildAt(root.getChildCount() - 1);
		assertEquals(NEWS + "art/yw102.html", shadowOf((WebView) page).getLastLoadedUrl());
		host.save(detail);
		// A drag of 280 px to the right, with 5 px of vertical change, closes the article.
		drag(page, 20, 200, 300, 205);
		host.runUntil(1000, NewsList.class);
		// Back on the list, the opened row is drawn in the read color 0xffa6a6a6, while an
		// unopened row keeps 0xffebebeb.
		assertEquals(0xffa6a6a6, color("美元指数回落 贵金属获支撑"));
		assertEquals(0xffebebeb, color("白银现货早盘震荡走高"));
	}

	@Test
	public void theAdBannerLoadsRotatesOpensItsLinkAndCloses() throws Exception {
		open();
		AdverView banner = news.findViewById(R.id.myAdvView);
		waitFor(() -> banner.isShowing());
		ImageView image = (ImageView) banner.getChildAt(0);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		// The top-left pixel is used to tell the two ad images apart.
		int first = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
		// two ads: the next one shows once 3 s have passed
		for (int i = 0; i < 100 && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == first; i++) {
			// Real sleeps are used because the rotation waits on wall time; up to 100 rounds of 50
			// ms allow about 5 s.
			Thread.sleep(50);
			host.step();
		}
		assertNotEquals(first, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));

		// Clicking the banner opens BrowserScreen with the ad's link in the nexturl extra.
		banner.performClick();
		Activity page = host.runUntil(1000, BrowserScreen.class);
		// the kept image as a file URL, which the page's WebView may load
		String url = page.getIntent().getStringExtra("nexturl");
		// The URL is turned back into a File to show that it names a file that exists.
		assertTrue(url.endsWith("adv4_banner2.png") && new File(URI.create(url)).isFile());
		WebView view = (WebView) ((ViewGroup) page.findViewById(R.id.screen_root)).getChildAt(1);
		assertTrue(view.getSettings().getAllowFileAccess());
		page.finish();
		host.runUntil(1000, NewsList.class);

		// The × label closes the banner, which then hides and sets AppConfig.advClosed.
		host.tap("\u00d7");
		waitFor(() -> banner.getVisibility() == View.GONE);
		assertTrue(AppConfig.advClosed);
	}

	@Test
	public void titleRefreshReloadsBackAsksToLeaveAndTheMarketMenuOpensItsScreens() throws Exception {
		open();
		pull(true);
		// After paging to page two, the title's refresh brings back the three first-page rows.
		host.tap("刷新");
		waitFor(() -> rows().size() == 3);

		// Back on the only screen asks whether to leave
		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();

		// the Menu key opens the market menu; its entries open their screens, the world market only with the right
		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Both down and up are sent; the menu grid that opens has 8 entries.
		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		GridView menu = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(8, menu.getAdapter().getCount());
		host.save(news);
		for (int i = 0; i < 8; i++) {
			// All eight entries are clicked before a single step, so the screens they start all
			// open together.
			menu.performItemClick(null, i, i);
		}
		host.step();
		Set<String> opened = new TreeSet<>();
		// host.open holds the started screens, and get() on each entry gives the screen. Each one
		// other than the news list is named together with its screenId extra, or 0 if it has none.
		for (int i = 0; i < host.open.size(); i++) {
			Activity screen = host.open.get(i).get();
			if (screen != news) {
				opened.add(screen.getClass().getSimpleName() + " " + screen.getIntent().getIntExtra("screenId", 0));
			}
		}
		// Seven screens open; the remaining entry starts nothing and leaves the no-right toast.
		assertEquals(new TreeSet<>(List.of("StockListScreen 1110", "DecisionSystem 1002", "FiveMinuteListScreen 4052",
				"MyFutruesScreen 4100", "FundListScreen 2601", "HKMarketScreen 0", "BondScreen 20013")), opened);
		assertEquals(news.getString(R.string.no_right), ShadowToast.getTextOfLatestToast());
	}
}
