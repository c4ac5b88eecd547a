/*
 * Binds five insurer images to one click handler that opens the dialer with the matching number.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

/**
 * 保险公司联系电话：点击拨号
 */
public class InsuranceTelAct extends Activity implements View.OnClickListener {

	/**
	 * IDS and TELS are parallel: the view at IDS[i] dials TELS[i], so both arrays must keep the
	 * same order and length.
	 */
	private static final int[] IDS = { R.id.img_rbtel, R.id.img_patel, R.id.img_tpytel, R.id.img_rstel, R.id.img_ygtel };
	private static final String[] TELS = { "400-000-0001", "400-000-0002", "400-000-0003", "400-000-0004", "400-000-0005" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_insurancetel);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("联系电话");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		for (int id : IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The ids are distinct, so at most one entry matches.
		for (int i = 0; i < IDS.length; i++) {
			if (v.getId() == IDS[i]) {
				// ACTION_DIAL only fills in the dialer; the user still places the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + TELS[i])));
			}
		}
	}
}
