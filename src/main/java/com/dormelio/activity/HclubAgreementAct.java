/*
 * Shows the static H-club registration agreement layout under a fixed title and closes when the
 * back button is pressed. It registers itself in MyApp's activity list on creation.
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
 * H-club注册协议
 */
public class HclubAgreementAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hclub_agreement);
		MyApp.getInstance().addActivity(this );
		((TextView) findViewById(R.id.tv_title)).setText("H-club注册协议");
		ImageButton btnback=(ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends only this screen and returns to whichever activity started it.
				HclubAgreementAct.this.finish();
			}
		});

	}



}
