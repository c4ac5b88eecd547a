/*
 * Shows a booking result: onCreate parses the JSON string in the "result" extra, turns each
 * airportList entry into a row map, and shows the rows through AirportAdpter with type "2". The
 * handler given to the adapter handles no message codes.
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
import android.widget.TextView;

import basic.util.StringUtil;

import com.adapter.AirportAdpter;
import com.common.MyApp;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机场服务预约结果页
 */
public class AirportSuccessAct extends Activity {

	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	
	private AirportAdpter successAdpter;
	
	private SharedPreferences sp; 
	
	private ListView recordList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_success_airport);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("预约申请");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		recordList = (ListView) findViewById(R.id.lv_testDrive);
		
		String result = getIntent().getStringExtra("result");
		
		// With a blank result no adapter is set and the list stays empty.
		if(StringUtil.isNotBlank(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONArray("airportList");
				
				for(int i=0;i<jsonArray.length();i++) {
					// Row keys are the ones AirportAdpter reads: part is Id, part1 CreateTime,
					// part2 SNCode, part3 StatusName and qr the entry's qr value.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("part", jsonArray.getJSONObject(i).getString("Id"));
					map.put("part2", jsonArray.getJSONObject(i).getString("SNCode"));
					map.put("part1", jsonArray.getJSONObject(i).getString("CreateTime"));
					map.put("part3", jsonArray.getJSONObject(i).getString("StatusName"));
					map.put("qr", jsonArray.getJSONObject(i).getString("qr"));
					
					list.add(map);
				}
			} catch (JSONException e) {
				
			}
			
			// The adapter is built after the catch, so on a JSON error the rows parsed before it
			// are still shown.
			successAdpter = new AirportAdpter(this, list, handler,"2");
			recordList.setAdapter(successAdpter);
		}
		
		
	}
	
	/**
	 * Passed only to the adapter; no message code does anything here.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				
			}
		}
	};

}
