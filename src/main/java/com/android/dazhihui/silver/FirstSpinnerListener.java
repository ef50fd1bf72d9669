/*
 * Records the first spinner's chosen position in the screen's firstIndex, which
 * ConfirmClickListener saves under silver_refresh_set_spinner1_index.
 */
package com.android.dazhihui.silver;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the index picked in the first interval spinner.
 */
public class FirstSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final SilverRefreshSetScreen screen;

    public FirstSpinnerListener(SilverRefreshSetScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.screen.firstIndex = position;
    }

    /**
     * When nothing is selected, the last index stays in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
