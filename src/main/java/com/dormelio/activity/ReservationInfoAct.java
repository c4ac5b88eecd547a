/*
 * Shows the details of one reservation record handed over by the launching Intent. onCreate takes
 * the first map from the "list" extra, binds every TextView through findView, then copies each map
 * value into its view, mapping the service code to one of two fixed labels. The activity registers
 * itself with the MyApp singleton when created and again on every start, and the back button
 * simply finishes it.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

import java.util.HashMap;

public class ReservationInfoAct extends Activity {
	private TextView tvtrip ;
	private TextView tvservice ;
	private TextView tvSaler ;
	private TextView tvCartype ;
	private TextView tvCarno ;
	private TextView tvBuyyear;
	private TextView tvDate;
	private TextView tvName ;
	private TextView tvPhone ;
	private TextView tvEmail ;
	private TextView tvOther;
	
	private HashMap<String, String> map ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	    setContentView(R.layout.act_reservation_info);
	    MyApp.getInstance().addActivity(this);
	    TextView mtitle = (TextView)findViewById(R.id.tv_title);
		mtitle.setText("记录详情");
		
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
	    // The caller must put a non-empty parcelable list under "list", and its first element must
	    // be a string map; every field shown below is read from that single map.
	    map = (HashMap) getIntent().getParcelableArrayListExtra("list").get(0);
	    // findView has to run before the setText calls, since the view fields stay null until it
	    // assigns them.
	    findView();
	    tvCartype.setText(map.get("cartype"));
	    tvSaler.setText(map.get("saler"));
	    // Trip is set only when the value is present and is not the literal text "null"; in either
	    // of those cases the layout's own text stays in place.
	    if(map.get("trip")!=null&&!"null".equals(map.get("trip"))){
	    	tvtrip.setText(map.get("trip"));
	    }
	    // Only the code "1" selects the maintenance label; any other value, including a missing
	    // one, falls to the repair label.
	    if("1".equals(map.get("service"))){
	    	tvservice.setText("保养");
	    }else{
	    	tvservice.setText("维修");
	    }
	    
	    tvDate.setText(map.get("date"));
	    tvBuyyear.setText(map.get("buyyear"));
	    tvCarno.setText(map.get("carno"));
	    tvName.setText(map.get("name"));
	    // The phone number is stored under the key "mob", not "phone".
	    tvPhone.setText(map.get("mob"));
	    tvEmail.setText(map.get("email"));
	    tvOther.setText(map.get("memo"));
	}
	/**
	 * Binds each field to its layout view by id; it must be called after setContentView.
	 */
	public void findView(){
		tvtrip = (TextView) findViewById(R.id.tv_driverKm);
		tvservice =(TextView)findViewById(R.id.tv_server);
		tvSaler = (TextView) findViewById(R.id.tv_jxs);
		tvCartype = (TextView) findViewById(R.id.tv_carType);
		tvCarno = (TextView) findViewById(R.id.tv_carNum);
		tvBuyyear = (TextView) findViewById(R.id.tv_buyYear);
		tvDate = (TextView) findViewById(R.id.tv_goTime);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvEmail = (TextView) findViewById(R.id.tv_email);
		tvOther = (TextView) findViewById(R.id.tv_other);		
	}

	@Override
	protected void onStart() {
		// Registration runs on every start, including returns from other screens, on top of the
		// call in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
