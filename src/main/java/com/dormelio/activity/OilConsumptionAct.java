/*
 * Computes fuel use and cost per 100 km from the odometer readings at the last and current full
 * tank, the litres filled and the fuel price. After a valid calculation it shows the result, saves
 * the current reading under "bcmileage" in "passwordFile" as the next starting value, clears the
 * other inputs and stores an Oilconsumpion record with a timestamp. The title button opens
 * OilHistoryListAct.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.dao.BaseDao;
import basic.util.DateUtil;
import basic.util.StringUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.Oilconsumpion;
import com.manager.PvMgr;
import com.dormelio.R;

import java.text.DecimalFormat;

/**
 * 
 * 油耗工具
 */
public class OilConsumptionAct extends Activity {
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oil_consumption);
		MyApp.getInstance().addActivity(this);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("油耗工具");
		Button btnTitleRight = (Button) findViewById(R.id.btn_right_title);
		btnTitleRight.setText("历史查询");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() { // 返回上一界面
					@Override
					public void onClick(View v) {
						OilConsumptionAct.this.finish();
					}
				});

		//后台pv统计
		new PvMgr(this).logPv(24);

		sp = this.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		// 控件
		Button btnResult = (Button) findViewById(R.id.btn_result);
		final EditText edOilltime = (EditText) findViewById(R.id.ed_oil_ltime);
		// Prefilled with the reading saved by the last calculation, so the user usually enters
		// only the new reading.
		edOilltime.setText(sp.getString("bcmileage", ""));
		final EditText edOilbtime = (EditText) findViewById(R.id.ed_oil_btime);
		final EditText edOilbnum = (EditText) findViewById(R.id.ed_oil_bnum);
		final EditText edOilprice = (EditText) findViewById(R.id.ed_oil_price);
		// 计算按钮单击
		btnResult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String ltime = edOilltime.getText().toString();
				String btime = edOilbtime.getText().toString();
				String bnum = edOilbnum.getText().toString();
				String price = edOilprice.getText().toString();
				//非空验证
				if (StringUtil.isBlank(ltime)) {
					Toast.makeText(OilConsumptionAct.this, "请输入上次加满油时的里程数", Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtil.isBlank(btime)) {
					Toast.makeText(OilConsumptionAct.this, "请输入本次加满油时的里程数", Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtil.isBlank(bnum)) {
					Toast.makeText(OilConsumptionAct.this, "请输入本次加满油的数量", Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtil.isBlank(price)) {
					Toast.makeText(OilConsumptionAct.this, "请输入油价", Toast.LENGTH_SHORT).show();
					return;
				}
				// Distance since the last fill, for example 1500 - 1000 = 500 km; when the current
				// reading is not above the last one, nothing is computed or saved.
				double mileage = Double.parseDouble(btime) - Double.parseDouble(ltime);
				if (mileage <= 0) {
					Toast.makeText(OilConsumptionAct.this, "请输入正确的行驶里程", Toast.LENGTH_SHORT).show();
					return;
				}

				DecimalFormat   dcmFmt   =   new   DecimalFormat("0.00");

				double oilmass= Double.parseDouble(bnum);
				double cost1 = oilmass * Double.parseDouble(price);//总支出
				// Litres per 100 km: 40 L over 500 km gives 40 / 500 * 100 = 8.00.
				double oil1 = oilmass / mileage * 100;	//油耗
				String oil = dcmFmt.format(oil1);
				// Cost per 100 km: at price 7 the total is 40 * 7 = 280, and 280 / 500 * 100 =
				// 56.00.
				double cost = cost1/mileage*100;	//耗费
				String costString =  dcmFmt.format(cost) ;
				double youjia1= Double.parseDouble(price);
				String youjia = dcmFmt.format(youjia1);
				String resCodeString = "计算成功, 百公里油耗为" + oil + ", 百公里费用为" + costString;
				Common.showHintDialog(OilConsumptionAct.this, resCodeString);
				// The current reading becomes the starting point of the next fill, both in
				// preferences and in the first field; the other three fields are cleared.
				sp.edit().putString("bcmileage",btime).commit();
				edOilltime.setText(btime);
				edOilbtime.setText("");
				edOilbnum.setText("");
				edOilprice.setText("");

				//构造dao，开始持久化
				String jstime = new DateUtil().getCurrDatetimes();
				BaseDao<Oilconsumpion> dao = new BaseDao<Oilconsumpion>(OilConsumptionAct.this);
				Oilconsumpion oil2=new Oilconsumpion();
				oil2.setJstime(jstime);
				oil2.setScmileage( Double.parseDouble(ltime));
				oil2.setBcmileage( Double.parseDouble(btime));
				oil2.setMileage(mileage);
				oil2.setOilmass(oilmass);
				// The cost field gets the formatted unit price, while consumption and cost per 100
				// km are stored as the same two-decimal strings shown to the user.
				oil2.setCost(youjia);
				oil2.setConsumption(oil);
				oil2.setConsumcost(costString);
				dao.save(oil2);


			}
		});
		//历史查询单击事件跳转
		btnTitleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears every input except the saved last reading before leaving.
				edOilbtime.setText("");
				edOilbnum.setText("");
				edOilprice.setText("");
				Intent intent = new Intent();
				// The user id is the logged-in account ("acount" in "common_data"), "" if none.
				intent.putExtra("userid", getSharedPreferences("common_data", Context.MODE_PRIVATE).getString("acount", ""));
				intent.setClass(OilConsumptionAct.this, OilHistoryListAct.class);
				startActivity(intent);

			}
		});

	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}

}
