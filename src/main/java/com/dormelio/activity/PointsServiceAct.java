/*
 * Shows the points-service menu as a three-cell grid built from parallel image and name arrays
 * through a SimpleAdapter. Tapping cell 0 opens the points mall directly. Cells 1 and 2 open the
 * exchange cart and the user's points only after LoginMgr.checkLogin approves, and each passes it
 * the target screen's name.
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

import com.common.Common;
import com.common.MyApp;
import com.manager.LoginMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分服务
 */
public class PointsServiceAct extends Activity {

	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_providerservice);	
		MyApp.getInstance().addActivity(this);
		ImageButton btnback= (ImageButton) findViewById(R.id.ibtn_return);
		
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// The image and name arrays are parallel, so index i supplies both the ItemImage and the
		// ItemText of cell i. They must keep equal length and order.
		int[] menu_image_array = { R.drawable.iv_jffw_homeicocar,
				R.drawable.iv_jffw_dhc, R.drawable.iv_jffw_wdjf };
		String[] menu_name_array = { "积分商城", "兑换车", "我的积分" };

		((TextView) findViewById(R.id.tv_title)).setText("积分服务");

		GridView gridView = (GridView) findViewById(R.id.gv_providerservice);
		// 设置GridView的选中背景透明，要不然默认是橙色背景
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < menu_image_array.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", menu_image_array[i]);// 添加图像资源的ID
			map.put("ItemText", menu_name_array[i]);// 按序号做ItemText
			list.add(map);
		}

		// The keys ItemImage and ItemText bind in order to item_image and item_text in the
		// item_menu layout.
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.item_menu, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.item_image, R.id.item_text });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 is the tapped cell's position and matches the array index. The intent field
				// is recreated on every tap.
				intent = new Intent();
				LoginMgr loginMgr=new LoginMgr(PointsServiceAct.this);
				switch (arg2) {
				case 0:
					//积分商城列表显示
					intent.setClass(PointsServiceAct.this,
							PointsMallAct.class);
					startActivity(intent);
					break;					
				case 1:
					// When checkLogin returns false, nothing is started here.
					if (loginMgr.checkLogin("ShoppingCartAct")) {
					intent.setClass(PointsServiceAct.this,
							ShoppingCartAct.class);
					startActivity(intent);
					}
					break;
				case 2:
					if (loginMgr.checkLogin("MyPointsAct")) {
					intent.setClass(PointsServiceAct.this,
							MyPointsAct.class);
					startActivity(intent);
					}
					break;
				default:
					break;

				}

			}
		});
	}

	@Override
	protected void onStart()
	{
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	

	@Override
	protected void onDestroy()
	{
		// The loading indicator tied to this activity is released before finishing.
		Common.DestroyLoading(this);
		finish();
		super.onDestroy();
	}
}
