/*
 * Lets the user change the phone number registered on the account. Tapping the code button checks
 * the number, locks the button, runs a 60-second countdown on it and asks FindPasswordMgr for a
 * verification code. Tapping submit checks both fields and sends the number, the code and the
 * stored guid and usid through UpdatePhoneMgr. Both managers get the same handler, and the
 * preferences must be loaded in onCreate before either click can run.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.Constants;

import com.common.Common;
import com.common.MyApp;
import com.manager.FindPasswordMgr;
import com.manager.UpdatePhoneMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

public class UpdatePhoneAct extends Activity implements View.OnClickListener {

	private EditText edPhone, edCode; // 手机号码、验证码
	private Button btnCode;
	/**
	 * Holds the "common_data" preferences; the value under "acount" is sent as guid and "usid" as
	 * usid, with empty strings when either is missing.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_phone);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("更改注册手机号");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sp = this.getSharedPreferences("common_data",
				Context.MODE_PRIVATE);
		initView();
	}

	public void initView() {
		edPhone = (EditText) findViewById(R.id.ed_phone);
		edCode = (EditText) findViewById(R.id.ed_vocde);
		btnCode = (Button) findViewById(R.id.btn_code);
		btnCode = (Button) findViewById(R.id.btn_code);
		btnCode.setOnClickListener(this);
		Button btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
	}

	/**
	 * Every message cancels the loading indicator first; only what 0 changes the code button, and
	 * any other value just dismisses loading.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				// A MyCount that is still running keeps rewriting this text on each tick, and its
				// onFinish makes the button clickable again.
				btnCode.setText("验证码24小时有效");
				int textColor = getResources().getColor(R.color.white);
				btnCode.setTextColor(textColor);
				btnCode.setBackgroundResource(R.drawable.iv_findpwd_vcode_input);
				btnCode.setClickable(false);
				break;
			}
		};
	};

	// 重写 倒计时
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Undoes the lock set when a code is requested: clears the seconds text, restores clicks
		 * and the normal background.
		 */
		@Override
		public void onFinish() {
			btnCode.setText("");
			btnCode.setClickable(true);
			btnCode.setBackgroundResource(R.drawable.iv_regist_vcode_normal);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 42,700 ms left shows "42s".
			btnCode.setText(millisUntilFinished / 1000 + "s");
		}
	}

	@Override
	public void onClick(View v) {
		// Both the code button and the submit button share this listener and are told apart by
		// view id.
		switch (v.getId()) {
		case R.id.btn_submit:
			// 手机号
			if ("".equals(edPhone.getText().toString().trim())
					|| !Common.CheckPhone(edPhone.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(edCode.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请输入正确的验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}

			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", edPhone.getText().toString().trim());
			map.put("valideCode", edCode.getText().toString().trim());
			// The guid is read from the "acount" key, not from a key named guid.
			map.put("guid", sp.getString("acount", ""));
			map.put("usid", sp.getString("usid", ""));
			// SysParam entries are added last, so any key it returns with the same name replaces
			// the user's value.
			map.putAll(SysParam.praram(this, Constants.changeMobile));
			UpdatePhoneMgr updatePhoneMgr = new UpdatePhoneMgr(this, handler);
			updatePhoneMgr.changeMobile(map, "UpdatePhoneAct");
			break;

		case R.id.btn_code:
			if ("".equals(edPhone.getText().toString().trim())
					|| !Common.CheckPhone(edPhone.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The button is locked before the request goes out, so taps during the countdown
			// cannot request more codes.
			btnCode.setBackgroundResource(R.drawable.iv_regist_vcode_input);
			btnCode.setClickable(false);
			// 60,000 ms in total with a tick every 1,000 ms, so the label counts down about once
			// per second for a minute.
			MyCount mc = new MyCount(1000 * 60, 1000);
			mc.start();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("guid", sp.getString("acount", ""));
			maps.put("usid", sp.getString("usid", ""));
			maps.put("mobile", edPhone.getText().toString().trim());
			// Unlike UpdatePhoneMgr, this manager gets the handler per call rather than in its
			// constructor.
			FindPasswordMgr findPasswordMgr = new FindPasswordMgr(this);
			findPasswordMgr.getActivation(maps, handler);

			break;
		}
	}
}
