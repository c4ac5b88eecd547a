/*
 * Shows the user's current points above two tabs, points history and points rules, switched by a
 * slip button. onCreate asks MyPointsMgr for the person data, with this handler receiving the
 * reply. What 0 writes the "myscore" value into the points label and builds the tabs; what 1
 * builds the tabs without a score. setMaintabHost creates both tabs from mTabClassArray and wires
 * the slip button so that checked selects the rules tab and unchecked selects the history tab.
 */
package com.dormelio.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import basic.param.SlipButton3;
import com.common.SlipButton.OnChangedListener;

import com.common.MyApp;
import com.manager.MyPointsMgr;
import com.dormelio.R;

public class MyPointsAct extends TabActivity {

	/**
	 * TabHost组件
	 */
	private TabHost maintabHost;
	private TextView myPoints;
	/**
	 * SharedPreferences
	 */
	private SharedPreferences sp;
	
	/**
	 * 保存TAB的Class数组
	 */
	public static Class[] mTabClassArray = { PointsHistoryAct.class,PointsRulesAct.class};
	/**
	 * Divisor of the screen width for tab item sizing; on a 720 px wide screen each item gets 360
	 * px.
	 */
	private int itemWidthsize = 2;
	/**
	 * LayoutInflater
	 */
	private LayoutInflater layoutInflater;
	/**
	 * 用户帐号
	 */
	private String acount;
	/**
	 * 用户ID
	 */
	private String usid;
	/**
	 * 滑动按钮
	 */
	private SlipButton3 sb = null;
	private String credit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化LayoutInflater
		layoutInflater = LayoutInflater.from(this);
		// Display width in pixels, read once when the activity is created.
		int dw = this.getWindowManager().getDefaultDisplay().getWidth();
		View view = (ViewGroup) layoutInflater.inflate(
				R.layout.act_my_points, null);
		setContentView(view);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("我的积分");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				MyPointsAct.this.finish();
			}

		});
		//当前登录用户的信息
		sp = this.getSharedPreferences("common_data", MODE_PRIVATE);
		// Both values default to an empty string when no user data is stored.
		acount = sp.getString("acount", "");
		usid = sp.getString("usid", "");
		sb= (SlipButton3)this.findViewById(R.id.splitbutton);  	
		// Starts unchecked, matching tab1 (history), which is added first and so is shown first.
		sb.setCheck(false);
		myPoints=(TextView) findViewById(R.id.tv_my_points);
		// Half the screen width by WRAP_CONTENT, vertically centred; built here but not attached
		// to any view.
		LayoutParams lpLayoutParams2 = new LayoutParams(dw / itemWidthsize,
				LayoutParams.WRAP_CONTENT);
		lpLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, View.NO_ID);
		// The reply comes back to handler as message 0 or 1, and either case builds the tabs.
		new MyPointsMgr(this, handler).getPerson("MyPointsAct", 32);


	}
	/**
	 * 
	 * <p>
	 * Title: handler
	 * </p>
	 * <p>
	 * Description: 异步消息处理
	 * </p>
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Bundle b = msg.getData();
					// Kept as a string and shown unchanged after the label prefix.
					credit =b.getString("myscore");
					myPoints.setText("您的当前积分是:"+credit);
					setMaintabHost();
					break;
				case 1:
					setMaintabHost();
					break;
			}
		}
	};

	/**
	 * 
	 * <p>
	 * Title: setMaintabHost
	 * </p>
	 * <p>
	 * Description: 设置TabHost
	 * </p>
	 */
	public void setMaintabHost() {
		// Builds both tab specs, each launching the activity at the matching index of
		// mTabClassArray.
		maintabHost = this.getTabHost();
		TabSpec tabspec1 = maintabHost.newTabSpec("tab1");
		TabSpec tabspec2 = maintabHost.newTabSpec("tab2");
	    // 设置监听事件
		setListener();
		tabspec1.setIndicator("tab1").setContent(getTabItemIntent(0));
		tabspec2.setIndicator("tab2").setContent(getTabItemIntent(1));
		maintabHost.addTab(tabspec1);
		maintabHost.addTab(tabspec2);
	}

    /**
     * 
     * <p>Title: setListener</p>
     * <p>Description: 设置自定义滑动组件监听</p>
     */
    private void setListener() {
		sb.SetOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState)
			{ 
				// Checked selects "tab2" (PointsRulesAct); unchecked selects "tab1"
				// (PointsHistoryAct).
				if (CheckState) {			
					maintabHost.setCurrentTabByTag("tab2");
				} else {
					maintabHost.setCurrentTabByTag("tab1");
				}
				
			}
		});
	}
    
	/**
	 * 
	 * <p>
	 * Title: getTabItemIntent
	 * </p>
	 * <p>
	 * Description: 获取Tab项对应的Intent
	 * </p>
	 * 
	 * @param index
	 *            Tab项索引
	 * @return Tab项的Intent
	 */
	private Intent getTabItemIntent(int index) {
		// Index 0 maps to PointsHistoryAct and 1 to PointsRulesAct; any other index throws
		// ArrayIndexOutOfBoundsException.
		Intent intent = new Intent(this, mTabClassArray[index]);
		return intent;
	}

	@Override
	protected void onStart() {
		// Registers with MyApp again on every start, not only on create.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

}
