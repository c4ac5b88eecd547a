/*
 * Shows four insurance service entries and a back button. Taps on the four images all go to this
 * activity's onClick, which switches on the view id. For three entries it records a page view
 * through PvMgr before opening the matching chinalife_lib screen, and the spreadsheet entry opens
 * WebInsuranceAct with no page-view call.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.MyApp;
import com.example.chinalife_lib.ClaimQueryStep1;
import com.example.chinalife_lib.PolicyQueryStep1;
import com.example.chinalife_lib.ServiceGuide;
import com.manager.PvMgr;
import com.dormelio.R;

/**
 * 保险服务
 */
public class InsuranceServicesAct extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_insurance_services);
		MyApp.getInstance().addActivity(this);
		initView();
	}

	/**
	 * Sets the title and wires the back button to finish. It then routes every entry image to this
	 * class's onClick.
	 */
	public void initView() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("保险服务");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// 服务指南
		ImageView iv_service_guide = (ImageView) findViewById(R.id.iv_service_guide);
		// 保险表格
		ImageView iv_insurance_spreadsheet = (ImageView) findViewById(R.id.iv_insurance_spreadsheet);
		// 保单查询
		ImageView iv_insurance_services = (ImageView) findViewById(R.id.iv_insurance_services);
		// 理赔查询
		ImageView iv_claims_inquiry = (ImageView) findViewById(R.id.iv_claims_inquiry);

		iv_service_guide.setOnClickListener(this);
		iv_insurance_spreadsheet.setOnClickListener(this);
		iv_insurance_services.setOnClickListener(this);
		iv_claims_inquiry.setOnClickListener(this);

	}

	/**
	 * A new PvMgr is created per tap. Each entry passes its own fixed code to logPv (600, 620 or
	 * 640) before starting the screen, and ids outside the four cases do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent it;
		PvMgr pvMgr;
		switch (v.getId()) {
		case R.id.iv_service_guide:
			// 记录PV
			pvMgr = new PvMgr(this);
			pvMgr.logPv(600);
			it = new Intent(InsuranceServicesAct.this, ServiceGuide.class);
			startActivity(it);
			break;
		case R.id.iv_insurance_spreadsheet:
			it = new Intent(InsuranceServicesAct.this, WebInsuranceAct.class);
			startActivity(it);
			break;
		case R.id.iv_insurance_services:
			// 记录PV
			pvMgr = new PvMgr(this);
			pvMgr.logPv(620);
			it = new Intent(InsuranceServicesAct.this, PolicyQueryStep1.class);
			startActivity(it);
			break;
		case R.id.iv_claims_inquiry:
			// 记录PV
			pvMgr = new PvMgr(this);
			pvMgr.logPv(640);

			it = new Intent(InsuranceServicesAct.this, ClaimQueryStep1.class);
			startActivity(it);
			break;
		default:
			break;
		}

	}

}
