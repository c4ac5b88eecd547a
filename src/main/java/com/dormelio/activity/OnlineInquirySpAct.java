/*
 * Lets the user pick a province, then a city, then a dealer, and send that dealer a free-text
 * price inquiry. Each picker click hands the shared handler to a ProviderSearchMgr or
 * OnlineInquiryMsg, and the chosen values come back as messages that update the labels and store
 * cityid and salerid. Picking a higher level resets the lower labels to the placeholder 请选择.
 * Because the submit check rejects any label still showing it, the levels must be filled in order.
 * Choosing a dealer also fetches its info, which can disable the input box and the submit button.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.Constants;

import com.common.Common;
import com.common.MyApp;
import com.manager.OnlineInquiryMsg;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线提交经销商
 */
public class OnlineInquirySpAct extends Activity {
	private TextView tvProvince, tvCity, tvDealers;
	private Button btnpost;
	private EditText edcontent;
	private SharedPreferences sp;
	/**
	 * salerid and cityid are set only by the handler (codes 7 and 8). acounts and usid are read
	 * once from the "common_data" preferences in onCreate and sent with every submission.
	 */
	private String salerid, cityid, acounts, usid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_online_inquiry_sp);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("在线询价");
		ImageButton btnback  = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		Button btnRight = (Button) findViewById(R.id.btn_right_title);
		btnRight.setText("历史记录");
		btnRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(OnlineInquirySpAct.this,OnlineInquiryHisAct.class);
				startActivity(intent);
			}
		});
		findView();
		tvProvince.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(OnlineInquirySpAct.this,handler);
				providerSearchMgr.searchProvince();
			}
		});
		tvCity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(OnlineInquirySpAct.this,handler);
				// Passes the province label's current text, which is still the placeholder if no
				// province has been chosen yet.
				providerSearchMgr.searchCity(tvProvince.getText().toString());
			}
		});
		tvDealers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				OnlineInquiryMsg inquiryMsg = new OnlineInquiryMsg(OnlineInquirySpAct.this, handler);
				// cityid stays null until a city message (code 8) has arrived.
				inquiryMsg.searchSaler(cityid);
			}
		});
		
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		acounts = sp.getString("acount", "");
		usid = sp.getString("usid", "");	
		
		btnpost.setOnClickListener(new View.OnClickListener() {
			private String answers;
			public void onClick(View v) {
				answers = edcontent.getText().toString().trim();
				// The labels are checked against the placeholder in province, city, dealer order,
				// so only the first missing choice is reported. The content check then rejects an
				// empty input box.
				if("请选择".equals(tvProvince.getText().toString())){
					Toast.makeText(getApplicationContext(),"请选择省", Toast.LENGTH_SHORT).show();
				} else if("请选择".equals(tvCity.getText().toString())){
					Toast.makeText(getApplicationContext(),"请选择市", Toast.LENGTH_SHORT).show();
				}else if("请选择".equals(tvDealers.getText().toString())){
					Toast.makeText(getApplicationContext(),"请选择经销商", Toast.LENGTH_SHORT).show();
				}else if("".equals(edcontent.getText().toString())){
					Toast.makeText(getApplicationContext(),"请输入询价内容", Toast.LENGTH_SHORT).show();
				}else{
					OnlineInquiryMsg onlineInquiryMsg = new OnlineInquiryMsg(OnlineInquirySpAct.this,handler);
					 Map<String, String> map = new HashMap<String, String>();
				        map.put("userid", acounts);
				        map.put("usid", usid);
				        map.put("question", answers);
				        map.put("sid", salerid);
				        // Added last, so any key returned by SysParam.praram that matches one of
				        // the four above replaces it.
				        map.putAll(SysParam.praram(OnlineInquirySpAct.this, Constants.inquiryCost));
				        // The result comes back to handler, where code 0 clears all three labels
				        // and the input box.
				        onlineInquiryMsg.saveOnline(map,"OnlineInquirySpAct");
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
		finish();
		super.onDestroy();
	}
	
	public void findView(){
		tvProvince = (TextView)findViewById(R.id.tv_provide);
		tvCity = (TextView)findViewById(R.id.tv_citys);
		tvDealers = (TextView)findViewById(R.id.tv_salers);
		edcontent = (EditText)findViewById(R.id.ed_content);
		btnpost = (Button)findViewById(R.id.btn_Exchange);
	}
	/**
	 * Receives the results of every picker, dealer-info and submit request started with this
	 * handler. Common.cancelLoading runs first, whatever the message code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch(msg.what) {
			case 7:
				Bundle bsaler = msg.getData();
				String saler = bsaler.getString("salername");
				// Kept for the submit map's "sid" entry, and used for the dealer-info request
				// whose answer arrives as code 2.
				salerid = bsaler.getString("id");
				tvDealers.setText(saler);
				OnlineInquiryMsg inquiryMsg = new OnlineInquiryMsg(OnlineInquirySpAct.this, handler);
				inquiryMsg.getDealerInfo(salerid);
				break;
			case 8:
				Bundle bcity = msg.getData();
				String city = bcity.getString("city");
				cityid = bcity.getString("id");
				// A new city invalidates the chosen dealer, so only the dealer label is reset, and
				// cityid is replaced for the next dealer search.
				tvDealers.setText("请选择");
				tvCity.setText(city);
				break;
			case 9:
				Bundle bprovide = msg.getData();
				String province = bprovide.getString("province");
				tvProvince.setText(province);
				tvCity.setText("请选择");
				tvDealers.setText("请选择");
				break;
			case 0:
				tvProvince.setText("请选择");
				tvCity.setText("请选择");
				tvDealers.setText("请选择");
				edcontent.setText("");
				break;
			case 2:
				Bundle bdeal = msg.getData();
				String dealerInfo = bdeal.getString("dealerInfo");
				JSONObject jsonObject = null;
				JSONArray service = null;
				try {
					// Expects an object whose "service" array starts with an object holding key
					// "0". A missing key, an empty array or unparsable text throws JSONException
					// and lands in the catch.
					jsonObject = new JSONObject(dealerInfo);
					service = jsonObject.getJSONArray("service");
					JSONObject serviceItem = service.getJSONObject(0);
					// With "0" the input and submit button are turned off, and with "1" they are
					// turned back on. Any other value leaves them as they were.
					String s = serviceItem.getString("0");
					// 未开通状态
					if ("0".equals(s)) {
						Common.showHintDialog(OnlineInquirySpAct.this, "此经销商还未开通此服务，具体问题请联系相应经销商", true);
						edcontent.setEnabled(false);
						btnpost.setClickable(false);
					}
					if ("1".equals(s)) {
						edcontent.setEnabled(true);
						btnpost.setClickable(true);
					}
				} catch (JSONException e) {
					Common.showHintDialog(getApplicationContext(), "获取经销商信息失败", true);
				}
				break;
			}
		}
	};
	
}
