/*
 * Click handler that only finishes the refresh settings screen. Just ConfirmClickListener writes
 * the picks to rms.
 */
package com.android.dazhihui.silver;

import android.view.View;

/**
 * Closes the screen without saving.
 */
public class CancelClickListener implements View.OnClickListener {
    private final SilverRefreshSetScreen screen;

    public CancelClickListener(SilverRefreshSetScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.finish();
    }
}
