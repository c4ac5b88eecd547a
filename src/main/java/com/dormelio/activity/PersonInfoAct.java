/*
 * Shows the signed-in user's account details and, for users whose type is not 1, a second tab with
 * owner details. Each onResume asks PersonCenterMgr for the account record. The handler dispatches
 * replies by msg.what, fills the matching panel and keeps the returned PersonInfo in info. The
 * account reply also stores the ID card number in idCard, which the owner tab later sends to
 * getOwnerPerson, so the owner request depends on an account reply having arrived first. The
 * title-bar button passes the last received record to UpdatePersonInfoAct.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.Common;
import com.common.MyApp;
import com.entity.PersonInfo;
import com.manager.PersonCenterMgr;
import com.dormelio.R;

public class PersonInfoAct extends Activity {

	private SharedPreferences sp;// 本地配置文件
	/**
	 * Stays empty until the first account reply. If the owner tab is chosen before that reply,
	 * getOwnerPerson receives an empty string.
	 */
	private String idCard="";
	/**
	 * Holds the last PersonInfo from either reply, and stays null before any reply arrives.
	 */
	private PersonInfo info;

	private TextView tvOwnerName;
	private TextView tvOwnerSex;
	private TextView tvOwnerPhone;
	private TextView tvOwnerEmail;
	private TextView tvOwnerIdcard;
	private TextView tvOwnerCartype;
	private TextView tvOwnerCardType;
	private TextView tvOwnerAddress;

	private TextView tvPhone;
	private TextView tvEmail;
	private TextView tvMemberLevel;
	private TextView edName;
	private EditText edPickName;
	private TextView tvRegistTime;
	private TextView tvAddress;
	private TextView tvNjob;
	private TextView tvBirth;
	private LinearLayout ltAccount;
	private LinearLayout ltOwners;
	private RadioGroup radiogroup;
	private Button btnSave;
	private Button btnPost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_info);
		MyApp.getInstance().addActivity(PersonInfoAct.this);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("账户信息");

		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);

		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		initView();
	}
	@Override
	protected void onResume() {
		// Runs on every resume, so the account panel is refetched after returning from
		// UpdatePersonInfoAct or any other screen.
		PersonCenterMgr centerMgr = new PersonCenterMgr(PersonInfoAct.this,
				handler);
		centerMgr.getPersonInfo();
		super.onResume();
	}

	public void initView() {

		Button btnTitleRight = (Button) findViewById(R.id.btn_right_title);
		btnTitleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfoAct.this,
						UpdatePersonInfoAct.class);
			   // Hands over the currently held record under the same "entity" key the handler
			   // reads replies from.
			   intent.putExtra("entity", info);
				startActivity(intent);
			}
		});
		ltAccount = (LinearLayout)findViewById(R.id.lt_account_info);
		ltOwners = (LinearLayout)findViewById(R.id.lt_owners_info);
		
	  edPickName = (EditText) findViewById(R.id.ed_pickname);
	  tvPhone = (TextView) findViewById(R.id.tv_phone);
	  tvEmail = (TextView) findViewById(R.id.tv_email);
	  tvMemberLevel = (TextView) findViewById(R.id.tv_member_level);
	  edName = (TextView) findViewById(R.id.ed_name);
	  tvRegistTime = (TextView) findViewById(R.id.tv_regist_time);
	  tvAddress =  (TextView) findViewById(R.id.tv_address);
	  tvNjob =  (TextView) findViewById(R.id.tv_njob);
	  tvBirth  =  (TextView) findViewById(R.id.tv_birth);
	  
	  tvOwnerName  = (TextView) findViewById(R.id.tv_owners_name);
	  tvOwnerSex  = (TextView) findViewById(R.id.tv_owners_sex);
	  tvOwnerPhone  = (TextView) findViewById(R.id.tv_owners_phone);
	  tvOwnerEmail = (TextView) findViewById(R.id.tv_owners_email);
	  tvOwnerIdcard = (TextView) findViewById(R.id.tv_owners_idcard);
	  tvOwnerCardType = (TextView) findViewById(R.id.tv_owners_card_type);
	  tvOwnerIdcard = (TextView) findViewById(R.id.tv_owners_idcard);
	  tvOwnerCartype = (TextView) findViewById(R.id.tv_owners_card_type);
	  tvOwnerAddress = (TextView) findViewById(R.id.tv_owners_address);
	  
	  radiogroup = (RadioGroup)findViewById(R.id.rg_group);
	  // Switching tabs swaps the two panels and shows the edit button only on the account tab,
	  // then sends a fresh request. The owner tab fetches by idCard and the account tab refetches
	  // account info.
	  radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int id) {
			switch (id) {
			case R.id.rb_owners:
				ltAccount.setVisibility(View.GONE);
				ltOwners.setVisibility(View.VISIBLE);
				btnTitleRight.setVisibility(View.GONE);
				PersonCenterMgr centerMgr1 = new PersonCenterMgr(PersonInfoAct.this,
						handler);
				centerMgr1.getOwnerPerson(idCard);
				
				break;
			 case R.id.rb_account:
				 ltAccount.setVisibility(View.VISIBLE);
				 ltOwners.setVisibility(View.GONE);
				 btnTitleRight.setVisibility(View.VISIBLE);
					PersonCenterMgr centerMgr = new PersonCenterMgr(PersonInfoAct.this,
							handler);
					centerMgr.getPersonInfo();
				break;
			default:
				break;
			}
		}
	});
		
     
	}

	/**
	 * The no-argument constructor binds the handler to the Looper of the thread that constructs
	 * the activity, and handleMessage runs there. Common.cancelLoading runs first for every
	 * message, whatever its what value.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			Bundle b = msg.getData();
			switch (msg.what) {
			case 0:
				// what 0 carries the account record. Type 1 hides the tab group, so only the
				// account panel is reachable; any other type shows the group.
				info = (PersonInfo) b.getSerializable("entity");
				if(info.getType()==1){
					radiogroup.setVisibility(View.GONE);
				}else{
					radiogroup.setVisibility(View.VISIBLE);
				}
				// Kept for the owner-tab request made in the tab listener.
				idCard=info.getIdcard();
				SetAccoutInfo(info);
				break;
			case 1:
				// what 1 carries the owner record; idCard and the tab group are left as they are.
				info = (PersonInfo) b.getSerializable("entity");
				SetOwnerInfo(info);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 通过用户登录后初始化用户信息页面
	 */
	public void SetAccoutInfo(PersonInfo info) {
		// Fills only the account panel's views; it is called from the what-0 branch.
		edPickName.setText(info.getPickName());
		tvPhone.setText(info.getPhone());
		tvEmail.setText(info.getEmail());
		tvMemberLevel.setText(info.getMemberLevel());
		tvRegistTime.setText(info.getRegistTime());
		edName.setText(info.getName());
		tvNjob.setText(info.getNJob());
		tvAddress.setText(info.getAddress());
		tvBirth.setText(info.getBirth());
	}
	
	public void SetOwnerInfo(PersonInfo info){
		// Fills the owner panel from a what-1 reply, using the same PersonInfo getters as the
		// account panel where they overlap.
		tvOwnerName.setText(info.getName());
		tvOwnerSex.setText(info.getSex());
		tvOwnerPhone.setText(info.getPhone());
		tvOwnerEmail.setText(info.getEmail());
		tvOwnerIdcard.setText(info.getIdcard());
		tvOwnerCartype.setText(info.getCardType());
		tvOwnerAddress.setText(info.getAddress());
	}
	/**
	 * 初始化车主信息
	 */
	public void SetOwnaersInfo(PersonInfo info) {
		
		// Sets the same seven owner views as SetOwnerInfo, writing card type before the ID card.
		tvOwnerName.setText(info.getName());
		tvOwnerSex.setText(info.getSex());
		tvOwnerPhone.setText(info.getPhone());
		tvOwnerEmail.setText(info.getEmail());
		tvOwnerCardType.setText(info.getCardType());
		tvOwnerIdcard.setText(info.getIdcard());
		tvOwnerAddress.setText(info.getAddress());
	}

}
