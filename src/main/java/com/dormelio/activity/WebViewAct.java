/*
 * Base web screen: onCreate sets the title from getTitleText, checks the network, then sets up the
 * WebView and loads getUrl, and subclasses override only those two hooks. Page start shows the
 * loading indicator and page finish or a load error hides it. An error also posts message 1 to
 * handler, which hides the WebView and shows a failure dialog.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.HttpUtil;

import com.common.Common;
import com.common.MyApp;
import com.dormelio.R;

/**
 * 网页界面：标题和地址由 extras title、url 给出
 */
public class WebViewAct extends Activity {
	/**
	 * Stays null when onCreate returns early without a network, because it is looked up only after
	 * that check.
	 */
	private WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web_view);
		MyApp.getInstance().addActivity(this);
		TextView titile = (TextView) findViewById(R.id.tv_title);
		titile.setText(getTitleText());
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 没网提示
		if (!HttpUtil.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(), "网络不通,请开启网络",
					Toast.LENGTH_SHORT).show();
			// Returning here leaves the page empty: no client is set and no URL is loaded.
			return;
		}
		web_view = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = web_view.getSettings();
		webSettings.setDomStorageEnabled(true);
		// Scripts and DOM storage are enabled for every page loaded here.
		webSettings.setJavaScriptEnabled(true);
		// 链接在当前WebView中打开
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Common.showLoading(WebViewAct.this);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Common.cancelLoading();
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Common.cancelLoading();
				// The error reaches handler as message 1 instead of being handled inside the
				// callback.
				handler.sendEmptyMessage(1);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		web_view.loadUrl(getUrl());
	}

	/** 页面标题 */
	protected String getTitleText() {
		return getIntent().getStringExtra("title");
	}

	/** 页面地址 */
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}

	/**
	 * Only code 1 is handled, and only onReceivedError sends it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				web_view.setVisibility(View.GONE);
				Common.showHintDialog(WebViewAct.this, "加载数据失败");
			}
		};
	};

	@Override
	protected void onStart() {
		// Registers the activity with MyApp again on every start, in addition to the call in
		// onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
}
