/*
 * Shows a three-button menu and, on each tap, opens one screen from the chinalife_lib package:
 * policy query, claim query or service guide.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.chinalife_lib.ClaimQueryStep1;
import com.example.chinalife_lib.CustomApp;
import com.example.chinalife_lib.PolicyQueryStep1;
import com.example.chinalife_lib.ServiceGuide;
import com.dormelio.R;

public class InsuranceAct extends Activity {
	private Button policy, claim, service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_insurance);
		
		// Runs after the layout is set and before any listener is wired, so the library is
		// initialised before any of its screens can be started from here.
		CustomApp.init(this); // chinalife_lib 初始化

		policy = (Button) findViewById(R.id.policy);
		claim = (Button) findViewById(R.id.claim);
		service = (Button) findViewById(R.id.service);

		// Each listener builds an explicit Intent with no extras and starts the target without
		// asking for a result, so this menu stays beneath it on the back stack.
		policy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(InsuranceAct.this,
						PolicyQueryStep1.class);
				startActivity(intent);
			}
		});

		claim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(InsuranceAct.this,
						ClaimQueryStep1.class);
				startActivity(intent);
			}
		});

		service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(InsuranceAct.this,
						ServiceGuide.class);
				startActivity(intent);
			}
		});

	}

}
