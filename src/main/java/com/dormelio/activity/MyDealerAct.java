/*
 * Shows the signed-in user's dealer list and offers a button that opens ProviderSearchAct. Each
 * onResume clears the provider list and calls searchDealer, which sends the stored account and
 * SysParam request parameters to ProviderSearchMgr together with this activity's handler. The
 * handler gets the reply: what 0 carries the dealer list and hides the empty-state layout, and
 * what 1 installs an empty adapter and shows it. initView runs from onCreate, so sp is set before
 * onResume's search reads it.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.param.SysParam;
import basic.util.Constants;

import com.adapter.MyDealerAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.Provider;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDealerAct extends Activity {
	private Button btnSearch;
	/**
	 * 经销商服务提供者
	 */
	private List<Provider> providers=new ArrayList<Provider>();
	private RelativeLayout rlNoCollection;
	private ListView lvList;
	/**
	 * Opened in initView on the "common_data" preferences; searchDealer reads the account from it.
	 */
	private SharedPreferences sp;
	
	/**
	 * 推荐服务提供者 listview Adapter
	 */
	private MyDealerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_dealer);
		initView();
		
	}
	
	public void initView(){
		// Registers this activity in MyApp's activity collection.
		MyApp.getInstance().addActivity(this);
		sp =this.getSharedPreferences("common_data", MODE_PRIVATE);
		TextView tvTitle=(TextView)findViewById(R.id.tv_title);
		tvTitle.setText("我的经销商");
		ImageButton btnback=(ImageButton)findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				MyDealerAct.this.finish();
			}		
		});
		lvList = (ListView) findViewById(R.id.lv_list);
		btnSearch=(Button)findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(MyDealerAct.this,ProviderSearchAct.class);
				startActivity(intent);
			}
		});
		rlNoCollection=(RelativeLayout)findViewById(R.id.rl_no_collection);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = null;
			// Any reply, success or empty, first dismisses the loading indicator.
			Common.cancelLoading();
			switch (msg.what) {
				case 0:
					b=msg.getData();
					//没有收藏显示
					rlNoCollection.setVisibility(View.GONE);
					// The "dealers" entry is a one-element list whose first element is itself the
					// whole List<Provider>.
					ArrayList list1 = b.getParcelableArrayList("dealers");
					providers= (List<Provider>) list1.get(0);
					// The adapter gets the list view and this handler, so it can post its own
					// messages back here.
					adapter = new MyDealerAdapter(
							MyDealerAct.this,
							R.layout.item_provider_search,
							providers,
							lvList,
							handler);
					lvList.setAdapter(adapter);
					break;
				case 1:
					// A fresh empty list plus a new adapter clears rows left over from an earlier
					// successful load.
					providers=new ArrayList<Provider>();
					adapter = new MyDealerAdapter(
							MyDealerAct.this,
							R.layout.item_provider_search,
							providers,
							lvList,
							handler);
					lvList.setAdapter(adapter);
					//没有收藏显示
					rlNoCollection.setVisibility(View.VISIBLE);
					break;
			}
		}
	};
	@Override
	protected void onResume() {
		// Resetting before every search makes a return from ProviderSearchAct reload the list from
		// scratch; this same list object is handed to dealerList.
		providers=new ArrayList<Provider>();
		searchDealer();
		super.onResume();
	}
	
	/**
	 * 查询我的厂销商
	 * 
	 */
	public void searchDealer(){
		Map<String, String> map=new HashMap<String, String>();
		// With no stored account the request is sent with an empty userid.
		map.put("userid", sp.getString("acount", ""));
		// putAll runs after the userid put, so a "userid" key in the SysParam map would replace
		// it.
		map.putAll(SysParam.praram(this, Constants.dealerList));
		ProviderSearchMgr mgr =new ProviderSearchMgr(this, handler);
		mgr.dealerList(map,providers);
	}
}
