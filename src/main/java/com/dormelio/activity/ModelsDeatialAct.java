/*
 * Shows a car model's details. The name, sn, type name and price come from the launching intent,
 * and ModelsInfoMgr.getcarInfo fetches the remaining specs by id. The handler receives parallel
 * key and value lists. Each key becomes a heading row, and its value, a JSON object string,
 * expands into one row per field beneath it. layoutInflater is set at the end of onCreate, which
 * is still before the handler runs, because both happen on the main thread.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Common;
import com.common.MyApp;
import com.manager.ModelsInfoMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型资料
 * 
 */
public class ModelsDeatialAct extends Activity {
	private LayoutInflater layoutInflater;
	private LinearLayout rlContent;
	/**
	 * Message 0 holds the keys under "keylist" and the values under "valuelist", each wrapped as
	 * the first element of a parcelable list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				ArrayList list = bundle.getParcelableArrayList("keylist");
				ArrayList list1 = bundle.getParcelableArrayList("valuelist");
				List<String> keyslist = (List<String>) list.get(0);
				List<String> valuelist = (List<String>) list1.get(0);
				// valuelist is read at the same index as keyslist, so it must be at least as long.
				for (int i = 0; i < keyslist.size(); i++) {
					rlContent = (LinearLayout) findViewById(R.id.rl_content);

					View listLayout1 = layoutInflater.inflate(
							R.layout.item_carinfo_one_bg, null);
					TextView tvKey1 = (TextView) listLayout1
							.findViewById(R.id.tv_key);
					tvKey1.setText(keyslist.get(i));
					rlContent.addView(listLayout1);
					List<String> secondkey = new ArrayList<String>();
					List<String> secondvalues = new ArrayList<String>();
					String ss = valuelist.get(i);
					JSONObject jsonObject;
					// For example, a value of {"a":"1","b":"2"} adds the rows a/1 and b/2 under
					// the heading, in the order the JSONObject iterator gives.
					try {
						jsonObject = new JSONObject(ss);
						Iterator<String> iterator = jsonObject.keys();
						while (iterator.hasNext()) {
							String key = iterator.next();
							String value = jsonObject.getString(key);
							secondkey.add(key);
							secondvalues.add(value);
						}
					} catch (JSONException e) {
						Common.showHintDialog(ModelsDeatialAct.this, "获取失败",
								true);
					}
					for (int t = 0; t < secondkey.size(); t++) {
						View listLayout = layoutInflater.inflate(
								R.layout.item_carinfo_list_bg, null);
						TextView tvKey = (TextView) listLayout
								.findViewById(R.id.tv_key);
						tvKey.setText(secondkey.get(t));
						TextView tvValue = (TextView) listLayout
								.findViewById(R.id.tv_value);
						tvValue.setText(secondvalues.get(t));
						rlContent.addView(listLayout);
					}

				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_models_deatial);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("车型资料");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		String id = getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("name");
		String cartypeName = getIntent().getStringExtra("carTypeName");
		String sn = getIntent().getStringExtra("sn");
		String price = getIntent().getStringExtra("price");
		TextView tvName = (TextView) findViewById(R.id.tv_name);
		tvName.setText(name);
		TextView tvSn = (TextView) findViewById(R.id.tv_sn);
		tvSn.setText(sn);
		TextView tvCartypeName = (TextView) findViewById(R.id.tv_cartypeName);
		tvCartypeName.setText(cartypeName);
		TextView tvPrice = (TextView) findViewById(R.id.tv_price);
		tvPrice.setText(price);
		ModelsInfoMgr InfoMgr = new ModelsInfoMgr(this, handler);
		InfoMgr.getcarInfo(id);
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onStart() {
		// Registers with MyApp again on every start, in addition to the call in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog tied to this activity before it is destroyed.
		Common.DestroyLoading(this);
		this.finish();
		super.onDestroy();
	}

}
