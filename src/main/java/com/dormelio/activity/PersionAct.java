/*
 * Shows a four-cell grid menu for the personal area and sends each tapped cell to its own screen.
 * onCreate builds one map per cell from two parallel arrays, binds them through a SimpleAdapter
 * and installs a listener that switches on the cell position. Two of the four targets open only
 * when LoginMgr.checkLogin returns true. The activity registers itself with MyApp in both onCreate
 * and onStart.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.common.Common;
import com.common.MyApp;
import com.manager.LoginMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersionAct extends Activity {

	/**
	 * A fresh Intent is assigned on every grid click, so it holds nothing between clicks.
	 */
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_persion);
		MyApp.getInstance().addActivity(PersionAct.this);

		// Parallel arrays: cell i pairs image i with label i. The loop runs over the image array's
		// length, so the label array must be at least as long. All four cells use the same icon.
		int[] menu_image_array = { R.drawable.homeicocar,
				R.drawable.homeicocar, R.drawable.homeicocar,
				R.drawable.homeicocar };
		String[] menu_name_array = { "个人资料", "消息通知", "客服中心", "设置" };

		GridView gridView = (GridView) findViewById(R.id.gv_person);
		// Colour 0 is fully transparent ARGB, so a pressed or selected cell shows no highlight.
		gridView.setSelector(new ColorDrawable(0));

		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menu_image_array.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", menu_image_array[i]);
			map.put("ItemText", menu_name_array[i]);
			list.add(map);
		}

		// SimpleAdapter puts each map's "ItemImage" value into item_image and its "ItemText" value
		// into item_text. It pairs each key with an id by their position in the two arrays.
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.item_menu, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.item_image, R.id.item_text });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent();
				LoginMgr loginMgr = new LoginMgr(PersionAct.this);
				// Positions follow the array order. Cells 0 and 2 open only after checkLogin
				// accepts the named screen; cells 1 and 3 open with no login check.
				switch (position) {
				case 0:
					if (loginMgr.checkLogin("PersonCenterAct")) {
						intent.setClass(PersionAct.this, PersonCenterAct.class);
						startActivity(intent);

					}
					break;
				case 1:
					intent.setClass(PersionAct.this, NoticeAct.class);
					startActivity(intent);
					break;
				case 2:
					if (loginMgr.checkLogin("ServiceCenterAct")) {
						intent.setClass(PersionAct.this, ServiceCenterAct.class);
						startActivity(intent);
					}

					break;
				case 3:
					intent.setClass(PersionAct.this,
							ReminderSettingsAct.class);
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
		MyApp.getInstance().addActivity(PersionAct.this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		Common.DestroyLoading(PersionAct.this);
		finish();
		super.onDestroy();
	}
}
