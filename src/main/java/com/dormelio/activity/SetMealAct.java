/*
 * Shows one package's details. The id from the launching intent goes to MaintenancePackageMgr,
 * whose reply reaches the handler as what 0. That reply holds a list of ComboItem rows, which fill
 * the ListView, and a Miantenance object, whose fields fill the text views.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import basic.util.ListViewUtils;

import com.adapter.SetMealAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.ComboItem;
import com.entity.Miantenance;
import com.manager.MaintenancePackageMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

public class SetMealAct extends Activity {

	private List<ComboItem> combolist;

	/**
	 * 在重新创建时调用(non-Javadoc) (处于activity启动时的生命周期)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setmeal_info);
		MyApp.getInstance().addActivity(this); // 将此activity加入队列中

		// 设置标题
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("套餐详情");
		// 设置返回按钮
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		// getStringExtra gives null when the "id" extra is absent, and that null is passed on to
		// getMaintenceInfo unchanged.
		String sid = getIntent().getStringExtra("id");
		MaintenancePackageMgr maintenancePackageMgr = new MaintenancePackageMgr(
				this, handler);
		maintenancePackageMgr.getMaintenceInfo(sid);

	}

	/**
	 * 获取数据的消息处理器
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// The loading indicator is dismissed before the switch, so a message with any what
			// value clears it, not only case 0.
			Common.cancelLoading();
			switch (msg.what) {

			case 0:

				Bundle bundle = msg.getData();
				ArrayList list = bundle.getParcelableArrayList("combolist");
				// The ComboItem rows are the first element of the parcelable list stored under
				// "combolist".
				combolist = (List<ComboItem>) list.get(0);

				ListView lv = (ListView) findViewById(R.id.lv_info);
				SetMealAdapter adapter = new SetMealAdapter(SetMealAct.this,
						R.layout.item_setmeal, combolist);
				lv.setAdapter(adapter);

				// 适配
				new ListViewUtils().setListViewHeightBasedOnChildren(lv);

				// The package object arrives as a Serializable under "object" in the same bundle;
				// each getter below fills one TextView.
				Miantenance miantenance = (Miantenance) bundle
						.getSerializable("object");
				TextView tvTitle = (TextView) findViewById(R.id.tv_info_title);
				tvTitle.setText(miantenance.getTitle());
				
				TextView tvDiscountPrice = (TextView) findViewById(R.id.tv_youhui_price);
				// getDiscountPrice is shown behind the label 原价:, while getPrice below is set with
				// no label.
				tvDiscountPrice.setText("原价:"+miantenance.getDiscountPrice());
				
				TextView tvContent = (TextView) findViewById(R.id.tv_mealinfo);
				tvContent.setText(miantenance.getContent());

				TextView tvPrice = (TextView) findViewById(R.id.tv_price);
				tvPrice.setText(miantenance.getPrice());

				TextView tvAilableDate = (TextView) findViewById(R.id.tv_availableDate);
				tvAilableDate.setText(miantenance.getAvailableDate());

				TextView tvUseTime = (TextView) findViewById(R.id.tv_useTime);
				tvUseTime.setText(miantenance.getUseTime());

				TextView tvBookRemind = (TextView) findViewById(R.id.tv_bookRemind);
				tvBookRemind.setText(miantenance.getBookRemind());

				TextView tvUseRule = (TextView) findViewById(R.id.tv_useRule);
				tvUseRule.setText(miantenance.getUseRule());

				break;
			}
		}
	};

	/**
	 * 重新启动时调用(non-Javadoc) (activity启动对应的生命周期)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		// Registers the activity with MyApp on every start as well as in onCreate; repeated
		// registration is left to MyApp.
		MyApp.getInstance().addActivity(this); // 将此activity加入队列中
		super.onStart();
	}

	/**
	 * activity对应的生命周期
	 */
	@Override
	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}
}
