/*
 * Drives SilverMinuteScreen through AppHost. open starts QuoteServer and WebServer, runs the app
 * to the board, taps the first dbfk cell, and waits until minutes and a price are shown. Each case
 * then checks the readout TextViews, the minute chart and time axis, trade detail, K-line tabs and
 * periods, presses, the options menu, timed refresh, a start from a notice, and drawing. until
 * pumps the host while polling a condition, and touch turns chart-stub coordinates into window
 * coordinates. Two cases feed QuoteServer a trimmed copy of stubs/quotes.txt so that the 15:00
 * minute can arrive later through addMinute.
 */
package com.android.dazhihui.silver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.android.dazhihui.AppHost;
import com.android.dazhihui.ctrl.KLineView;
import com.android.dazhihui.util.AppNotice;
import com.android.dazhihui.view.AddWarningScreen;
import com.android.dazhihui.view.InitScreen;
import com.android.dazhihui.view.MainScreen;
import com.android.dazhihui.view.MessageWarnScreen;
import com.android.dazhihui.widget.SilverDbfkPanelRow;
import com.android.mintai.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.QuoteServer;
import stubs.WebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowDialog;

/**
 * The symbol screen of 现货白银 (TJAG in stubs/quotes.txt: previous close 5532, the day's minutes
 * from 09:30 at 5533, its last trades from 14:50:17 at 5501), reached from the start by a tap on
 * the board's first cell.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class SilverMinuteScreenTest {
	private final AppHost host = new AppHost();
	private SilverMinuteScreen screen;

	@After
	public void stop() {
		host.stop();
	}

	private void open() throws Exception {
		host.startStandIns();
		toSymbol();
	}

	private void toSymbol() throws Exception {
		host.startToBoard();
		// The first row's firstCell opens TJAG, and its secondCell opens AGTD, as the last cases
		// show.
		ViewGroup dbfk = (ViewGroup) host.current().findViewById(R.id.silver_dbfkPanel);
		((SilverDbfkPanelRow) dbfk.getChildAt(0)).firstCell.performClick();
		screen = (SilverMinuteScreen) host.runUntil(5000, SilverMinuteScreen.class);
		// "--" is what the price field shows before any quote arrives. The wait lasts until both
		// the minutes and a real price are in.
		until(() -> screen.minuteCtrl.getPointCount() > 0 && !text(R.id.topLeftTextView1).equals("--"));
	}

	private void until(BooleanSupplier done) throws Exception {
		// The wait is at most 400 rounds of a 20 ms sleep plus one host step, so roughly 8 s,
		// letting network threads run between steps. After a timeout, the closing assert fails
		// with the condition still false.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			host.step();
		}
		assertTrue(done.getAsBoolean());
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Comparing the three texts as arrays makes a failure show all of them together.
	 */
	private void assertReadout(String price, String change, String percent) {
		assertArrayEquals(new String[] { price, change, percent }, new String[] { text(R.id.topLeftTextView1),
				text(R.id.topLeftTextView2), text(R.id.topLeftTextView3) });
	}

	// a touch on the chart shown, at x, y of the chart stub
	private void touch(int action, int x, int y) {
		// dispatchTouchEvent on the activity takes window coordinates, so the chart stub's offset
		// in the window is added to x and y.
		int[] at = new int[2];
		screen.findViewById(R.id.silver_minuteCtrlStub).getLocationInWindow(at);
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
	}

	private int firstBarDate() {
		// Element 0 is the key of the first bar held. Day bars use yyyymmdd, such as 20231204, and
		// minute bars use a shorter key, such as 6280945 for the bar ending at 09:45 on 06-28.
		return (Integer) screen.klineCtrl.getPendingDates().elementAt(0);
	}

	private void tab(int index, int firstBarDate) throws Exception {
		// Waiting for the expected first bar date, and not just for any data, skips past bars left
		// over from the previous tab.
		screen.showTab(index);
		until(() -> !screen.klineCtrl.isDataEmpty() && firstBarDate() == firstBarDate);
		host.save(screen);
	}

	@Test
	public void openShowsTheQuoteTheDaysMinutesAndTheirTimeAxis() throws Exception {
		open();
		host.save(screen);
		ArrayList<View> title = new ArrayList<>();
		screen.findViewById(R.id.table_upbar).findViewsWithText(title, "现货白银", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, title.size());
		int last = Integer.parseInt(text(R.id.topLeftTextView1));
		// Any "+" is dropped before parsing. For example, a last price of 5501 must show a change
		// of -31.
		assertEquals(last - 5532, Integer.parseInt(text(R.id.topLeftTextView2).replace("+", "")));
		assertEquals("昨收 5532", text(R.id.middleTextView1));
		assertEquals("最高 5535", text(R.id.middleTextView2));
		assertEquals("最低 5498", text(R.id.middleTextView3));
		// The amplitude is (5535 - 5498) / 5532 = 37 / 5532, which is about 0.669%, shown as
		// 0.67%.
		assertEquals("振幅 0.67%", text(R.id.middleTextView4));
		assertEquals("成交 4543", text(R.id.middleTextView5));
		int[][] minutes = screen.minuteCtrl.getPriceData();
		// There are 241 points: indices 0 to 120 cover 09:30 to 11:30, and 121 to 240 cover 13:01
		// to 15:00.
		assertEquals(241, screen.minuteCtrl.getPointCount());
		assertArrayEquals(new int[] { 930, 5533 }, new int[] { minutes[0][0], minutes[0][1] });
		assertEquals(1500, minutes[240][0]);
		assertArrayEquals(new String[] { "09:30", "13:30" }, screen.timeAxis.labels);
		// 13:30 is index 150, placed at 150 / 241 of the chart width less 2 pixels.
		assertEquals(150 * (screen.minuteCtrl.getWidth() - 2) / 241, screen.timeAxis.xPositions[1]);

		// the pushed quote moves the price, but not while the screen is paused
		String price = text(R.id.topLeftTextView1);
		// This waits for a pushed quote to change the price, which shows that pushes arrive before
		// pausing.
		until(() -> !text(R.id.topLeftTextView1).equals(price));
		// The last controller in host.open belongs to this screen. Pausing it must freeze the
		// readout through a 6.5 s wait.
		host.open.get(host.open.size() - 1).pause();
		host.step();
		String paused = text(R.id.topLeftTextView1);
		Thread.sleep(6500);
		host.step();
		assertEquals(paused, text(R.id.topLeftTextView1));
		host.open.get(host.open.size() - 1).resume();
		host.step();
		Thread.sleep(6500);
		host.step();
		// After resume, the same 6.5 s wait must bring a new price.
		assertNotEquals(paused, text(R.id.topLeftTextView1));
	}

	@Test
	public void tradeDetailDrawsTheTradesBesideTheMinutes() throws Exception {
		open();
		screen.tabButton2.performClick();
		// tradeMode 1 together with an attached tradeCtrl means the trade detail view is showing.
		until(() -> screen.tradeMode == 1 && screen.tradeCtrl.getParent() != null);
		host.save(screen);
		// left half: the trades of 2985; right half: the day's minutes
		int half = (screen.tradeCtrl.getWidth() - 2) / 2;
		// half is half the width less 2 pixels. The touch at x = 1 is repeated inside the wait
		// because the trades can arrive after the view attaches; once it reads 5501, the left half
		// has them.
		until(() -> {
			touch(MotionEvent.ACTION_DOWN, 1, 50);
			return text(R.id.topLeftTextView1).equals("5501");
		});
		// 5501 - 5532 = -31, and -31 / 5532 is about -0.560%.
		assertReadout("5501", "-31", "-0.56%");
		touch(MotionEvent.ACTION_DOWN, half, 50);
		// Halfway across, the first minute shows: 5533 - 5532 = 1, and 1 / 5532 is about 0.018%,
		// shown as 0.02%.
		assertReadout("5533", "1", "0.02%");
	}

	@Test
	public void kLineTabsLoadTheirBarsAndScrollingBackLoadsEarlierOnes() throws Exception {
		open();
		tab(2, 20231204);
		tab(3, 20230922);
		tab(4, 20230929);
		tab(2, 20231204);
		// ten bars back and a tap on the first bar shown: 2024-02-27, closing at 5700 after 5664
		for (int i = 0; i < 10; i++) {
			// Ten scrolls move the view ten bars back, so the touch at x = 1 lands on 2024-02-27.
			screen.klineCtrl.scrollBy(6);
		}
		touch(MotionEvent.ACTION_DOWN, 1, 100);
		// On a bar, the change is measured against the previous bar's close: 5700 - 5664 = 36, and
		// 36 / 5664 is about 0.636%. It is not measured against 5532.
		assertReadout("5700", "36", "0.64%");
		// the bars before the first held come in front of them, and scrolling goes on over them
		screen.onPopupSelected(5);
		// After onPopupSelected(5), the earlier bars go in front of the ones held, so the first
		// key becomes 20230922 and the read must have ended.
		until(() -> firstBarDate() == 20230922 && !screen.klineCtrl.readingData);
		screen.klineCtrl.scrollBy(6);
		// A further scroll over the bars just loaded must not start another read.
		assertFalse(screen.klineCtrl.readingData);
		// a tab loads the newest bars again
		tab(2, 20231204);
	}

	@Test
	public void thePeriodPopupLoadsThePickedMinuteBars() throws Exception {
		open();
		screen.tabButton6.performClick();
		assertTrue(screen.popupWindow.isShowing());
		GridView grid = (GridView) screen.popupWindow.getContentView().findViewById(R.id.kline_popup);
		assertEquals(5, grid.getAdapter().getCount());
		// Position 2 of the five periods is 15分钟. No view is passed, and the id equals the
		// position.
		grid.performItemClick(null, 2, 2);
		// 15-minute bars: the first ends at 09:45 on 06-28
		until(() -> !screen.klineCtrl.isDataEmpty() && firstBarDate() == 6280945);
		assertFalse(screen.popupWindow.isShowing());
		assertEquals("15分钟", screen.tabButton6.getText().toString());
		// The pick also sets the static KLineView.periodLabel, so later screens see it as well.
		assertEquals("15分钟", KLineView.periodLabel);
		host.save(screen);
	}

	@Test
	public void aPressAndDragShowsThePointsPriceUntilTheLiveQuoteComesBack() throws Exception {
		open();
		// Index 121, 13:01, scaled like index 150 above. The +1 mirrors x = 1 selecting index 0.
		int x1301 = 121 * (screen.minuteCtrl.getWidth() - 2) / 241 + 1;
		touch(MotionEvent.ACTION_DOWN, 1, 50);
		assertReadout("5533", "1", "0.02%");
		touch(MotionEvent.ACTION_MOVE, x1301, 50);
		// 5517 - 5532 = -15, and -15 / 5532 is about -0.271%.
		assertReadout("5517", "-15", "-0.27%");
		touch(MotionEvent.ACTION_UP, x1301, 50);
		host.save(screen);
		// Once the finger lifts, the readout must return to the screen's live latestPriceText and
		// changeText.
		until(() -> text(R.id.topLeftTextView1).equals(screen.latestPriceText)
				&& text(R.id.topLeftTextView2).equals(screen.changeText));
	}

	// the window shown last, over the screen
	private View lastWindow() {
		// ShadowWindowManagerImpl lists the added windows in order, so the last one is the
		// topmost, such as the menu panel.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
		return windows.get(windows.size() - 1);
	}

	private void assertMenuShows() {
		for (String name : new String[] { "切换", "指标", "复权", "工具", "周期" }) {
			ArrayList<View> found = new ArrayList<>();
			lastWindow().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
			// The item name is the assert message, so a failure names the missing item.
			assertEquals(name, 1, found.size());
		}
	}

	private void key(View window, int keyCode) throws Exception {
		// A key goes down and then up to the window, and host.step then runs the work it posted.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		host.step();
	}

	@Test
	public void theMenuKeyShowsTheMenuWhoseItemsOpenTheirTabsAndScreens() throws Exception {
		open();
		key(screen.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);
		assertMenuShows();
		// Back closes it; the Menu key, then TaskBar icon 3 (openMenu), show it again
		key(lastWindow(), KeyEvent.KEYCODE_BACK);
		assertSame(screen.getWindow().getDecorView(), lastWindow());
		key(screen.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);
		assertMenuShows();
		key(lastWindow(), KeyEvent.KEYCODE_BACK);
		screen.openMenu();
		host.step();
		assertMenuShows();
		// 周期 / 15分钟 goes through the period popup, 周期 / 周线 through its tab
		screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 62, 0);
		until(() -> !screen.klineCtrl.isDataEmpty() && firstBarDate() == 6280945);
		assertEquals("15分钟", screen.tabButton6.getText().toString());
		screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 23, 0);
		assertEquals(3, screen.chartMode);
		// 工具 / 加入预警
		screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 6, 0);
		// The step lets the started AddWarningScreen become current before its intent is read.
		host.step();
		Intent alert = host.current().getIntent();
		assertEquals(AddWarningScreen.class, host.current().getClass());
		assertArrayEquals(new String[] { "TJAG", "现货白银" },
				new String[] { alert.getStringExtra("code"), alert.getStringExtra("name") });
	}

	// the lines of stubs/quotes.txt, with the day so far ending at 14:59: the stand-in gets its
	// 15:00 minute later
	private static List<String> quotesTo1459() throws Exception {
		// The path is relative to the working directory.
		List<String> lines = new ArrayList<>(Files.readAllLines(new File("stubs/quotes.txt").toPath()));
		// List.remove(Object) drops only the first matching line. Without the 15:00 minute, the
		// day has 240 points.
		lines.remove("MIN|TJAG|1500|5499|6");
		return lines;
	}

	/**
	 * Unlike host.startStandIns, this reads the quotes from the given lines. Setting the host
	 * fields means host.stop still stops both servers.
	 */
	private void startStandIns(List<String> quotes) throws Exception {
		File data = File.createTempFile("quotes", ".txt");
		data.deleteOnExit();
		Files.write(data.toPath(), quotes);
		host.quotes = QuoteServer.start(AppHost.QUOTE_PORT, data);
		host.web = WebServer.start(AppHost.WEB_PORT).useAsProxy();
	}

	@Test
	public void theTimedRefreshGoesOnOnAKLineTabAndBackOnTheMinutes() throws Exception {
		startStandIns(quotesTo1459());
		toSymbol();
		// 240 points are shown because the 15:00 line was left out.
		assertEquals(240, screen.minuteCtrl.getPointCount());
		tab(2, 20231204);
		// the newest day bar is asked for again every 30 s
		Object bar = screen.lastRequest;
		// 310 host steps must bring a new lastRequest object. assertNotSame compares identity, so
		// an equal but new request passes.
		for (int t = 0; t < 310; t++) {
			host.step();
		}
		assertNotSame(bar, screen.lastRequest);
		screen.showTab(0);
		// Back on the minutes, the wait lasts until the chart is attached and no request is in
		// flight, so slot 240 is read from settled data.
		until(() -> screen.minuteCtrl.getParent() != null && !screen.requesting);
		assertNull(screen.minuteCtrl.getPriceData()[240]);
		// This adds back the same minute that quotesTo1459 removed, and the refresh must then fill
		// slot 240 with it.
		host.quotes.addMinute("TJAG", 1500, 5499, 6);
		for (int t = 0; t < 310; t++) {
			host.step();
		}
		// Only the time and price of the slot are compared.
		assertArrayEquals(new int[] { 1500, 5499 }, Arrays.copyOf(screen.minuteCtrl.getPriceData()[240], 2));
	}

	@Test
	public void aNoticeStartShowsTheNoticeAndBackOpensTheBoard() throws Exception {
		host.startStandIns();
		// The static AppNotice.content is set before the launch and is what the notice dialog must
		// show.
		AppNotice.content = "现货白银 涨破 5530";
		host.launch(InitScreen.class, new Intent().putExtra("isNotification", true).putExtra("code", "TJAG")
				.putExtra("name", "现货白银"));
		// The isNotification extras take the start straight to the symbol screen, and the notice
		// dialog opens there.
		screen = (SilverMinuteScreen) host.runUntil(60000, SilverMinuteScreen.class);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.xxyj), shadowOf(dialog).getTitle().toString());
		assertEquals(AppNotice.content, shadowOf(dialog).getMessage().toString());
		// 更多 opens the alert history, 取消 and cancelling only close the notice
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, 0 }) {
			// Each pass refills AppNotice.current, so assertNull checks that each of the three
			// ways of closing clears it. Button 0 stands for cancelling the dialog.
			AppNotice.current = new AppNotice("{}");
			screen.showDialog(101);
			if (button == 0) {
				dialog.cancel();
			} else {
				dialog.getButton(button).performClick();
			}
			// Idling the main looper runs the click and cancel handlers posted by the dialog.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(AppNotice.current);
		}
		// Only the positive button started an activity, and this step makes it current.
		host.step();
		MessageWarnScreen history = (MessageWarnScreen) host.current();
		assertEquals(2, history.getIntent().getIntExtra("type", 0));
		assertTrue(history.getIntent().getBooleanExtra("isHistory", false));
		history.finish();
		host.step();
		// the symbol screen is the only one left: Back opens the board
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With no screen below it, Back must start MainScreen.
		host.step();
		assertEquals(MainScreen.class, host.current().getClass());
	}

	@Test
	public void theKLineDrawsEveryLowerPanelOnACanvasOfItsOwn() throws Exception {
		// as a phone's renderer draws each view: one restore too many throws
		open();
		// Each of the nine display modes draws on a fresh 480x400 bitmap canvas, so one mode's
		// canvas state cannot carry into the next.
		tab(2, 20231204);
		for (int mode = 0; mode <= 8; mode++) {
			screen.klineCtrl.setDisplayMode(mode);
			screen.klineCtrl.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
		}
		// the MACD the crosshair shows is the histogram, twice DIFF less DEA
		List<String> texts = new ArrayList<>();
		// This Canvas subclass records every drawText string so the crosshair's DIFF, DEA and MACD
		// values can be read back.
		screen.klineCtrl.setDisplayMode(1);
		screen.klineCtrl.selectIndex(1000);
		screen.klineCtrl.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		});
		float diff = shown(texts, "DIFF: "), dea = shown(texts, "DEA: ");
		// 0.03 allows for rounding in the shown text. The next assert keeps DIFF and DEA apart, so
		// the check cannot pass as 0 = 0.
		assertEquals(2 * (diff - dea), shown(texts, "MACD: "), 0.03);
		assertNotEquals(0, diff - dea, 0.02);
	}

	/**
	 * This returns the number after the first text with the label. If nothing with the label was
	 * drawn, it fails with the label as its message.
	 */
	private static float shown(List<String> texts, String label) {
		for (String text : texts) {
			if (text.startsWith(label)) {
				return Float.parseFloat(text.substring(label.length()));
			}
		}
		throw new AssertionError(label);
	}

	@Test
	public void theBollingerPanelDrawsOn26DayBarsAndOnTheBarTheRefreshAdds() throws Exception {
		// 25 day bars before the day, whose minutes end at 14:59
		List<String> lines = quotesTo1459();
		// Only the last 25 day lines are kept. With the day's own bar, the chart then has 26 bars.
		List<String> days = new ArrayList<>();
		for (String line : lines) {
			if (line.startsWith("DAY|TJAG|")) {
				days.add(line);
			}
		}
		lines.removeAll(days.subList(0, days.size() - 25));
		startStandIns(lines);
		toSymbol();
		// The third field of the first kept DAY line is its date, which becomes the expected first
		// bar.
		tab(2, Integer.parseInt(days.get(days.size() - 25).split("\\|")[2]));
		screen.klineCtrl.setDisplayMode(7);
		screen.klineCtrl.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));

		// 1-minute bars; the timed refresh brings the 15:00 bar, drawn with the crosshair on it
		screen.tabButton6.performClick();
		((GridView) screen.popupWindow.getContentView().findViewById(R.id.kline_popup)).performItemClick(null, 0, 0);
		// A key below 10000000 has at most seven digits, so it marks minute bars as opposed to
		// yyyymmdd day bars.
		until(() -> !screen.klineCtrl.isDataEmpty() && firstBarDate() < 10000000);
		host.quotes.addMinute("TJAG", 1500, 5499, 6);
		for (int t = 0; t < 310; t++) {
			host.step();
		}
		screen.klineCtrl.setDisplayMode(7);
		screen.klineCtrl.selectIndex(1000);
		// After the refresh, the selected bar reads 5499, the price of the 15:00 minute just
		// added.
		assertEquals("5499", text(R.id.topLeftTextView1));
		screen.klineCtrl.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void aSymbolWithAnOpenInterestShowsItFromItsQuote() throws Exception {
		host.startStandIns();
		host.startToBoard();
		ViewGroup dbfk = (ViewGroup) host.current().findViewById(R.id.silver_dbfkPanel);
		// 白银T+D (AGTD): open interest 4150039 after 4200000, previous settle 5616
		((SilverDbfkPanelRow) dbfk.getChildAt(0)).secondCell.performClick();
		// The 日增 value is 4150039 - 4200000 = -49961.
		screen = (SilverMinuteScreen) host.runUntil(5000, SilverMinuteScreen.class);
		until(() -> text(R.id.middleTextView6).equals("持仓 4150039"));
		assertEquals("日增 -49961", text(R.id.middleTextView7));
		assertEquals("昨结 5616", text(R.id.middleTextView8));
	}

	@Test
	public void theTimeAxisLabelsEveryFourHoursAcrossMidnight() throws Exception {
		open();
		// The times use hhmm form, running from 21:00 across midnight to 11:30.
		int[][] night = { { 2100 }, { 2300 }, { 2359 }, { 100 }, { 230 }, { 900 }, { 1130 } };
		// With 700 spread over 7 points, each point is 100 wide. The labels fall on indices 0, 3
		// and 5 (21:00, 01:00, 09:00), which gives 0, 300 and 500.
		screen.showTimeAxis(night, 700, 0);
		assertArrayEquals(new String[] { "21:00", "01:00", "09:00" }, screen.timeAxis.labels);
		assertArrayEquals(new int[] { 0, 300, 500 }, screen.timeAxis.xPositions);
	}
}
