/*
 * Shows the latest magazine as a web page. onCreate sets up the title and back button, builds
 * request parameters with SysParam and asks DownloadBookMgr for the latest magazine, passing it
 * the handler. A handler message with what 0 carries the page address under "url" and sets up and
 * loads the WebView. A message with what 1 hides the WebView and shows a failure hint. Page errors
 * inside the WebView post that same what 1, so a failed request and a failed page end in the same
 * hint.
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

import basic.param.SysParam;
import basic.util.Constants;

import com.common.Common;
import com.common.MyApp;
import com.manager.DownloadBookMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

/**现代热刊
 * @description 用网页显示最新一期杂志
 */
public class DownloadBookAct extends Activity {
	private WebView web_view;
	/**
	 * Every message first calls Common.cancelLoading, so the loading indicator is dismissed
	 * whichever branch runs.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case 1:
				web_view.setVisibility(View.GONE);
				Common.showHintDialog(DownloadBookAct.this, "加载数据失败");
				break;
			case 0:
				Bundle data = msg.getData();
				String url=data.getString("url");
				// The WebView is looked up only in this branch, so web_view stays null until a
				// success message arrives; onDestroy guards for that.
				web_view=(WebView) findViewById(R.id.web_view);
				//启用javascript
				WebSettings webSettings = web_view.getSettings();
				webSettings.setJavaScriptEnabled(true);
				// 支持缩放
				web_view.getSettings().setSupportZoom(true);
				web_view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
				web_view.getSettings().setBuiltInZoomControls(true);
	            //webview 自适应屏幕
				webSettings.setUseWideViewPort(true);
				// Wide viewport together with overview mode lays the page out at its own width and
				// then zooms out to fit the screen.
				webSettings.setLoadWithOverviewMode(true);
				web_view.setWebViewClient(new WebViewClient() {
					
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, final String url) {
						// Every link is loaded into this same WebView and true is returned, so
						// navigation stays inside the activity.
						view.loadUrl(url);
						return true;
					}
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						// Each page start shows the loading indicator and each finish or error
						// cancels it, so a chain of redirects can show and cancel it several
						// times.
						Common.showLoading(DownloadBookAct.this);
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
						// Sends what 1 to reuse the failure branch above: the WebView is hidden
						// and the same hint as a failed request is shown.
						handler.sendEmptyMessage(1);
						super.onReceivedError(view, errorCode, description, failingUrl);
					}
				});
				web_view.loadUrl(url);
				break;
			default:
				break;
			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_download_book);
		MyApp.getInstance().addActivity(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("现代热刊");
		ImageButton btnback=(ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//数据请求
		DownloadBookMgr bookMgr=new DownloadBookMgr(this, handler);
		// The latest-magazine request parameters are copied into a new map, which is then handed
		// to the manager.
		Map<String, String> map=new HashMap<String, String>();
		map.putAll(SysParam.praram(this, Constants.getLatestMagazine));
		bookMgr.getLatestMagazine(map);
	}
	@Override
	protected void onDestroy() {
		// web_view is still null if no success message ever arrived, hence the check before
		// destroy.
		if (web_view!=null) {
			web_view.destroy();
		}
		finish();
		super.onDestroy();
	}

}
