/*
 * Drives a quote board screen. initScreen loads a JSON layout into SilverConfig, taken from
 * RmsAdapter under a fixed key or else from the gjslist.json asset, and builds the dbfk grid, the
 * fsqk summary and the bottom list panels from its row tables. It then asks for the minute chart,
 * and for quotes either by push subscription or by one list fetch, as
 * SilverRefreshSetScreen.refreshType says. handleResponse sorts each reply by response type, data
 * block type and request id: 2955 list and 2978 push blocks fill the shared static SymbolInfo.all
 * table, which refreshSilverViews reads through SymbolInfo.lookupMetrics to redraw the panels,
 * while other blocks and JSON bodies feed the minute chart, the stock, sector and holding lists,
 * and the news and quote adapters. The update methods find the rows the build methods created by
 * child index, so loadFromJson and the build calls must run before any quote reply is drawn.
 */
package com.android.dazhihui.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.AppState;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.adapter.AdapterHelper;
import com.android.dazhihui.adapter.NewsListAdapter;
import com.android.dazhihui.adapter.PopupMenuAdapter;
import com.android.dazhihui.adapter.QuotePagerAdapter;
import com.android.dazhihui.adapter.StockListAdapter;
import com.android.dazhihui.model.HoldingItem;
import com.android.dazhihui.model.NewsItem;
import com.android.dazhihui.model.NewsPage;
import com.android.dazhihui.model.QuoteData;
import com.android.dazhihui.model.SectorItem;
import com.android.dazhihui.model.StockGroup;
import com.android.dazhihui.model.StockItem;
import com.android.dazhihui.net.ByteReader;
import com.android.dazhihui.net.DataRequest;
import com.android.dazhihui.net.DataResponse;
import com.android.dazhihui.net.NetRequest;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.dazhihui.service.CacheService;
import com.android.dazhihui.silver.SilverConfig;
import com.android.dazhihui.silver.SilverRefreshSetScreen;
import com.android.dazhihui.silver.SymbolInfo;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.util.FormatUtil;
import com.android.dazhihui.util.UrlHelper;
import com.android.dazhihui.widget.BottomButton;
import com.android.dazhihui.widget.DzhMinuteView;
import com.android.dazhihui.widget.MenuItemListener;
import com.android.dazhihui.widget.PartScrollView;
import com.android.dazhihui.widget.SilverDbfkPanelRow;
import com.android.dazhihui.widget.SilverListPanel;
import com.android.dazhihui.widget.TabClickListener;
import com.android.dazhihui.widget.TitleView;
import com.android.mintai.R;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import lib.widget.list.adapter.WrapperAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As MenuItemListener it receives popup menu picks in onMenuItemClicked, and as TabClickListener
 * it receives both tab groups in onTabClicked; the WindowsManager hooks it overrides (initScreen,
 * onTimer, handleResponse, onStateChanged) carry the rest of the flow.
 */
public class MainScreen extends WindowsManager implements MenuItemListener, TabClickListener {
	/**
	 * Last state passed to onStateChanged; initFields starts it at 1, and both 30-second polls in
	 * onTimer fire only while it is 1.
	 */
	private int screenState;
	private TitleView titleView;
	private BottomButton bottomButton;
	private WrapperAdapter adapterHolder;
	private AdapterHelper adapterHelper;
	/**
	 * Stays -1 until initFields sets 0; group 0 tabs set 0 to 3, and onTimer repeats
	 * requestStockLists only when it is 1.
	 */
	private int tabType = -1;
	/**
	 * Read only by the 15-second check in onTimer, together with screenState 0.
	 */
	private boolean refreshEnabled;
	/**
	 * Time of the last stock list refresh, or -1 while that timer is off; onPageChanged sets it to
	 * 0 so the next onTimer tick sees more than 30 s gone.
	 */
	private long lastRefreshTime;
	private long lastUpdateTime;
	/**
	 * Row count written into both requestStockLists requests; initFields sets 5.
	 */
	private int itemCount;
	private int tabIndex;
	PartScrollView scrollView;
	private DzhMinuteView minuteView;
	/**
	 * Built by handleResponse from 2955 blocks with request ids 1001, 1002, 2010 or 1010, then
	 * handed to setStockList.
	 */
	private List stockList;
	/**
	 * Rebuilt from 2977 blocks; the Shanghai reply (id 2201) starts it fresh and the chained
	 * Shenzhen reply appends.
	 */
	private List sectorList;
	/**
	 * Replaced by each 2982 block; 2310 replies update prices of its entries in place.
	 */
	private List holdingList;
	/**
	 * Created by the first 908 reply and cleared by later ones; 909 to 912 replies merge updates
	 * into it, so one of those arriving before any 908 finds it null.
	 */
	private QuoteData quoteData;
	private StockListAdapter listAdapter;
	private QuotePagerAdapter pagerAdapter;
	private NewsListAdapter partAdapter;
	/**
	 * Page parsed from 902 replies; onWindowFocusChanged can swap in AppState.cachedNewsPage
	 * instead.
	 */
	private NewsPage newsData;
	/**
	 * Set only for the first news tab; the next 902 reply with a body is saved to CacheService
	 * under "newsjson" and clears it.
	 */
	private boolean newsPending;
	/**
	 * URL of the last news page asked for, given to a NewsPage created when the first 902 reply
	 * arrives.
	 */
	private String currentUrl;
	private Vector indexCodes;
	/**
	 * Checked when onStateChanged enters state 0: a value of 1 starts requestShanghaiList;
	 * initFields and states other than 0 or 2 reset it to 0.
	 */
	private int pendingAction;
	private Integer[] mainIcons;
	private Integer[] gnbMenuIcons;
	private Integer[] broadcastMenuIcons;
	/**
	 * Labels for the popup menus, loaded from resources in initFields; openMenu pairs popwinArray2
	 * with broadcastMenuIcons.
	 */
	private String[] popwinArray1;
	private String[] popwinArray2;

	/**
	 * Only the icon arrays are set here; all view work waits for initScreen, after setContentView.
	 */
	public MainScreen() {

		// Icons for the main grid. The four-entry menu arrays below are paired with the popwin
		// string arrays, which initFields loads, so they stay null until initScreen has run.
		this.mainIcons = new Integer[] { Integer.valueOf(R.drawable.wdzx),
				Integer.valueOf(R.drawable.zxll),
				Integer.valueOf(R.drawable.icon_zdph),
				Integer.valueOf(R.drawable.dpzs),
				Integer.valueOf(R.drawable.gnsc),
				Integer.valueOf(R.drawable.qqsc),
				Integer.valueOf(R.drawable.bkjc),
				Integer.valueOf(R.drawable.jcxt),
				Integer.valueOf(R.drawable.xxyj),
				Integer.valueOf(R.drawable.jpzx),
				Integer.valueOf(R.drawable.wtjy),
				Integer.valueOf(R.drawable.sz) };
		this.gnbMenuIcons = new Integer[] { Integer.valueOf(R.drawable.menu_gnb),
				Integer.valueOf(R.drawable.menu_community),
				Integer.valueOf(R.drawable.menu_recommand),
				Integer.valueOf(R.drawable.yjfk) };
		this.broadcastMenuIcons = new Integer[] {
				Integer.valueOf(R.drawable.menu_broadcast),
				Integer.valueOf(R.drawable.menu_community),
				Integer.valueOf(R.drawable.menu_recommand),
				Integer.valueOf(R.drawable.yjfk) };
		this.popwinArray1 = null;
		this.popwinArray2 = null;
	}

	/**
	 * Builds one SilverDbfkPanelRow of three cells for each full group of three dbfk entries;
	 * rowCount uses integer division, so with 8 entries rowCount is 2 and entries 6 and 7 get no
	 * cell. updateDbfkPanelValues walks the same count, so child i always matches entries 3i to
	 * 3i+2.
	 */
	private void buildDbfkPanel() {
		LinearLayout view = (LinearLayout) findViewById(R.id.silver_dbfkPanel);
		SilverDbfkPanelRow addView = null;
		int k = 0;
		int rowCount = SilverConfig.dbfkRows.length / 3;
		for (int i = 0; i < rowCount; i += 1) {
			addView = new SilverDbfkPanelRow(this);
			// Each row is told its first entry, for example 3 for the second row, and gets the
			// whole table, so it can resolve its own cells.
			addView.setStartIndex(i * 3);
			addView.setRows(SilverConfig.dbfkRows);
			for (int j = 0; j < 3; j += 1) {
				// k always equals i * 3 here, so this index is the same one updateDbfkPanelValues
				// computes as i * 3 + j.
				if (k + j < SilverConfig.dbfkRows.length) {
					TextView tv = null;
					if (j == 0) {
						tv = (TextView) addView.firstCell
								.findViewById(R.id.stockName1);
					} else if (j == 1) {
						tv = (TextView) addView.secondCell
								.findViewById(R.id.stockName2);
					} else if (j == 2) {
						tv = (TextView) addView.thirdCell
								.findViewById(R.id.stockName3);
					}
					// Column 0 of a row entry is the shown name; column 1 is the code sent in
					// quote requests and column 2 is passed as the last argument to
					// SymbolInfo.lookupMetrics.
					tv.setText(SilverConfig.dbfkRows[k + j][0]);
				}
			}
			view.addView(addView);
			k += 3;
		}
	}

	/**
	 * Shows the name of the first fsqk entry; updateTjgjsRow later fills in the figures for that
	 * same entry.
	 */
	private void setupFsqkPanel() {
		LinearLayout ll_fsqk = (LinearLayout) findViewById(R.id.fsqkPanel);
		ll_fsqk.setOnClickListener(new MainScreenFsqkClickListener(this));
		((TextView) ll_fsqk.findViewById(R.id.leftTop))
				.setText(SilverConfig.fsqkRows[0][0]);
	}

	/**
	 * Adds one SilverListPanel per header key other than dbfk and fsqk, in the map's iteration
	 * order. updateBottomListValues treats child 0 as tjgjs, 1 as gnjs and 2 as qtpz, so that
	 * order decides which row table refreshes each panel; a key other than the three named ones
	 * yields a panel with an empty list.
	 */
	private void buildBottomListPanels() {
		LinearLayout view = (LinearLayout) findViewById(R.id.silver_bottomListPanel);
		for (Map.Entry entry : (Set<Map.Entry>) SilverConfig.headers.entrySet()) {
			Object key = entry.getKey();
			Object value = entry.getValue();
			if (!key.equals("dbfk")) {
				if (!key.equals("fsqk")) {
					SilverListPanel addView = new SilverListPanel(this);
					((TextView) addView
							.findViewById(R.id.listPanelTitle)).setText(value
							.toString());
					ListView listView = (ListView) addView
							.findViewById(R.id.listPanelListView);
					List arrayList = new ArrayList();
					int j;
					Map hashMap;
					// Rows start with "--" and "-" placeholders, which stay until a quote reply
					// makes lookupMetrics return a non-zero price.
					if (key.equals("tjgjs")) {
						for (j = 0; j < SilverConfig.tjgjsRows.length; j += 1) {
							hashMap = new HashMap();
							hashMap.put("left",
									SilverConfig.tjgjsRows[j][0]);
							hashMap.put("middle", "--");
							hashMap.put("rightTop", "-");
							hashMap.put("rightBottom", "-");
							arrayList.add(hashMap);
						}
						addView.setRows(SilverConfig.tjgjsRows);
					} else if (key.equals("gnjs")) {
						for (j = 0; j < SilverConfig.gnjsRows.length; j += 1) {
							hashMap = new HashMap();
							hashMap.put("left",
									SilverConfig.gnjsRows[j][0]);
							hashMap.put("middle", "--");
							hashMap.put("rightTop", "-");
							hashMap.put("rightBottom", "-");
							arrayList.add(hashMap);
						}
						addView.setRows(SilverConfig.gnjsRows);
					} else if (key.equals("qtpz")) {
						for (j = 0; j < SilverConfig.qtpzRows.length; j += 1) {
							hashMap = new HashMap();
							hashMap.put("left",
									SilverConfig.qtpzRows[j][0]);
							hashMap.put("middle", "--");
							hashMap.put("rightTop", "-");
							hashMap.put("rightBottom", "-");
							arrayList.add(hashMap);
						}
						addView.setRows(SilverConfig.qtpzRows);
					}
					// The four map keys bind to the four TextViews of the row layout in the same
					// order.
					listView.setAdapter(new SimpleAdapter(this, arrayList,
							R.layout.silver_list_panel_item_layout, new String[] {
									"left", "middle", "rightTop", "rightBottom" },
							new int[] { R.id.left, R.id.middle, R.id.rightTop,
									R.id.rightBottom }));
					// The list is sized to all of its rows, so updateBottomListValues can reach
					// every row with getChildAt.
					setListViewHeight(listView);
					view.addView(addView);
				}
			}
		}
	}

	/**
	 * Subscribes to pushed quotes for every configured symbol. It returns without sending if any
	 * row table is still null, that is, before loadFromJson has filled them.
	 */
	private void sendQuoteRequest() {
		if (SilverConfig.dbfkRows == null || SilverConfig.fsqkRows == null
				|| SilverConfig.tjgjsRows == null || SilverConfig.gnjsRows == null
				|| SilverConfig.qtpzRows == null) {
			return;
		}
		// Codes are collected from column 1 in the order dbfk, fsqk, tjgjs, gnjs, qtpz; a code
		// listed in two tables is sent twice.
		Vector arrayList = new Vector();
		int i = 0;
		while (i < SilverConfig.dbfkRows.length) {
			arrayList.add(SilverConfig.dbfkRows[i][1]);
			i += 1;
		}
		i = 0;
		while (i < SilverConfig.fsqkRows.length) {
			arrayList.add(SilverConfig.fsqkRows[i][1]);
			i += 1;
		}
		i = 0;
		while (i < SilverConfig.tjgjsRows.length) {
			arrayList.add(SilverConfig.tjgjsRows[i][1]);
			i += 1;
		}
		i = 0;
		while (i < SilverConfig.gnjsRows.length) {
			arrayList.add(SilverConfig.gnjsRows[i][1]);
			i += 1;
		}
		i = 0;
		while (i < SilverConfig.qtpzRows.length) {
			arrayList.add(SilverConfig.qtpzRows[i][1]);
			i += 1;
		}
		DebugLog.log("test", "sendHangQing " + arrayList);
		// subscribe to pushed quotes for all configured symbols
		DataRequest push = new DataRequest(2978);
		// Byte 2 opens the subscription; requestQuoteStop sends 0 on the same 2978 block type to
		// end it.
		push.writeByte(2);
		push.writeInt(4259);
		push.writeInt(4259);
		// The same 0 and 50 range arguments as sendSilverListRequest.
		push.writeCodes(arrayList, 0, 50);

		NetRequest subRequest = new NetRequest(new DataRequest[] { push },
				this.screenId);
		// Id 1002 is shared with sendSilverListRequest and requestQuoteStop; the 2978 data in the
		// reply is parsed by block type, not by this id.
		subRequest.setRequestId(1002);
		sendRequest(subRequest, false);
	}

	/**
	 * Polls the same code list once as list type 107, which handleResponse turns into
	 * SymbolInfo.all. There is no null guard here, so SilverConfig.loadFromJson must have run first.
	 */
	private void sendSilverListRequest() {
		// Same order and duplicates as sendQuoteRequest, so both paths fill SymbolInfo.all for the
		// same symbols.
		Vector arrayList = new Vector();
		int i = 0;
		while (i < SilverConfig.dbfkRows.length) {
			arrayList.add(SilverConfig.dbfkRows[i][1]);
			i += 1;
		}
		i = 0;
		while (i < SilverConfig.fsqkRows.length) {
			arrayList.add(SilverConfig.fsqkRows[i][1]);
			i += 1;
		}
		i = 0;
		while (i < SilverConfig.tjgjsRows.length) {
			arrayList.add(SilverConfig.tjgjsRows[i][1]);
			i += 1;
		}
		i = 0;
		while (i < SilverConfig.gnjsRows.length) {
			arrayList.add(SilverConfig.gnjsRows[i][1]);
			i += 1;
		}
		i = 0;
		while (i < SilverConfig.qtpzRows.length) {
			arrayList.add(SilverConfig.qtpzRows[i][1]);
			i += 1;
		}
		DataRequest dataRequest = new DataRequest(2955);
		dataRequest.writeShort(107);
		dataRequest.writeShort(0);
		dataRequest.writeCodes(arrayList, 0, 50);
		NetRequest subRequest = new NetRequest(new DataRequest[] { dataRequest },
				this.screenId);
		// With id 1002, when the response type is none of the JSON types, the 2955 block is also
		// read by the stock list branch near the end of handleResponse, after the 107 section has
		// used it.
		subRequest.setRequestId(1002);
		sendRequest(subRequest, false);
	}

	/**
	 * All three steps read SymbolInfo.all through lookupMetrics, so they run after each 107 list
	 * or 2978 push has been stored.
	 */
	private void refreshSilverViews() {
		updateDbfkPanelValues();
		updateTjgjsRow();
		updateBottomListValues();
	}

	/**
	 * From lookupMetrics it uses metrics[0] as the price, metrics[1] as the change, metrics[2] as
	 * the digit argument to formatPrice and metrics[3] as the rate divisor. A price of 0 means no
	 * data: the cell shows placeholders and hides its arrow.
	 */
	private void updateDbfkPanelValues() {
		LinearLayout view = (LinearLayout) findViewById(R.id.silver_dbfkPanel);
		for (int i = 0; i < SilverConfig.dbfkRows.length / 3; i += 1) {
			SilverDbfkPanelRow child = (SilverDbfkPanelRow) view.getChildAt(i);
			int j = 0;
			while (j < 3) {
				if (j + (i * 3) < SilverConfig.dbfkRows.length) {
					TextView pointView = null;
					TextView deltView = null;
					TextView deltRateView = null;
					ImageView imgView = null;
					if (j == 0) {
						pointView = (TextView) child.findViewById(R.id.point1);
						deltView = (TextView) child.findViewById(R.id.delt1);
						deltRateView = (TextView) child
								.findViewById(R.id.deltRate1);
						imgView = (ImageView) child
								.findViewById(R.id.img_flag1);
					} else if (j == 1) {
						pointView = (TextView) child.findViewById(R.id.point2);
						deltView = (TextView) child.findViewById(R.id.delt2);
						deltRateView = (TextView) child
								.findViewById(R.id.deltRate2);
						imgView = (ImageView) child
								.findViewById(R.id.img_flag2);
					} else if (j == 2) {
						pointView = (TextView) child.findViewById(R.id.point3);
						deltView = (TextView) child.findViewById(R.id.delt3);
						deltRateView = (TextView) child
								.findViewById(R.id.deltRate3);
						imgView = (ImageView) child
								.findViewById(R.id.img_flag3);
					}
					int[] metrics = SymbolInfo.lookupMetrics("dbfk",
							SilverConfig.dbfkRows[i * 3 + j][1],
							SilverConfig.dbfkRows[i * 3 + j][0],
							SilverConfig.dbfkRows[i * 3 + j][2]);
					int color;
					// 0 is View.VISIBLE; 4 (View.INVISIBLE) hides the arrow but keeps its space,
					// so the cells stay aligned.
					imgView.setVisibility(0);
					if (metrics[0] == 0) {
						pointView.setText("--");
						deltView.setText("-");
						deltRateView.setText("-");
						imgView.setVisibility(4);
					} else {
						color = priceColor(metrics[1]);
						pointView.setText(FormatUtil.formatPrice(metrics[0], metrics[2]));
						// Rate = change / metrics[3] * 100, rounded by setScale(2, 4), that is
						// ROUND_HALF_UP; for example 30 / 1000 gives 3.0 and shows "+3.00%".
						// metrics[3] must be non-zero whenever the price is, since new BigDecimal
						// throws NumberFormatException on an infinite or NaN ratio.
						float ratio = ((float) metrics[1]) / metrics[3];
						BigDecimal bigDecimal = new BigDecimal(ratio * 100.0f);
						pointView.setTextColor(color);
						deltView.setTextColor(color);
						deltRateView.setTextColor(color);
						// A zero change is written as plain "0" and "0.00%" with the arrow hidden,
						// in the gray that priceColor gives 0.
						if (metrics[1] == 0) {
							deltView.setText("0");
							deltRateView.setText("0.00%");
							imgView.setVisibility(4);
						} else if (metrics[1] < 0) {
							imgView.setImageResource(R.drawable.main_die);
							// No sign is added for a fall; the text keeps whatever sign
							// formatPrice gives the negative value.
							deltView.setText("" + FormatUtil.formatPrice(metrics[1], metrics[2]));
							deltRateView.setText(bigDecimal.setScale(2, 4)
									.toString() + "%");
						} else {
							deltView.setText("+" + FormatUtil.formatPrice(metrics[1], metrics[2]));
							deltRateView.setText("+"
									+ bigDecimal.setScale(2, 4).toString() + "%");
							imgView.setImageResource(R.drawable.main_zhang);
						}
					}
				}
				j += 1;
			}
		}
	}

	/**
	 * Despite its name it shows the first fsqk entry, passing "tjgjs" as the first lookup
	 * argument, in the leftMiddle pair of appendStockList. Unlike the other updaters it has no
	 * zero-price branch, so before data arrives it shows the formatted zero price.
	 */
	private void updateTjgjsRow() {
		LinearLayout view = (LinearLayout) findViewById(R.id.appendStockList);
		TextView tvHead = (TextView) view.findViewById(R.id.leftMiddleLeft);
		TextView tvTail = (TextView) view.findViewById(R.id.leftMiddleRight);
		int[] metrics = SymbolInfo.lookupMetrics("tjgjs",
				SilverConfig.fsqkRows[0][1], SilverConfig.fsqkRows[0][0],
				SilverConfig.fsqkRows[0][2]);
		tvHead.setText("" + FormatUtil.formatPrice(metrics[0], metrics[2]));
		if (metrics[1] == 0) {
			tvTail.setText("0");
		} else if (metrics[1] > 0) {
			tvTail.setText("+" + FormatUtil.formatPrice(metrics[1], metrics[2]));
		} else {
			tvTail.setText(FormatUtil.formatPrice(metrics[1], metrics[2]));
		}
		int color = priceColor(metrics[1]);
		tvHead.setTextColor(color);
		tvTail.setTextColor(color);
	}

	/**
	 * Out-of-range indexes are ignored: with 3 news URLs, index 3 sends nothing. The URL goes into
	 * currentUrl and newsData before the request so the 902 reply is parsed against it.
	 */
	private void requestPage(int index, boolean showDialog) {
		if (index >= 0 && index < AppState.newsUrls.size()) {
			String nextUrl = (String) AppState.newsUrls.get(index);
			currentUrl = nextUrl;
			if (newsData != null) {
				newsData.setUrl(nextUrl);
			}

			requestUrl(UrlHelper.buildUrl(nextUrl), 902, showDialog);
		}
	}

	/**
	 * Adds up the measured height of every item, measured with both specs 0 (unspecified), plus
	 * one divider between each pair; 3 items of 40 px with a 1 px divider give 40 * 3 + 1 * 2 =
	 * 122.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int i = 0;
			int totalHeight = 0;
			while (i < listAdapter.getCount()) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
				i += 1;
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter
							.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/**
	 * text2 goes after the buy label and text1 after the sell label, in the leftBottom pair of
	 * appendStockList.
	 */
	private void showBuySell(String text1, String text2) {
		LinearLayout view = (LinearLayout) findViewById(R.id.appendStockList);
		TextView tvHead = (TextView) view.findViewById(R.id.leftBottomLeft);
		TextView tvTail = (TextView) view.findViewById(R.id.leftBottomRight);
		tvHead.setText("买  " + text2);
		tvTail.setText("卖  " + text1);
	}

	/**
	 * A null list is ignored. Stamping lastRefreshTime makes onTimer wait another 30 s. When the
	 * minute chart's code is no longer in the list, the chart is cleared and reloaded for the
	 * first fsqk entry.
	 */
	private void setStockList(List stocks) {
		if (stocks != null) {
			lastRefreshTime = System.currentTimeMillis();
			if (listAdapter == null) {
				listAdapter = new StockListAdapter(stocks, this);
			} else if (listAdapter != null) {
				listAdapter.setData(stocks);
				listAdapter.notifyDataSetChanged();
			}
			// This reads the stockList field; handleResponse always passes that same list, so the
			// parameter and the field agree.
			if (minuteView != null && stockList.size() > 0) {
				if (!containsStock(minuteView.getCode())) {
					minuteView.clear();
					requestMinuteChart(SilverConfig.fsqkRows[0][1], 0);
				}
			}
		}
	}

	/**
	 * The id picks the code list sent: 106 or 107 send codes from start onward, any other id sends
	 * none. b1 is handed to sendRequest; the data request is released once the NetRequest has been
	 * sent.
	 */
	private void requestPageList(boolean b1, boolean b2, int start, int end,
			int id) {
		DataRequest dataRequest = new DataRequest(2955);
		dataRequest.writeShort(id);
		dataRequest.writeShort(0);
		if (id == 106) {
			dataRequest.writeCodes(AppState.codeList106, start, end);
		} else if (id == 107) {
			dataRequest.writeCodes(AppState.codeList107, start, end);
		}
		NetRequest subRequest = new NetRequest(dataRequest, this.screenId);
		subRequest.setRequestId(1002);
		sendRequest(subRequest, b1);
		dataRequest.release();
	}

	/**
	 * Maps child panel j to a row table by index: 0 tjgjs, 1 gnjs, 2 qtpz, and any later panel
	 * gets empty strings. Rows are fetched with getChildAt, so each list must already have laid
	 * out all its rows.
	 */
	private void updateBottomListValues() {
		LinearLayout view = (LinearLayout) findViewById(R.id.silver_bottomListPanel);
		for (int j = 0; j < view.getChildCount(); j += 1) {
			SilverListPanel child = (SilverListPanel) view.getChildAt(j);
			ListView listView = (ListView) child
					.findViewById(R.id.listPanelListView);
			int count = 0;
			while (count < listView.getCount()) {
				String stockCode;
				String stockName;
				String qirBase;
				if (j == 0) {
					stockCode = SilverConfig.tjgjsRows[count][1];
					stockName = SilverConfig.tjgjsRows[count][0];
					qirBase = SilverConfig.tjgjsRows[count][2];
				} else if (j == 1) {
					stockCode = SilverConfig.gnjsRows[count][1];
					stockName = SilverConfig.gnjsRows[count][0];
					qirBase = SilverConfig.gnjsRows[count][2];
				} else if (j == 2) {
					stockCode = SilverConfig.qtpzRows[count][1];
					stockName = SilverConfig.qtpzRows[count][0];
					qirBase = SilverConfig.qtpzRows[count][2];
				} else {
					stockCode = "";
					stockName = "";
					qirBase = stockCode;
				}
				View row = listView.getChildAt(count);
				TextView middle = (TextView) row
						.findViewById(R.id.middle);
				TextView rightTop = (TextView) row
						.findViewById(R.id.rightTop);
				TextView rightBottom = (TextView) row
						.findViewById(R.id.rightBottom);
				LinearLayout rightBg = (LinearLayout) row
						.findViewById(R.id.rightBackground);
				// "xxxx" is passed as the first lookup argument for every bottom panel row.
				int[] metrics = SymbolInfo.lookupMetrics("xxxx", stockCode,
						stockName, qirBase);
				int color;
				// As in the dbfk cells, a zero price means no data: placeholders and a gray
				// background.
				if (metrics[0] == 0) {
					middle.setText("--");
					rightTop.setText("-");
					rightBottom.setText("-");
					rightBg.setBackgroundResource(R.drawable.silver_textview_gray_style);
				} else {
					color = priceColor(metrics[1]);
					middle.setText("" + FormatUtil.formatPrice(metrics[0], metrics[2]));
					middle.setTextColor(color);
					// The background follows the sign of the change: red for a rise, gray for
					// none, green for a fall, the same split as priceColor.
					if (metrics[1] > 0) {
						rightBg.setBackgroundResource(R.drawable.silver_textview_red_style);
					} else if (metrics[1] == 0) {
						rightBg.setBackgroundResource(R.drawable.silver_textview_gray_style);
					} else {
						rightBg.setBackgroundResource(R.drawable.silver_textview_green_style);
					}
					// Same rate rule as the dbfk cells: change / metrics[3] * 100, half-up to two
					// places, with a "+" added for a rise.
					float ratio = ((float) metrics[1]) / metrics[3];
					BigDecimal bigDecimal = new BigDecimal(ratio * 100.0f);
					if (metrics[1] == 0) {
						rightTop.setText("0");
						rightBottom.setText("0.00%");
					} else if (metrics[1] > 0) {
						rightTop.setText("+" + FormatUtil.formatPrice(metrics[1], metrics[2]));
						rightBottom.setText("+"
								+ bigDecimal.setScale(2, 4).toString() + "%");
					} else {
						rightTop.setText(FormatUtil.formatPrice(metrics[1], metrics[2]));
						rightBottom.setText(bigDecimal.setScale(2, 4)
								.toString() + "%");
					}
				}
				count += 1;
			}
		}
	}

	/**
	 * Looks up the views that the rest of the class reads; it must follow setContentView, as
	 * initScreen does.
	 */
	private void initTitleAndButtons() {
		titleView = (TitleView) findViewById(R.id.table_upbar);
		titleView.setTitle("\u884c \u60c5");
		scrollView = (PartScrollView) findViewById(R.id.myScroll);
		bottomButton = (BottomButton) findViewById(R.id.mainmenu_button);
		bottomButton.selectButton(0);
		minuteView = (DzhMinuteView) findViewById(R.id.myMinuteView);
	}

	/**
	 * Sets the starting values onTimer checks: state 1, tab 0, both timer stamps at -1 (off), and
	 * reads both popup label arrays.
	 */
	private void initFields() {
		screenState = 1;
		tabType = 0;
		lastRefreshTime = -1L;
		lastUpdateTime = -1L;
		refreshEnabled = true;
		initIndexCodes();
		tabIndex = 0;
		itemCount = 5;
		popwinArray1 = getResources().getStringArray(
				R.array.mainmenu_popwin_array_1);
		popwinArray2 = getResources().getStringArray(
				R.array.mainmenu_popwin_array_2);
		pendingAction = 0;
	}

	/**
	 * Fixed list of fifteen codes, stored in the indexCodes field.
	 */
	private void initIndexCodes() {
		indexCodes = new Vector();
		indexCodes.add("SFIF0001");
		indexCodes.add("IXDJIA");
		indexCodes.add("IXNDX");
		indexCodes.add("IXSPX");
		indexCodes.add("HKHSI");
		indexCodes.add("IXN225");
		indexCodes.add("IXKSP2");
		indexCodes.add("IXFTSE");
		indexCodes.add("IXGDAXI");
		indexCodes.add("IXFCHI");
		indexCodes.add("CXGCY0");
		indexCodes.add("SCau0001");
		indexCodes.add("CXSIY0");
		indexCodes.add("NXCLY0");
		indexCodes.add("IXUDI");
	}

	/**
	 * Sends two requests that differ only in the fourth field, 0 or 1, both asking for itemCount
	 * rows. 0x7da is 2010 and 0x3f2 is 1010: handleResponse starts a new stockList for 2010 and
	 * appends for 1010, so the list holds both when the replies arrive in sending order.
	 */
	private void requestStockLists() {
		DataRequest dataRequest = new DataRequest(2955);
		dataRequest.writeShort(0);
		dataRequest.writeShort(0x1000);
		dataRequest.writeByte(17);
		dataRequest.writeByte(0);
		dataRequest.writeShort(0);
		dataRequest.writeShort(itemCount);
		NetRequest subRequest = new NetRequest(dataRequest, this.screenId);
		subRequest.setRequestId(0x7da);
		DataRequest dataRequest2 = new DataRequest(2955);
		dataRequest2.writeShort(0);
		dataRequest2.writeShort(0x1000);
		dataRequest2.writeByte(17);
		dataRequest2.writeByte(1);
		dataRequest2.writeShort(0);
		dataRequest2.writeShort(itemCount);
		NetRequest subRequest2 = new NetRequest(dataRequest2, this.screenId);
		subRequest2.setRequestId(0x3f2);
		sendRequest(subRequest, false);
		sendRequest(subRequest2, false);
	}

	/**
	 * The reply's 2977 block is read in handleResponse, where id 2201 starts a fresh sectorList
	 * and then chains requestShenzhenList.
	 */
	private void requestShanghaiList() {
		DataRequest dataRequest = new DataRequest(2977);
		dataRequest.writeString("SH");
		dataRequest.writeShort(0);
		dataRequest.writeShort(10);
		NetRequest subRequest = new NetRequest(dataRequest, this.screenId);
		subRequest.setRequestId(2201);
		sendRequest(subRequest, false);
	}

	/**
	 * Id 1022 is not 2201, so its sectors are appended to the list the Shanghai reply started.
	 */
	private void requestShenzhenList() {
		DataRequest dataRequest = new DataRequest(2977);
		dataRequest.writeString("SZ");
		dataRequest.writeShort(0);
		dataRequest.writeShort(10);
		NetRequest subRequest = new NetRequest(dataRequest, this.screenId);
		subRequest.setRequestId(1022);
		sendRequest(subRequest, false);
	}

	/**
	 * Marks the page so the 902 reply for index 0 is saved to the news cache.
	 */
	private void loadNewsFirstPage() {
		newsPending = true;
		requestPage(0, false);
	}

	/**
	 * When any of the three helpers is missing, it builds the pager adapter from quoteData's four
	 * groups and wraps it; later calls only push new groups and notify. quoteData must be
	 * non-null, which the 908 handler ensures before calling.
	 */
	private void bindQuoteAdapters() {
		if (adapterHelper == null || adapterHolder == null || pagerAdapter == null) {
			adapterHolder = (WrapperAdapter) getLastNonConfigurationInstance();
			adapterHelper = new AdapterHelper();
			pagerAdapter = new QuotePagerAdapter(quoteData.getFirstGroup(), quoteData.getSecondGroup(),
					quoteData.getThirdGroup(), quoteData.getFourthGroup(), this);
			adapterHolder = adapterHelper.wrap(pagerAdapter, this);
			pagerAdapter.notifyDataSetChanged();
		} else if (pagerAdapter != null) {
			pagerAdapter.setData(quoteData.getFirstGroup(), quoteData.getSecondGroup(),
					quoteData.getThirdGroup(), quoteData.getFourthGroup());
			adapterHelper.refresh();
			adapterHolder.notifyDataSetChanged();
		}
	}

	/**
	 * The adapter is created on the first call and reused after that.
	 */
	private void setPartList(List items) {
		if (partAdapter == null) {
			partAdapter = new NewsListAdapter(items, this);
		} else if (partAdapter != null) {
			partAdapter.setData(items);
			partAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Puts three blocks in one request: 2939 and 2940 with the code, 2942 with the code and
	 * market. handleResponse hands the reply blocks to minuteView by block type; 0x44c is 1100,
	 * which no branch tests.
	 */
	private void requestMinuteChart(String code, int market) {
		DataRequest dataRequest = new DataRequest(2939);
		dataRequest.writeString(code);
		DataRequest dataRequest2 = new DataRequest(2940);
		dataRequest2.writeString(code);
		DataRequest dataRequest3 = new DataRequest(2942);
		dataRequest3.writeString(code);
		dataRequest3.writeShort(market);
		NetRequest subRequest = new NetRequest(new DataRequest[] { dataRequest, dataRequest2, dataRequest3 }, this.screenId);
		subRequest.setRequestId(0x44c);
		sendRequest(subRequest, false);
	}

	/**
	 * Linear search by code; returns false for a null code or a missing or empty stockList.
	 */
	private boolean containsStock(String code) {
		boolean found = false;
		if (code != null && stockList != null && stockList.size() > 0) {
			int i = 0;
			while (i < stockList.size()) {
				if (((StockItem) stockList.get(i)).getCode().equals(code)) {
					found = true;
					break;
				}
				i += 1;
			}
		}
		return found;
	}

	/**
	 * Color.RED, Color.GREEN and Color.GRAY, for a positive, negative
	 * or zero change.
	 */
	public static int priceColor(int changeValue) {
		if (changeValue > 0) {
			return Color.RED;
		}
		if (changeValue < 0) {
			return Color.GREEN;
		}
		return Color.GRAY;
	}

	/**
	 * The title status comes from AppState.titleStatus through refreshTitle.
	 */
	@Override
	public void refreshAll() {
		super.refreshAll();
		refreshTitle();
		titleView.refresh();
	}

	/**
	 * Order matters: the content view and view lookups come first, then fields, then the layout
	 * text (stored copy first, asset if none), then loadFromJson, which the three panel builders
	 * and requestBoardData all read. readAssetText returns an empty string if the asset fails to
	 * load.
	 */
	@Override
	public void initScreen() {
		screenId = 1000;
		setContentView(R.layout.mainmenu_layout);
		initTitleAndButtons();
		getIntent().getExtras();
		initFields();
		RmsAdapter rmsAdapter = new RmsAdapter(this);
		layoutConfig = rmsAdapter.read("baiyin_silver_mainScreen_layout");
		rmsAdapter.close();
		if (layoutConfig == null) {
			layoutConfig = readAssetText("gjslist.json");
		}
		SilverConfig.loadFromJson(layoutConfig);
		buildDbfkPanel();
		setupFsqkPanel();
		buildBottomListPanels();
		refreshAll();
		try {
			// Posting defers the scroll runnable until the scroll view's message queue runs it,
			// after the panels just added have been handled; any exception is only logged.
			scrollView.post(new MainScreenScrollRunnable(this));
		} catch (Exception e2) {
			DebugLog.log("test", "" + e2.getMessage());
		}
		DebugLog.log("test", " in init layout loaded");
		requestBoardData();
	}

	// the board's data: the minute chart, and the quotes as the refresh setting says
	private void requestBoardData() {
		requestMinuteChart(SilverConfig.fsqkRows[0][1], 0);
		// Refresh mode 1 subscribes to pushed quotes; any other mode fetches the list once here
		// and onTimer polls it in mode 2.
		if (SilverRefreshSetScreen.refreshType == 1) {
			sendQuoteRequest();
		} else {
			sendSilverListRequest();
		}
	}

	@Override
	public void onTimer() {
		// Minute chart timer: it needs a chart that has data (stamp not -1 and a code) older than
		// 30,000 ms and screen state 1. A chart updated at t is reloaded by the first tick after t
		// + 30 s; in refresh mode 2 the silver list is polled too, while mode 1 relies on pushes.
		if (minuteView != null && minuteView.getLastUpdateTime() != -1 && minuteView.getCode() != null) {
			if (System.currentTimeMillis() - minuteView.getLastUpdateTime() > 30000) {
				if (screenState == 1) {
					requestMinuteChart(SilverConfig.fsqkRows[0][1], 0);
					if (SilverRefreshSetScreen.refreshType == 2) {
						sendSilverListRequest();
					}
				}
			}
		}
		// Stock list timer: restamps every 30 s in state 1, but only tab type 1 re-requests the
		// lists.
		if (lastRefreshTime != -1) {
			if (System.currentTimeMillis() - lastRefreshTime > 30000) {
				if (screenState == 1) {
					lastRefreshTime = System.currentTimeMillis();
					if (tabType != 0) {
						if (tabType == 1) {
							requestStockLists();
						} else if (tabType != 2) {
						}
					}
				}
			}
		}
		if (lastUpdateTime != -1) {
			// The negated test is the same as screenState == 0 && refreshEnabled; when it holds,
			// only the stamp is reset.
			if (System.currentTimeMillis() - lastUpdateTime > 15000 && !(screenState != 0 || !refreshEnabled)) {
				lastUpdateTime = System.currentTimeMillis();
			}
		}
	}

	// title event 1 (刷新) asks for the board's data again
	@Override
	public void onTitleEvent(int event) {
		if (event == 1) {
			requestBoardData();
		}
	}

	@Override
	public void onIdle() {
	}

	/**
	 * Ends the push subscription by sending byte 0 on the 2978 block type that sendQuoteRequest
	 * opened with 2; onPause sends it.
	 */
	public void requestQuoteStop() {
		DataRequest emptyRequest = new DataRequest(2978);
		emptyRequest.writeByte(0);
		NetRequest subRequest = new NetRequest(new DataRequest[] { emptyRequest },
				this.screenId);
		subRequest.setRequestId(1002);
		sendRequest(subRequest, false);
	}

	/**
	 * Skipped until initTitleAndButtons has found the title view.
	 */
	public void refreshTitle() {
		if (titleView != null) {
			titleView.setStatus(AppState.titleStatus);
		}
	}

	public void onPrepare() {
	}

	public void onRelease() {
	}

	/**
	 * Rows = length / 4 rounded up, so 4 icons give 1 row, and height = rows * menuItemHeight *
	 * density + 1; with 60 and 1.5 that is 91. popwinArray2 is null until initFields has run.
	 */
	@Override
	public void openMenu() {
		PopupMenuAdapter popwinMenu = new PopupMenuAdapter(this, 2, broadcastMenuIcons, popwinArray2);
		int width = AppState.screenWidth;
		int length = broadcastMenuIcons.length;
		int height = (int) ((length % 4 == 0 ? length / 4 : length / 4 + 1) * AppState.menuItemHeight * AppState.density) + 1;
		showPopupMenu(width, height, popwinMenu);
		super.openMenu();
	}

	public void onPageSelected(int status, int pageIndex) {
	}

	@Override
	public void onCreateMenu(Menu menu) {
	}

	@Override
	public void onNetError(Exception exception) {
	}

	/**
	 * Null URLs and URLs shorter than 5 characters are dropped without a request; id becomes the
	 * response type that handleResponse switches on, 902 for news pages.
	 */
	public void requestUrl(String url, int id, boolean bl) {
		if (url != null) {
			if (url.length() >= 5) {
				sendRequest(new NetRequest(url, id, this.screenId), bl);
			}
		}
	}

	/**
	 * Indexes follow the broadcast menu order: 0 and 1 open BrowserScreen on a news or community
	 * page, 2 opens ToldFriendScreen and 3 opens a feedback page whose query carries
	 * AppState.platform, version, platformName and AppConfig.phoneNumber. BrowserScreen gets the
	 * URL as "nexturl" and the title as "names".
	 */
	@Override
	public void onMenuItemClicked(int which) {
		String url;
		String title;
		Bundle extras;
		switch (which) {
		case 0:
			title = getResources().getString(R.string.zjzb);
			url = "http://news.example/wap/html/1/market/zbxw/1.html";
			extras = new Bundle();
			extras.putString("nexturl", url);
			extras.putString("names", title);
			startScreen(BrowserScreen.class, extras);
			break;
		case 1:
			url = DebugLog.formatUrl("http://community.example/market/");
			title = getResources().getString(R.string.sq);
			extras = new Bundle();
			extras.putString("nexturl", url);
			extras.putString("names", title);
			startScreen(BrowserScreen.class, extras);
			break;
		case 2:
			startScreen(ToldFriendScreen.class);
			break;
		case 3:
			url = "http://community.example/feedback/mobile/index.php?r=yjfk.show&platform="
					+ AppState.platform
					+ "&version="
					+ AppState.version
					+ "&platname="
					+ AppState.platformName
					+ "&phonenumber="
					+ AppConfig.phoneNumber;
			title = getResources().getString(R.string.yjfk);
			extras = new Bundle();
			extras.putString("nexturl", url);
			extras.putString("names", title);
			startScreen(BrowserScreen.class, extras);
			break;
		default:
			break;
		}
	}

	/**
	 * Group 1 tabs load news page 0 to 3; only page 0 sets newsPending, so only it is cached.
	 * Group 0 tabs set tabType, clear the minute chart and restart the 30-second stock list timer;
	 * only tab 1 requests lists at once.
	 */
	@Override
	public void onTabClicked(int tabGroup, int index) {
		if (tabGroup == 1) {
			switch (index) {
			case 0:
				newsPending = true;
				requestPage(0, false);
				return;
			case 1:
				newsPending = false;
				requestPage(1, false);
				return;
			case 2:
				newsPending = false;
				requestPage(2, false);
				return;
			case 3:
				newsPending = false;
				requestPage(3, false);
				return;
			default:
				return;
			}
		} else if (tabGroup == 0) {
			switch (index) {
			case 0:
				lastRefreshTime = -1;
				tabType = 0;
				tabIndex = 0;
				minuteView.clear();
				lastRefreshTime = System.currentTimeMillis();
				break;
			case 1:
				lastRefreshTime = -1;
				tabType = 1;
				tabIndex = 0;
				minuteView.clear();
				requestStockLists();
				lastRefreshTime = System.currentTimeMillis();
				break;
			case 2:
				lastRefreshTime = -1;
				tabType = 2;
				tabIndex = 0;
				minuteView.clear();
				lastRefreshTime = System.currentTimeMillis();
				break;
			case 3:
				lastRefreshTime = -1;
				tabType = 3;
				tabIndex = 0;
				minuteView.clear();
				lastRefreshTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads sections in turn: a 2955 block of list type 107 and a 2978 push block, both into
	 * SymbolInfo.all; then by response type the JSON bodies 908, 907, 902 and 909 to 912; any
	 * other type goes to the binary sections chosen by request id and block type.
	 */
	@Override
	public void handleResponse(DataResponse response) {
		if (response != null) {
			byte[] listData = response.getData(2955);
			list: if (listData != null) {
				ByteReader byteReader = new ByteReader(listData);
				int listType = byteReader.readShort();
				byteReader.readShort();
				// Only the 107 list that sendSilverListRequest asks for is handled here. Any other
				// list type skips this section only; the later sections of this response still run.
				if (listType != 107) {
					break list;
				}
				// Counts are read as shorts; Math.max turns a negative value into an empty table.
				// The table is replaced as a whole, dropping any entries that pushes had added.
				int count = Math.max(0, byteReader.readShort());
				byteReader.readShort();
				SymbolInfo.all = new SymbolInfo[count];
				for (int i = 0; i < count; i += 1) {
					String code = byteReader.readString();
					String name = byteReader.readString();
					// Record layout: code, name, two bytes (digits, then market), then six ints in
					// the order read.
					int digits = byteReader.readByte();
					int marketCode = byteReader.readByte();
					int preClose = byteReader.readInt();
					int category = byteReader.readInt();
					int lastPrice = byteReader.readInt();
					int openPrice = byteReader.readInt();
					int volume = byteReader.readInt();
					int rank = byteReader.readInt();
					SymbolInfo.all[i] = new SymbolInfo();
					SymbolInfo.all[i].code = code;
					SymbolInfo.all[i].name = name;
					SymbolInfo.all[i].digits = digits;
					SymbolInfo.all[i].marketCode = marketCode;
					SymbolInfo.all[i].preClose = preClose;
					SymbolInfo.all[i].category = category;
					SymbolInfo.all[i].lastPrice = lastPrice;
					SymbolInfo.all[i].openPrice = openPrice;
					SymbolInfo.all[i].volume = volume;
					SymbolInfo.all[i].rank = rank;
					DebugLog.log("test", "list code=" + code + " name=" + name + " lp=" + lastPrice + " cp=" + preClose);
				}
				refreshSilverViews();
			}
			// The push header is an int, then a total and a count; when the table is still null (a
			// push before any 107 list) it is built from this push, otherwise each record is
			// matched into the existing table.
			byte[] pushData = response.getData(2978);
			if (pushData != null) {
				ByteReader byteReader = new ByteReader(pushData);
				byteReader.readInt();
				int total = byteReader.readShort();
				int count = Math.max(0, byteReader.readShort());
				if (SymbolInfo.all == null) {
					SymbolInfo.all = new SymbolInfo[count];
					// Only min(total, count) records are read; if total is smaller, later slots
					// stay null, which the match loop below skips.
					for (int i = 0; i < total && i < count; i += 1) {
						SymbolInfo.all[i] = new SymbolInfo();
						String code = byteReader.readString();
						String name = byteReader.readString();
						int first = byteReader.readByte();
						int second = byteReader.readByte();
						int closePrice = byteReader.readInt();
						int price = byteReader.readInt();
						int lastPrice = byteReader.readInt();
						// A non-positive price falls back to the close price, so the stored base
						// is never below 1 when a positive close arrives.
						if (price <= 0) {
							price = closePrice;
						}
						SymbolInfo.all[i] = new SymbolInfo();
						SymbolInfo.all[i].code = code;
						SymbolInfo.all[i].name = name;
						SymbolInfo.all[i].digits = second;
						SymbolInfo.all[i].marketCode = first;
						// A new entry gets the same value as both preClose and openPrice.
						SymbolInfo.all[i].preClose = SymbolInfo.all[i].openPrice = price;
						SymbolInfo.all[i].lastPrice = lastPrice;
						DebugLog.log("test", "\u9996\u6b21 code=" + code + " name=" + name + " lp=" + lastPrice + " cp=" + closePrice
								+ " delt=" + (lastPrice - closePrice));
					}
				} else
				for (int n3 = 0; n3 < count; n3 += 1) {
					String code = byteReader.readString();
					String name = byteReader.readString();
					int first = byteReader.readByte();
					int second = byteReader.readByte();
					int closePrice = byteReader.readInt();
					int price = byteReader.readInt();
					int lastPrice = byteReader.readInt();
					if (price <= 0) {
						price = closePrice;
					}
					boolean found = false;
					for (int i = 0; i < SymbolInfo.all.length; i += 1) {
						// A record matches on code or on name; the first match gets all its fields
						// replaced, and openPrice keeps its earlier value.
						if (SymbolInfo.all[i] != null && (code.equals(SymbolInfo.all[i].code) || name.equals(SymbolInfo.all[i].name))) {
							SymbolInfo.all[i].code = code;
							SymbolInfo.all[i].name = name;
							SymbolInfo.all[i].digits = second;
							SymbolInfo.all[i].marketCode = first;
							SymbolInfo.all[i].preClose = price;
							SymbolInfo.all[i].lastPrice = lastPrice;
							found = true;
							break;
						}
					}
					if (!found) {
						// unknown symbol: append it to the table
						SymbolInfo[] symbolInfoArray = new SymbolInfo[SymbolInfo.all.length + 1];
						// The table grows by one slot per unknown symbol: a table of 20 becomes 21
						// and the new entry is last.
						System.arraycopy(SymbolInfo.all, 0, symbolInfoArray, 0, SymbolInfo.all.length);
						SymbolInfo stock = new SymbolInfo();
						symbolInfoArray[symbolInfoArray.length - 1] = stock;
						stock.code = code;
						stock.name = name;
						stock.digits = second;
						stock.marketCode = first;
						stock.preClose = stock.openPrice = price;
						stock.lastPrice = lastPrice;
						SymbolInfo.all = symbolInfoArray;
					}
					DebugLog.log("test", "push code=" + code + " name=" + name + " lp=" + lastPrice + " cp=" + closePrice
							+ " delt=" + (lastPrice - closePrice));
				}
				refreshSilverViews();
			}
			DebugLog.log("test", "" + response.getType());
			// Response types chosen by requestUrl ids carry text bodies; 908 is a full quote set
			// and 909 to 912 are partial updates for it.
			if (response.getType() == 908) {
				if (quoteData == null) {
					quoteData = new QuoteData();
				} else {
					quoteData.clear();
				}
				byte[] byArray = response.getBody();
				if (byArray != null) {
					try {
						String string = new String(byArray, "UTF-8");
						quoteData.parse(string);
						bindQuoteAdapters();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (response.getType() == 907) {
				byte[] byArray = response.getBody();
				try {
					String text = new String(byArray, "UTF-8");
					String arrayText = text.substring(text.indexOf("["));
					JSONObject data = new JSONArray(arrayText).getJSONObject(0).getJSONObject("data");
					JSONArray homePage = data.getJSONArray("homePage");
					AppState.newsNames = new ArrayList<>();
					AppState.newsUrls = new ArrayList<>();
					for (int i = 0; i < homePage.length(); i += 1) {
						JSONObject item = homePage.getJSONObject(i);
						AppState.newsNames.add(item.getString("keyname").trim());
						AppState.newsUrls.add(item.getString("keyurl").trim());
					}
					// Must follow the homePage loop, since requestPage reads newsUrls; partPage is
					// parsed after the first page has been asked for.
					loadNewsFirstPage();
					JSONArray partPage = data.getJSONArray("partPage");
					AppState.partPageItems = new ArrayList<>();
					for (int i = 0; i < partPage.length(); i += 1) {
						NewsItem newsItem = new NewsItem();
						JSONObject item = partPage.getJSONObject(i);
						newsItem.setName(item.getString("keyname").trim());
						newsItem.setUrl(item.getString("keyurl").trim());
						newsItem.setImageId(item.getInt("imgid"));
						newsItem.setCountId(item.optInt("countid"));
						AppState.partPageItems.add(newsItem);
					}
					// Returning skips the binary sections for this reply.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (response.getType() == 902) {
				byte[] byArray = response.getBody();
				try {
					String text = new String(byArray, "UTF-8");
					AppState.cachedNewsPage = null;
					if (text != null && text.length() > 2) {
						if (newsData == null) {
							newsData = new NewsPage();
							newsData.setUrl(currentUrl);
						}
						newsData.parse(text, true);
						setPartList(newsData.getItems());
						if (newsPending) {
							newsPending = false;
							CacheService.getInstance().save(this, text, "newsjson");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (response.getType() == 909 || response.getType() == 910 || response.getType() == 911
					|| response.getType() == 912) {
				byte[] byArray5 = response.getBody();
				try {
					String text = new String(byArray5, "UTF-8");
					// The response type is passed so parseUpdate knows which of the four updates
					// it holds.
					quoteData.parseUpdate(text, response.getType());
					bindQuoteAdapters();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Binary replies: the 2955 block is read by request id; then 2977, 2982 and the
				// minute chart blocks are each read whenever present.
				int requestId = response.getRequestId();
				byte[] quoteListData = response.getData(2955);
				// Id 1020: the first record becomes the group header and the rest its items; each
				// record adds a range pair and six skipped ints after the volume.
				if (quoteListData != null && requestId == 1020) {
					ByteReader byteReader2 = new ByteReader(quoteListData);
					byteReader2.readShort();
					byteReader2.readShort();
					byteReader2.readShort();
					int count = byteReader2.readShort();
					StockGroup group = new StockGroup();
					List items = new ArrayList();
					for (int i = 0; i < count; i += 1) {
						StockItem item = new StockItem(this);
						String code = byteReader2.readString();
						String name = byteReader2.readString();
						item.setCode(code);
						item.setName(name);
						item.setDecimals(byteReader2.readByte());
						byteReader2.readByte();
						item.setClosePrice(byteReader2.readInt());
						byteReader2.readInt();
						item.setLatestPrice(byteReader2.readInt());
						byteReader2.readInt();
						byteReader2.readInt();
						item.setVolume(byteReader2.readInt());
						item.setRange(byteReader2.readInt(), byteReader2.readInt());
						byteReader2.readInt();
						byteReader2.readInt();
						byteReader2.readInt();
						byteReader2.readInt();
						byteReader2.readInt();
						byteReader2.readInt();
						if (i == 0) {
							group.setHeader(item);
						} else {
							items.add(item);
						}
					}
					group.setItems(items);
				} else if (quoteListData != null && (requestId == 1001 || requestId == 1002 || requestId == 2010 || requestId == 1010)) {
					ByteReader byteReader3 = new ByteReader(quoteListData);
					int listType = byteReader3.readShort();
					byteReader3.readShort();
					byteReader3.readShort();
					int count = byteReader3.readShort();
					if (requestId == 1001 || requestId == 2010) {
						stockList = new ArrayList();
					} else if (requestId == 1010 && stockList == null) {
						stockList = new ArrayList();
					}
					for (int i = 0; i < count; i += 1) {
						StockItem item = new StockItem(this);
						String code = byteReader3.readString();
						String name = byteReader3.readString();
						item.setCode(code);
						item.setName(name);
						item.setDecimals(byteReader3.readByte());
						byteReader3.readByte();
						item.setClosePrice(byteReader3.readInt());
						byteReader3.readInt();
						item.setLatestPrice(byteReader3.readInt());
						byteReader3.readInt();
						byteReader3.readInt();
						item.setVolume(byteReader3.readInt());
						// Records for 2010 and 1010 carry eight more ints, a range pair and six
						// skipped, and are marked kind 2; the others end after the volume.
						if (requestId == 2010 || requestId == 1010) {
							item.setRange(byteReader3.readInt(), byteReader3.readInt());
							item.setKind(2);
							byteReader3.readInt();
							byteReader3.readInt();
							byteReader3.readInt();
							byteReader3.readInt();
							byteReader3.readInt();
							byteReader3.readInt();
						}
						if (stockList != null) {
							stockList.add(item);
						}
					}
					// The test reduces to requestId == 1001. When the list type's code list has
					// more than 50 codes, another page is asked for before the list is shown;
					// otherwise, and for every other id, the list goes to setStockList.
					if (requestId == 1001 && requestId != 2010 && requestId != 1010) {
						if (listType == 106 && AppState.codeList106.size() > 50) {
							requestPageList(false, false, 50, 50, listType);
						} else if (listType == 107 && AppState.codeList107.size() > 50) {
							requestPageList(false, false, 50, 50, listType);
						} else {
							setStockList(stockList);
						}
					} else {
						setStockList(stockList);
					}
				} else if (quoteListData != null && requestId == 2310 && holdingList != null) {
					ByteReader byteReader4 = new ByteReader(quoteListData);
					byteReader4.readShort();
					byteReader4.readShort();
					byteReader4.readShort();
					int count = byteReader4.readShort();
					for (int i = 0; i < count; i += 1) {
						String code = byteReader4.readString();
						byteReader4.readString();
						int decimals = byteReader4.readByte();
						byteReader4.readByte();
						byteReader4.readInt();
						byteReader4.readInt();
						int latestPrice = byteReader4.readInt();
						byteReader4.readInt();
						byteReader4.readInt();
						byteReader4.readInt();
						for (int j = 0; j < holdingList.size(); j += 1) {
							if (((HoldingItem) holdingList.get(j)).getCode().trim().equals(code.trim())) {
								((HoldingItem) holdingList.get(j)).setLatestPrice(latestPrice);
								((HoldingItem) holdingList.get(j)).setDecimals(decimals);
								break;
							}
						}
					}
				}
				byte[] sectorData = response.getData(2977);
				if (sectorData != null) {
					// A Shanghai reply or a missing list starts fresh; other replies append. After
					// a Shanghai reply the Shenzhen list is asked for, so the two arrive as one
					// list.
					if (requestId == 2201 || sectorList == null) {
						sectorList = new ArrayList();
					}
					ByteReader byteReader5 = new ByteReader(sectorData);
					byteReader5.readShort();
					int count = byteReader5.readShort();
					for (int i = 0; i < count; i += 1) {
						String code = byteReader5.readString();
						String name = byteReader5.readString();
						int decimals = byteReader5.readByte();
						int itemTotal = byteReader5.readShort();
						int rate = byteReader5.readInt();
						SectorItem sector = new SectorItem();
						sector.setCode(code);
						sector.setName(name);
						sector.setDecimals(decimals);
						sector.setCount(itemTotal);
						sector.setRate(rate);
						sectorList.add(sector);
					}
					if (requestId == 2201) {
						requestShenzhenList();
					}
				}
				byte[] holdingData = response.getData(2982);
				if (holdingData != null) {
					ByteReader byteReader6 = new ByteReader(holdingData);
					byteReader6.readShort();
					byteReader6.readShort();
					int count = byteReader6.readShort();
					// Each 2982 block replaces the whole holding list.
					holdingList = new ArrayList();
					for (int i = 0; i < count; i += 1) {
						HoldingItem holding = new HoldingItem();
						String code = byteReader6.readString();
						String name = byteReader6.readString();
						int closePrice = byteReader6.readInt();
						int amount = byteReader6.readInt();
						int decimals = byteReader6.readByte();
						int latestPrice = byteReader6.readInt();
						holding.setCode(code);
						holding.setName(name);
						holding.setClosePrice(closePrice);
						holding.setAmount(amount);
						holding.setLatestPrice(latestPrice);
						holding.setDecimals(decimals);
						holdingList.add(holding);
					}
				}
				// These blocks go to minuteView, which initTitleAndButtons must have found.
				byte[] minuteData = response.getData(2939);
				if (minuteData != null) {
					minuteView.setMinuteData(minuteData);
				}
				byte[] stockData = response.getData(2940);
				if (stockData != null) {
					minuteView.setStockData(stockData);

					// The 2940 block is read again here only to reach the order pairs: a flag
					// byte, nine ints (one formatted and dropped), three more ints when the flag
					// is 1, a short, then the pair count.
					ByteReader byteReader = new ByteReader(stockData);
					int extraFlag = byteReader.readByte();
					byteReader.readInt();
					byteReader.readInt();
					byteReader.readInt();
					byteReader.readInt();
					byteReader.readInt();
					FormatUtil.formatNumber(byteReader.readInt());
					byteReader.readInt();
					byteReader.readInt();
					byteReader.readInt();
					if (extraFlag == 1) {
						byteReader.readInt();
						byteReader.readInt();
						byteReader.readInt();
					}
					byteReader.readShort();
					int buyCount = Math.max(0, byteReader.readShort());
					int[] sell = new int[buyCount];
					int[] buy = new int[buyCount];
					for (int i = 0; i < buyCount; i += 1) {
						sell[i] = byteReader.readInt();
						buy[i] = byteReader.readInt();
					}

					// Needs at least two pairs; with 10 pairs it shows sell[5] after the buy label
					// and sell[4] after the sell label.
					if (buyCount >= 2) {
						showBuySell("" + sell[buyCount / 2 - 1], "" + sell[buyCount / 2]);
					}
				}
				byte[] detailData = response.getData(2942);
				if (detailData != null) {
					minuteView.setDetailData(detailData);
				}
			}
		}
	}

	/**
	 * Reads the asset into a buffer sized by available() with one read call; any exception is
	 * printed and the empty string is returned.
	 */
	public String readAssetText(String path) {
		String text = "";
		try {
			InputStream input = getResources().getAssets().open(path);
			byte[] buf = new byte[input.available()];
			input.read(buf);
			input.close();
			text = new String(buf, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	@Override
	public void onPageChanged(int page) {
		super.onPageChanged(page);
		// Page 1 resets pending requests, moves an active stock list stamp to 0 so the next
		// onTimer tick refreshes, and redraws the minute chart.
		switch (page) {
		case 1:
			resetRequests();
			if (lastRefreshTime != -1) {
				lastRefreshTime = 0;
			}

			if (minuteView != null) {
				minuteView.redraw();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollState(int scrollState) {
	}

	/**
	 * screenState gates every poll in onTimer. State 0 runs a pending Shanghai request; any
	 * state other than 0 or 2 clears pendingAction.
	 */
	@Override
	public void onStateChanged(int state) {
		// Stored first, so onTimer sees the new state on its next tick.
		screenState = state;
		switch (state) {
		case 0:
			if (pendingAction == 1) {
				requestShanghaiList();
			}
			break;
		case 2:
			break;
		default:
			pendingAction = 0;
			break;
		}
	}

	public void onVisibilityChanged(int visibility) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens dialog 0; every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(0);
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the push subscription while the screen is paused.
		requestQuoteStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only refresh mode 1 renews the push subscription; mode 2 keeps relying on onTimer polls.
		if (SilverRefreshSetScreen.refreshType == 1) {
			sendQuoteRequest();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Picks up a page left in AppState.cachedNewsPage; the 902 handler clears that field, so a
		// later fresh reply is not overwritten.
		if (AppState.cachedNewsPage != null) {
			newsData = AppState.cachedNewsPage;
			setPartList(AppState.cachedNewsPage.getItems());
		}
	}
}
