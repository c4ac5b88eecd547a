/*
 * Login screen that fills in the account and password from SecurePreferences, checks that neither
 * is blank, and passes them with an optional loginkey to LoginMgr.login. The title button opens
 * NewRegisterAct and the forgot-password link opens FindPasswordAct, both through the single
 * onClick switch on the view id.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import basic.util.SecurePreferences;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.MyApp;
import com.manager.LoginMgr;
import com.dormelio.R;

public class LoginAct extends Activity implements OnClickListener {
	private EditText edAccount, edPwd;
	private Button  btnLogin,btnRegist;
	private TextView tvForgot;
	private SharedPreferences sp;
	/**
	 * Stays "" unless the intent carries "loginkey"; it is passed to login unchanged.
	 */
	private String loginkey = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_login);
		MyApp.getInstance().addActivity(this);
		
		((TextView) findViewById(R.id.tv_title)).setText("登录");

		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnTitleRight = (Button)findViewById(R.id.btn_right_title);
		btnTitleRight.setText("注册");
		btnTitleRight.setOnClickListener(this);
		
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		edAccount = (EditText) findViewById(R.id.ed_account);
		edPwd = (EditText) findViewById(R.id.ed_pwd);
		// With no stored value getString returns null, and setText(null) leaves the field empty.
		edAccount.setText(new SecurePreferences(this).getString("userid", null));
		edPwd.setText(new SecurePreferences(this).getString("password",null));
		tvForgot = (TextView) findViewById(R.id.tv_forgot_pwd);
		tvForgot.setOnClickListener(this);
		
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);

		if (getIntent().hasExtra("loginkey")) {
			loginkey = getIntent().getExtras().getString("loginkey");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_right_title:
			intent = new Intent(this, NewRegisterAct.class);
			startActivity(intent);
			break;
		case R.id.tv_forgot_pwd:
			intent = new Intent(this, FindPasswordAct.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			// The account is trimmed but the password is used exactly as typed.
			String account = edAccount.getText().toString().trim();
			String pwd = edPwd.getText().toString();
			// Each blank field stops with a toast before a LoginMgr is created, so no login is
			// tried.
			if (StringUtil.isBlank(account)) {
				ToastUtil.show(this, "请输入账号");
				return;
			}
			if (StringUtil.isBlank(pwd)) {
				ToastUtil.show(this, "请输入密码");
				return;
			}
			// A new LoginMgr is made for each tap and given this activity.
			LoginMgr loginMgr = new LoginMgr(this);
			loginMgr.login(account, pwd, loginkey);
			break;
		}
	}

}
