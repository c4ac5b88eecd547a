/*
 * Shows an external mobile travel site inside a WebView, with a return button that closes the
 * screen. onCreate checks connectivity first; with no network it shows a toast and never sets up
 * or loads the WebView. Otherwise it logs a page view, enables JavaScript and DOM storage, and
 * installs a WebViewClient. That client keeps link navigation in this view and ties the loading
 * indicator to page start and finish. A load error posts message 1 to handler, which hides the
 * WebView and shows a failure dialog.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
 * 艺龙网web页面
 * 
 */
public class Web_ElongAct extends Activity {
	private WebView web_view;
	private String home_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_elong);
		// Registers this screen with the app-wide activity list; onStart registers it again on
		// every start.
		MyApp.getInstance().addActivity(this);
		TextView titile = (TextView) findViewById(R.id.tv_title);
		titile.setText("艺龙网");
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
		} else {
			PvMgr pvMgr = new PvMgr(this);
			pvMgr.logPv(98);
			home_url = "http://m.elong.com";
			web_view = (WebView) findViewById(R.id.web_view);
			WebSettings webSettings = web_view.getSettings();
			web_view.getSettings().setDomStorageEnabled(true);
			webSettings.setJavaScriptEnabled(true);
			web_view.setWebViewClient(new WebViewClient() {
				// 链接在当前WebView中打开
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true after loading the URL here tells the WebView the navigation
					// is handled.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					Common.showLoading(Web_ElongAct.this);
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

					Common.cancelLoading();
					// The failure is reported through handler instead of directly inside the
					// callback.
					handler.sendEmptyMessage(1);

					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

			});
			web_view.loadUrl(home_url);
		}
		
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Hiding the view keeps the failed page out of sight behind the hint dialog.
				web_view.setVisibility(View.GONE);
				Common.showHintDialog(Web_ElongAct.this, "加载数据失败");
				break;
			}
		};
	};

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
}
