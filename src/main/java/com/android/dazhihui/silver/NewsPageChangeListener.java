/*
 * Slides the news screen's title indicator when the pager settles on a page. It moves from the old
 * tab's x offset to the new tab's offset, then stores the page as lastPage for the next move;
 * scroll callbacks do nothing.
 */
package com.android.dazhihui.silver;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

/**
 * Slides the title indicator, one tab wide, from the last page's tab to the selected one.
 */
public class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
    private final SilverNews screen;

    public NewsPageChangeListener(SilverNews screen) {
        this.screen = screen;
    }

    @Override
    public void onPageSelected(int page) {
        int tabWidth = this.screen.screenWidth / this.screen.titles.length;
        // Example: a screenWidth of 480 with 4 titles gives a tabWidth of 120, so going from page
        // 1 to page 3 slides from x 120 to 360. fillAfter keeps the indicator where the slide
        // ends.
        TranslateAnimation move = new TranslateAnimation(this.screen.lastPage * tabWidth, page * tabWidth, 0, 0);
        move.setFillAfter(true);
        move.setDuration(300);
        this.screen.indicator.startAnimation(move);
        this.screen.lastPage = page;
    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
