/*
 * Lets the user pick a home province and city from two linked spinners, fills both from a local
 * city database, then saves the pair and opens PremierAct. The province list is loaded once in
 * onCreate and preselected from the stored "logprovince" value in the "common_data" preferences.
 * Each province selection reloads the city list and preselects the stored "logcity". The confirm
 * button reads both lists by the spinners' current positions, so a province selection must have
 * filled the city list first.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.CityDBManager;

import com.common.Common;
import com.common.MyApp;
import com.manager.MainMgr;
import com.dormelio.R;

import java.util.List;

/**
 * 城市选择
 */
public class SetupCityAct extends Activity {
	private Spinner spProvince;
	private Spinner spCity;
	private List<String> province;
	private List<String> city;
	private Button btCity;
	/**
	 * db is opened once in onCreate, and the province listener reuses it for every city query.
	 */
	private CityDBManager db,db1;
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setup_city);
		MyApp.getInstance().addActivity(this);
		TextView tvtitle = (TextView) findViewById(R.id.tv_title);
		tvtitle.setText("常住地选择");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {finish();
			}
		});
		
		
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		
		spProvince = (Spinner) findViewById(R.id.sp_province);
		spCity = (Spinner) findViewById(R.id.sp_city);
		btCity = (Button) findViewById(R.id.bt_city);
		btCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cityName= city.get(spCity.getSelectedItemPosition());
				String provinceNmae=province.get(spProvince.getSelectedItemPosition());
				// The 请选择 placeholder entry counts as no choice and is rejected just like a blank
				// name.
				if(!"".equals(cityName) && cityName!=null && !"请选择".equals(cityName)){
					// MainMgr gets no handler here, so nothing reports back on the save before
					// PremierAct starts.
					MainMgr mainMgr=new MainMgr(SetupCityAct.this,(Handler) null);
					mainMgr.setLogCity(cityName,provinceNmae);
					Intent intent=new Intent(SetupCityAct.this,PremierAct.class);
					startActivity(intent);
				}else{
					Toast.makeText(SetupCityAct.this, "请选择正确的省市", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		db = new CityDBManager(this);
		db.openDatabase();
		province = db.queryProvince();
		ArrayAdapter<String> province_adapter = new ArrayAdapter<String>(
				SetupCityAct.this, R.layout.spinner, province);
		province_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spProvince.setAdapter(province_adapter);
		
		// Counts the entries before the first 请选择, which gives that placeholder's index; for [A,
		// B, 请选择, C] the spinner starts on index 2.
		int beijingint=0;
		for(String naemeProv:province ){
			if(!naemeProv.equals("请选择")){
				beijingint++;
			}else{
				break;
			}
		}
		spProvince.setSelection(beijingint);
		//判断省份存储情况
		if(!"".equals(sp.getString("logprovince", ""))){
			for (int i = 0; i < province.size(); i++) {
				String names=province.get(i);
				if(sp.getString("logprovince", "").equals(names.trim())){
					spProvince.setSelection(i);
				}
			}
		}
		
		
		spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// city is replaced on every province change, which keeps it aligned with the
				// adapter that the confirm button indexes into.
				city = db.queryCities(province.get(arg2));
				ArrayAdapter<String> city_adapter = new ArrayAdapter<String>(
						SetupCityAct.this, R.layout.spinner, city);
				city_adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spCity.setAdapter(city_adapter);
				
				if(!"".equals(sp.getString("logcity", ""))){
					for (int i = 0; i < city.size(); i++) {
						String names=city.get(i);
						// When 市 appears after the first character, the entry's last character is
						// dropped before comparing, so a stored 广州 matches the entry 广州市. Other
						// names are compared whole after trimming.
						int addressnames=names.indexOf("市");
						if(addressnames>0){
							if(sp.getString("logcity", "").equals(names.trim().substring(0, names.length()-1))){
								spCity.setSelection(i);
							}
						}else{
							if(sp.getString("logcity", "").equals(names.trim())){
								spCity.setSelection(i);
							}
						}
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	@Override
	protected void onStart() {
		// The activity registers with MyApp again on every start, not only in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		Common.DestroyLoading(this);
		finish();
		super.onDestroy();
	}

}
