/*
 * Lists the app-center entries returned by CityDBManager.queryProvince0 from the local database,
 * or reveals the tv_not view when that query gives no rows. The screen height is handed to the
 * list adapter along with the rows.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import basic.dao.BaseDao;

import com.adapter.GuessyoulikeActAddAdapter;
import com.common.CityDBManager;
import com.common.MyApp;
import com.entity.Guessyoulike;
import com.dormelio.R;

import java.util.List;

public class AddMoreAct extends Activity {
	private CityDBManager db1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_more);
	    MyApp.getInstance().addActivity(this);
		TextView toptitle=(TextView)findViewById(R.id.tv_title);
		toptitle.setText("应用中心");
		ImageButton btnback=(ImageButton)findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full display height in pixels, passed on to GuessyoulikeActAddAdapter.
        int heightPixels = dm.heightPixels;
        
        // 声明数据库
		new BaseDao<String>(this);
		db1 = new CityDBManager(this);
		
		db1.openDatabase();
		ListView listView = (ListView) findViewById(R.id.lv_function);
		List<Guessyoulike> list = db1.queryProvince0();
	// An empty result leaves the list without an adapter and shows tv_not instead.
	if (list.size()>0) {
	GuessyoulikeActAddAdapter adapter = new 
			GuessyoulikeActAddAdapter(AddMoreAct.this, R.layout.item_addmoreact, 
					list, listView,heightPixels);
		listView.setAdapter(adapter);
		
		
	}else {
		TextView tvNot=(TextView)findViewById(R.id.tv_not);
		tvNot.setVisibility(View.VISIBLE);
	}
		
	}
	protected void onStart() {
		// Registered with MyApp again on each start, as well as in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	
}
