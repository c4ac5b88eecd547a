/*
 * Shows a five-item grid menu of icons and labels; only the third item, traffic signs, opens
 * another screen, and taps on the other items do nothing.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.common.MyApp;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LifeToolAct extends Activity
{

	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_life_tool);
		MyApp.getInstance().addActivity(this);
		
		// The image and name arrays are matched by index, so they must keep the same order, and
		// the loop's length comes from the image array, so a shorter name array would throw.
		int[] menu_image_array = { R.drawable.acbd_ackt, R.drawable.acbd_cxzl,
				R.drawable.acbd_jtbs, 
				R.drawable.acbd_zsd, R.drawable.acbd_xdrk};
		
		String[] menu_name_array = { "爱车课堂", "车型资料", "交通标识", "指示灯大全", "现代热刊" };
		GridView gridView = (GridView) findViewById(R.id.gv_lifetool);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < menu_image_array.length; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", menu_image_array[i]);
			map.put("ItemText", menu_name_array[i]);
			list.add(map);
		}
		// For each row of item_menu, "ItemImage" is bound to item_image and "ItemText" to
		// item_text.
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.item_menu, new String[] { "ItemImage", "ItemText" }, new int[] { R.id.item_image, R.id.item_text });

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				int i = arg2 + 1;
				intent = new Intent();
				// arg2 is the zero-based position, so 2 is the third entry, "交通标识", the only case
				// that starts an activity.
				switch (arg2)
				{
					case 2:
						intent.setClass(LifeToolAct.this, TrafficSignsAct.class);
						startActivity(intent);
						break;

					default:
						break;
				}

			}
		});
	}

	protected void onStart()
	{
		// The activity is also passed to addActivity on every start, not only in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	};
	
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
