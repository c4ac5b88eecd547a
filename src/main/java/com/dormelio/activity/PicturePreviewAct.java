/*
 * Shows the image file named by the "picPath" extra and, on confirm, hands the same path to
 * InvoicePostAct.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

/**
 * 发票图片预览：确认后填写发票信息
 */
public class PicturePreviewAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_picture_preview);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("图片预览");
		// decodeFile returns null for an unreadable path, which leaves the preview empty.
		final String picPath = getIntent().getStringExtra("picPath");
		((ImageView) findViewById(R.id.img_pic)).setImageBitmap(BitmapFactory.decodeFile(picPath));
		((ImageButton) findViewById(R.id.ibtn_return)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_uploadpic).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PicturePreviewAct.this, InvoicePostAct.class);
				intent.putExtra("picPath", picPath);
				startActivity(intent);
				// Finishing here means that back from InvoicePostAct skips the preview.
				finish();
			}
		});
	}
}
