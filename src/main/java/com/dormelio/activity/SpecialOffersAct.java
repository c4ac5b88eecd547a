/*
 * Lists a dealer's offers in one of three categories chosen by radio buttons, and opens
 * PrivilegeInfoAct for a tapped offer. onCreate shows the dealer name from the intent and requests
 * the 美容装潢 category (mod "0", code 100). Each radio change sends a new request through
 * PreferentialMgr. Results come back to the handler, which replaces preferentiallist and rebuilds
 * the list adapter, so item clicks index the list currently shown.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.adapter.PreferentialAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.Preferential;
import com.manager.PreferentialMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialOffersAct extends Activity {
	private String cityid = "";
	private String salerid = "";
	private List<Preferential> preferentiallist;
	/**
	 * Starts as the label of the radio button checked in onCreate, then tracks the text of
	 * whichever button is checked.
	 */
	private String menuName = "美容装潢";
	private TextView tvCity;
	private TextView tvProvince;
	private Button btnSearch;
	private TextView tvDealers;//经销商
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_offers);
		MyApp.getInstance().addActivity(this);
		TextView tvtitle = (TextView) findViewById(R.id.tv_title);
		tvtitle.setText("优惠信息");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent=getIntent();
		salerid = intent.getStringExtra("salerid");
		
		TextView tvSaler = (TextView) findViewById(R.id.tv_salers);
		tvSaler.setText(intent.getStringExtra("salername"));
		RadioGroup myfriendRadiogroup = (RadioGroup) findViewById(R.id.myfriend_radiogroup);
		RadioButton rbMeirong= (RadioButton) findViewById(R.id.rb_meirong);
		rbMeirong.setChecked(true);
		// handler is a field set when the object is constructed, so it already exists here even
		// though it is declared below onCreate.
		PreferentialMgr preferentialMgr=new PreferentialMgr(this, handler);
		preferentialMgr.getPreferential( salerid, "0", 100);
		myfriendRadiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group
								.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) SpecialOffersAct.this.findViewById(radioButtonId);
						// The category is chosen by the button's visible text. A label that
						// matches none of the three leaves mod empty and mid at 0, and the request
						// is still sent.
						menuName=rb.getText().toString();
						String mod="";
						int mid=0;
						if("美容装潢".equals(menuName)){
							mod="0";
							mid=100;
						}else if("维修养护".equals(menuName)){
							mod="1";
							mid=101;
						}else if("购车优惠".equals(menuName)){
							mod="2";
							mid=102;
						}
						PreferentialMgr preferentialMgr=new PreferentialMgr(SpecialOffersAct.this, handler);
						preferentialMgr.getPreferential( salerid, mod, mid);
					}
				});
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The loading indicator is cancelled for every message, not only for a successful
			// result.
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				ArrayList arraylist = bundle
						.getParcelableArrayList("preferentiallist");
				// The first element of the parcelable list is the offers list itself.
				preferentiallist = (List<Preferential>) arraylist.get(0);
				
				ListView lv=(ListView) findViewById(R.id.lv_preferential_list);
                PreferentialAdapter dl=new PreferentialAdapter(SpecialOffersAct.this, R.layout.item_special,preferentiallist);
                lv.setAdapter(dl);
                
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only the name and the title are passed on, and the name is sent as the
						// detail page's content.
						Preferential p = preferentiallist.get(position);
						Intent intent= new Intent(SpecialOffersAct.this, PrivilegeInfoAct.class);
						intent.putExtra("content", p.getName());//内容
						intent.putExtra("title", p.getTitle());//标题
						startActivity(intent);
					}
				});
				
				
				break;

			default:
				break;
			}
		}
	};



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
