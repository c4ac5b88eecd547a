/*
 * Confirms a city passed in by the launching Intent: it shows it as "province,city", and on OK
 * looks up its id in the city database, saves the id and names to the "common_data" preferences
 * and moves on to Guide, while Cancel goes back to CityAct.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.CityDBManager;
import com.common.Common;
import com.common.MyApp;
import com.dormelio.R;

public class SelectCityAct extends Activity{
	
	private String city;
	private String province;
	private SharedPreferences sp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_city);
		MyApp.getInstance().addActivity(this);
		
		// Same private preference file that SelectDealer2Act reads, so values written here are
		// visible there.
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		city = intent.getStringExtra("city");
		province = intent.getStringExtra("province");
		
		TextView tvCity = (TextView) findViewById(R.id.tv_city);
		// A missing extra shows as the text "null" on either side of the comma.
		tvCity.setText(province + "," + city);

		Button btnOK =(Button) findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CityDBManager db = new CityDBManager(SelectCityAct.this);
				db.openDatabase();
				// The id comes from CityDBManager.getNumber for the city name alone; the province
				// takes no part in the lookup.
				String cityid = db.getNumber(city);
				// Each put gets its own editor and synchronous commit, so the five values are
				// written one after another before Guide starts.
				sp.edit().putString("cityid", cityid).commit();
				sp.edit().putString("logcity", city).commit();
				sp.edit().putString("logprovince", province).commit();
				sp.edit().putString("city", city).commit();
				sp.edit().putString("province", province).commit();
				
				Intent intent = new Intent(SelectCityAct.this, Guide.class);
				startActivity(intent);
				finish();
			}
		});
		
		Button btnCancle = (Button) findViewById(R.id.btn_cancle);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The activity finishes itself in both branches.
				Intent intent = new Intent(SelectCityAct.this, CityAct.class);
				startActivity(intent);
				finish();
			}
		});
		
	}
	
	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	};
	
	@Override
	protected void onDestroy() {
		Common.DestroyLoading(this);
		finish();
		super.onDestroy();
	}
}
