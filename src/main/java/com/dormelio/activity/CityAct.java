/*
 * First-run screen where the user picks a province and a city from the local city database.
 * onCreate fills the province spinner once from CityDBManager and preselects its "请选择" entry.
 * Every province selection reloads the city list and gives the city spinner a new adapter. The
 * confirm button reads both spinners by position against the current province and city lists. When
 * the city is a real choice, it stores the "initfirst" flag, passes the names to
 * MainMgr.InitSetCity, opens Guide and finishes.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import basic.util.CityDBManager;

import com.common.MyApp;
import com.manager.MainMgr;
import com.dormelio.R;

import java.util.Iterator;
import java.util.List;

/**
 * 首次进入初始化城市
 * 
 */
public class CityAct extends Activity {
	private Spinner spProvince;
	private Spinner spCity;
	private Button btCity;
	/**
	 * db is opened once in onCreate and kept open for the province query and for every later city
	 * query.
	 */
	private CityDBManager db, db1;
	private List<String> province;
	/**
	 * city is replaced each time a province is selected; it stays null until the province listener
	 * first fires.
	 */
	private List<String> city;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_city);
		MyApp.getInstance().addActivity(this);
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		// 初始化城市界面
		spProvince = (Spinner) findViewById(R.id.sp_province);
		spCity = (Spinner) findViewById(R.id.sp_city);
		btCity = (Button) findViewById(R.id.bt_city);
		// 确定按钮
		btCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner position indexes into the city list, so this holds only while
				// spCity's adapter was built from that same list.
				String cityName = city.get(spCity.getSelectedItemPosition());
				String provinceNmae = province
						.get(spProvince.getSelectedItemPosition());
				// Rejects the empty entry and the "请选择" placeholder, so a province with only the
				// placeholder city cannot be confirmed.
				if (!"".equals(cityName) && cityName != null&&!"请选择".equals(cityName)) {
					// commit writes synchronously, so the flag is stored before Guide is started.
					sp.edit().putBoolean("initfirst", true).commit();
					MainMgr mainmgr = new MainMgr(CityAct.this, null);
					mainmgr.InitSetCity(cityName, provinceNmae);
					Intent it = new Intent(CityAct.this, Guide.class);
					startActivity(it);
					finish();
				} else {
					Toast.makeText(CityAct.this, "请选择正确的省市", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// The database must be open before queryProvince and queryCities are called.
		db = new CityDBManager(this);
		db.openDatabase();
		// 查询省
		province = db.queryProvince();
		ArrayAdapter<String> province_adapter = new ArrayAdapter<String>(this,
				R.layout.spinner, province);
		province_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spProvince.setAdapter(province_adapter);
		// 获取“请选择”的 position
		Iterator<String> it = province.iterator();
		int beijingint;
		// The iterator is never advanced, so hasNext only checks that the list is non-empty. The
		// loop stops at the first "请选择" index; for example, ["请选择","北京","上海"] gives 0.
		for (beijingint = 0; it.hasNext() && !province.get(beijingint).equals("请选择"); beijingint++) {
		}
		// The listener registered next also fires for this initial selection, which fills the city
		// spinner for the preselected entry.
		spProvince.setSelection(beijingint);
		spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Each selection queries the cities of the chosen province name and rebuilds the
				// adapter around the new list.
				city = db.queryCities(province.get(position));
				ArrayAdapter<String> city_adapter = new ArrayAdapter<String>(
						CityAct.this, R.layout.spinner, city);
				city_adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spCity.setAdapter(city_adapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	@Override
	protected void onStart() {
		// The activity registers with MyApp again on every start, in addition to the call in
		// onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
