package com.android.dazhihui.silver;

import android.view.View;

/**
 * Shows the pager page of the tapped title tab.
 */
public class NewsTabClickListener implements View.OnClickListener {
    private final SilverNews screen;
    private final int index;

    public NewsTabClickListener(SilverNews screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        this.screen.pager.setCurrentItem(this.index);
    }
}
