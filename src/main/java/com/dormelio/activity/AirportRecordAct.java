/*
 * Lists the user's airport service bookings filtered by status: the radio group sets type to "2"
 * for unused or "1" for used and reloads, and onCreate loads the unused list first. getRecordList
 * sends account, usid, status and SysParam values through AirportMgr.findServiceList, whose reply
 * lands in the handler. Case 0 shows the returned rows in a new AirportAdpter; case 1 sets an
 * adapter over an empty list, clearing the view. Each adapter receives the current type and this
 * handler.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import basic.param.SysParam;
import basic.util.ConstantsNew;

import com.adapter.AirportAdpter;
import com.common.MyApp;
import com.manager.AirportMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 机场服务记录
 */
public class AirportRecordAct extends Activity {

	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	private AirportAdpter adpter;
	
	private SharedPreferences sp; 
	
	/**
	 * Status sent to the server and handed to each new adapter; starts at "2" to match the first
	 * load.
	 */
	private String type = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_airport_record);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("服务记录");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		
		RadioGroup Radiogroup = (RadioGroup) findViewById(R.id.rg_group);
		Radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				// type is stored before reloading so the adapter later built in the handler uses
				// the same status as the request.
				switch (id) {
				case R.id.rb_unused:
					type = "2";
					getRecordList(type);
					break;

				case R.id.rb_used:
					type = "1";
					getRecordList(type);
				break;
				default:
					break;

				}

			}
		});
		
		getRecordList(type);

	}
	
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ListView driverList = (ListView) findViewById(R.id.lv_testDrive);
					ArrayList arraylist = msg.getData()
							.getParcelableArrayList("Rscorelist");
	
					// The rows are the first element of the "Rscorelist" parcelable array; list is
					// replaced, not appended to.
					list = (ArrayList<HashMap<String, Object>>) arraylist.get(0);
					adpter = new AirportAdpter(AirportRecordAct.this, list, handler, type);
					driverList.setAdapter(adpter);
					break;
					
				case 1:
					// A fresh empty list and adapter drop the previous tab's rows from the view.
					list = new ArrayList<HashMap<String, Object>>();
					ListView listView = (ListView) findViewById(R.id.lv_testDrive);
					adpter = new AirportAdpter(AirportRecordAct.this, list, handler, type);
					listView.setAdapter(adpter);
					break;
			}
		}
	};
	
	/**
	 * 获取预约服务列表
	 * @param type
	 */
	public void getRecordList(String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", sp.getString("acount", ""));
		map.put("usid", sp.getString("usid", ""));
		map.put("status", type);
		map.putAll(SysParam.praram(this, ConstantsNew.findServiceList));
		
		AirportMgr airportMgr = new AirportMgr(this);
		airportMgr.findServiceList(map, handler);
	}
}
