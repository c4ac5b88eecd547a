/*
 * Manages the weather city list. It loads every stored Weather row through BaseDao into a
 * WeatherDetailAdapter. The edit icon flips a shared "Weather_edit" preference and redraws the
 * list, and onDestroy resets that flag. If the intent carries a non-empty "city", that city's
 * weather is requested from WeatherMgr and the list is reloaded on message 0. The back button and
 * the back key both open WeatherDetailAct with the stored "dingweiCity" and then close this
 * screen.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import basic.dao.BaseDao;

import com.adapter.WeatherDetailAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.Weather;
import com.manager.WeatherMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherCityAct extends Activity {
		private SharedPreferences sp;
		private ImageView ivWeatherEdit,ivWeatherAdd;
		/**
		 * Starts true, so the first tap turns editing on.
		 */
		private boolean isclick = true;
		/**
		 * Built in updateView, which initView calls before any listener can fire, so the edit
		 * click always finds an adapter.
		 */
		private WeatherDetailAdapter adapter;
		private List<Weather> weathers = new ArrayList<Weather>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.act_weather_city);
			MyApp.getInstance().addActivity(this);
			TextView tvTitle = (TextView) findViewById(R.id.tv_title);
			tvTitle.setText("城市管理");
			sp = getSharedPreferences("common_data",
					Context.MODE_PRIVATE);
			ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
			btnback.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Back goes explicitly to the detail screen with the stored located city, or
					// an empty string if none is stored, instead of just closing.
					Intent intent = new Intent(WeatherCityAct.this,WeatherDetailAct.class);
					intent.putExtra("city", sp.getString("dingweiCity", ""));
					startActivity(intent);
					finish();
				}
			});
			initView();
			// A missing extra is null; "".equals(null) is false, so null passes the first test and
			// is stopped by the second.
			if(!"".equals(getIntent().getStringExtra("city")) && getIntent().getStringExtra("city")!=null){
				Map<String, String> map = new HashMap<String, String>();
			 	map.put("city", getIntent().getStringExtra("city"));
				WeatherMgr weatherMgr = new WeatherMgr(this);
				weatherMgr.getCityWeather(map, handler);
			}
		}

		public void initView() {
			ivWeatherEdit = (ImageView) findViewById(R.id.iv_weather_edit);
			ivWeatherAdd = (ImageView) findViewById(R.id.iv_weather_add);
			ivWeatherEdit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(isclick){
						// commit writes before notifyDataSetChanged, so the redraw sees the new
						// edit flag.
						sp.edit().putBoolean("Weather_edit", true).commit();
						adapter.notifyDataSetChanged();
						ivWeatherEdit.setImageResource(R.drawable.iv_weather_city_complete);
						isclick = false;
					}else{
						sp.edit().putBoolean("Weather_edit", false).commit();
						adapter.notifyDataSetChanged();
						ivWeatherEdit.setImageResource(R.drawable.iv_weather_city_edit);
						isclick = true;
					}
				}
			});
			ivWeatherAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// This screen finishes after opening the add screen.
					Intent intent = new Intent(WeatherCityAct.this,WeatherCityAddAct.class);
					startActivity(intent);
					finish();
				}
			});
			updateView();
		}
		
		public void updateView(){
			BaseDao baseDao = new BaseDao<Weather>(this);
			// Each call builds a fresh list and a new adapter instead of updating the old ones.
			weathers = baseDao.findAllByWhere(Weather.class, "");
			ListView lv = (ListView) findViewById(R.id.lv_list);
			adapter = new WeatherDetailAdapter(this,weathers);
			lv.setAdapter(adapter);
		}

		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any message cancels loading; only what 0 rereads the database and rebuilds the
				// list.
				Common.cancelLoading();
				switch (msg.what) {
				case 0:
					updateView();
					break;
				}
			}
		};
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		   // A repeat count of 0 handles only the first press of the back key; returning false
		   // leaves every other key to default handling.
		   if(keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount()==0)
		   {
			    Intent intent = new Intent(this,WeatherDetailAct.class);
			    intent.putExtra("city", sp.getString("dingweiCity", ""));
				startActivity(intent);
			   	finish();
			   	return true;
		   }
			return false;
		}
		
		@Override
		protected void onDestroy() {
			// Clearing the flag makes the next visit start outside edit mode, matching isclick's
			// starting value.
			sp.edit().putBoolean("Weather_edit", false).commit();
			super.onDestroy();
		}
}
