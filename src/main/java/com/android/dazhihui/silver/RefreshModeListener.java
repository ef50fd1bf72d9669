package com.android.dazhihui.silver;

import android.widget.RadioGroup;

/**
 * The interval spinners are usable only while timed refresh (radio1) is checked.
 */
public class RefreshModeListener implements RadioGroup.OnCheckedChangeListener {
    private final SilverRefreshSetScreen screen;

    public RefreshModeListener(SilverRefreshSetScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean timed = checkedId == this.screen.timedRadio.getId();
        this.screen.firstSpinner.setEnabled(timed);
        this.screen.secondSpinner.setEnabled(timed);
    }
}
