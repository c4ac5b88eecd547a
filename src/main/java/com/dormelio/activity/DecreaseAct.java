/*
 * Lists discount offers for a dealer that the user picks in steps. The province, city and dealer
 * labels each start a ProviderSearchMgr lookup, and the choices return to the handler as messages
 * 9, 8 and 7, which store the texts and ids. The search button asks PreferentialMgr for the
 * dealer's offers; message 0 binds them to the list, and tapping one opens SpecialInfoAct. Each
 * step needs the previous one: city needs a province other than "请选择", dealer needs cityid, and
 * search needs salerid.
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

/**
 * @功能描述：优惠特价活动
 */
public class DecreaseAct extends Activity {
	private List<Preferential> preferentiallist;
	private TextView tvProvince;
	private TextView tvCity;
	private TextView tvDealers;
	private Button btnSearch;
	/**
	 * An empty cityid or salerid means nothing is chosen yet. Messages 8 and 7 set them, and
	 * message 9 clears both.
	 */
	private String cityid = "";
	private String salerid = "";
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bsaler;
			String saler;
			Bundle bcity;
			String provinces;
			String province;
			// The loading indicator is cancelled for every message, before the switch picks a
			// case.
			Common.cancelLoading();
			switch (msg.what) {
				// A new province resets the city and dealer labels and ids, so the user must
				// choose a city and a dealer again.
				case 9:
					province = msg.getData().getString("province");
					tvProvince.setText(province);
					tvDealers.setText("请选择");
					tvCity.setText("请选择");
					cityid = "";
					salerid = "";
					break;

				// Stores the chosen city name and the id that the dealer lookup needs.
				case 8:
					bcity = msg.getData();
					provinces = bcity.getString("city");
					cityid = bcity.getString("id");
					tvCity.setText(provinces);
					break;

				// Stores the dealer name and the id that the search button sends.
				case 7:
					bsaler = msg.getData();
					saler = bsaler.getString("salername");
					salerid = bsaler.getString("id");
					tvDealers.setText(saler);
					break;
				case 0:
					ArrayList list = msg.getData().getParcelableArrayList(
							"preferentiallist");
					// Element 0 of the "preferentiallist" parcelable list is the offers list.
					preferentiallist = (List) list.get(0);
					ListView lv = (ListView) findViewById(R.id.lv_preferential_list);
					PreferentialAdapter adapter = new PreferentialAdapter(
							DecreaseAct.this, R.layout.item_special, preferentiallist);
					lv.setAdapter(adapter);
					// The click listener reads the preferentiallist field at click time, so it
					// always uses the latest search result.
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapter, View v,
												final int position, long id) {
							Preferential preferential = preferentiallist
									.get(position);
							Intent intent = new Intent(DecreaseAct.this,
									SpecialInfoAct.class);
							// The offer's name is passed as "content" and its title as "title".
							intent.putExtra("content", preferential.getName());
							intent.putExtra("title", preferential.getTitle());
							startActivity(intent);
						}
					});
					break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_decoration);
		MyApp.getInstance().addActivity(this);
		((TextView) (findViewById(R.id.tv_title))).setText("美容装潢");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DecreaseAct.this.finish();
			}
		});
		btnSearch = (Button) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search runs only after a dealer is chosen; otherwise a toast asks for one.
				if(!"".equals(salerid)){
					PreferentialMgr preferentialMgr = new PreferentialMgr(
							DecreaseAct.this, handler);
					preferentialMgr.getPreferential(salerid, "0", 100);
				}else{
					Toast.makeText(getApplicationContext(), "请选择经销商", Toast.LENGTH_SHORT).show(); 
				}
			}
		});
		findView();
	}
	
	public void findView() {
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvDealers = (TextView) findViewById(R.id.tv_saler);
		btnSearch = (Button) findViewById(R.id.btn_search);
		tvProvince.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(
						DecreaseAct.this, handler);
				providerSearchMgr.searchProvince();
			}
		});
		tvCity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The city lookup sends the province text, which must have been set by message 9
				// rather than left at "请选择".
				if (!"请选择".equals(tvProvince.getText().toString())) {
					ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(
							DecreaseAct.this, handler);
					providerSearchMgr.searchCity(tvProvince.getText()
							.toString());
				} else {
					Toast.makeText(getApplicationContext(), "请选择正确的省", Toast.LENGTH_SHORT).show(); 
				}
			}
		});
		tvDealers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dealer lookup needs the cityid from message 8, which a province change
				// clears.
				if (!"".equals(cityid)) {
					ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(
							DecreaseAct.this, handler);
					providerSearchMgr.searchSaler(cityid);
				} else {
					Toast.makeText(getApplicationContext(), "请选择正确的城市", Toast.LENGTH_SHORT).show(); 
				}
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
		this.finish();
		super.onDestroy();
	}
}
