/*
 * Shows the driving-restriction details for a chosen city and lets the user pick another city or
 * switch a restriction reminder setting. The city comes from "city_limit" in prefs, with 北京 as the
 * default, and searchLimitcity passes it with this handler to LimitMgr.limitInfo. Message 0
 * carries JSON that fills the weekday and detail views. Tapping the city name calls
 * LimitMgr.limitCity, and message 1 carries a comma-separated list shown as a picker; the city
 * picked there is saved and queried again.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Common;
import com.common.MyApp;
import com.common.SlipButton;
import com.manager.LimitMgr;
import com.dormelio.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设置限行信息
 */
public class LimitAct extends Activity
{
	private TextView tvCityname;
	/**
	 * Marks a message that carries restriction JSON; the city list arrives as the literal 1.
	 */
	private static final int LIMIT_SUCCESS = 0;
	private SharedPreferences sp;
	private String tag = "限行信息界面::LimitAct";
	/**
	 * handler通知
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case LIMIT_SUCCESS:
				Bundle b = msg.getData();
				String limitstr = b.getString("limitstr");
				try
				{
					// Every getString runs before any setText, so if one key is missing a
					// JSONException shows the failure dialog and no view is left partly updated.
					JSONObject jsonObject = new JSONObject(limitstr);
					TextView tvMonday = (TextView) findViewById(R.id.tv_one);//周一
					TextView tvTuesday = (TextView) findViewById(R.id.tv_two);//周二
					TextView tvWednesday = (TextView) findViewById(R.id.tv_three);//周三
					TextView tvThursday = (TextView) findViewById(R.id.tv_four);//周四
					TextView tvFriday = (TextView) findViewById(R.id.tv_five);//周五
					TextView tvToday = (TextView) findViewById(R.id.tv_today);//今日,限行尾号
					TextView tvSaturday = (TextView) findViewById(R.id.tv_Saturday);//周六
					TextView tvSunday = (TextView) findViewById(R.id.tv_Sunday);//周日
					TextView tvLimittime = (TextView) findViewById(R.id.tv_limit_time);//限行时间
					TextView tvScope = (TextView) findViewById(R.id.tv_limit_scope);//限行范围
					TextView tvCartype = (TextView) findViewById(R.id.tv_limit_cartype);//限行车型
					String today = jsonObject.getString("today");//今日
					// Keys "1" to "7" hold Monday to Sunday, and "today" holds today's restricted
					// tail numbers.
					String Monday = jsonObject.getString("1");//周一
					String Tuesday = jsonObject.getString("2");//周二
					String Wednesday = jsonObject.getString("3");//周三
					String Thursday = jsonObject.getString("4");//周四
					String Friday = jsonObject.getString("5");//周五
					String Saturday = jsonObject.getString("6");//周六
					String Sunday = jsonObject.getString("7");//周日
					String time = jsonObject.getString("time");//限行时间
					String scope = jsonObject.getString("scope");//限行范围
					String cartype = jsonObject.getString("cartype");//限行车型
					tvToday.setText(today);
					tvMonday.setText(Monday);
					tvTuesday.setText(Tuesday);
					tvWednesday.setText(Wednesday);
					tvThursday.setText(Thursday);
					tvFriday.setText(Friday);
					tvSaturday.setText(Saturday);
					tvSunday.setText(Sunday);
					tvLimittime.setText(time);
					tvScope.setText(scope);
					tvCartype.setText(cartype);
				}
				catch (JSONException e)
				{
					Common.showHintDialog(LimitAct.this, "获取限行信息失败", true);
				}
				break;
				case 1:// 成功
					/* 选择城市显示 */
					Bundle bundle = msg.getData();
					String city = bundle.getString("city");
					// Splitting on commas turns "北京,天津" into two choices; the bundle must contain
					// "city", or split throws NullPointerException.
					final String[] arraySortName = city.split(",");
					new AlertDialog.Builder(LimitAct.this).setTitle("请选择城市！").setIcon(R.drawable.icon)
					.setItems(arraySortName, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.i(tag, ">>>>>>>>>>选择的城市是：" + arraySortName[which]);
							tvCityname.setText(arraySortName[which]);
							// The choice is saved first so that it is shown the next time the
							// screen opens.
							sp.edit().putString("city_limit", arraySortName[which]).commit();		
							// searchLimitcity reads tvCityname, which has just been set, so the
							// query uses the new city.
							searchLimitcity(); //查询限行
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_limit);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("限行信息");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		tvCityname = (TextView) findViewById(R.id.tv_limit_cityname);
		// An empty stored value falls back to 北京 below.
		String limitcity = sp.getString("city_limit", "");// 返回值不为空，就显示之
		if ("".equals(limitcity))
		{
			limitcity = "北京";
		}
		tvCityname.setText(limitcity);
		tvCityname.setOnClickListener(cityNameClickListener);
		
		SlipButton limitToggle = (SlipButton) findViewById(R.id.limitInfo_slipBtn);
		// The switch starts from the saved "limitinfo" value, false by default, and each change is
		// written with commit.
		limitToggle.setCheck(sp.getBoolean("limitinfo", false));
		limitToggle.SetOnChangedListener(new com.common.SlipButton.OnChangedListener()
		{
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState == true) {
					sp.edit().putBoolean("limitinfo", true).commit();
					Toast.makeText(LimitAct.this.getApplicationContext(), "限行提示功能已关闭", Toast.LENGTH_SHORT).show();
				} else {
					sp.edit().putBoolean("limitinfo", false).commit();
					Toast.makeText(LimitAct.this.getApplicationContext(), "限行提示功能已开启", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The first query runs on open for whichever city is now shown.
		searchLimitcity();
	}

	/**
	 *  城市选择框
	 * @param context
	 */
	private void citySelected(Context context) {
		// A new LimitMgr is made for each tap and given this handler, which turns message 1 into
		// the picker.
		LimitMgr limitMgr = new LimitMgr(LimitAct.this,handler);
		limitMgr.limitCity();
	}
	
	/*
	 * 查询该城市的限行
	 * */
	public void searchLimitcity()
	{
		LimitMgr limitMgr = new LimitMgr(LimitAct.this, handler);
		limitMgr.limitInfo(tvCityname.getText().toString());
	}

	OnClickListener cityNameClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			citySelected(LimitAct.this);
		}
	};
	
	protected void onStart()
	{
		MyApp.getInstance().addActivity(this);
		super.onStart();
	};

	protected void onDestroy() {		
		// The loading indicator is destroyed before the activity finishes.
		Common.DestroyLoading(LimitAct.this);
		finish();
		super.onDestroy();
	}
}
