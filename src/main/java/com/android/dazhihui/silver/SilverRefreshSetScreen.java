/*
 * initScreen reads the saved refresh type and two spinner positions from storage and shows them
 * with a radio group and two spinners over one interval list. It then wires the listeners for
 * selection changes and for the confirm and cancel buttons. refreshType is static, so other code
 * can read the current mode without this screen. The spinners are enabled, and restored to their
 * saved positions, only when the type is 2.
 */
package com.android.dazhihui.silver;

import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.DataResponse;
import com.android.dazhihui.rms.RmsAdapter;
import com.android.mintai.R;

/**
 * Lets the user pick pushed or timed refresh and two intervals; values are read through
 * RmsAdapter.
 */
public class SilverRefreshSetScreen extends WindowsManager {
    /**
     * Type 2 corresponds to radio1 with the spinners enabled.
     */
    public static int refreshType = 1;
    /**
     * Parallel to intervalValues: spinner position 4 shows "8S" and matches value 8.
     */
    private static final String[] intervalLabels = new String[]{"2S", "3S", "4S", "5S", "8S", "10S", "15S"};
    static final int[] intervalValues = new int[]{2, 3, 4, 5, 8, 10, 15};
    RadioGroup modeGroup;
    RadioButton pushRadio;
    RadioButton timedRadio;
    Spinner firstSpinner;
    Spinner secondSpinner;
    /**
     * Spinner positions into the interval arrays, loaded from storage.
     */
    int firstIndex;
    int secondIndex;
    Button confirmButton;
    Button cancelButton;
    RmsAdapter rms;

    @Override
    public void initScreen() {
        this.screenId = 5605;
        setContentView(R.layout.silver_refresh_set_layout);
        this.rms = new RmsAdapter(this);
        refreshType = this.rms.getInt("silver_refresh_set_refresh_type");
        this.rms.close();
        this.firstIndex = this.rms.getInt("silver_refresh_set_spinner1_index");
        this.rms.close();
        this.secondIndex = this.rms.getInt("silver_refresh_set_spinner2_index");
        this.rms.close();
        // A stored 0 becomes 1, so refreshType leaves here nonzero.
        if (refreshType == 0) {
            refreshType = 1;
        }
        this.modeGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        this.pushRadio = (RadioButton) findViewById(R.id.radio0);
        this.timedRadio = (RadioButton) findViewById(R.id.radio1);
        this.firstSpinner = (Spinner) findViewById(R.id.spinner1);
        this.secondSpinner = (Spinner) findViewById(R.id.spinner2);
        // Both spinners share one adapter and so offer the same seven labels.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, intervalLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.firstSpinner.setAdapter(adapter);
        this.secondSpinner.setAdapter(adapter);
        // The spinners stay disabled at position 0 unless the saved type is 2.
        this.firstSpinner.setEnabled(false);
        this.secondSpinner.setEnabled(false);
        if (refreshType == 2) {
            this.modeGroup.check(R.id.radio1);
            this.firstSpinner.setEnabled(true);
            this.secondSpinner.setEnabled(true);
            this.firstSpinner.setSelection(this.firstIndex);
            this.secondSpinner.setSelection(this.secondIndex);
        }
        this.firstSpinner.setOnItemSelectedListener(new FirstSpinnerListener(this));
        this.secondSpinner.setOnItemSelectedListener(new SecondSpinnerListener(this));
        this.modeGroup.setOnCheckedChangeListener(new RefreshModeListener(this));
        this.confirmButton = (Button) findViewById(R.id.button1);
        this.cancelButton = (Button) findViewById(R.id.button2);
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onTimer() {
    }

    @Override
    public void handleResponse(DataResponse response) {
    }

    @Override
    public void onCreateMenu(Menu menu) {
    }

    @Override
    public void onNetError(Exception e) {
    }
}
