/*
 * Shows a detail screen whose heading and body come from the "title" and "content" intent extras,
 * with a return button that finishes the activity. Each creation logs page view 19 through PvMgr.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.MyApp;
import com.manager.PvMgr;
import com.dormelio.R;

public class PrivilegeInfoAct extends Activity {
	private TextView tvTitle, tvInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_special_privilegeinfo);
		MyApp.getInstance().addActivity(this);
		((TextView)findViewById(R.id.tv_title)).setText("信息详情");
		
		// The return button only finishes this activity, which returns to the caller.
		ImageButton btnback=(ImageButton) this.findViewById(R.id.ibtn_return);
    	btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		new PvMgr(this).logPv(19);
		findView();
	}
	/**
	 * Must run after setContentView, because it looks up views from the inflated layout.
	 */
	public void findView() {
		tvTitle=(TextView) findViewById(R.id.tv_info_title);
		tvInfo = (TextView) findViewById(R.id.tv_info);
		tvInfo.setText(getIntent().getStringExtra("content"));
		tvTitle.setText(getIntent().getStringExtra("title"));
	}
	
	@Override
    protected void onStart() {   
        // Registers with MyApp on every start as well as in onCreate.
        MyApp.getInstance().addActivity(this);
        super.onStart();  
    }
	
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

}
