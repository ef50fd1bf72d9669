package com.android.dazhihui.view;

import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.util.UrlHelper;
import com.android.dazhihui.widget.MyWebVeiw;
import com.android.mintai.R;

/**
 * One news article (extras url, title): its page under the list's title; a fling to the right
 * (MyWebVeiw) closes it.
 */
public class NewsDetailInfo extends WindowsManager {

	@Override
	public void initScreen() {
		setContentView(R.layout.screen_title);
		((TextView) findViewById(R.id.screen_title)).setText(getIntent().getStringExtra("title"));
		String url = getIntent().getStringExtra("url");
		MyWebVeiw webView = new MyWebVeiw(this);
		webView.setWebViewClient(new WebViewClient());
		((LinearLayout) findViewById(R.id.screen_root)).addView(webView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.loadUrl(UrlHelper.buildUrl(url));
	}
}
