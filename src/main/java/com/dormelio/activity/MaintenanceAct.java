/*
 * Lets the user pick a province, then a city, then a dealer, and lists that dealer's offers. Each
 * label's click asks ProviderSearchMgr for choices, and the pick comes back through the handler as
 * message 9, 8 or 7, which fills the label and stores the city or dealer id. An empty cityid or
 * salerid means nothing is picked, and the city and dealer steps and the search button refuse to
 * proceed until the step before is done. The search sends PreferentialMgr's result back as message
 * 0, which fills the list, and tapping an offer opens SpecialInfoAct.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.PreferentialAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.Preferential;
import com.manager.PreferentialMgr;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceAct extends Activity {

	private TextView tvProvince,tvCity,tvDealers;

	private Button btnSearch;
	private List<Preferential> preferentiallist;
	/**
	 * Empty strings mark "not chosen"; the click guards compare against them.
	 */
	private String cityid="",salerid="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_maintenance);
		MyApp.getInstance().addActivity(this);
		
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("维修养护");
		
		ImageButton btnback = (ImageButton)findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnSearch = (Button)findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Searching needs a dealer id, which only a message 7 sets.
				if (!"".equals(salerid)) {
					PreferentialMgr preferentialMgr = new PreferentialMgr(MaintenanceAct.this, handler);
					preferentialMgr.getPreferential(salerid,"1",101);
				}else {
					Toast.makeText(getApplicationContext(), "请选择经销商", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	
		findView();
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message ends the loading indicator first, whichever code it carries.
			Common.cancelLoading();
			Bundle bcity = null;
			String city = "";
			Bundle bsaler = null;
			
			switch (msg.what) {
			case 8:
				bcity = msg.getData();
				city = bcity.getString("city");
				cityid = bcity.getString("id");
				tvCity.setText(city);
				break;
			case 7:
				bsaler = msg.getData();
				String saler = bsaler.getString("salername");
				salerid = bsaler.getString("id");
				tvDealers.setText(saler);
				break;
			case 9:
				Bundle bProvince = msg.getData();
				String province = bProvince.getString("province");
				tvProvince.setText(province);
				// Resetting the labels to the placeholder text also makes the city guard in
				// findView refuse until a province is shown again.
				tvDealers.setText("请选择");
				tvCity.setText("请选择");
				// 换省后之前选的城市和经销商不再有效
				cityid = "";
				salerid = "";
				break;
			case 0:
				Bundle b = msg.getData();
				// The list arrives wrapped: its first element is the actual List of offers.
				ArrayList ary_pList = b.getParcelableArrayList("preferentiallist");
				
				preferentiallist = (List<Preferential>) ary_pList.get(0);
				
				ListView lv = (ListView)findViewById(R.id.lv_preferential_list);
				PreferentialAdapter adapter = new PreferentialAdapter(MaintenanceAct.this, R.layout.item_special, preferentiallist);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Reads the field at click time, so it always matches the adapter set in
						// this same case.
						Preferential preferential = preferentiallist.get(position);
						Intent intent = new Intent(MaintenanceAct.this, SpecialInfoAct.class);
						// The offer's name is sent as the content extra, with an empty mobs extra.
						intent.putExtra("content",preferential.getName());
						intent.putExtra("title",preferential.getTitle());
						intent.putExtra("mobs","");
						startActivity(intent);
					}
				});
				
				break;
			default:
				break;
			}
		}

	};
	
	
	public void findView(){
		tvProvince = (TextView)findViewById(R.id.tv_province);
		tvCity = (TextView)findViewById(R.id.tv_city);
		tvDealers = (TextView)findViewById(R.id.tv_saler);
		btnSearch = (Button)findViewById(R.id.btn_search);

		tvProvince.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(MaintenanceAct.this, handler);
				providerSearchMgr.searchProvince();
			}
		});
		
		tvCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				// The province label is still the placeholder text until a province message
				// arrives.
				if(!"请选择".equals(tvProvince.getText().toString())){
					ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(MaintenanceAct.this, handler);
					providerSearchMgr.searchCity(tvProvince.getText().toString());
				}else{
					Toast.makeText(getApplicationContext(), "请选择正确的省", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		tvDealers.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A city id exists only after message 8, and province changes clear it.
				if (!"".equals(cityid)) {
					ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(MaintenanceAct.this, handler);
					providerSearchMgr.searchSaler(cityid);
				}else {
					Toast.makeText(getApplicationContext(), "请选择正确的城市", Toast.LENGTH_SHORT).show();
				}
			} 
		});
	}
	
	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

}
