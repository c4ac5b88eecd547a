/*
 * Lists the user's test-drive records and opens one in detail. onCreate asks TestDriveMgr for the
 * records, passing this class's name and the handler. On SEARCH_SUCCESS the handler binds them to
 * the ListView with TestDriveAdapter. Adapter and click listener share the list field, so tapping
 * row n hands list.get(n) to TestDriveDetailsAct.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.adapter.TestDriveAdapter;
import com.common.MyApp;
import com.manager.TestDriveMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

/**试驾记录列表
 */
public class DriveRecordsAct extends Activity {
	private ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String, String>>();
	private static final int SEARCH_SUCCESS = 0;

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			ListView driverList;
			switch (msg.what) {
			case SEARCH_SUCCESS:
				driverList=(ListView) findViewById(R.id.lv_testDrive);
				// The actual row list is the first element of the parcelable list stored under
				// "driverlist"; get(0) assumes that element is present.
				ArrayList arraylist=msg.getData().getParcelableArrayList("driverlist"); 
				// Replacing the field here keeps the click listener, which reads list, in step
				// with the rows just given to the adapter.
				list=(ArrayList<HashMap<String, String>>) arraylist.get(0);
				TestDriveAdapter sa=new TestDriveAdapter(DriveRecordsAct.this,list);
				driverList.setAdapter(sa);
				driverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent(DriveRecordsAct.this,TestDriveDetailsAct.class);
						ArrayList lists=new ArrayList();
						// The tapped row map is wrapped in a single-element list so it can be sent
						// as the "list" parcelable array list extra.
						lists.add(list.get(position));
						intent.putParcelableArrayListExtra("list", lists);
						startActivity(intent);
						
					}
				});
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_drive_records);
		MyApp.getInstance().addActivity(this);
		ImageButton btnback=(ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TestDriveMgr driverMgr=new TestDriveMgr(this, handler);
		driverMgr.getDriverRecords("DriveRecordsAct");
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
