/*
 * Shows a static text screen: the title bar gets a fixed label, the body TextView is filled from
 * the string resource safe_statement, and the return button only finishes the activity.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

/**
 * 俱乐部服务条款
 */
public class SafeStatementAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_safe_statement);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("服务条款");
		findViewById(R.id.ibtn_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_us)).setText(R.string.safe_statement);
	}
}
