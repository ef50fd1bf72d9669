package com.android.dazhihui.view;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.mintai.R;

/**
 * A web page in the app (extras nexturl, names): the page at nexturl under the title names.
 */
public class BrowserScreen extends WindowsManager {
	private WebView webView;

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(getIntent().getStringExtra("names"));
		webView = new WebView(this);
		// links open in this view, not in another browser
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// a banner's page is an app file
		webView.getSettings().setAllowFileAccess(true);
		((LinearLayout) findViewById(R.id.screen_root)).addView(webView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.loadUrl(getIntent().getStringExtra("nexturl"));
	}

	public void reload() {
		webView.reload();
	}
}
