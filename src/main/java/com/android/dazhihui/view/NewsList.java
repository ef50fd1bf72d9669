/*
 * Shows a news list that the user drags to page through, with news categories taken from
 * AppConfig.newsCategories, a rotating ad banner, and a web view for categories whose URL ends in
 * html or htm. initScreen sets the layout and finds the views. If categories are already cached,
 * it then builds the category popup and tabs, and initData loads the first page and the ad.
 * Replies from sendRequest arrive in handleResponse: request id 907 replaces the category list,
 * builds the popup and loads the first category; request id 905 parses a page into pageState and
 * refreshes the adapter. Drag callbacks from AppendList move through pageState's previous and next
 * links, and onTimer cycles advIndex through the cached ad pager.
 */
package com.android.dazhihui.view;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.component.MarketMenuBar;
import com.android.dazhihui.component.PopupGridAdapter;
import com.android.dazhihui.ctrl.NewsWebClient;
import com.android.dazhihui.ctrl.NewsWebLoader;
import com.android.dazhihui.net.HttpFetcher;
import com.android.dazhihui.model.AdvInfo;
import com.android.dazhihui.model.AdvPager;
import com.android.dazhihui.model.NewsItem;
import com.android.dazhihui.model.NewsPageState;
import com.android.dazhihui.net.DataResponse;
import com.android.dazhihui.net.NetRequest;
import com.android.dazhihui.service.AdvLoadServer;
import com.android.dazhihui.util.AdvHelper;
import com.android.dazhihui.util.DebugLog;
import com.android.dazhihui.util.UrlHelper;
import com.android.dazhihui.widget.AdverCallback;
import com.android.dazhihui.widget.AdverView;
import com.android.dazhihui.widget.AppendList;
import com.android.dazhihui.widget.AppendListCallback;
import com.android.dazhihui.widget.BottomButton;
import com.android.dazhihui.widget.TitleView;
import com.android.mintai.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsList extends WindowsManager implements AdverCallback, AppendListCallback {
    /**
     * Container of the list. onPageChanged gives it a bottom margin equal to the ad height, and
     * onPageReset sets that margin back to zero.
     */
    private RelativeLayout listContainer;
    AppendList appendList;
    TitleView titleView;
    /**
     * Index into AppConfig.newsCategories of the selected category. onTitleEvent mode 1 loads the
     * category at this index, and showPopupWindow highlights it in the grid.
     */
    int currentIndex;
    private AdverView adverView;
    /**
     * Number of ads in advPager, or 0 when no pager is cached. onTimer rotates ads only when this
     * is at least 2.
     */
    private int advCount;
    /**
     * Position of the ad on show. onTimer keeps it in 0..advCount-1 with a modulo, and onViewClick
     * opens the link at this position.
     */
    private int advIndex;
    private AdvPager advPager;
    /**
     * Time in milliseconds when an ad was last shown from cache. -1 means no ad is showing that
     * way, and onTimer does not rotate while it holds -1.
     */
    private long lastAdvTime;
    private int advType;
    private MarketMenuBar marketMenuBar;
    /**
     * Created on first use by loadNewsPage or navigatePage. handleResponse parses every 905 reply
     * into this object, which then supplies the items and the previous and next links.
     */
    NewsPageState pageState;
    NewsListAdapter newsAdapter;
    WebView webView;
    NewsWebLoader webLoader;
    PopupWindow popupWindow;
    private View popupView;
    String[] popupTitles;
    NewsCategoryTab[] menuButtons;
    private PopupGridAdapter gridAdapter;
    /**
     * Value returned by getScreenType. It starts at 13, becomes 12 while the fixed page for
     * category type 11 is shown, and goes back to 13 on title event 12.
     */
    int pageMode;
    private NewsListDetailClickListener itemListener;
    /**
     * Top of the visible display frame, recorded in onWindowFocusChanged. showPopupWindow adds it
     * to the title height so the popup opens below the title bar.
     */
    private int windowTop;
    String currentUrl;

    public NewsList() {
        this.marketMenuBar = null;
        this.pageMode = 13;
    }

    /**
     * Only looks up and wires views, so it must run after setContentView. Item clicks go to
     * NewsListDetailClickListener and drag events come back to this class. The web view starts
     * GONE (8) and is shown only for HTML categories.
     */
    private void initViews() {
        ((BottomButton) findViewById(R.id.browser_button)).selectButton(1);
        this.listContainer = (RelativeLayout) findViewById(R.id.lp);
        this.titleView = (TitleView) findViewById(R.id.browser_upbar);
        setMainView(findViewById(R.id.faterview));
        this.appendList = (AppendList) findViewById(R.id.myAppendList);
        this.itemListener = new NewsListDetailClickListener(this);
        this.appendList.setItemListener(this.itemListener);
        this.appendList.setAppendListener(this);
        // Both ends use the same pair of rotate animations. The last argument names the arrow
        // image that each end turns.
        this.appendList.setBottomAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_run), AnimationUtils.loadAnimation(this, R.anim.rotate_back), R.id.hj_List_animView);
        this.appendList.setTopAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_run), AnimationUtils.loadAnimation(this, R.anim.rotate_back), R.id.hj_List_TanimView);
        this.webView = (WebView) findViewById(R.id.myWeb);
        this.webView.setWebViewClient(new NewsWebViewClient(this));
        this.webView.setVisibility(8);
        this.adverView = (AdverView) findViewById(R.id.myAdvView);
    }

    /**
     * Needs appendList from initViews. With no cached categories it requests the menu, and the
     * first page loads only after the 907 reply; otherwise it loads the first category at once.
     * The ad starts with type 4, and lastAdvTime -1 holds onTimer back until loadAdv shows an ad
     * from cache.
     */
    private void initData() {
        this.marketMenuBar = new MarketMenuBar(this, 2, AppConfig.primaryColor, AppConfig.secondaryColor);
        this.newsAdapter = new NewsListAdapter(this);
        this.appendList.setListAdapter(this.newsAdapter);
        this.appendList.setListMode(0);
        if (AppConfig.newsCategories == null || AppConfig.newsCategories.size() == 0) {
            requestPopMenu();
        } else {
            loadNewsPage(((NewsItem) AppConfig.newsCategories.get(0)).getUrl());
            this.titleView.setTitle(((NewsItem) AppConfig.newsCategories.get(0)).getName().trim());
        }
        this.titleView.setTitle("\u8d44  \u8baf");
        this.lastAdvTime = -1;
        this.adverView.setClosed(AppConfig.advClosed);
        this.adverView.setAdverListener(this);
        this.advType = 4;
        loadAdv(this.advType);
    }

    @Override
    public int getScreenType() {
        return this.pageMode;
    }

    @Override
    public void initScreen() {
        this.screenId = 6001;
        setContentView(R.layout.layout_news_list);
        initViews();
        // Builds the popup only when categories are cached. Otherwise the 907 branch of
        // handleResponse builds it once the menu arrives.
        if (!(AppConfig.newsCategories == null || AppConfig.newsCategories.size() <= 0)) {
            buildPopupGrid();
        }
        initData();
    }

    /**
     * The progress shown here is hidden when the 907 reply reaches handleResponse. A formatted URL
     * that is null or shorter than 5 characters sends no request.
     */
    private void requestPopMenu() {
        showProgress();
        String url = UrlHelper.formatUrl(getResources().getString(R.string.mintai_main_popMenu));
        if (url != null && url.length() >= 5) {
            sendRequest(new NetRequest(url, 907, this.screenId), false);
        }
    }

    /**
     * Adds one tab per entry of popupTitles, so buildPopupGrid must fill that array first, and it
     * needs at least one title for index 0. Tabs use gravity 17 (centre) and a transparent
     * background. The first tab's text becomes -256, which as ARGB is opaque yellow.
     */
    private void buildMenuButtons() {
        LinearLayout view = (LinearLayout) findViewById(R.id.LinearLayout02);
        this.menuButtons = new NewsCategoryTab[this.popupTitles.length];
        for (int i = 0; i < this.popupTitles.length; i++) {
            this.menuButtons[i] = new NewsCategoryTab(this, this, i);
            this.menuButtons[i].setTitle(this.popupTitles[i]);
            this.menuButtons[i].setGravity(17);
            this.menuButtons[i].setBackgroundColor(0);
            view.addView(this.menuButtons[i]);
        }
        this.menuButtons[0].titleView.setTextColor(-256);
    }

    /**
     * Does nothing until buildPopupGrid has made gridAdapter and the popup. The height is one
     * dip85 row for each four categories, rounded up: 9 categories give 9/4 = 2, plus 1 for the
     * remainder, so 3 rows. Gravity 49 is top with horizontal centre.
     */
    private void showPopupWindow() {
        if (this.gridAdapter != null && AppConfig.newsCategories != null && AppConfig.newsCategories.size() >= 1) {
            this.gridAdapter.setSelectedIndex(this.currentIndex);
            this.popupWindow.setWidth((int) getResources().getDimension(R.dimen.dip310));
            int h = AppConfig.newsCategories.size() / 4;
            if (AppConfig.newsCategories.size() % 4 != 0) {
                h++;
            }
            this.popupWindow.setHeight(((int) getResources().getDimension(R.dimen.dip85)) * h);
            this.popupWindow.setFocusable(true);
            this.popupWindow.showAtLocation(getMainView(), 49, 0, AppConfig.titleHeight + this.windowTop);
            this.popupWindow.update();
        }
    }

    /**
     * Passes the state to the list, and does nothing before initViews has found it.
     */
    private void setListState(int state, int direction, boolean scroll) {
        if (this.appendList != null) {
            this.appendList.updateState(state, direction, scroll);
        }
    }

    /**
     * Sets the URL on pageState before sending, so the 905 reply parses into the state that
     * already holds this URL.
     */
    void loadNewsPage(String url) {
        if (this.pageState == null) {
            this.pageState = new NewsPageState();
        }
        this.pageState.setUrl(url);
        sendRequest(new NetRequest(url, 905, this.screenId), true);
    }

    /**
     * Used when the list is dragged to an end. The URL is checked against isFirstPage and
     * isLastPage before it is stored. At either end the list refresh closes with 2100 or 2200 and
     * a toast, and the URL is not stored. The request goes out in every branch.
     */
    private void navigatePage(String url) {
        if (this.pageState == null) {
            this.pageState = new NewsPageState();
            this.pageState.setUrl(url);
        } else if (this.pageState.isFirstPage(url)) {
            setListState(2100, 3001, false);
            Toast.makeText(this, getResources().getString(R.string.isFirstPage), 2000).show();
        } else if (this.pageState.isLastPage(url)) {
            setListState(2200, 3001, false);
            Toast.makeText(this, getResources().getString(R.string.isLastPage), 2000).show();
        } else {
            this.pageState.setUrl(url);
        }
        sendRequest(new NetRequest(url, 905, this.screenId), true);
    }

    /**
     * Loads advPager and advCount from the cache whenever AdvHelper reports one. These fields are
     * updated even when the method then returns false because the AdvInfo is missing or the
     * version differs.
     */
    private boolean isAdvReady(int advType) {
        boolean isReady = AdvHelper.hasCache(advType, this);
        if (isReady) {
            this.advPager = AdvHelper.loadCache(advType, this);
            this.advCount = this.advPager == null ? 0 : this.advPager.getCount();
            AdvInfo advInfo = (AdvInfo) AppConfig.advInfos.get(advType);
            if (this.advPager == null || advInfo == null) {
                return false;
            }
            // A cached pager counts as ready only if its version equals the one in
            // AppConfig.advInfos. A mismatch returns false, so loadAdv fetches it again.
            if (advInfo.getVersion() != this.advPager.getVersion()) {
                return false;
            }
            return true;
        }
        return isReady;
    }

    @Override
    public void onHide() {
    }

    /**
     * Needs a non-empty AppConfig.newsCategories, because the titles are copied from it. The row
     * count uses the same rounding as showPopupWindow: 8 titles give 2 rows, and 9 give 3. The tab
     * row is built last from the same popupTitles array.
     */
    @Override
    public void buildPopupGrid() {
        this.popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_layout2, null);
        this.popupWindow = new PopupWindow(this.popupView);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        GridView gridView = (GridView) this.popupView.findViewById(R.id.popup_gridview);
        this.popupTitles = new String[AppConfig.newsCategories.size()];
        for (int i = 0; i < this.popupTitles.length; i++) {
            this.popupTitles[i] = ((NewsItem) AppConfig.newsCategories.get(i)).getName();
        }
        this.gridAdapter = new PopupGridAdapter(this.popupTitles);
        gridView.setAdapter(this.gridAdapter);
        int rows = this.popupTitles.length % 4 == 0 ? this.popupTitles.length / 4 : this.popupTitles.length / 4 + 1;
        gridView.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dip310), (int) (rows * getResources().getDimension(R.dimen.dip85))));
        gridView.setOnItemClickListener(new NewsListItemClickListener(this));
        buildMenuButtons();
    }

    @Override
    public void openMenu() {
        // The panel height is two line heights scaled by density, plus one pixel. For example,
        // lineHeight 20 and density 1.5 give 61.
        showPanel(AppConfig.screenWidth, (int) (2 * AppConfig.lineHeight * AppConfig.density) + 1, this.marketMenuBar);
        super.openMenu();
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onItemReleased(View advView, int clickPosition) {
        TextView textTip;
        ProgressBar progress;
        // 2200 marks the bottom end of the list, anything else the top end
        if (clickPosition == 2200) {
            textTip = (TextView) findViewById(R.id.hj_ListBot_tv);
            progress = (ProgressBar) findViewById(R.id.hj_gress_bottom);
        } else {
            textTip = (TextView) findViewById(R.id.hj_ListTop_tv);
            progress = (ProgressBar) findViewById(R.id.hj_gress_Top);
        }
        // Visibility 0 is VISIBLE. The spinner stays up until onRefreshFinished sets it back to
        // INVISIBLE (4).
        progress.setVisibility(0);
        textTip.setText(getResources().getString(R.string.data_isLoading));
        // 2200 pages forward through the next URL; any other position pages back through the
        // previous one. Before the first page has loaded there is no link yet, and the refresh
        // ends at once.
        String url = this.pageState == null ? null : clickPosition == 2200 ? this.pageState.getNextUrl() : this.pageState.getPrevUrl();
        if (url == null) {
            setListState(clickPosition, 3001, false);
            return;
        }
        navigatePage(url);
    }

    @Override
    public void onItemAttached(View headView, View footView) {
        ((ImageView) findViewById(R.id.hj_List_animView)).setImageResource(R.drawable.arrow1);
        ((TextView) findViewById(R.id.hj_ListBot_tv)).setText(getResources().getString(R.string.drag_up_refresh));
        ((ProgressBar) findViewById(R.id.hj_gress_bottom)).setVisibility(4);
        ((ImageView) findViewById(R.id.hj_List_TanimView)).setImageResource(R.drawable.arrow);
        ((TextView) findViewById(R.id.hj_ListTop_tv)).setText(getResources().getString(R.string.drag_down_refresh));
        ((ProgressBar) findViewById(R.id.hj_gress_Top)).setVisibility(4);
    }

    @Override
    public void onItemMoved(View appendView, View hsView, int clickPosition) {
    }

    @Override
    public void onNetError(Exception exception) {
        setListState(2100, 3001, false);
    }

    @Override
    public void onViewClick(View advView) {
        if (this.advPager != null) {
            AdvHelper.openLink(this.advPager.getLink(this.advIndex), this);
        }
    }

    @Override
    public void onItemStateChanged(View moveView, int upOrDown) {
        TextView tvCtrl;
        if (moveView.getId() == R.id.hj_List_animView) {
            tvCtrl = (TextView) findViewById(R.id.hj_ListBot_tv);
            if (upOrDown == 4000) {
                ((ImageView) moveView).setImageResource(R.drawable.arrow1);
                tvCtrl.setText(getResources().getString(R.string.release_loaddata));
                return;
            }
            ((ImageView) moveView).setImageResource(R.drawable.arrow);
            tvCtrl.setText(getResources().getString(R.string.drag_up_refresh));
            return;
        }
        tvCtrl = (TextView) findViewById(R.id.hj_ListTop_tv);
        if (upOrDown == 4000) {
            ((ImageView) moveView).setImageResource(R.drawable.arrow);
            tvCtrl.setText(getResources().getString(R.string.release_loaddata));
            return;
        }
        ((ImageView) moveView).setImageResource(R.drawable.arrow1);
        tvCtrl.setText(getResources().getString(R.string.drag_down_refresh));
    }

    @Override
    public void onItemPressed(View appendView, View hsView, int listId) {
        if (listId == 2200) {
            ((TextView) findViewById(R.id.hj_ListBot_tv)).setText(getResources().getString(R.string.drag_up_refresh));
            return;
        }
        ((TextView) findViewById(R.id.hj_ListTop_tv)).setText(getResources().getString(R.string.drag_down_refresh));
    }

    @Override
    public void onRefreshFinished(View appendView, View hsView, int listId) {
        if (listId == 2200) {
            ((ProgressBar) findViewById(R.id.hj_gress_bottom)).setVisibility(4);
        } else {
            ((ProgressBar) findViewById(R.id.hj_gress_Top)).setVisibility(4);
        }
    }

    @Override
    public void handleResponse(DataResponse response) {
        if (response.getRequestId() == 905) {
            byte[] content = response.getData();
            try {
                // The body is decoded as UTF-8. If parsing fails, the stack trace is printed and
                // the refresh ends with the items shown before.
                this.pageState.parse(new String(content, "utf-8"));
                this.newsAdapter.setItems(this.pageState.getItems());
                this.newsAdapter.notifyDataSetChanged();
                setListState(2100, 3001, true);
            } catch (Exception errorRefresh) {
                errorRefresh.printStackTrace();
                setListState(2100, 3001, false);
            }
        } else if (response.getRequestId() == 907) {
            // Progress is hidden before parsing, so it goes away even when the menu reply cannot
            // be parsed.
            hideProgress();
            byte[] proData = response.getData();
            try {
                String strPopMenu = new String(proData, "utf-8");
                // Expects an array whose first object holds a "data" array of objects that each
                // have "name" and "url" strings, for example
                // [{"data":[{"name":"Top","url":"top.html"}]}]. Names and URLs are trimmed before
                // they are stored.
                JSONArray items = new JSONArray(strPopMenu).getJSONObject(0).getJSONArray("data");
                AppConfig.newsCategories = new ArrayList();
                for (int i = 0; i < items.length(); i++) {
                    NewsItem newsItem = new NewsItem();
                    JSONObject object = items.getJSONObject(i);
                    newsItem.setName(object.getString("name").trim());
                    newsItem.setUrl(object.getString("url").trim());
                    AppConfig.newsCategories.add(newsItem);
                }
                // The grid and tabs are built from the new list, and then the first category is
                // loaded, just as initData does when categories are cached.
                buildPopupGrid();
                loadNewsPage(((NewsItem) AppConfig.newsCategories.get(0)).getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdvUpdated(int direction) {
        super.onAdvUpdated(direction);
        loadAdv(direction);
    }

    @Override
    public void onTitleEvent(int newMode) {
        super.onTitleEvent(newMode);
        if (newMode == 3) {
            showPopupWindow();
        } else if (newMode == 12) {
            this.pageMode = 13;
        } else if (newMode == 1 && AppConfig.newsCategories != null && AppConfig.newsCategories.size() != 0) {
            String url = ((NewsItem) AppConfig.newsCategories.get(this.currentIndex)).getUrl();
            if (url != null && url.length() >= 4) {
                // The extension is the text after the last dot, so a URL ending in news.html gives
                // html. Without a dot, lastIndexOf returns -1 and the whole URL is compared.
                String urlWhere = url.substring(url.lastIndexOf(".") + 1).trim();
                if (urlWhere.equals("html") || urlWhere.equals("htm")) {
                    this.webView.clearCache(true);
                    this.webView.clearHistory();
                    this.webView.getSettings().setBuiltInZoomControls(true);
                    this.webView.getSettings().setJavaScriptEnabled(true);
                    this.webView.setVisibility(0);
                    this.webView.setBackgroundColor(0);
                    this.appendList.setVisibility(8);
                    NewsWebClient webClient = new NewsWebClient(this);
                    // A category of type 11 does not use its own URL. pageMode becomes 12, and a
                    // fixed page is fetched and loaded into the web view.
                    if (((NewsItem) AppConfig.newsCategories.get(this.currentIndex)).getType() == 11) {
                        DebugLog.countEvent("", 1062);
                        this.pageMode = 12;
                        String html = HttpFetcher.fetch("http://media.example/wap/news/news/gaoduan/index.html");
                        DebugLog.loadPage(this, this.webView, "http://media.example/wap/news/news/gaoduan/l=1024&http://media.example/wap/news/hjnc/gaoduan/hjnc_cjkx.html", html);
                        return;
                    }
                    // Any other HTML category is loaded by NewsWebLoader from its own URL, and the
                    // list stays hidden.
                    this.webLoader = new NewsWebLoader(this, this.webView, webClient, ((NewsItem) AppConfig.newsCategories.get(this.currentIndex)).getUrl());
                    return;
                }
                // Any category that is not HTML goes through the list path with a formatted URL,
                // and the list takes the place of the web view.
                loadNewsPage(UrlHelper.formatUrl(((NewsItem) AppConfig.newsCategories.get(this.currentIndex)).getUrl()));
                this.appendList.setVisibility(0);
                this.webView.setVisibility(8);
            }
        }
    }

    @Override
    public void onScreenEvent(int screenId) {
    }

    /**
     * Does nothing once the ad view is closed. With a current cache, it stamps lastAdvTime so
     * onTimer can rotate, and shows the ad at advIndex. Otherwise it sets lastAdvTime to -1 to
     * pause rotation and asks AdvLoadServer for the URL and version from AppConfig.advInfos.
     */
    public void loadAdv(int advType) {
        if (!this.adverView.isClosed()) {
            if (isAdvReady(advType)) {
                this.lastAdvTime = System.currentTimeMillis();
                if (!this.adverView.isShowing()) {
                    this.adverView.show();
                }
                this.adverView.setContent(AdvHelper.getAdvContent(advType, this.advIndex, this));
                return;
            }
            this.lastAdvTime = -1;
            AdvInfo advInfo = (AdvInfo) AppConfig.advInfos.get(advType);
            AdvLoadServer server = AdvLoadServer.getInstance();
            if (server != null && advInfo != null) {
                server.loadAdv(advInfo.getUrl(), advInfo.getVersion(), advType);
            }
        }
    }

    @Override
    public void onTimer() {
        // Advances only after an ad has been shown from cache, when at least two ads exist, and
        // once more than 3000 ms have passed. With advCount 3 and advIndex 2, the next index is 3
        // % 3 = 0. loadAdv stamps the time again, which starts the next wait.
        if (this.lastAdvTime != -1 && this.advCount >= 2 && !this.adverView.isClosed() && System.currentTimeMillis() - this.lastAdvTime > 3000) {
            this.advIndex++;
            this.advIndex %= this.advCount;
            loadAdv(this.advType);
        }
    }

    @Override
    public void onPageReset() {
        // Sets the shared flag, so any screen that runs initData later starts with its ad view
        // closed. The margin that onPageChanged reserved for the ad is also removed.
        AppConfig.advClosed = true;
        DebugLog.countEvent("", 1111);
        if (this.listContainer != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.listContainer.getLayoutParams();
            if (lp != null) {
                lp.setMargins(0, 0, 0, 0);
                this.listContainer.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onPageChanged() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.adverView.getLayoutParams();
        if (lp != null) {
            // The ad height is 78/480 of the screen width. A 720-pixel-wide screen gives 720 * 78
            // / 480 = 117.
            lp.height = (int) (AppConfig.screenWidth * 78 / 480.0F);
            this.adverView.setLayoutParams(lp);
        }
        if (this.listContainer != null) {
            lp = (RelativeLayout.LayoutParams) this.listContainer.getLayoutParams();
            if (lp != null) {
                // The bottom margin equals the ad height so the ad does not cover the list.
                // onPageReset sets it back to zero.
                lp.setMargins(0, 0, 0, this.adverView.getLayoutParams().height);
                this.listContainer.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The ad view is released before the activity teardown in super.onDestroy.
        if (this.adverView != null) {
            this.adverView.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. On the only screen in AppConfig.screenStack it shows dialog
        // 0 instead of finishing. The method returns false for every key.
        if (keyCode == 4) {
            if (AppConfig.screenStack.size() <= 1) {
                showDialog(0);
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Matches the URL's ending against fixed suffixes and counts the event code paired with it.
     * The first match wins, and a URL that matches none counts nothing. url must be non-null,
     * because endsWith is called on it.
     */
    public void reportPageVisit(String url) {
        if (url.endsWith("wap/ui/ydui/index.html")) {
            DebugLog.countEvent("", 1011);
        } else if (url.endsWith("wap/ui/ydui/jcsj.html")) {
            DebugLog.countEvent("", 1012);
        } else if (url.endsWith("wap/ui/ydui/ssgs.html")) {
            DebugLog.countEvent("", 1013);
        } else if (url.endsWith("wap/ui/ydui/hgsj.html")) {
            DebugLog.countEvent("", 1014);
        } else if (url.endsWith("wap/news/news/gaoduan/zxzx.html")) {
            DebugLog.countEvent("", 1016);
        } else if (url.endsWith("wap/news/news/gaoduan/rmxw.html")) {
            DebugLog.countEvent("", 1017);
        } else if (url.endsWith("wap/news/news/gaoduan/jrgg/1.html")) {
            DebugLog.countEvent("", 1018);
        } else if (url.endsWith("wap/news/news/gaoduan/gsxw/1.html")) {
            DebugLog.countEvent("", 1019);
        } else if (url.endsWith("wap/news/news/gaoduan/jryw/1.html")) {
            DebugLog.countEvent("", 1020);
        } else if (url.endsWith("wap/news/news/gaoduan/chjy/1.html")) {
            DebugLog.countEvent("", 1021);
        } else if (url.endsWith("wap/news/news/gaoduan/yjbg/1.html")) {
            DebugLog.countEvent("", 1022);
        } else if (url.endsWith("wap/news/news/gaoduan/yzbw/1.html")) {
            DebugLog.countEvent("", 1023);
        } else if (url.endsWith("wap/news/news/gaoduan/zhyj/1.html")) {
            DebugLog.countEvent("", 1024);
        } else if (url.endsWith("wap/news/news/gaoduan/bgtd/1.html")) {
            DebugLog.countEvent("", 1025);
        } else if (url.endsWith("wap/news/news/gaoduan/qqsc/1.html")) {
            DebugLog.countEvent("", 1026);
        } else if (url.endsWith("http://forum.example/market/index/")) {
            DebugLog.countEvent("", 1029);
        } else if (url.endsWith("http://forum.example/roadshow")) {
            DebugLog.countEvent("", 1031);
        } else if (url.endsWith("http://forum.example/roadshow/optionmine")) {
            DebugLog.countEvent("", 1032);
        } else if (url.endsWith("http://forum.example/guess/index/id/1/")) {
            DebugLog.countEvent("", 1030);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the top edge is kept. showPopupWindow uses it to offset the popup from the top of
        // the screen.
        Rect temp = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(temp);
        this.windowTop = temp.top;
    }
}
