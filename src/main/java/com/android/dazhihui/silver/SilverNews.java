/*
 * News screen with a row of title tabs above a ViewPager. The pager holds one ListView page per
 * title, filled from the fixed pageItems strings, and an indicator is sized to one tab's share of
 * the display width. initScreen finds the pager before initPager uses it, then builds the tabs,
 * pages and indicator. handleResponse parses a navigation block into AppConfig.navItems and stores
 * sub-code lists and a default-nav array in the shared AppConfig lists.
 */
package com.android.dazhihui.silver;

import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.AppConfig;
import com.android.dazhihui.ctrl.QuoteItem;
import com.android.dazhihui.net.ByteReader;
import com.android.dazhihui.net.DataResponse;
import com.android.mintai.R;

import java.util.ArrayList;

public class SilverNews extends WindowsManager {
    /**
     * One tab per title, with the same index as its pager page.
     */
    LinearLayout[] titleTabs;
    ViewPager pager;
    ImageView indicator;
    String[] titles = {"资讯1", "资讯2", "资讯3", "资讯4"};
    /**
     * Row i supplies page i's list, so there must be at least as many rows as titles.
     */
    String[][] pageItems = {{"资讯11", "资讯12", "资讯13"},
            {"资讯21", "资讯22", "资讯23", "资讯21", "资讯22", "资讯23", "资讯21", "资讯22", "资讯23", "资讯21", "资讯22", "资讯23", "资讯21", "资讯22", "资讯23", "资讯21", "资讯22", "资讯23", "资讯21", "资讯22", "资讯23", "资讯21", "资讯22", "资讯23"}, {"资讯31", "资讯32", "资讯33"}, {"资讯41", "资讯42", "资讯43"}};
    int screenWidth = 0;
    int lastPage = 0;

    private void initTabs() {
        LinearLayout titleContainer = (LinearLayout) findViewById(R.id.newsCatTitle);
        this.titleTabs = new LinearLayout[this.titles.length];
        for (int i = 0; i < this.titles.length; i++) {
            this.titleTabs[i] = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.silver_news_title_item_layout, null);
            TextView tv = (TextView) this.titleTabs[i].findViewById(R.id.textView);
            tv.setText(this.titles[i]);
            // Each tab's listener gets the tab's index.
            this.titleTabs[i].setOnClickListener(new NewsTabClickListener(this, i));
            // -2 is WRAP_CONTENT width and -1 is MATCH_PARENT height; weight 1 makes the tabs
            // share the row's spare width equally, and gravity 17 is CENTER.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1, 1.0f);
            params.gravity = 17;
            this.titleTabs[i].setLayoutParams(params);
            tv.getPaint().setFakeBoldText(true);
            titleContainer.addView(this.titleTabs[i]);
        }
    }

    private void initPager() {
        ArrayList pagerViews = new ArrayList();
        getLayoutInflater();
        for (int i = 0; i < this.titles.length; i++) {
            ListView pageView = new ListView(this);
            pageView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, this.pageItems[i]));
            pagerViews.add(pageView);
        }
        this.pager.setAdapter(new NewsPagerAdapter(this, pagerViews));
        this.pager.setCurrentItem(0);
        this.pager.setOnPageChangeListener(new NewsPageChangeListener(this));
    }

    private void initIndicator() {
        this.indicator = (ImageView) findViewById(R.id.silverNewsTitleIndicator);
        Display display = getWindowManager().getDefaultDisplay();
        this.screenWidth = display.getWidth();
        // Example: a 720 px display with four titles gives a 180 px indicator.
        this.indicator.getLayoutParams().width = display.getWidth() / this.titles.length;
    }

    @Override
    public void initScreen() {
        this.screenId = 5605;
        setContentView(R.layout.silver_news_layout);
        this.pager = (ViewPager) findViewById(R.id.viewpager);
        initTabs();
        initPager();
        initIndicator();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen when others are stacked below it; on the last screen it shows
        // dialog 0 instead. Other keys do nothing here.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (AppConfig.screenStack.size() > 1) {
            finish();
        } else {
            showDialog(0);
        }
        return false;
    }

    @Override
    public void onTimer() {
    }

    @Override
    public void handleResponse(DataResponse response) {
        // If the response has no block under this key, AppConfig is left untouched.
        byte[] navBuffer = response.getData(2949);
        if (navBuffer != null) {
            ByteReader reader = new ByteReader(navBuffer);
            // navItems gets count slots, but at most three items are parsed. With count 5, slots 0
            // to 2 are filled and slots 3 and 4 stay null.
            int count = reader.readInt();
            int[] defaultNav = new int[5];
            // Starts at 5 and advances once for each item that has children, so the first such
            // item uses slot 5 of navSubCodes and the next uses slot 6.
            int buildStatusIndex = 5;
            AppConfig.navItems = new QuoteItem[count];
            int i = count;
            if (i > 3) {
                i = 3;
            }
            for (int c = 0; c < i; c++) {
                String t = reader.readString();
                String cd = reader.readString();
                int tt = reader.readInt();
                AppConfig.navItems[c] = new QuoteItem(t, cd, tt, -1);
                // Types 1 to 4 map to tt + 1 (type 2 gives 3); any other type leaves the slot at
                // 0.
                if (tt == 1) {
                    defaultNav[c] = 2;
                } else if (tt == 2) {
                    defaultNav[c] = 3;
                } else if (tt == 3) {
                    defaultNav[c] = 4;
                } else if (tt == 4) {
                    defaultNav[c] = 5;
                }
                int cate = reader.readInt();
                String[] subCodes = null;
                // subCodes is allocated only when cate > 0, and the child loop below runs only
                // then, so it is never written while null.
                if (cate > 0) {
                    AppConfig.navItems[c].initChildren(cate, buildStatusIndex);
                    subCodes = new String[cate];
                }
                for (int d = 0; d < cate; d++) {
                    String st = reader.readString();
                    String sc = reader.readString();
                    int stt = reader.readInt();
                    // Each child record is title, code, type, a one-byte flag and a long that is
                    // read only to advance past it.
                    int flag = reader.readByte();
                    reader.readLong();
                    subCodes[d] = sc;
                    AppConfig.navItems[c].children[d] = new QuoteItem(st, sc, stt, flag);
                }
                if (cate > 0) {
                    // Replaces slot buildStatusIndex if the list already reaches it; otherwise
                    // appends to the end.
                    if (AppConfig.navSubCodes.size() <= buildStatusIndex) {
                        AppConfig.navSubCodes.add(subCodes);
                    } else {
                        AppConfig.navSubCodes.set(buildStatusIndex, subCodes);
                    }
                    buildStatusIndex++;
                }
            }
            // Slots 3 and 4 are set to 0 and 1 regardless of the data, so only slots 0 to 2 come
            // from parsed items.
            defaultNav[3] = 0;
            defaultNav[4] = 1;
            // Stores the array at index 10 when the list already has 11 or more entries; otherwise
            // appends it.
            if (AppConfig.navDefaults.size() >= 11) {
                AppConfig.navDefaults.set(10, defaultNav);
            } else {
                AppConfig.navDefaults.add(defaultNav);
            }
        }
        response.getData(2954);
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onNetError(Exception e) {
    }
}
