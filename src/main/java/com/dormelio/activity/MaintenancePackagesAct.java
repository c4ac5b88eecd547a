/*
 * Shows the maintenance packages of one seller, whose id and name come from intent extras.
 * findView asks MaintenancePackageMgr for the list. The manager replies through the handler with
 * message 0, whose bundle carries the list as the first element of "maintencelist". The handler
 * then binds a new MaintenanceAdapter to the list view.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.MaintenanceAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.Miantenance;
import com.manager.MaintenancePackageMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

/** 维保套餐Activity **/
public class MaintenancePackagesAct extends Activity {
	private List<Miantenance> maintencelist;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading indicator is cancelled for every reply, before the message code is
			// checked.
			Common.cancelLoading();
			Bundle bundle;
			ArrayList<?> arraylist;
			switch (msg.what) {
			case 0:
				bundle = msg.getData();
				arraylist = bundle.getParcelableArrayList("maintencelist");
				maintencelist = (List<Miantenance>) arraylist.get(0);

				ListView lv = (ListView)
				findViewById(R.id.lv_maintence_list);
				// A new adapter is built on each reply, replacing whatever the list showed before.
				MaintenanceAdapter  adapter = new
				MaintenanceAdapter(MaintenancePackagesAct.this,R.layout.item_maintenancepackagec,
				maintencelist);
				lv.setAdapter(adapter);

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_maintenance_packages);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("维保套餐");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findView();
		TextView tvTitle = (TextView) findViewById(R.id.tv_salers);
		// The seller name extra is shown in tv_salers, beneath the fixed screen title.
		tvTitle.setText(getIntent().getStringExtra("salername"));
	}

	public void findView() {
		String id = getIntent().getStringExtra("id");
		// Uses the "id" extra as the package query, with an empty second argument.
		new MaintenancePackageMgr(this,
				handler).getMainPackageList(id, "");

	}

	@Override
	protected void onStart() {
		// Called on every start, in addition to the registration in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	};

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

}
