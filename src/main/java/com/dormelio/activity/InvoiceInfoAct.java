/*
 * Shows the read-only fields of the Incoice passed as the serializable "entity" extra, and maps
 * its status code to a review label.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;
import com.entity.Incoice;

/**
 * 发票详情
 */
public class InvoiceInfoAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invoive_info);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("发票详情");
		findViewById(R.id.ibtn_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The starting intent must carry extras holding "entity"; without them this line throws.
		Incoice incoice = (Incoice) getIntent().getExtras().getSerializable("entity");
		// Status "2" shows success, "1", "5" or "6" shows pending, and any other value, including
		// null, shows failure; e.g. "3" shows 审核失败.
		String status = incoice.getStatus();
		((TextView) findViewById(R.id.tv_status)).setText("2".equals(status) ? "审核成功"
				: "1".equals(status) || "5".equals(status) || "6".equals(status) ? "待审核" : "审核失败");
		((TextView) findViewById(R.id.tv_createtime)).setText(incoice.getCreateTime());
		((TextView) findViewById(R.id.tv_invoicenum)).setText(incoice.getNumber());
		((TextView) findViewById(R.id.tv_person)).setText(incoice.getBuyer());
		((TextView) findViewById(R.id.tv_phone)).setText(incoice.getPhone());
		((TextView) findViewById(R.id.tv_personID)).setText(incoice.getIdCard());
		((TextView) findViewById(R.id.tv_carNum)).setText(incoice.getCarNum());
		((TextView) findViewById(R.id.tv_type)).setText(incoice.getCarType());
		((TextView) findViewById(R.id.tv_total)).setText(incoice.getPrice());
		((TextView) findViewById(R.id.tv_saler)).setText(incoice.getSaler());
		((TextView) findViewById(R.id.tv_content)).setText(incoice.getReason());
	}
}
