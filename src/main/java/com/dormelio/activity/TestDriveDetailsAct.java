/*
 * Shows one saved test-drive record read-only. onCreate takes the first element of the "list"
 * extra as a map of strings and copies its saler, cartype, date, plan, name and mob values into
 * labels, turning the sex code into one of two literal labels.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

import java.util.HashMap;

public class TestDriveDetailsAct extends Activity {
	private TextView tvSaler;
	private TextView tvCartype;
	private TextView tvDate;
	private TextView tvPlan;
	private TextView tvName;
	private TextView tvSex;
	private TextView tvMob;
	private String sex;
	private HashMap<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_testdrive_details);
		MyApp.getInstance().addActivity(this);// 加入activity参与管理
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("\u8bb0\u5f55\u8be6\u60c5");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The caller must put a list under "list" whose first item is a HashMap of strings. A
		// missing extra or an empty list throws, and an item of another type fails the cast.
		map = (HashMap<String, String>) getIntent().getParcelableArrayListExtra(
				"list").get(0);
		tvSaler = (TextView) findViewById(R.id.tv_saler);
		tvCartype = (TextView) findViewById(R.id.tv_cartype);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvPlan = (TextView) findViewById(R.id.tv_plan);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvMob = (TextView) findViewById(R.id.tv_mob);

		// Absent keys give null, and setText(null) leaves that label empty instead of failing.
		tvSaler.setText(map.get("saler"));
		tvCartype.setText(map.get("cartype"));
		tvDate.setText(map.get("date"));
		tvPlan.setText(map.get("plan"));
		tvName.setText(map.get("name"));
		// Only "2" picks the second literal; a missing or any other value shows the first,
		// matching the "1"/"2" codes the booking form sends.
		if ("2".equals(map.get("sex"))) {
			sex = "\u5973";
		} else {
			sex = "\u7537";
		}
		tvSex.setText(sex);
		tvMob.setText(map.get("mob"));
	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);// 加入activity参与管理
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
