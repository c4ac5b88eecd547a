/*
 * Shows a mobile group-buying site inside an embedded WebView, with a title and a back button that
 * closes the screen. onCreate checks connectivity first. If the device is offline, it shows a
 * toast and returns before any page loads. Otherwise it logs a page view, enables JavaScript and
 * DOM storage, and installs a client that keeps link navigation inside the view and shows a
 * loading indicator while pages load. On a load error the client dismisses the indicator and posts
 * message 1 to the handler, which hides the WebView and shows a failure dialog.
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
import com.manager.PvMgr;
import com.dormelio.R;

/**
 * 团购
 * 
 */
public class Web_LashouAct extends Activity {

	private WebView web_view;
	private String home_url;

	/**
	 * Created on the main thread, so the error branch's view and dialog changes run there; only
	 * what == 1 is handled and other codes fall through silently.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				web_view.setVisibility(View.GONE);
				Common.showHintDialog(Web_LashouAct.this, "加载数据失败");
				break;
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lashou);
		MyApp.getInstance().addActivity(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("拉手网");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 判断网络是否可用
		if (!HttpUtil.isNetworkAvailable(Web_LashouAct.this)) {
			Toast.makeText(getApplicationContext(), "网络不通,请开启网络",
					Toast.LENGTH_SHORT).show();
			// Returning here skips both the web_view assignment and the page load, so the screen
			// keeps only its title and back button.
			return;
		}

		PvMgr pvmgr = new PvMgr(this);
		// The page-view id 99 is passed to PvMgr unchanged.
		pvmgr.logPv(99);

		home_url = "http://m.lashou.com";
		web_view = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = web_view.getSettings();

		web_view.getSettings().setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);

		web_view.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Common.showLoading(Web_LashouAct.this);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Common.cancelLoading();
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Cancels the indicator raised in onPageStarted, since a failed load is not
				// guaranteed to leave it dismissed.
				Common.cancelLoading();
				handler.sendEmptyMessage(1);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		web_view.loadUrl(home_url);
	}

	@Override
	protected void onStart() {
		// Runs on every return to the foreground, so the registration made in onCreate is repeated
		// each time.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
}
