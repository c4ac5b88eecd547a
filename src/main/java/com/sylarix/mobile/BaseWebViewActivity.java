/*
 * Shows the web page named by the url extra inside the layout_webview layout, with the title bar
 * set from intent extras.
 */
package com.sylarix.mobile;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.chinalife_lib.R;

/**
 * 显示 extra "url" 网页的页面，标题取 extra "title"
 */
public class BaseWebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		CharSequence title = getIntent().getCharSequenceExtra("title");
		// showLeftButton defaults to false, and a missing title is shown as an empty string.
		setTitle(getIntent().getBooleanExtra("showLeftButton", false), title == null ? "" : title.toString());
		WebView webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
