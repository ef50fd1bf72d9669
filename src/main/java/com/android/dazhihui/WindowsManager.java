package com.android.dazhihui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.dazhihui.adapter.PopupMenuAdapter;
import com.android.dazhihui.net.DataResponse;
import com.android.dazhihui.net.HttpFetcher;
import com.android.dazhihui.net.NetConnection;
import com.android.dazhihui.net.NetRequest;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.dazhihui.ui.PopupPanel;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.view.BondScreen;
import com.android.dazhihui.view.DecisionSystem;
import com.android.dazhihui.view.FiveMinuteListScreen;
import com.android.dazhihui.view.FundListScreen;
import com.android.dazhihui.view.HKMarketScreen;
import com.android.dazhihui.view.MyFutruesScreen;
import com.android.dazhihui.view.StockListScreen;
import com.android.dazhihui.view.WorldMarketScreen;
import com.android.dazhihui.widget.MenuItemListener;
import com.android.mintai.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * The base of every screen. The frame calls these hooks of the screen:
 *   initScreen()            builds the screen (onCreate), followed by initBitmaps() and initRects()
 *   onShow(), onHide()      the screen comes to the front / leaves it (onResume / onPause)
 *   updateProgress(), onTimer()  each tick of the app timer while the screen is shown, timeoutMs
 *                           apart; AppConfig.currentTime counts the ticks' time
 *   handleResponse(), onNetError()  a reply to, or the failure of, a request the screen sent, on
 *                           the main thread; refreshAll() follows each reply
 *   onCreateMenu(), onMenuItem()  the options menu and its chosen item
 *   openMenu()              the Menu key: the screen's menu panel (showPanel, showPopupMenu)
 *   openMarket()            the market menu panel, whose picks go to onButtonClick
 *   releaseResources()      onDestroy
 * Other classes call: measureScreen (InitPreDrawListener), onTitleEvent (the title bar),
 * onPageChanged (the bottom bar), onAdvUpdated (AdvLoadServer), onButtonClick (a market menu
 * panel's item, the market switch), onMessage (the bottom button bar).
 */
public class WindowsManager extends Activity {
	// the pause before a request given to sendRequest(NetRequest) goes out again
	private static final int REFRESH_MS = 30000;

	public int screenId;
	public String stockCode;
	public String stockName;
	public String displayCode;
	public String layoutConfig;
	public int layoutMode;
	public int screenMode;
	public int orientation;
	public int top;
	public int requestTimeout;
	public NetRequest lastRequest;
	// a request sent with sendRequest still waits for its reply
	public boolean requesting;
	// the period of the app timer in ms
	public int timeoutMs = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private View mainView;
	private PopupWindow popup;
	private ProgressBar progressBar;
	private NetRequest pollRequest;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			AppConfig.currentTime += timeoutMs;
			updateProgress();
			onTimer();
			handler.postDelayed(this, timeoutMs);
		}
	};

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (pollRequest != null && AppContext.getInstance().getSession().isRunning()) {
				sendRequest(pollRequest, false);
			}
		}
	};

	private final Runnable finisher = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	// the network layer answers on its own thread; the screen gets the answer on the main thread
	private final NetConnection.Listener listener = new NetConnection.Listener() {
		@Override
		public void onResponse(final DataResponse response) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					requesting = false;
					hideProgress();
					handleResponse(response);
					refreshAll();
				}
			});
		}

		@Override
		public void onError(final Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					requesting = false;
					hideProgress();
					onNetError(e);
				}
			});
		}
	};

	// the screen in front: the last one opened of those still open
	public static WindowsManager getInstance() {
		return AppConfig.screenStack.isEmpty() ? null : AppConfig.screenStack.lastElement();
	}

	public static void launchScreen(Context context, Class<?> screen, Bundle extras) {
		Intent intent = new Intent(context, screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	public static void launchScreen(Context context, Class<?> screen) {
		launchScreen(context, screen, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.screenStack.add(this);
		initScreen();
		initBitmaps();
		initRects();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onShow();
		handler.postDelayed(tick, timeoutMs);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(tick);
		if (popup != null) {
			popup.dismiss();
		}
		onHide();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		releaseResources();
		AppConfig.screenStack.removeElement(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openMenu();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		onCreateMenu(menu);
		return menu.size() > 0;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onMenuItem(item.getItemId());
		return true;
	}

	// dialog 0 asks whether to leave the app
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			return new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.exit_message)
					.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DebugLog.quit();
						}
					}).setNegativeButton(R.string.cancel, null).create();
		}
		return super.onCreateDialog(id);
	}

	public void initScreen() {
	}

	public void initBitmaps() {
	}

	public void initRects() {
	}

	public void measureScreen() {
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void updateProgress() {
	}

	public void onTimer() {
	}

	public void handleResponse(DataResponse response) {
	}

	public void onNetError(Exception e) {
	}

	public void refreshAll() {
	}

	public void onCreateMenu(Menu menu) {
	}

	public void onMenuItem(int itemId) {
	}

	// the screen's own menu panel; the base has none and opens the options menu, rebuilt, as
	// a closed panel is left empty and would not show again
	public void openMenu() {
		invalidateOptionsMenu();
		openOptionsMenu();
	}

	// the market menu panel; a pick goes to onButtonClick
	public void openMarket() {
		showPanel(AppConfig.screenWidth, (int) (2 * AppConfig.menuRowHeight * AppConfig.density) + 1,
				new PopupPanel(this, 2, AppConfig.panelIcons, AppConfig.panelTexts));
	}

	public void releaseResources() {
	}

	public void onTitleEvent(int event) {
	}

	public void onPageChanged(int page) {
	}

	public void onAdvUpdated(int advType) {
	}

	// the market switch: a pick of the market menu panel opens its market screen
	public void onButtonClick(int index) {
		switch (index) {
			case 0:
				prepareSwitch(1000);
				Bundle bd = new Bundle();
				bd.putInt("screenId", 1110);
				startScreen(StockListScreen.class, bd);
				break;
			case 1:
				AppConfig.decisionPermitted = false;
				// Decision access is bit 13 of the login's limits; for example, bits 0x2000 grant it.
				// The flag is recomputed on every selection.
				if (((AppConfig.limits >>> 13) & 1) == 1) {
					AppConfig.decisionPermitted = true;
				}
				Bundle b = new Bundle();
				// Mode and permission pick the screen: both true gives 1001, permitted only gives
				// 1003, mode only gives 1004, and neither gives 1002.
				if (AppConfig.decisionMode && AppConfig.decisionPermitted) {
					b.putInt("screenId", 1001);
				} else if (!AppConfig.decisionMode && AppConfig.decisionPermitted) {
					b.putInt("screenId", 1003);
				} else if (AppConfig.decisionMode && !AppConfig.decisionPermitted) {
					b.putInt("screenId", 1004);
				} else {
					b.putInt("screenId", 1002);
				}
				prepareSwitch(1000);
				startScreen(DecisionSystem.class, b);
				break;
			case 2:
				prepareSwitch(1000);
				Bundle bd2 = new Bundle();
				bd2.putInt("screenId", 4052);
				startScreen(FiveMinuteListScreen.class, bd2);
				break;
			case 3:
				prepareSwitch(1000);
				Bundle bd4 = new Bundle();
				bd4.putInt("screenId", 4100);
				bd4.putInt("datakey", 3001);
				startScreen(MyFutruesScreen.class, bd4);
				break;
			case 4:
				prepareSwitch(1000);
				Bundle bd5 = new Bundle();
				bd5.putInt("screenId", 2601);
				bd5.putBoolean("isStock", true);
				startScreen(FundListScreen.class, bd5);
				break;
			case 5:
				if (DebugLog.checkPermission(1, this)) {
					prepareSwitch(1000);
					Bundle b2 = new Bundle();
					b2.putInt("screenId", 20109);
					startScreen(WorldMarketScreen.class, b2);
				}
				break;
			case 6:
				prepareSwitch(1000);
				startScreen(HKMarketScreen.class);
				break;
			case 7:
				prepareSwitch(1000);
				Bundle b3 = new Bundle();
				b3.putInt("screenId", 20013);
				startScreen(BondScreen.class, b3);
				break;
			default:
				break;
		}
	}


	public void onMessage(int message) {
	}

	// Hooks that some screens override; the frame itself never calls them
	public int getScreenType() {
		return screenId;
	}

	public void setProgressValue(int value) {
	}

	public void buildPopupGrid() {
	}

	public void onMenuDismiss(int menuId) {
	}

	public void onIdle() {
	}

	public void onStateChanged(int state) {
	}

	public void onScrollState(int state) {
	}

	public void onTabChanged(int tabIndex) {
	}

	public void onScreenEvent(int event) {
	}

	public void startScreen(Class<?> screen, Bundle extras) {
		launchScreen(this, screen, extras);
	}

	public void startScreen(Class<?> screen) {
		launchScreen(this, screen, null);
	}

	// opens the screen in place of this one
	public void switchScreen(Class<?> screen, Bundle extras) {
		startScreen(screen, extras);
		finish();
	}

	public void switchScreen(Class<?> screen) {
		switchScreen(screen, null);
	}

	// this screen closes delayMs from now, when the screen opened next has come up
	public void prepareSwitch(int delayMs) {
		handler.postDelayed(finisher, delayMs);
	}

	public void sendRequest(NetRequest request, boolean showProgress) {
		requesting = true;
		sendDirectRequest(request, showProgress);
	}

	// sends without marking the screen as waiting for the reply (requesting)
	public void sendDirectRequest(final NetRequest request, boolean showProgress) {
		if (showProgress) {
			showProgress();
		}
		if (request.getUrl() == null) {
			NetConnection.getInstance().send(request, listener);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				String body = HttpFetcher.fetch(request.getUrl());
				if (body == null) {
					listener.onError(new IOException(request.getUrl()));
				} else {
					// the start's 915 and 913 are read from the stored settings by the next start
					// (the opening ad) and by MainScreen (the board's layout)
					if (request.getRequestId() == 915 || request.getRequestId() == 913) {
						RmsAdapter rms = new RmsAdapter(WindowsManager.this);
						rms.put(request.getRequestId() == 915 ? "silver_baiyin_openimg" : "baiyin_silver_mainScreen_layout", body);
						rms.close();
					}
					listener.onResponse(new DataResponse(request.getRequestId(), body.getBytes(StandardCharsets.UTF_8)));
				}
			}
		}.start();
	}

	// a GET through HttpFetcher, which keeps its own timeout and sends no body
	public void sendHttpRequest(String url, int requestId, int timeoutMs, byte[] body, boolean showProgress) {
		sendRequest(new NetRequest(url, requestId, screenId), showProgress);
	}

	// the timed refresh: the request goes out REFRESH_MS from now while AppContext's session runs;
	// a later call replaces it, null drops it
	public void sendRequest(NetRequest request) {
		pollRequest = request;
		handler.removeCallbacks(poll);
		handler.postDelayed(poll, REFRESH_MS);
	}

	// the user asks for fresh data: the last request goes out again
	public void refresh() {
		if (lastRequest != null) {
			sendRequest(lastRequest, false);
		}
	}

	public void resetRequests() {
		requesting = false;
		pollRequest = null;
		handler.removeCallbacks(poll);
	}

	// the frame neither registers the stocks with the server nor synchronises them: these do nothing
	public void registerStocks(int type, Vector<String> codes) {
	}

	public void autoSync() {
	}

	public void showProgress() {
		if (progressBar == null) {
			progressBar = new ProgressBar(this);
			addContentView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void setMainView(View view) {
		mainView = view;
	}

	public View getMainView() {
		return mainView != null ? mainView : getWindow().getDecorView();
	}

	// a menu panel along the bottom of the screen, one at a time; it closes on a touch outside it,
	// on Back, and when the screen leaves the front
	public void showPanel(int width, int height, PopupWindow panel) {
		if (popup != null && popup.isShowing()) {
			return;
		}
		popup = panel;
		panel.setWidth(width);
		panel.setHeight(height);
		panel.setFocusable(true);
		panel.showAtLocation(getMainView(), Gravity.BOTTOM, 0, 0);
	}

	public void showPanel(int width, int height, View panel) {
		PopupWindow window = new PopupWindow(panel);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		showPanel(width, height, window);
	}

	// the menu's entries in rows of four; a tap goes to the screen's MenuItemListener
	public void showPopupMenu(int width, int height, PopupMenuAdapter menu) {
		GridView grid = new GridView(this);
		grid.setNumColumns(4);
		grid.setAdapter(menu);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popup.dismiss();
				((MenuItemListener) WindowsManager.this).onMenuItemClicked(position);
			}
		});
		showPanel(width, height, grid);
	}
}
