/*
 * Shows the signed-in user's vehicles in a list. onCreate sets the title and back button, then
 * asks CarInfoMgr for the car data, but only when the "common_data" preferences hold a non-blank
 * "acount". The result comes back to the handler as message 0, which binds the rows to the list
 * view through CarInfoAdpter. With no stored account, no request is made and the list stays empty.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import basic.util.StringUtil;

import com.adapter.CarInfoAdpter;
import com.common.Common;
import com.common.MyApp;
import com.manager.CarInfoMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @功能描述：我的车辆信息
 */
public class CarInfoAct extends Activity {
	private ArrayList<HashMap<String, Object>> list;
	private SharedPreferences sp;
	private CarInfoAdpter adpter;
	/**
	 * The handler is built with the activity on the UI thread, so handleMessage can touch views
	 * directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
				case 0:
					Common.cancelLoading();
					ListView driverList = (ListView) findViewById(R.id.lv_testDrive);
					ArrayList arraylist = bundle.getParcelableArrayList("Rscorelist");
					// The rows arrive wrapped: element 0 of the "Rscorelist" parcelable list is
					// itself the row list, so an empty outer list would throw here.
					list = (ArrayList<HashMap<String, Object>>) arraylist.get(0);
					// The adapter receives this same handler, so any message it sends comes back
					// through handleMessage.
					adpter = new CarInfoAdpter(CarInfoAct.this, list, handler);
					driverList.setAdapter(adpter);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_car_info);
		MyApp.getInstance().addActivity(this);
		((TextView) (findViewById(R.id.tv_title))).setText("车辆信息");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarInfoAct.this.finish();
			}
		});
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		// An empty default means a missing "acount" key counts as blank and skips the request.
		if(StringUtil.isNotBlank(sp.getString("acount",""))) {
			CarInfoMgr carInfoM = new CarInfoMgr(CarInfoAct.this);
			carInfoM.getCarInfo(handler);
		}
	}
}
