/*
 * Shows the personal-centre home screen: a logged-out panel with a login button, or a logged-in
 * panel when an account name is stored in the "common_data" preferences. onResume checks the
 * stored "acount" value, requests the person record through PersonCenterMgr when it is not blank,
 * and switches panels at once. The handler then fills score, nickname, blue-bean and experience
 * text and one star row, and picks which entries and membership badge to show by user type and
 * paid flag. The activity is the click listener for every entry and routes each view id to a
 * screen, seven of them behind LoginMgr.checkLogin.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.util.StringUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.PersonInfo;
import com.manager.LoginMgr;
import com.manager.PersonCenterMgr;
import com.dormelio.R;

public class PersonalAct extends Activity implements View.OnClickListener {

	private LinearLayout myBookings;// 我的预约
	private ImageView notice;// 消息
	private ImageView memberPlan;// 会员计划

	private LinearLayout personInfo;// 账户信息
	private LinearLayout carInfo;// 我的爱车
	private LinearLayout memberCard;// 会员卡
	private LinearLayout customerService;// 客户服务
	private LinearLayout serviceRecord;// 我的维修
	private LinearLayout myDealer;// 我的经销商
	private LinearLayout setup;// 设置
	private LinearLayout integralInquiry;// 积分查询
	private LinearLayout Landou;// 蓝豆查询
	private LinearLayout ltNotice;

	private TextView tvScore;
	private TextView tvExperience;
	private TextView tvBluebean;
	private TextView tvPickName;

	private LinearLayout ltOneStart;
	private LinearLayout ltTwoStart;
	private LinearLayout ltThreeStart;

	private RelativeLayout rlLogin;// 未登录状态
	private RelativeLayout rlPersonInfo;// 登录状态

	private Button btnLogin;
	private Button btnUserType;

	/**
	 * Built during field initialisation, and one instance serves all clicks. checkLogin gets the
	 * target screen's name, and the screen opens only when checkLogin returns true.
	 */
	private LoginMgr loginMgr = new LoginMgr(PersonalAct.this);// 登录管理类，判断登录状态

	private SharedPreferences sp;// 本地配置文件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_personal);

		MyApp.getInstance().addActivity(PersonalAct.this);
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		initView();
	}
	@Override
	protected void onResume() {
		// The request goes out only when an account is stored. Without one, nothing is fetched and
		// the handler never fills the logged-in panel.
		if (StringUtil.isNotBlank(sp.getString("acount", ""))) {
			  PersonCenterMgr centerMgr = new PersonCenterMgr(PersonalAct.this,
						handler);
				centerMgr.getPerson();
		}
		
		// The same blank test decides visibility before any reply arrives. The notice row and
		// logged-in panel are shown for a stored account; otherwise only the login panel shows.
		if (StringUtil.isNotBlank(sp.getString("acount", ""))) {
			ltNotice.setVisibility(View.VISIBLE);
			rlPersonInfo.setVisibility(View.VISIBLE);
			rlLogin.setVisibility(View.GONE);

		} else {
			ltNotice.setVisibility(View.GONE);
			rlPersonInfo.setVisibility(View.GONE);
			rlLogin.setVisibility(View.VISIBLE);

		}
		super.onResume();
	}

	public void initView() {
		personInfo = (LinearLayout) findViewById(R.id.lt_personal_info);
		personInfo.setOnClickListener(this);
		carInfo = (LinearLayout) findViewById(R.id.lt_carinfo);
		carInfo.setOnClickListener(this);
		memberCard = (LinearLayout) findViewById(R.id.lt_member_card);
		memberCard.setOnClickListener(this);
		customerService = (LinearLayout) findViewById(R.id.lt_customer_service);
		customerService.setOnClickListener(this);
		myBookings = (LinearLayout) findViewById(R.id.lt_my_bookings);
		myBookings.setOnClickListener(this);
		serviceRecord = (LinearLayout) findViewById(R.id.lt_service_record);
		serviceRecord.setOnClickListener(this);
		myDealer = (LinearLayout) findViewById(R.id.lt_mydealer);
		myDealer.setOnClickListener(this);
		setup = (LinearLayout) findViewById(R.id.lt_setup);
		setup.setOnClickListener(this);
		integralInquiry = (LinearLayout) findViewById(R.id.lt_integral_inquiry);
		integralInquiry.setOnClickListener(this);

		Landou = (LinearLayout) findViewById(R.id.lt_landou);
		Landou.setOnClickListener(this);

		notice = (ImageView) findViewById(R.id.iv_notice);
		notice.setOnClickListener(this);
		memberPlan = (ImageView) findViewById(R.id.iv_member_plan);
		memberPlan.setOnClickListener(this);

		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);

		tvScore = (TextView) findViewById(R.id.tv_score);

		ltOneStart = (LinearLayout) findViewById(R.id.lt_one_start);
		ltTwoStart = (LinearLayout) findViewById(R.id.lt_two_start);
		ltThreeStart = (LinearLayout) findViewById(R.id.lt_three_start);

		rlPersonInfo = (RelativeLayout) findViewById(R.id.rl_person_info);

		tvExperience = (TextView) findViewById(R.id.tv_experience);
		tvBluebean = (TextView) findViewById(R.id.tv_blue_bean);

		ltNotice = (LinearLayout) findViewById(R.id.lt_notice);

		rlLogin = (RelativeLayout) findViewById(R.id.rl_login);
		
		tvPickName = (TextView)findViewById(R.id.tv_pick_name);
		
        // The handler alone sets this button's background, text and click action, once the user
        // type is known.
        btnUserType = (Button) findViewById(R.id.btn_user_type);

	}

	/**
	 * Runs on the Looper of the thread that builds the activity, and calls cancelLoading for every
	 * message. Only what 0 is handled; other values just cancel loading.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				
				Bundle b = msg.getData();
				PersonInfo info = (PersonInfo) b.getSerializable("entity");
				tvScore.setText(info.getIntegral());
			    tvPickName.setText(info.getPickName());
			    tvBluebean.setText(info.getBlueBean());
				tvExperience.setText(info.getJingYanZhi());

				// Exactly one star row is shown for level 1, 2 or 3; for example, level 2 shows
				// only ltTwoStart. Any other level leaves the rows as the layout or an earlier
				// reply left them.
				if (info.getLevel() == 1) {
					ltOneStart.setVisibility(View.VISIBLE);
					ltTwoStart.setVisibility(View.GONE);
					ltThreeStart.setVisibility(View.GONE);
				}
				if (info.getLevel() == 2) {
					ltOneStart.setVisibility(View.GONE);
					ltTwoStart.setVisibility(View.VISIBLE);
					ltThreeStart.setVisibility(View.GONE);
				}
				if (info.getLevel() == 3) {
					ltOneStart.setVisibility(View.GONE);
					ltTwoStart.setVisibility(View.GONE);
					ltThreeStart.setVisibility(View.VISIBLE);
				}
				
				
              
				// Type 1 hides both the repair-history and car-info entries; type 2 hides only
				// repair history. carInfo is never made visible again here, and serviceRecord is
				// restored only for types 3 to 5.
				if(info.getType()==1){
		        serviceRecord.setVisibility(View.GONE);
				carInfo.setVisibility(View.GONE);
				
			}
				if(info.getType()==2){
					serviceRecord.setVisibility(View.GONE);
				} 
				// Types 3, 4 and 5 follow identical rules: repair history is shown, and the points
				// inquiry entry is shown only when getIsPay() is 1. That entry is never hidden
				// here, so for unpaid users its visibility comes from the layout.
				if(info.getType()==3){
                    if(info.getIsPay()==1){
                    	integralInquiry.setVisibility(View.VISIBLE);
                    }
					serviceRecord.setVisibility(View.VISIBLE);
				} 
				if(info.getType()==4){
					if(info.getIsPay()==1){
                    	integralInquiry.setVisibility(View.VISIBLE);
                    }
					serviceRecord.setVisibility(View.VISIBLE);
				}
				if(info.getType()==5){
					if(info.getIsPay()==1){
                    	integralInquiry.setVisibility(View.VISIBLE);
                    }
					serviceRecord.setVisibility(View.VISIBLE);
				}
				
				// Badge for types 3 to 5: isPay 1 gets the member background and label, with no
				// click action set here. Any other isPay value gets the non-member background, an
				// activation label and a listener that opens ApplyMemberAct. For example, type 4
				// with isPay 0 reaches the type-4 unpaid branch below. Types 1, 2 and any others
				// leave the button untouched.
				if(info.getType()==3&&info.getIsPay()==1){
                  btnUserType.setBackgroundResource(R.drawable.btn_cable9_member);
                  btnUserType.setText("银卡会员");
				}
				if(info.getType()==4&&info.getIsPay()==1){
					  btnUserType.setBackgroundResource(R.drawable.btn_cable9_member);
					  btnUserType.setText("银卡会员");
						}
				if(info.getType()==5&&info.getIsPay()==1){
					  btnUserType.setBackgroundResource(R.drawable.btn_cable9_member);
					  btnUserType.setText("银卡会员");
						}
				if(info.getType()==3&&info.getIsPay()!=1){
					  btnUserType.setBackgroundResource(R.drawable.iv_cable_non_member);
					  btnUserType.setText("激活银卡会员");
                      btnUserType.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(PersonalAct.this, ApplyMemberAct.class);
							startActivity(intent);
						}
					});
						}
				if(info.getType()==4&&info.getIsPay()!=1){
					  btnUserType.setBackgroundResource(R.drawable.iv_cable_non_member);
					  btnUserType.setText("激活银卡会员");
                     btnUserType.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(PersonalAct.this, ApplyMemberAct.class);
							startActivity(intent);
						}
					});
						}
				if(info.getType()==5&&info.getIsPay()!=1){
					  btnUserType.setBackgroundResource(R.drawable.iv_cable_non_member);
					  btnUserType.setText("激活银卡会员");
                     btnUserType.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(PersonalAct.this, ApplyMemberAct.class);
							startActivity(intent);
						}
					});
						}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids not listed fall to default and do nothing.
		switch (v.getId()) {

		case R.id.btn_login:
			// Login, notice, member plan, points, blue-bean and settings open without a login
			// check.
			Intent intent = new Intent(PersonalAct.this, LoginAct.class);
			startActivity(intent);
			break;
		case R.id.lt_carinfo:
			if (loginMgr.checkLogin("CarInfoAct")) {
			Intent intent2 = new Intent(PersonalAct.this, CarInfoAct.class);
			startActivity(intent2);
			}
			break;
		case R.id.iv_notice:
			Intent intent3 = new Intent(PersonalAct.this, NoticeAct.class);
			startActivity(intent3);
			break;
			
		case R.id.iv_member_plan:
			// Opens the web view with a fixed title and page address passed as the "title" and
			// "url" extras.
			Intent intent8 = new Intent(PersonalAct.this, WebViewAct.class);
			intent8.putExtra("title", "会员计划");
			intent8.putExtra("url", "http://app.member-portal.example/mwp/bm_book.htm");
			startActivity(intent8);
			break;
		case R.id.lt_integral_inquiry:
			Intent intent4 = new Intent(PersonalAct.this, IntegralInquiryAct.class);
			// The "title" extra is a string resource id, an int, not text. The points and
			// blue-bean entries both open IntegralInquiryAct and differ only in this id, so the
			// receiver must read it as an int.
			intent4.putExtra("title", R.string.integralInquiry);
			startActivity(intent4);
			break;
		case R.id.lt_landou:
			Intent intent9 = new Intent(PersonalAct.this, IntegralInquiryAct.class);
			intent9.putExtra("title", R.string.landouInquiry);
			startActivity(intent9);
			break;
		case R.id.lt_personal_info:
			// checkLogin receives the target screen's class name as a string; when it returns
			// false, nothing is started here.
			if (loginMgr.checkLogin("PersonInfoAct")) {
				Intent intent30 = new Intent(PersonalAct.this,
						PersonInfoAct.class);
				startActivity(intent30);
			}
			break;

		case R.id.lt_member_card:
			if (loginMgr.checkLogin("MemberCardAct")) {
			Intent intent10 = new Intent(PersonalAct.this, MemberCardAct.class);
			startActivity(intent10);
			}
			break;

		case R.id.lt_customer_service:
			if (loginMgr.checkLogin("TalkAct")) {
				Intent intent40 = new Intent(PersonalAct.this, TalkAct.class);
				startActivity(intent40);
			}
			break;

		case R.id.lt_my_bookings:
			
			if (loginMgr.checkLogin("Cable9ServiceAct")) {
			Intent intent5 = new Intent(PersonalAct.this, Cable9ServiceAct.class);
			startActivity(intent5);
			}
		
			break;
			
		case R.id.lt_service_record:
			if (loginMgr.checkLogin("MyServiceAct")) {
				Intent intent6 = new Intent(PersonalAct.this,
						MyServiceAct.class);
				startActivity(intent6);
			}
			break;
		case R.id.lt_mydealer:
			if (loginMgr.checkLogin("MyDealerAct")) {
				Intent intent7 = new Intent(PersonalAct.this, MyDealerAct.class);
				startActivity(intent7);
			}
			break;
			
		case R.id.lt_setup:
			Intent intent11 = new Intent(PersonalAct.this, SetupAct.class);
			startActivity(intent11);
			break;

		default:
			break;
		}
	}
}
