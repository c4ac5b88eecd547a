/*
 * Shows the offers menu as a three-cell grid of image and label pairs and opens a separate screen
 * for each cell: decoration offers, maintenance, and car-purchase offers. Unlike the
 * points-service menu, none of the cells goes through a login check.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.common.MyApp;
import com.manager.LoginMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠信息
 * 
 */
public class PreferentialAct extends Activity {
	/** 跳转 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取本地窗口
		setContentView(R.layout.act_preferential);
		MyApp.getInstance().addActivity(this);
		// 页面内容标题
		((TextView) findViewById(R.id.tv_title)).setText("优惠信息");
		// 返回按钮
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 页面内容信息实例化
		int[] menu_image_array = { R.drawable.yhxx_mrzh,
				R.drawable.yhxx_xlyh, R.drawable.yhxx_gcyh };
		// The names line up by index with the images above, so adding a cell needs both arrays
		// extended and a new case in the click switch.
		String[] menu_name_array = { "美容装潢", "维修养护", "购车优惠" };

		GridView gridView = (GridView) findViewById(R.id.gv_preferential);
		// 设置GridView的选中背景透明，要不然默认是橙色背景
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 绑定数据
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < menu_image_array.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", menu_image_array[i]);// 添加图像资源的ID
			map.put("ItemText", menu_name_array[i]);// 按序号做ItemText
			list.add(map);
		}
		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.item_menu, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.item_image, R.id.item_text });

		gridView.setAdapter(adapter);
		// The switch goes by position arg2: 0 opens DecreaseAct, 1 opens MaintenanceAct and 2
		// opens SpecialOffersGallonAct. Any other position does nothing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int i = 1 + arg2;
				// A fresh Intent is stored in the field on each tap and gets its target class
				// inside the matching case.
				intent = new Intent();
				LoginMgr loginMgr = new LoginMgr(PreferentialAct.this);
				switch (arg2) {
				case 0:
					// 美容装潢
					intent.setClass(PreferentialAct.this, DecreaseAct.class);
					startActivity(intent);
					break;
				case 1:
					// 维修保养
					intent.setClass(PreferentialAct.this,
							MaintenanceAct.class);
					startActivity(intent);
					break;
				case 2:
					// 购车优惠
					intent.setClass(PreferentialAct.this,
							SpecialOffersGallonAct.class);
					startActivity(intent);
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	protected void onStart() {
		// Registers with MyApp on every start, as onCreate already does.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// finish is called before the superclass teardown.
		finish();
		super.onDestroy();
	}
}
