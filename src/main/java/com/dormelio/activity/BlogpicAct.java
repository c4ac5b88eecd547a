/*
 * Registers with MyApp, shows the remote image named by the "imgurl" extra, and finishes on a tap.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import basic.util.RemoteImageView1;

import com.common.MyApp;
import com.dormelio.R;

/**
 * Shows the picture of extra "imgurl" full size; a tap closes it.
 */
public class BlogpicAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_blogpic);
		// Registration lets MyApp.exit close this screen together with the others.
		MyApp.getInstance().addActivity(this);
		RemoteImageView1 pic = (RemoteImageView1) findViewById(R.id.iv_pic);
		pic.setImageUrl(getIntent().getStringExtra("imgurl"));
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
