/*
 * Dials the hotline when clicked: the number comes from the phonenumber string resource, is
 * prefixed with tel: and is started as an ACTION_CALL intent.
 */
package com.android.dazhihui.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.mintai.R;

class CallHotlineClickListener2 implements OnClickListener {
	final RegisterScreen screen;

	CallHotlineClickListener2(RegisterScreen registerscreen) {
		super();
		this.screen = registerscreen;
	}

	@Override
	public void onClick(View view) {
		String number = this.screen.getString(R.string.phonenumber);
		// ACTION_CALL places the call directly, so Android requires the CALL_PHONE permission for
		// this intent.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ number));
		this.screen.startActivity(intent);

	}

}
