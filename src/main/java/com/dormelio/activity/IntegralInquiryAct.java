/*
 * Shows a titled page whose title comes from the launching intent, with a back button that
 * finishes the activity.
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

public class IntegralInquiryAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_integral_inquiry);
		MyApp.getInstance().addActivity(this);
		
		TextView tvTitleCommenCenter=(TextView) findViewById(R.id.tv_title);
		
		Intent intent = getIntent();
		// The "title" extra is used as a string resource id, so callers must pass a valid id; a
		// missing extra gives 0.
		tvTitleCommenCenter.setText(intent.getIntExtra("title", 0));
		
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
