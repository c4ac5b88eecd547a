/*
 * Lists the user's maintenance reservation records and opens one for detail. onCreate asks
 * ReservMaintainMgr for the records, passing this class's name as the argument and the handler. On
 * SEARCH_SUCCESS the handler fills the ListView through FixRecordAdapter. The list field is shared
 * by the adapter and the item click listener, so tapping position n sends list.get(n) on to
 * ReservationInfoAct.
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

import com.adapter.FixRecordAdapter;
import com.common.MyApp;
import com.manager.ReservMaintainMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

/**维修保养预约记录列表
 */
public class DriveFixRecordAct extends Activity {
	private ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String, String>>();
	private static final int SEARCH_SUCCESS = 0;

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			ListView driverList;
			switch (msg.what) {
			case SEARCH_SUCCESS:
				driverList=(ListView) findViewById(R.id.lv_testDrive);
				// The rows come wrapped: the parcelable list under "driverlist" holds the real
				// list of row maps as its first element, so the code expects at least one element.
				ArrayList arraylist=msg.getData().getParcelableArrayList("driverlist"); 
				// list is reassigned here, and the click listener below reads this same field, so
				// clicks always index the rows the adapter shows.
				list=(ArrayList<HashMap<String, String>>) arraylist.get(0);
				FixRecordAdapter fa=new FixRecordAdapter(DriveFixRecordAct.this,list);
				driverList.setAdapter(fa);
				driverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent(DriveFixRecordAct.this,ReservationInfoAct.class);
						ArrayList lists=new ArrayList();
						// The chosen row map is put into a one-element list because it travels as
						// a parcelable array list extra under "list".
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
		setContentView(R.layout.act_drive_reservation);
		MyApp.getInstance().addActivity(this);
		ImageButton btnback=(ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ReservMaintainMgr maintainMgr=new ReservMaintainMgr(this, handler);
		maintainMgr.getDriverRecords("DriveFixRecordAct");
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
