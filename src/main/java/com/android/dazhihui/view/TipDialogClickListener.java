/*
 * Closes dialog 0 on the BulletScreen and then stores the checkbox state. Checked sets
 * AppConfig.needTipUpdate to 1 and unchecked sets it to 0. The value is also written through a new
 * RmsAdapter under the NEEDTIPUPDATE key.
 */
package com.android.dazhihui.view;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.rms.RmsAdapter;

class TipDialogClickListener implements
	android.content.DialogInterface.OnClickListener {
	
	final BulletScreen screen;
	
	private final CheckBox ckBox;
	TipDialogClickListener(BulletScreen screen, CheckBox ckBox) {
		super();
		this.screen = screen;
		this.ckBox = ckBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.screen.closeDialog(0);
		if (this.ckBox.isChecked()) {
			AppConfig.needTipUpdate = 1;
		} else {
			AppConfig.needTipUpdate = 0;
		}
		RmsAdapter rmsAdapter = new RmsAdapter(this.screen);
		rmsAdapter.putInt("NEEDTIPUPDATE", AppConfig.needTipUpdate);
		rmsAdapter.close();
	}

}
