/*
 * Shows the details of one maintenance offer, taking every value from string extras of the
 * launching intent. The old price is struck through beside the discounted one. The distance line
 * is filled only when a distance arrives. Each non-empty line of the "mobs" extra gets its own
 * inflated phone row in the lt_mobs container.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

public class MaintenanceInfoAct extends Activity {

	private TextView tvProviderName;
	private TextView tvDistance;
	private TextView tvTitle;
	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_maintenance_info);
		// Registers this screen with the MyApp instance, as the package's other screens do.
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("信息详情");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	public void initView() {

		// Each value is read as a string extra, and a missing extra yields null, which
		// TextView.setText shows as empty text. The use-rule and use-time keys are spelled
		// "userule" and "usetime", so callers must send those exact keys.
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		String providerName = getIntent().getStringExtra("providerName");
		String distance = getIntent().getStringExtra("distance");
		String expiryDate = getIntent().getStringExtra("expiryDate");
		String bookremind = getIntent().getStringExtra("bookremind");
		String userrule = getIntent().getStringExtra("userule");
		String usertime = getIntent().getStringExtra("usetime");
		String price = getIntent().getStringExtra("price");
		String discount = getIntent().getStringExtra("discount");
		tvTitle = (TextView) findViewById(R.id.tv_name);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvProviderName = (TextView) findViewById(R.id.tv_providerName);
		tvDistance = (TextView) findViewById(R.id.tv_distance);
		tvTitle.setText(title);
		tvContent.setText(content);
		tvProviderName.setText(providerName);
		TextView tvNewPrice = (TextView) findViewById(R.id.tv_newprice);
		tvNewPrice.setText(discount);
		TextView tvOldPrice = (TextView) findViewById(R.id.tv_oldprice);
		tvOldPrice.setText(price);
		// Strikes through the original price so it reads as replaced by the discount shown in
		// tv_newprice.
		tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		TextView tvAilableDate = (TextView) findViewById(R.id.tv_availableDate);
		tvAilableDate.setText(expiryDate);

		TextView tvUseTime = (TextView) findViewById(R.id.tv_useTime);
		tvUseTime.setText(usertime);

		TextView tvBookRemind = (TextView) findViewById(R.id.tv_bookRemind);
		tvBookRemind.setText(bookremind);

		TextView tvUseRule = (TextView) findViewById(R.id.tv_useRule);
		tvUseRule.setText(userrule);
		// An empty or absent distance clears the label. Otherwise the value gets a fixed text
		// prefix, so "1.2km" is shown as that prefix followed by "1.2km".
		if (!"".equals(distance) && distance != null) {
			tvDistance.setText("距离" + distance);
		} else {
			tvDistance.setText("");
		}
		String mobs = getIntent().getStringExtra("mobs");
		// Numbers arrive as one newline-separated string. "a\n\nb" splits into three parts, and
		// the empty middle part is skipped below, giving two rows.
		String[] mob = mobs.split("\n");
		LinearLayout layout = (LinearLayout) findViewById(R.id.lt_mobs);
		for (int i = 0; i < mob.length; i++) {
			if (!"".equals(mob[i])) {
				// 新建一个View对象
				LayoutInflater mLi = LayoutInflater.from(this);
				// Inflating with a null parent drops the row root's XML layout params, so addView
				// gives the row the container's default params.
				View view = mLi.inflate(R.layout.item_special_detail_item, null);
				TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
				tvPhone.setText(mob[i]);
				// 将自定义好的条目View对象加入布局容器
				layout.addView(view);
			}

		}

	}
}
