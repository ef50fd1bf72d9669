/*
 * Feeds a ViewPager from a fixed list of prebuilt page views. A view is added to the pager when
 * its page is instantiated and removed when the page is destroyed; the screen argument is not
 * kept.
 */
package com.android.dazhihui.silver;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * One ready-made view per page.
 */
public class NewsPagerAdapter extends PagerAdapter {
    private final ArrayList pages;

    public NewsPagerAdapter(SilverNews screen, ArrayList pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Each position's view must be in the list, and a view can sit in only one parent at a
        // time.
        View page = (View) this.pages.get(position);
        ((ViewPager) container).addView(page, 0);
        return page;
    }

    @Override
    public void destroyItem(View container, int position, Object page) {
        ((ViewPager) container).removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        // instantiateItem returns the view itself as the page key, so an identity check matches a
        // key to its view.
        return view == page;
    }
}
