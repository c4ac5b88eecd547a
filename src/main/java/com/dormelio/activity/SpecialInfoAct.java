/*
 * Shows the detail of one offer from the launching intent's extras: title, content, provider name,
 * distance and a newline-separated list of phone numbers. It also logs a view through
 * PreferentialMgr with code 19, passing no handler to receive a reply.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.MyApp;
import com.manager.PreferentialMgr;
import com.dormelio.R;

public class SpecialInfoAct extends Activity {
	private TextView tvTitle,tvContent,tvProviderName,tvDistance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_privilegeinfo);
		MyApp.getInstance().addActivity(this);
		TextView tvtitle = (TextView) findViewById(R.id.tv_title);
		tvtitle.setText("信息详情");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PreferentialMgr preferentialMgr=new PreferentialMgr(this,(Handler) null);
		preferentialMgr.logPv(19);
		initView();
	}
	public void initView(){
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		String providerName=getIntent().getStringExtra("providerName");
		String distance=getIntent().getStringExtra("distance");
		tvTitle = (TextView) findViewById(R.id.tv_name);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvProviderName = (TextView) findViewById(R.id.tv_providerName);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		tvTitle.setText(title);
		tvContent.setText(content);
		tvProviderName.setText(providerName);
		// Only a non-empty distance gets the 距离 prefix; a null or empty distance leaves the field
		// blank.
		if(!"".equals(distance) &&  distance!=null){
			tvDistance.setText("距离"+distance);
		}else{
			tvDistance.setText("");
		}
		
		
		String mobs = getIntent().getStringExtra("mobs");
		// A missing extra becomes an empty string, so split yields one empty entry and no rows are
		// added. For example, "123\n\n456" gives two phone rows and skips the empty middle line.
		String[] mob = (mobs == null ? "" : mobs).split("\n");
		LinearLayout layout = (LinearLayout) findViewById(R.id.lt_mobs);
		for (int i = 0; i < mob.length; i++) {
			if(!"".equals(mob[i])){
				// Each number gets its own inflated row, appended to lt_mobs in input order.
				View view = LayoutInflater.from(this).inflate(R.layout.item_special_detail_item, null);
				TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
				tvPhone.setText(mob[i]);
				layout.addView(view);
			}
		}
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
