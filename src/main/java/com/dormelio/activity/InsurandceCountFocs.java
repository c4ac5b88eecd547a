/*
 * Shows the stored car-insurance records: every InsuranceCount row is loaded through BaseDao and
 * bound to a ListView with ShiSuanAdapter. The title is fixed text and the back button finishes
 * the activity.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import basic.dao.BaseDao;

import com.adapter.ShiSuanAdapter;
import com.common.MyApp;
import com.entity.InsuranceCount;
import com.dormelio.R;

import java.util.List;

public class InsurandceCountFocs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_insurandce_count_focs);
		MyApp.getInstance().addActivity(this);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		TextView tvTitleCommenCenter=(TextView) findViewById(R.id.tv_title);
		
		tvTitleCommenCenter.setText("车险记录");
	
		
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		BaseDao<InsuranceCount> dao=new BaseDao<InsuranceCount>(this);
		// The clause "1=1" matches every row, so all stored records are listed, and the list is
		// read once in onCreate.
		List<InsuranceCount> list=dao.findAllByWhere(InsuranceCount.class, "1=1");
		
		ListView lvTestDrice = (ListView) findViewById(R.id.lv_jilu);
		
		ShiSuanAdapter adapter=new ShiSuanAdapter(this,
				R.layout.item_shisuan, list);
		lvTestDrice.setAdapter(adapter);
	
	}
	@Override
	protected void onStart() {
		// Registers with MyApp on every start, not only in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
}
