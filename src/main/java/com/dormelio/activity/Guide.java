/*
 * Builds one full-screen image view per guide picture and pages through them. A tap on the last
 * page stores the seen-guide flag, opens PremierAct and closes the guide.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.adapter.MyPagerAdapter;
import com.common.MyApp;
import com.dormelio.R;

import java.util.ArrayList;

/**
 * 首次运行的引导页：点击最后一页记录已看过引导并进入主界面
 */
public class Guide extends Activity {

	private int[] pics = { R.drawable.iv_init_welcome1, R.drawable.iv_init_welcome2,
			R.drawable.iv_init_welcome3, R.drawable.iv_init_welcome4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		MyApp.getInstance().addActivity(this);

		ArrayList<View> views = new ArrayList<View>();
		for (int pic : pics) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(pic);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			views.add(iv);
		}
		// Only the last page has a click handler; the earlier pages do not respond to taps.
		views.get(pics.length - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes the "initfirst" flag synchronously, before the next screen starts.
				getSharedPreferences("common_data", MODE_PRIVATE).edit().putBoolean("initfirst", true).commit();
				startActivity(new Intent(Guide.this, PremierAct.class));
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.guidePages);
		pager.setAdapter(new MyPagerAdapter(views));
	}
}
