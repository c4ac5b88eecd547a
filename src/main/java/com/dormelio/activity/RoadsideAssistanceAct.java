/*
 * Loads the rescue instructions page into a WebView and routes its three buttons through one
 * onClick. The call button asks for confirmation and then calls, the score button opens
 * RoadScoreAct, and return closes the screen.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

/**
 * 道路救援：救援说明页面，拨打救援电话，查看救援评价
 */
public class RoadsideAssistanceAct extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_roadside_assistance);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.roadsideAssistance);
		findViewById(R.id.ibtn_return).setOnClickListener(this);
		findViewById(R.id.btn_roadsidephone).setOnClickListener(this);
		findViewById(R.id.btn_roadsidescore).setOnClickListener(this);
		// A caller may pass its own "url" extra; without it the fixed rescue page is loaded.
		String url = getIntent().getStringExtra("url");
		((WebView) findViewById(R.id.web_view)).loadUrl(url != null ? url : "http://app.autoservice.example/mwp2/24.htm");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_roadsidephone:
			new AlertDialog.Builder(this).setMessage("确定要拨打24小时救援电话:400-000-0000吗？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// ACTION_CALL places the call directly, which needs the CALL_PHONE
							// permission.
							startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000")));
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.btn_roadsidescore:
			startActivity(new Intent(this, RoadScoreAct.class));
			break;
		// Only ibtn_return reaches the default branch, so it closes the screen.
		default:
			finish();
			break;
		}
	}
}
