/*
 * Static screen for the registration terms: it sets the title from a string resource, registers
 * with MyApp and closes on the back button.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

/**
 * 注册条款
 */
public class RegistStatementAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_regist_statement);
		// Registration lets MyApp.exit finish this screen too.
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_activity_regist_statement);
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
