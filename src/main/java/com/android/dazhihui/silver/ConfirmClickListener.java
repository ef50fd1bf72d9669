/*
 * On click, stores the refresh mode and both spinner indexes in the screen's RmsAdapter, then
 * finishes the screen.
 */
package com.android.dazhihui.silver;

import android.view.View;

/**
 * Applies and saves the chosen refresh mode and intervals, then closes the screen.
 */
public class ConfirmClickListener implements View.OnClickListener {
    private final SilverRefreshSetScreen screen;

    public ConfirmClickListener(SilverRefreshSetScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Timed radio checked gives mode 2, otherwise 1. The static field changes before anything
        // is saved.
        SilverRefreshSetScreen.refreshType = this.screen.timedRadio.isChecked() ? 2 : 1;
        this.screen.rms.put("silver_refresh_set_refresh_type", SilverRefreshSetScreen.refreshType);
        // Each close() commits the put just before it, so the three values go out in three
        // separate commits.
        this.screen.rms.close();
        this.screen.rms.put("silver_refresh_set_spinner1_index", this.screen.firstIndex);
        this.screen.rms.close();
        this.screen.rms.put("silver_refresh_set_spinner2_index", this.screen.secondIndex);
        this.screen.rms.close();
        this.screen.finish();
    }
}
