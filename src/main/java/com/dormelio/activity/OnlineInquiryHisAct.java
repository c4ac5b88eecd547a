/*
 * Shows the user's past inquiries in a list. onCreate asks OnlineInquiryMsg for the records and
 * passes this screen's handler. The SEARCH_SUCCESS message then fills lv_testDrive with an
 * OnlineAdapter over the returned rows.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.OnlineAdapter;
import com.common.MyApp;
import com.manager.OnlineInquiryMsg;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OnlineInquiryHisAct extends Activity {

	private static final int SEARCH_SUCCESS = 0;
	/**
	 * Replaced by the rows from each reply; it stays empty until the first reply arrives.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEARCH_SUCCESS:
				ListView driverList = (ListView) OnlineInquiryHisAct.this
						.findViewById(R.id.lv_testDrive);
				Bundle bundle = msg.getData();
				ArrayList arraylist = bundle.getParcelableArrayList("onlinelist");
				// The rows are the first element of the parcelable array list stored under
				// "onlinelist", and a new adapter is set each time.
				list = (ArrayList<HashMap<String, String>>) arraylist.get(0);
				OnlineAdapter fa = new OnlineAdapter(OnlineInquiryHisAct.this, list);
				driverList.setAdapter(fa);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_online_history);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("询价记录");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OnlineInquiryHisAct.this.finish();
				
			}
		});
		// The fetch starts once per creation, and its result arrives later on the handler.
		new OnlineInquiryMsg(this, handler).findOnline("OnlineInquiryHisAct");
	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}
}
