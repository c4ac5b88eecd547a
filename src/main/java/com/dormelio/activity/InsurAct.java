/*
 * Menu of two car-insurance entries: the new-policy image opens InsuranceCalculateAct and the
 * renewal image opens Insurance_xubaoAct.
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
import com.dormelio.R;

/**
 * 车险：新车投保、续保
 */
public class InsurAct extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_insur);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("车险");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView ivXinche = (ImageView) findViewById(R.id.iv_xinche);
		ImageView ivXubao = (ImageView) findViewById(R.id.iv_xubao);
		// Both images share this activity as their click listener and are told apart by view id in
		// onClick.
		ivXinche.setOnClickListener(this);
		ivXubao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two images use this listener, so anything other than iv_xinche is the renewal
		// image.
		if (v.getId() == R.id.iv_xinche) {
			startActivity(new Intent(this, InsuranceCalculateAct.class));
		} else {
			startActivity(new Intent(this, Insurance_xubaoAct.class));
		}
	}
}
