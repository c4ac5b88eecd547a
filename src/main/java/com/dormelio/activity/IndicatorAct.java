/*
 * Asks IndicatorMgr for the indicator-light list and receives the reply on a Handler. The handler
 * parses the JSON into name/path/descn maps and fills the grid. A tap on a cell shows that light's
 * name and description in a dialog.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.adapter.IndicatorAdapter;
import com.common.Common;
import com.common.MyApp;
import com.manager.IndicatorMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指示灯大全：图标网格，点击显示名称与说明
 */
public class IndicatorAct extends Activity {
	/**
	 * Rows shared by the adapter and the click handler; each reply appends to it.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_indicator);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("指示灯大全");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// handler is a field initializer, so it already exists when it is passed here.
		new IndicatorMgr(this, handler).getMsg();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject json = new JSONObject(msg.getData().getString("responseJSONStr"));
				// Any state other than 99 shows the server's msg and leaves the grid empty.
				if (json.getInt("state") != 99) {
					Common.showHintDialog(IndicatorAct.this, json.getString("msg"));
					return;
				}
				// Every light needs name, path and descn; a missing key throws JSONException and
				// leads to the generic failure hint.
				JSONArray lights = json.getJSONArray("lights");
				for (int i = 0; i < lights.length(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("name", lights.getJSONObject(i).getString("name"));
					map.put("path", lights.getJSONObject(i).getString("path"));
					map.put("descn", lights.getJSONObject(i).getString("descn"));
					list.add(map);
				}
			} catch (JSONException e) {
				Common.showHintDialog(IndicatorAct.this, "获取失败");
				return;
			}
			// Reached only after a successful parse, since both failure paths return.
			GridView gridView = (GridView) findViewById(R.id.gv_signs);
			gridView.setAdapter(new IndicatorAdapter(IndicatorAct.this, R.layout.item_gridview_bg, list, gridView));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes list directly because the adapter was built from the
					// same list.
					View layout = LayoutInflater.from(IndicatorAct.this).inflate(R.layout.item_trafficsign, null);
					((TextView) layout.findViewById(R.id.tv_signsname)).setText(list.get(position).get("name").toString());
					((TextView) layout.findViewById(R.id.tv_descn)).setText(list.get(position).get("descn").toString());
					Dialog dialog = new Dialog(IndicatorAct.this, R.style.MyDialog);
					dialog.setContentView(layout);
					dialog.show();
				}
			});
		}
	};
}
