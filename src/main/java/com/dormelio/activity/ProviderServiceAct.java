/*
 * Shows a five-entry grid menu of dealer services and opens the screen for the tapped entry. The
 * image and label arrays are paired by index into maps, and a SimpleAdapter binds each map to a
 * grid cell. The tapped position chooses the target activity. The online inquiry and scoring
 * entries pass through a login check first.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.common.Common;
import com.common.MyApp;
import com.manager.LoginMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 经销商服务平台
 */
public class ProviderServiceAct extends Activity {
	/**
	 * Rebuilt on every tap; only the class set in the switch differs between entries.
	 */
	private Intent intent;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_providerservice);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("经销商服务");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				finish();
			}
		});
		
		
		// Runs parallel to menu_name_array: index i of both arrays forms grid cell i, and the
		// switch below depends on the same order.
		int[] menu_image_array={R.drawable.jxsfw__xscx,R.drawable.jxsfw__xscxwbtc,R.drawable.jxsfw__xscxzxxj,
				               R.drawable.jxsfw__xscxpldf,R.drawable.jxsfw__xscxyhxx};
		String[] menu_name_array={"经销商查询", "维保套餐", "在线询价", "评论打分","优惠信息"};
		GridView gridView=(GridView) findViewById(R.id.gv_providerservice);
		// A transparent selector removes the default highlight on tap.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		List<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
		for(int i=0;i<menu_image_array.length;i++){
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("ItemImage", menu_image_array[i]);
			map.put("ItemText", menu_name_array[i]);
			list.add(map);
		}
		// Keys ItemImage and ItemText bind, in that order, to item_image and item_text in the
		// item_menu layout.
		SimpleAdapter adapter=new SimpleAdapter(this, list, R.layout.item_menu, new String[]{"ItemImage","ItemText"}, new int[]{R.id.item_image,R.id.item_text});
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				int i=arg2+1;
				intent=new Intent();
				LoginMgr loginMgr=new LoginMgr(ProviderServiceAct.this);
				switch(arg2){
					case 0:
						intent.setClass(ProviderServiceAct.this, ProviderSearchAct.class);
						startActivity(intent);
						break;
					case 1:
						intent.setClass(ProviderServiceAct.this, MaintenancePackageAct.class);
						startActivity(intent);
						break;
					case 2:
						// Online inquiry and scoring open only when checkLogin returns true for
						// the given target name; otherwise nothing is started here.
						if(loginMgr.checkLogin("OnlineInquirySpAct")){
							intent.setClass(ProviderServiceAct.this, OnlineInquirySpAct.class);
							startActivity(intent);
						}
						break;
					case 3:
						if(loginMgr.checkLogin("ScoreSpAct")){
							intent.setClass(ProviderServiceAct.this, ScoreSpAct.class);
							startActivity(intent);
						}
						break;
					case 4:
						intent.setClass(ProviderServiceAct.this, PreferentialAct.class);
						startActivity(intent);
						break;
				}
			}
		});
	}
	
	@Override
	protected void onStart() {
		// Registers the activity with MyApp again on every start, in addition to the call in
		// onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the shared loading indicator tied to this activity before teardown.
		Common.DestroyLoading(this);
		finish();
		super.onDestroy();
		
		
	}
	  
}
