/*
 * Shows the "msg" extra after registration; back closes the screen and the login button opens
 * LoginAct.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

/**
 * 注册成功：显示服务器返回的提示，可直接去登录
 */
public class RegistSuccessAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_regist_success);
		// Registration lets MyApp.exit finish this screen with the others.
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("注册成功");
		((TextView) findViewById(R.id.tv_info)).setText(getIntent().getStringExtra("msg"));
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegistSuccessAct.this, LoginAct.class));
				// Finishes so that back from login does not return to this confirmation.
				finish();
			}
		});
	}
}
