/*
 * Collects sign-up details for one of two account kinds, chosen with a radio group that shows one
 * form panel, hides the other and sets mType to 2 (the panel with the ID-card field) or 1. Each
 * panel has its own verification-code button. That button disables itself, shows a 60-second
 * countdown on its face and asks RegisteredMgr to send a code to the phone number typed into that
 * panel. The register button checks the active panel's fields in order, builds a parameter map,
 * adds the SysParam values and passes both the map and the handler to RegisteredMgr.regCable9.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import basic.param.SysParam;
import basic.util.ConstantsNew;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.manager.RegisteredMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

public class NewRegistAct extends Activity implements View.OnClickListener {
	/**********owners*************/
	private LinearLayout ltOwners, ltNonOwners;
	private EditText edAccount, edPhone, edVcode, edPwd, edRepeatPwd,
			edIdcard;
	private Button btnVcode, btnRegist, btnNonVcode;
	/**********non-owners*************/
	private EditText edNonAccount, edNonPhone, edNonVcode, edNonPwd,
	edNonRepeatPwd;
	private CheckBox ckCbale9;
	/**
	 * Account type sent as myType. It starts at 2, so the panel with the ID-card field is
	 * validated before the radio group is touched; the radio listener switches it between 2 and 1.
	 */
	private int mType = 2;
	
	/**
	 * Handles the regCable9 reply: every message, whatever its what value, only dismisses the
	 * loading indicator shown through Common.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch(msg.what){
			
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_regist);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("注册"); 
		ImageButton btnback = (ImageButton)findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();		
			}
		});
		initView();
	}
	
	/**
	 * Must run after setContentView, because every lookup reads the inflated layout; both panels'
	 * fields are bound whichever panel is visible.
	 */
	public void initView() {
		ltOwners = (LinearLayout)findViewById(R.id.lt_owners);
		ltNonOwners = (LinearLayout)findViewById(R.id.lt_non_owners);
		
		btnRegist = (Button)findViewById(R.id.btn_regist);
		btnRegist.setOnClickListener(this);
		
		edAccount = (EditText)findViewById(R.id.ed_account);
		edPhone = (EditText)findViewById(R.id.ed_phone);
		edVcode = (EditText)findViewById(R.id.ed_vcode);
		edPwd = (EditText)findViewById(R.id.ed_pwd);
		edRepeatPwd = (EditText)findViewById(R.id.ed_repeat_pwd);
		edIdcard = (EditText)findViewById(R.id.ed_idcard);
		btnVcode = (Button)findViewById(R.id.btn_vcode);
		
		edNonAccount = (EditText)findViewById(R.id.ed_non_account);
		edNonPhone = (EditText)findViewById(R.id.ed_non_phone);
		edNonVcode = (EditText)findViewById(R.id.ed_non_vcode);
		edNonPwd = (EditText)findViewById(R.id.ed_non_pwd);
		btnNonVcode = (Button)findViewById(R.id.btn_non_vcode);
		edNonRepeatPwd = (EditText)findViewById(R.id.ed_non_repeat_pwd);
		
		
		btnVcode = (Button)findViewById(R.id.btn_vcode);
		btnVcode.setOnClickListener(this);
		
		btnNonVcode = (Button)findViewById(R.id.btn_non_vcode);
		btnNonVcode.setOnClickListener(this);
		
		ckCbale9 = (CheckBox)findViewById(R.id.ck_cable9);
		
		RadioGroup Radiogroup = (RadioGroup) findViewById(R.id.rg_group);    // 获得RadioGroup 
		Radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  //设置选择监听事件 
		                         
		      public void onCheckedChanged(RadioGroup group, int checkedId) { 
		  //通过 判断 当前 哪个radioButton 被选择了  ，从而实现各种状态的初始化 
		    
		          switch(checkedId){                 // 取得被选择项的 id 
		            // Changes mType together with panel visibility, so validation and the request
		            // map always read the panel the user can see.
		            case R.id.rb_owners:
		            	mType = 2;
		            	ltOwners.setVisibility(View.VISIBLE);
		            	ltNonOwners.setVisibility(View.GONE);
		              break;             
		               
		            case R.id.rb_non_owners :
		            	ltOwners.setVisibility(View.GONE);
		            	ltNonOwners.setVisibility(View.VISIBLE);
		            	mType = 1;
		              break; 
		          }    
		          
	  }
		
	}); 
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_vcode:
			btnVcode.setBackgroundResource(R.drawable.iv_regist_vcode_input);
			btnVcode.setClickable(false);
			// Ticks once a second for 60000 ms; the button stays unclickable until
			// MyCount.onFinish re-enables it, so repeated taps are ignored for that minute.
			MyCount myCount = new MyCount(60000, 1000);
			myCount.start();
			RegisteredMgr mgr = new RegisteredMgr(NewRegistAct.this);
			// Sends the raw phone text; phone format is checked only on the register path.
			mgr.getVcode(edPhone.getText().toString());
			break;
		case R.id.btn_non_vcode:
			btnNonVcode.setBackgroundResource(R.drawable.iv_regist_vcode_input);
			btnNonVcode.setClickable(false);
			MyCount2 myCount2 = new MyCount2(60000, 1000);
			myCount2.start();
			RegisteredMgr mgr2 = new RegisteredMgr(NewRegistAct.this);
			mgr2.getVcode(edNonPhone.getText().toString());
			break;
		case R.id.btn_regist:
			// Checks run in field order, and the first failure shows its toast and returns before
			// any map is built or any request is sent.
			if (mType == 2) {
				if(StringUtil.isBlank(edAccount.getText().toString())
						|| !Common.CheckPickName(edAccount.getText().toString())){
					ToastUtil.show(NewRegistAct.this, "昵称可包含字母、数字、汉字、中横线、下划线，4至10位，一个汉字为2位");
					return;
				}
				if(StringUtil.isBlank(edPhone.getText().toString())
						|| !Common.CheckPhone(edPhone.getText().toString().trim())){
					ToastUtil.show(NewRegistAct.this, "请输入正确的手机号");
					return;
				}
				if(StringUtil.isBlank(edVcode.getText().toString())){
					ToastUtil.show(NewRegistAct.this, "请输入正确的验证码");
					return;
				}
				if(StringUtil.isBlank(edPwd.getText().toString())
						|| !Common.CheckPwd(edPwd.getText().toString())){
					ToastUtil.show(NewRegistAct.this, "密码由字母和数字组成，6至20位");
					return;
				}
				// Exact string comparison, so a trailing space in only one field counts as a
				// mismatch.
				if(!edRepeatPwd.getText().toString().equals(edPwd.getText().toString())){
					ToastUtil.show(NewRegistAct.this, "两次输入密码不一致");
					return;
				}
				// The ID-card number is required only for type 2; the type-1 panel has no such
				// field.
				if(StringUtil.isBlank(edIdcard.getText().toString())
						|| !Common.isIdcard(edIdcard.getText().toString())){
					ToastUtil.show(NewRegistAct.this, "请输入正确的身份证号");
					return;
				}
			}
			
			if (mType == 1) {
				if(StringUtil.isBlank(edNonAccount.getText().toString()) 
						|| !Common.CheckPickName(edNonAccount.getText().toString())){
					ToastUtil.show(NewRegistAct.this, "昵称可包含字母、数字、汉字、中横线、下划线，4至10位，一个汉字为2位");
					return;
				}
				if(StringUtil.isBlank(edNonPhone.getText().toString()) 
						|| !Common.CheckPhone(edNonPhone.getText().toString().trim())){
					ToastUtil.show(NewRegistAct.this, "请输入正确的手机号");
					return;
				}
				if(StringUtil.isBlank(edNonVcode.getText().toString())){
					ToastUtil.show(NewRegistAct.this, "请输入正确的验证码");
					return;
				}
				if(StringUtil.isBlank(edNonPwd.getText().toString())
						|| !Common.CheckPwd(edNonPwd.getText().toString())){
					ToastUtil.show(NewRegistAct.this, "密码由字母和数字组成，6至20位");
					return;
				}
				if(!edNonRepeatPwd.getText().toString().equals(edNonPwd.getText().toString())){
					ToastUtil.show(NewRegistAct.this, "两次输入密码不一致");
					return;
				}
			}
			// By this point the active panel has passed every check, so the password can be taken
			// from the repeat field, which equals the first password field.
			Map<String, String> map = new HashMap<String, String>();
			if (mType == 1) {
				map.put("nickName", edNonAccount.getText().toString());
				map.put("phoneNumber", edNonPhone.getText().toString());
				map.put("valideCode", edNonVcode.getText().toString());
				map.put("password", edNonRepeatPwd.getText().toString());
				// Type 1 still sends the identityNumber key, with an empty value.
				map.put("identityNumber", "");
				map.put("myType", "" + mType);
			}
			if (mType == 2 || mType == 3) {
				map.put("nickName", edAccount.getText().toString());
				map.put("phoneNumber", edPhone.getText().toString());
				map.put("valideCode", edVcode.getText().toString());
				map.put("password", edRepeatPwd.getText().toString());
				map.put("identityNumber", edIdcard.getText().toString());
				// The checkbox changes only the value sent, not mType; for example, a checked box
				// on the type-2 panel sends myType "3" while mType stays 2.
				int myType = mType;
				if (ckCbale9.isChecked()) {
					myType = 3;
				}
				map.put("myType", "" + myType);
			}
			// Added after the form fields, so any SysParam entry that uses one of the same keys
			// replaces the form value.
			map.putAll(SysParam.praram(NewRegistAct.this, ConstantsNew.regist));
			RegisteredMgr registeredMgr= new RegisteredMgr(NewRegistAct.this);
			registeredMgr.regCable9(map, handler);
			break;
		}
	}
	/* 定义一个倒计时的内部类 */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
 
        /**
         * Reverses what the click did: clears the countdown text, makes the button clickable again
         * and restores the normal background.
         */
        @Override
        public void onFinish() {
        	btnVcode.setText("");
        	btnVcode.setClickable(true);
        	btnVcode.setBackgroundResource(R.drawable.iv_regist_vcode_normal);
        }
 
        @Override
        public void onTick(long millisUntilFinished) {
        	// Integer division truncates, so 59400 ms left shows "59s".
        	btnVcode.setText(millisUntilFinished / 1000 + "s");
            
        }
    }
    
    /**
     * Same countdown as MyCount, but bound to the second panel's button, so the two panels' timers
     * run independently.
     */
    public class MyCount2 extends CountDownTimer {
        public MyCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
 
        @Override
        public void onFinish() {
        	btnNonVcode.setText("");
        	btnNonVcode.setClickable(true);
        	btnNonVcode.setBackgroundResource(R.drawable.iv_regist_vcode_normal);
        }
 
        @Override
        public void onTick(long millisUntilFinished) {
        	btnNonVcode.setText(millisUntilFinished / 1000 + "s");
            
        }
    }
}
