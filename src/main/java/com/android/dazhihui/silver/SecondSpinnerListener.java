/*
 * Stores the position picked in the second interval spinner in the screen's secondIndex. When the
 * selection is cleared, the last stored index stays as it was.
 */
package com.android.dazhihui.silver;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the index picked in the second interval spinner.
 */
public class SecondSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final SilverRefreshSetScreen screen;

    public SecondSpinnerListener(SilverRefreshSetScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.screen.secondIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
