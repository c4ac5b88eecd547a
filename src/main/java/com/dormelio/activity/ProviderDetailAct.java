/*
 * Shows one dealer's details. The intent supplies the dealer id, distance, region and grade, and a
 * dealer-info request fills the page. A follow-up score request then fills the review list.
 * Replies arrive on one Handler keyed by message what: 1 carries the dealer JSON, 0 the score
 * list, and 2 the result of a favourite toggle. Coordinates, name and service flags parsed from
 * reply 1 are kept in fields and read later by the listeners that service() attaches. Several
 * actions pass their values to the next screen through the "common_data" shared preferences
 * instead of intent extras.
 */
package com.dormelio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import basic.param.SysParam;
import basic.util.AsyncImageLoader;
import basic.util.ListViewUtilsfirst;
import basic.util.StringUtil;

import com.adapter.ScordNewAdapter;
import com.common.Common;
import com.common.MyApp;
import com.manager.LoginMgr;
import com.manager.ProviderSearchMgr;
import com.manager.ScoreMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviderDetailAct extends Activity{
	//圖片异步加载器
	private AsyncImageLoader asyncImageLoader;
	//经销商头像
	private ImageView ivProse;
	//经销商ID
	private String salerid = "";
	private Button btnScore,btnTitleRight;
	//导航,试驾,预约保养
	private Button btnDaohang,btnTestdriver,btnOrder;
	private String longitude = "";//经度
	private String latitude = "";//纬度
	private String saler;
	private String distance = "";//距离
	/**
	 * Rows of the review list, replaced as a whole by each what-0 reply.
	 */
	private ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
	/**
	 * Favourite flag from the dealer reply; "0" means the dealer is not yet a favourite, so the
	 * title button offers to add it.
	 */
	private String favourite;
	private LoginMgr loginMgr = new LoginMgr(ProviderDetailAct.this);
	private Button btnXunjia,btnYouhui,btnWeibao;
	/**
	 * Service flags from the dealer JSON for inquiry, offers and maintenance packages; only the
	 * value "1" enables a service, so any other value, including null when parsing stopped early,
	 * disables it.
	 */
	private String zxxj,yhxx,wbtc;
	private boolean back;
	private String province="";
	private String city="";
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_provider_detail);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("经销商详情");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProviderDetailAct.this.finish();
			}
		});
		// Loaded before initView, which reads the login keys from these preferences.
		sp =getSharedPreferences("common_data",Context.MODE_PRIVATE);
		initView();
	}
	
	@Override
	protected void onResume() {
		sp =getSharedPreferences("common_data",Context.MODE_PRIVATE);
		// Logged-in users fetch the dealer again on every resume, so the page and favourite label
		// refresh each time the screen comes back to the foreground.
		if(StringUtil.isNotBlank(sp.getString("acount", "")) && StringUtil.isNotBlank(sp.getString("usid", ""))){
			getDealerInfo();
		}
		super.onResume();
	}
	/**
	 * 初始化控件
	 */
	public void initView(){
		salerid = getIntent().getStringExtra("id");
		distance = getIntent().getStringExtra("distance");
		province = getIntent().getStringExtra("province");
		city = getIntent().getStringExtra("city");
		String grade = this.getIntent().getStringExtra("grade");
		ivProse = (ImageView) this.findViewById(R.id.iv_pro_se);
		btnDaohang = (Button) this.findViewById(R.id.btn_daohang);
		btnTestdriver = (Button) this.findViewById(R.id.btn_testdriver);
		btnOrder = (Button) this.findViewById(R.id.btn_order);
		btnScore = (Button) this.findViewById(R.id.btn_score);
		btnXunjia = (Button) this.findViewById(R.id.btn_xunjia);
		btnYouhui = (Button) this.findViewById(R.id.btn_youhui);
		btnWeibao = (Button) this.findViewById(R.id.btn_weibao);
		btnTitleRight = (Button) this.findViewById(R.id.btn_right_title);
		
		// The current label decides the request: the add label sends "0" and the remove label
		// sends "1". Any other text sends an empty flag. The label itself changes only when the
		// what-2 reply arrives.
		btnTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(loginMgr.checkLogin("ProviderDetailAct")){
					String favourite = "";
					if("收藏".equals(btnTitleRight.getText().toString())){
						favourite = "0";
					}
					if("取消收藏".equals(btnTitleRight.getText().toString())){
						favourite = "1";
					}
					String acount = sp.getString("acount", "");
					Map<String, String> map = new HashMap<String, String>();
					map.put("dealerId", salerid);
					map.put("userid", acount);
					ProviderSearchMgr mgr = new ProviderSearchMgr(ProviderDetailAct.this, handler);
					mgr.saveOrdelProvider(map, favourite);
				}
			}
		});
		RatingBar ratingBar = (RatingBar) findViewById(R.id.rb_ratingbar);
		// The grade extra is parsed as a float for the rating bar.
		ratingBar.setRating(Float.valueOf(grade));
		
		// Guests fetch once here, while logged-in users fetch in onResume, so the request is not
		// sent twice on first start. When exactly one of the two keys is set, neither path
		// requests it.
		if(StringUtil.isBlank(sp.getString("acount", "")) && StringUtil.isBlank(sp.getString("usid", ""))){
			getDealerInfo();
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			// Any pending loading indicator is dismissed for every message, whatever its kind.
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				ListViewUtilsfirst lvContent = (ListViewUtilsfirst) findViewById(R.id.lv_list);
				ArrayList scoreList = bundle.getStringArrayList("scorelist");
				// Only the first element of the "scorelist" value is used, cast to the row list.
				list = (ArrayList) scoreList.get(0);
				ScordNewAdapter adapter = new ScordNewAdapter(ProviderDetailAct.this, list, lvContent);
				lvContent.setAdapter(adapter);
				break;
			case 1:
				Bundle b = msg.getData();
				String dealerInfo = b.getString("dealerInfo");
				TextView tvName = (TextView) findViewById(R.id.tv_name_pro_se);
				TextView tvAddress = (TextView) findViewById(R.id.tv_address_pro_se);
				TextView tvTel = (TextView) findViewById(R.id.tv_aftermarkettel);
				TextView tvAftermarket = (TextView) findViewById(R.id.tv_aftermarket);
				TextView tvHelp = (TextView) findViewById(R.id.tv_help);
				TextView tvDistance = (TextView) findViewById(R.id.tv_distance);
				ImageView ivPhone = (ImageView) findViewById(R.id.iv_aftermarkettel);
				TextView tvHelpTel = (TextView) findViewById(R.id.tv_helptel);
				ImageView ivHelp = (ImageView) findViewById(R.id.iv_helptel);
				try {
					JSONObject jsonObject = new JSONObject(dealerInfo);
					String imgurl = jsonObject.getString("img");
					tvAddress.setText(jsonObject.getString("address"));
					tvTel.setText(jsonObject.getString("tel"));
					tvName.setText(jsonObject.getString("name"));
					tvHelpTel.setText(jsonObject.getString("rescuecall"));
					// Each label is shown only when its number is non-blank; its phone icon is
					// hidden with GONE otherwise.
					tvAftermarket.setText(StringUtil.isBlank(jsonObject.getString("tel"))?"":"售后电话");
					tvHelp.setText(StringUtil.isBlank(jsonObject.getString("rescuecall"))?"":"救援电话");
					ivPhone.setVisibility(StringUtil.isBlank(jsonObject.getString("tel"))?View.GONE:View.VISIBLE);
					ivHelp.setVisibility(StringUtil.isBlank(jsonObject.getString("rescuecall"))?View.GONE:View.VISIBLE);
					// The distance comes from the intent, not the reply, and is prefixed only when
					// non-blank.
					if(distance !=null && !"".equals(distance.trim())){
						tvDistance.setText("距离" + distance);
					}else{
						tvDistance.setText("");
					}
					longitude = jsonObject.getString("longitude");
					latitude = jsonObject.getString("latitude");
					saler = jsonObject.getString("name");
					favourite = jsonObject.getString("favourite");
					sp.getString("acount", "");
					sp.getString("usid", "");
					// A favourite value of "0" shows the add label; any other value shows the
					// remove label.
					btnTitleRight.setText("0".equals(favourite)?"收藏":"取消收藏");
					asyncImageLoader = new AsyncImageLoader();
					asyncImageLoader.loadInputStream(imgurl, 
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
						if (bitmap!=null&&ivProse!=null) {
						ivProse.setImageBitmap(bitmap);
						}
						}
						});
					// Flags are read by position, with a key equal to that position: element 0 key
					// "0" for inquiry, element 2 key "2" for offers, element 3 key "3" for
					// maintenance. Element 1 is not read. A JSONException at any step leaves the
					// later fields unchanged.
					JSONArray jsonArray = jsonObject.getJSONArray("service");
					zxxj = jsonArray.getJSONObject(0).getString("0");
					yhxx = jsonArray.getJSONObject(2).getString("2");
					wbtc = jsonArray.getJSONObject(3).getString("3");
				} catch (JSONException e) {}
				// Runs even when parsing failed, so the buttons get listeners that use whatever
				// the fields hold at that moment.
				service();
				// The score request is chained after the dealer info and passes this same handler
				// along with the dealer id.
				ScoreMgr scoreMgr = new ScoreMgr(ProviderDetailAct.this, handler);
				scoreMgr.findDealerScore("ScoreAct", salerid);
				break;
			case 2:
				Bundle bundle1 = msg.getData();
				// Here "0" leads to the remove label, the reverse of how the dealer reply's
				// favourite field is mapped.
				String favourite = bundle1.getString("favourite");
				if("0".equals(favourite)){
					btnTitleRight.setText("取消收藏");
				}else{
					btnTitleRight.setText("收藏");
				}
				// Records the list position this screen was opened with, stored as text and
				// defaulting to "0" when the extra is absent.
				sp.edit().putString("provider_position", getIntent().getIntExtra("position", 0)+"").commit();
				break;
			}
		};
	};
	
	/**
	 * Builds the request from the account (empty for guests), the dealer id, and the entries from
	 * SysParam.praram. Those entries are added last, so they replace any key with the same name.
	 */
	public void getDealerInfo(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", sp.getString("acount", ""));
		map.put("sid", salerid);
		map.putAll(SysParam.praram(this, 7));
		ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(this, handler);
		providerSearchMgr.getDealerInfo(map);
	}
	
	public void service(){
			// A service whose flag is not "1" gets its alternate background, and its click handler
			// below returns early.
			if(!"1".equals(yhxx)){ 
				btnYouhui.setBackgroundResource(R.drawable.iv_yhxx_checked);
			}
			if(!"1".equals(zxxj)){ 
				btnXunjia.setBackgroundResource(R.drawable.iv_zxxj_checked);
			}
			if(!"1".equals(wbtc)){ 
				btnWeibao.setBackgroundResource(R.drawable.img_wbtc_checked);
			}
			// The coordinates are passed as strings and stay empty until the dealer reply has set
			// them.
			btnDaohang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ProviderDetailAct.this, SalerLocationAct.class);
					intent.putExtra("longitude", longitude);
					intent.putExtra("latitude", latitude);
					startActivity(intent);
				}
			});
			btnTestdriver.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// These keys are written before the login check, so they are stored even when
					// checkLogin returns false.
					sp.edit().putString("sj_salerid", salerid).commit();
					sp.edit().putString("sj_saler", saler).commit();
					sp.edit().putString("sj_city", city).commit();
					sp.edit().putString("sj_province", province).commit();
					if(loginMgr.checkLogin("TestDriveAct")){
						Intent intent = new Intent(ProviderDetailAct.this, TestDriveAct.class);
						startActivity(intent);
					}
				}
			});
			btnOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The maintenance booking follows the same pattern under the "wb_" keys,
					// written before the login check.
					sp.edit().putString("wb_sids", salerid).commit();
					sp.edit().putString("wb_saler", saler).commit();
					sp.edit().putString("wb_city", city).commit();
					sp.edit().putString("wb_province", province).commit();
					if(loginMgr.checkLogin("ReservMaintainAct")){
						Intent intent = new Intent(ProviderDetailAct.this, ReservMaintainAct.class);
						startActivity(intent);
					}
				}
			});
			btnScore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					sp.edit().putString("score_sid", salerid).commit();
					sp.edit().putString("score_saler", saler).commit();
					// The score type is cleared so the posting screen does not get a value left
					// over from an earlier visit.
					sp.edit().putString("score_scoreType", "").commit();
					if(loginMgr.checkLogin("ScorePostAct")){
						Intent intent = new Intent(ProviderDetailAct.this, ScorePostAct.class);
						startActivity(intent);
						back = true;
					}
				}
			});
			btnXunjia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					sp.edit().putString("xj_sids", salerid).commit();
					// xj_sids is written before the flag check, so it is stored even when inquiry
					// is disabled.
					if(!"1".equals(zxxj)){ return;}
					if(loginMgr.checkLogin("OnlineInquiryAct")){
						Intent intent = new Intent(ProviderDetailAct.this, OnlineInquiryAct.class);
						intent.putExtra("salername", saler);
						startActivity(intent);
					}
				}
			});
			btnYouhui.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Offers open without a login check, unlike inquiry, and take the dealer name
					// and id as extras.
					if(!"1".equals(yhxx)){ return;}
					Intent intent = new Intent(ProviderDetailAct.this, SpecialOffersAct.class);
					intent.putExtra("salername", saler);
					intent.putExtra("salerid", salerid);
					startActivity(intent);
				}
			});
			btnWeibao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Maintenance packages also skip the login check and pass the dealer id under
					// the "id" extra.
					if(!"1".equals(wbtc)){ return;}
					Intent intent = new Intent(ProviderDetailAct.this, MaintenancePackagesAct.class);
					intent.putExtra("salername", saler);
					intent.putExtra("id", salerid);
					startActivity(intent);
				}
			});
		
	}
}
