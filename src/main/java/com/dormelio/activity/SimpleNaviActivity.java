/*
 * Starts guidance on the route already planned in the shared AMapNavi instance, using simulated
 * guidance when the isemulator extra is true and GPS guidance otherwise. If startNavi returns
 * false, a toast asks for route planning first and the screen stays open.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.common.MyApp;
import com.dormelio.R;

/**
 * 按已算好的驾车路线开始导航（isemulator 为 true 时模拟导航）
 */
public class SimpleNaviActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplenavi);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("导航");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		boolean emulator = getIntent().getBooleanExtra("isemulator", false);
		if (!AMapNavi.getInstance(this).startNavi(emulator ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode)) {
			Toast.makeText(this, "请先进行相对应的路径规划，再进行导航", Toast.LENGTH_SHORT).show();
		}
	}
}
