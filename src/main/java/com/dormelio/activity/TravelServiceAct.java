/*
 * Life-assistant menu page whose image buttons each open another activity. Entries that lead to
 * outside merchant pages first show a confirmation dialog with message and only start the page
 * when the user accepts. The e-driver entry chooses between a statement screen and the main screen
 * by the agreeEdriver flag in the "common_data" preferences. The nearby-message, nearby-riders and
 * friends entries read the LocationInformation flag: when set they show a NearbyridersMgr warning
 * instead, otherwise they open their screen only after LoginMgr.checkLogin succeeds. Two buttons
 * are routed through the activity's own onClick; the rest get anonymous listeners in onCreate.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Common;
import com.common.MyApp;
import com.manager.LoginMgr;
import com.manager.NearbyridersMgr;
import com.dormelio.R;

/**
 * 出行服务页面
 */
public class TravelServiceAct extends Activity implements OnClickListener{
	/**
	 * Views are looked up in onCreate, which must run before any of their listeners fire.
	 */
	private ImageView imgXclx,imgDzdp,imgLsw,imgYlw,imgEdriver,imgFcz,imgGuohang,imgDhfw,imgWzcx,
	                 imgYhgj,imgXxxx,imgGasstation,imgParkingNear,imgFjxx,imgFjcy,imgCygz,imgWbhd
	                 ,imgCydt,imgFlightTools;
	/**
	 * Shared by all anonymous listeners and overwritten on each click; onClick below uses a local
	 * Intent instead.
	 */
	private Intent intent;
	/**
	 * Read by the e-driver and social listeners, so it must be set in onCreate before any click
	 * can happen.
	 */
	private SharedPreferences sp;
	/**
	 * Built during field initialization, which runs before onCreate, with this activity as its
	 * argument.
	 */
	private LoginMgr loginMgr = new LoginMgr(this);
	
	/**
	 * Warning shown in the confirmation dialog before each outside merchant page opens.
	 */
	private String message ="正在为您跳转至第三方商户，请谨慎操作涉及付款等信息，示例汽车不为此承担损失。";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_travel_service);
		sp = this.getSharedPreferences("common_data", MODE_PRIVATE);
		MyApp.getInstance().addActivity(this);
		// 自定义标题,显示当前页名称
		((TextView) this.findViewById(R.id.tv_title)).setText("生活助手");
		// 隐藏返回图标
		((ImageButton) findViewById(R.id.ibtn_return)).setVisibility(View.GONE);

		imgXclx = (ImageView) findViewById(R.id.img_xclx);
		imgDzdp= (ImageView) findViewById(R.id.img_dzdp);
		imgLsw= (ImageView) findViewById(R.id.img_lsw);
		imgYlw= (ImageView) findViewById(R.id.img_ylw);
		imgEdriver= (ImageView) findViewById(R.id.img_daijia);
		imgFcz = (ImageView) findViewById(R.id.img_fcz);
		imgGuohang= (ImageView) findViewById(R.id.img_guohang);
		// These two buttons use the activity's own onClick, which switches on the view id.
		imgFcz.setOnClickListener(this);
		imgGuohang.setOnClickListener(this);
		imgDhfw= (ImageView) findViewById(R.id.img_dhfw);
		imgWzcx= (ImageView) findViewById(R.id.img_wzcx);
		imgYhgj= (ImageView) findViewById(R.id.img_yhgj);
		imgXxxx= (ImageView) findViewById(R.id.img_xxxx);
		imgGasstation= (ImageView) findViewById(R.id.img_gasstation);
		imgParkingNear= (ImageView) findViewById(R.id.img_parking_nearby);
		imgFjxx= (ImageView) findViewById(R.id.img_fjxx);
		imgFjcy= (ImageView) findViewById(R.id.img_fjcy);
		imgCygz= (ImageView) findViewById(R.id.img_cygz);
		imgWbhd= (ImageView) findViewById(R.id.img_wbhd);
		imgCydt= (ImageView) findViewById(R.id.img_cydt);
		
		imgXclx.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Skips the dialog when the activity is already finishing, so no dialog is
				// attached to a closing window.
				if (!TravelServiceAct.this.isFinishing()) {
					Common.showQuestionDialog(TravelServiceAct.this, message, new Common.OnClickYesListener() {
						
						public void onClickYes() {
							intent = new Intent(TravelServiceAct.this,Web_TravelAct.class);
							TravelServiceAct.this.startActivity(intent);
						}
					});
				}
				
			}
		});
		imgDzdp.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				if (!TravelServiceAct.this.isFinishing()) {
					Common.showQuestionDialog(TravelServiceAct.this, message, new Common.OnClickYesListener() {
						
						public void onClickYes() {
							intent = new Intent(TravelServiceAct.this,Web_Review.class);
							TravelServiceAct.this.startActivity(intent);
						}
					});
				}
			}
		});
		imgGasstation.setOnClickListener(new OnClickListener() {//加油站
			
			public void onClick(View arg0 ) {
				intent = new Intent(TravelServiceAct.this,GasstationAct.class);
				TravelServiceAct.this.startActivity(intent);
			}
		});
		imgParkingNear.setOnClickListener(new OnClickListener() {//附近停车场
			
			@Override
			public void onClick(View arg0) {
				intent = new Intent (TravelServiceAct.this,ParkingNearbyAct.class);
				TravelServiceAct.this.startActivity(intent);
			}
		});
		imgLsw.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				intent = new Intent(TravelServiceAct.this,Web_LashouAct.class);
				TravelServiceAct.this.startActivity(intent);
			}
		});
		imgYlw.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				intent = new Intent(TravelServiceAct.this,Web_ElongAct.class);
				TravelServiceAct.this.startActivity(intent);
			}
		});
		imgEdriver.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// The flag defaults to false, so the statement screen opens until some other code
				// stores true under agreeEdriver.
				if(sp.getBoolean("agreeEdriver", false)){
					intent = new Intent (TravelServiceAct.this,EdriverAct.class);
					TravelServiceAct.this.startActivity(intent);
				}else{
					intent = new Intent(TravelServiceAct.this,EdriverStatementAct.class);
					TravelServiceAct.this.startActivity(intent);
				}
			}
		});
		imgDhfw.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				intent = new Intent(TravelServiceAct.this,BlueSPLocationAct.class);
				TravelServiceAct.this.startActivity(intent);
			}
		});
		imgWzcx.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				intent = new Intent(TravelServiceAct.this,Web_IllegalAct.class);
				TravelServiceAct.this.startActivity(intent);
			}
		});
		imgYhgj.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				intent = new Intent(TravelServiceAct.this,OilConsumptionAct.class);
				TravelServiceAct.this.startActivity(intent);
			}
		});
		imgXxxx.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				intent = new Intent(TravelServiceAct.this,LimitAct.class);
				TravelServiceAct.this.startActivity(intent);
			}
		});
		imgFjxx.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// With LocationInformation unset the login check runs and the screen opens only
				// when it returns true; with it set, the warning dialog is shown instead. The
				// string names the target screen in both calls.
				if(!sp.getBoolean("LocationInformation", false))
				{
					if(loginMgr.checkLogin("Nearby_messageAct")){
						intent = new Intent(TravelServiceAct.this,Nearby_messageAct.class);
						TravelServiceAct.this.startActivity(intent);
					}
				}else
				{
					// A manager made just for the warning, with no handler since no reply is
					// expected here.
					new NearbyridersMgr(TravelServiceAct.this, (Handler) null).warmingdialog("Nearby_messageAct");
				}
			}
		});
		imgFjcy.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				if(!sp.getBoolean("LocationInformation", false))
				{
					if(loginMgr.checkLogin("Nearby_ridersAct")){
						intent = new Intent(TravelServiceAct.this,Nearby_ridersAct.class);
						TravelServiceAct.this.startActivity(intent);
					}
				}else
				{
					new NearbyridersMgr(TravelServiceAct.this, (Handler) null).warmingdialog("Nearby_ridersAct");
				}
			}
		});
		imgCygz.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				if(!sp.getBoolean("LocationInformation", false))
				{
					if(loginMgr.checkLogin("MyFriendAct")){
						intent = new Intent(TravelServiceAct.this,MyFriendAct.class);
						TravelServiceAct.this.startActivity(intent);
					}
				}else
				{
					new NearbyridersMgr(TravelServiceAct.this, (Handler) null).warmingdialog("MyFriendAct");
				}
			}
		});
		imgWbhd.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0 ) {
				intent = new Intent(TravelServiceAct.this,BlogAct.class);
				TravelServiceAct.this.startActivity(intent);
			}
		});
		imgCydt.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// Only the login check gates this entry; the LocationInformation flag is not read.
				if(loginMgr.checkLogin("NewDynamicAct")){
					intent = new Intent(TravelServiceAct.this,NewDynamicAct.class);
		            startActivity(intent);
				}
				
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
		super.onDestroy();
	}

	/**
	 * Handles only the two ids registered with this activity as listener; any other id falls
	 * through the switch and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_fcz:
			Common.showQuestionDialog(TravelServiceAct.this, message, new Common.OnClickYesListener() {
				@Override
				public void onClickYes() {
					// A local Intent, so the shared intent field is left untouched.
					Intent intent = new Intent(TravelServiceAct.this,Web_veryzhunAct.class);
					TravelServiceAct.this.startActivity(intent);
				}
			});
			break;
		case R.id.img_guohang:
			Common.showQuestionDialog(TravelServiceAct.this, message, new Common.OnClickYesListener() {
				
				public void onClickYes() {
					Intent intent = new Intent(TravelServiceAct.this,Web_tuanAct.class);
					TravelServiceAct.this.startActivity(intent);
				}
			});
			break;
		}
		
	}

}
