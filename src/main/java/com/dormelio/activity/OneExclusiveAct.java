/*
 * Shows an appointment form and posts it through OneExclusiveMgr. The form collects car type,
 * province, city, dealer, visit time, consultant and contact details. Pickers report back through
 * the single handler field, whose message codes set the matching label and field. Each choice
 * higher in the chain (province, city, dealer) clears the fields below it, so consultId never
 * belongs to an earlier dealer. The dealer can also arrive through the dealerNear* entries of the
 * "common_data" preferences: onResume reads them after the dealer screen closes, and onDestroy
 * clears part of them. The consultant list can be fetched only once dealerid is set.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import basic.param.SysParam;
import basic.util.ConstantsNew;
import basic.util.DateUtil;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.adapter.ConsultantAdpter;
import com.common.Common;
import com.common.MyApp;
import com.manager.OneExclusiveMgr;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**  
 * 
 * 专属服务预约
 *
 */
public class OneExclusiveAct extends Activity implements OnClickListener{
	/**
	 * Consultant picker dialog. Each message-0 reply builds it anew, and message 1 or its own back
	 * button dismisses it.
	 */
	private Dialog angdialog;
	private View dialoaglayout;
	/**
	 * Consultant rows from the latest message-0 reply, replaced rather than appended each time.
	 */
	private ArrayList<HashMap<String, Object>> list;
	private SharedPreferences sp;
	/**
	 * The picked consultant. Both values reset to empty whenever the dealer, city or province
	 * changes, and consultId is sent as consultantId on submit.
	 */
	private String consultId = "",consultName = "";
	private RadioGroup rgSex;
	private RadioButton rbMen,rbWomen;
	private TextView tvCartype,tvProvince,tvCity,tvDealer,tvTime,tvVin,tvChooseconsultant;
	private EditText edName,edCarno,edPhone,edCarNum,edSupplement; 
	private Button btnSubmit;
	/**
	 * Values sent on submit. sexStr is "1" for the button labelled 男 and "0" for any other,
	 * starting at "1" to match rbMen being checked in initView. An empty dealerid means no dealer,
	 * which blocks both submit and the consultant picker.
	 */
	private String province="",city="",dealerid="",sexStr="1";
	/**
	 * Last dealer name and id from message 7, and city id from message 8.
	 */
	private String saler,salerid,cityid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_one_exclusive);
		// Keeps the soft keyboard closed when the screen opens, until the user taps a field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MyApp.getInstance().addActivity(this);
		((TextView)findViewById(R.id.tv_title)).setText(R.string.appointment);
		ImageButton btnback=(ImageButton)findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				OneExclusiveAct.this.finish();
			}
		});
		list = new ArrayList<HashMap<String,Object>>();
		// Preferences file shared with other screens; the account ids and the dealerNear* keys are
		// read from it.
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		// Must run before onResume, which writes to tvDealer and tvChooseconsultant.
		initView();
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to the foreground, including after the dealer screen opened from
		// tv_dealer closes, so the dealer label, province, city and dealerid always match the
		// dealerNear* preferences. A consultant picked for another dealer is cleared.
		tvDealer.setText(sp.getString("dealerNearName", ""));
		province=sp.getString("dealerNearProvince", "");
		city=sp.getString("dealerNearCity", "");
		if(!sp.getString("dealerNearId", "").equals(dealerid)){
			consultId=consultName="";
			tvChooseconsultant.setText("");
		}
		dealerid=sp.getString("dealerNearId", "");
		super.onResume();
	}
	
	public void initView(){
		tvCartype = (TextView)findViewById(R.id.tv_cartype);
		tvCartype.setOnClickListener(this);
		// Default car type, the first entry of the list offered by the tv_cartype picker.
		tvCartype.setText("全新途胜");
		tvProvince = (TextView)findViewById(R.id.tv_province);
		tvProvince.setOnClickListener(this);
		tvCity = (TextView)findViewById(R.id.tv_city);
		tvCity.setOnClickListener(this);
		tvDealer = (TextView)findViewById(R.id.tv_dealer);
		tvDealer.setOnClickListener(this);
		tvTime = (TextView)findViewById(R.id.tv_time);
		tvTime.setOnClickListener(this);
		tvVin = (TextView)findViewById(R.id.tv_vin);
		edName = (EditText)findViewById(R.id.ed_name);
		edCarno = (EditText)findViewById(R.id.ed_carno);
		edPhone = (EditText)findViewById(R.id.ed_phone);
		edCarNum = (EditText)findViewById(R.id.ed_carnum);
		tvChooseconsultant=(TextView)findViewById(R.id.tv_choose_consultant);
		tvChooseconsultant.setOnClickListener(this);
		edSupplement = (EditText)findViewById(R.id.ed_supplement);
		btnSubmit = (Button)findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		rgSex = (RadioGroup)findViewById(R.id.rg_sex);
		rbMen = (RadioButton)findViewById(R.id.rb_men);
		// Checked before the listener is attached, so no change callback fires; sexStr already
		// starts at "1" to match.
		rbMen.setChecked(true);
		rbWomen = (RadioButton)findViewById(R.id.rb_women);
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// Compares the checked button's label text with 男, so the value sent depends on
				// the layout's label text rather than on the button id.
				if("男".equals(((RadioButton) findViewById(radioButtonId)).getText().toString())){
					sexStr="1";
				}else{
					sexStr="0";
				}
			}
		});
	}
	
	
	/**
	 * Requests the consultant list for the current dealerid and passes the handler so the reply
	 * can arrive as message 0, which builds the picker. tv_choose_consultant calls this only after
	 * checking that dealerid is not blank.
	 */
	public void ShowDialog() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid",sp.getString("acount", ""));
		map.put("usid",sp.getString("usid", ""));
		map.put("dealerId",dealerid);
		// Adds the shared request parameters that SysParam builds for the consultantList call.
		map.putAll(SysParam.praram(this, ConstantsNew.consultantList));
		OneExclusiveMgr exclusiveMgr = new OneExclusiveMgr(this);
		exclusiveMgr.getConsultant(map, handler);
	}
	
	/**
	 * Receives picker and network results on the main thread, switching on msg.what: 0 consultant
	 * list, 1 consultant picked, 5 car type, 7 dealer, 8 city, 9 province. The same handler is
	 * handed to ConsultantAdpter, so a tap on a row there can post message 1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				ArrayList arraylist = bundle.getParcelableArrayList("Rscorelist");
				// The rows sit as the first element of the parcelable array list stored under
				// "Rscorelist".
				list = (ArrayList<HashMap<String, Object>>) arraylist.get(0);
				dialoaglayout = LayoutInflater.from(OneExclusiveAct.this).inflate(R.layout.dialog_choose_consultant, null);
				// A fresh dialog and layout are built on every reply, so the list from a new
				// dealer replaces the old one.
				angdialog = new Dialog(OneExclusiveAct.this,R.style.Transparent);
				angdialog.setContentView(dialoaglayout);
				angdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				angdialog.show();
				((TextView)dialoaglayout.findViewById(R.id.tv_title)).setText("选择顾问");
				ImageButton btnback=(ImageButton)dialoaglayout.findViewById(R.id.ibtn_return);
				btnback.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						angdialog.dismiss();
					}
				});
				ListView lvlist = (ListView)dialoaglayout.findViewById(R.id.lv_list);
				ConsultantAdpter adpter = new ConsultantAdpter(OneExclusiveAct.this, list,handler);
				lvlist.setAdapter(adpter);
				break;
				
			case 1:
				// Closes the picker opened by message 0 before storing the chosen consultant's
				// name and id.
				angdialog.dismiss();
				Bundle bundle1 = msg.getData();
				consultName = bundle1.getString("name");
				consultId = bundle1.getString("id");
				tvChooseconsultant.setText(consultName);
				break;
				
			case 9:
				// This local name hides the province field, so the field is written through
				// OneExclusiveAct.this below.
				String province = msg.getData().getString("province");
				tvProvince.setText(province);
				// A new province invalidates the city and dealer labels, so both are reset to the
				// prompt, and the dealer's consultant is cleared.
				tvCity.setText("请选择");
				tvDealer.setText("请选择");
				OneExclusiveAct.this.province = province;
				dealerid = "";
				consultId = consultName = "";
				tvChooseconsultant.setText("");
				break;
				
			case 5:
				Bundle bcartype = msg.getData();
				String catype = bcartype.getString("cartype");
				tvCartype.setText(catype);
				break;
			
			case 8:
				Bundle bcity = msg.getData();
				String city = bcity.getString("city");
				// A new city keeps the province but clears the dealer and consultant, so nothing
				// picked under the earlier city stays selected.
				cityid = bcity.getString("id");
				tvDealer.setText("请选择");
				tvCity.setText(city);
				OneExclusiveAct.this.city = city;
				dealerid = "";
				consultId = consultName = "";
				tvChooseconsultant.setText("");
				break;
				
			case 7:
				Bundle bsaler = msg.getData();
				saler = bsaler.getString("salername");
				salerid = bsaler.getString("id");
				tvDealer.setText(saler);
				// Sets the dealer directly, but onResume still overwrites dealerid from the
				// dealerNearId preference on the next return to the foreground.
				dealerid = salerid;
				consultId = consultName = "";
				tvChooseconsultant.setText("");
				break;
			}
		}

	};

	/**
	 * Shows a two-choice dialog. tv_confirm only dismisses it, while tv_cancle dismisses it and
	 * then starts a call intent to a fixed number.
	 */
	public void showDialog() {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_airport, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(view);
		dialog.show();
		TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
		tvConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// ACTION_CALL dials at once instead of opening the dialer, and it needs the
				// CALL_PHONE permission.
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:400-000-0000"));
				startActivity(phoneIntent);
			}
		});
	}


	/**
	 * Dispatches taps on the form's views by id. The province and city searches receive the
	 * handler, whose messages 9 and 8 apply their results.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_province:
			ProviderSearchMgr providerSearchMgr = new ProviderSearchMgr(this, handler);
			providerSearchMgr.searchProvince();
			break;
			
		case R.id.tv_city:
			ProviderSearchMgr providerSearchMgr1 = new ProviderSearchMgr(this, handler);
			// Passes the province label's displayed text, not the province field.
			providerSearchMgr1.searchCity(tvProvince.getText().toString());
			break;
			
		case R.id.btn_submit:
			// Checks run in order, and the first failure shows a toast and sends nothing. The
			// dealer check tests the dealer id of the picked dealer.
			if (StringUtil.isBlank(edName.getText().toString())) {
				ToastUtil.show(getApplicationContext(), "请输入姓名");
			}else if (StringUtil.isBlank(dealerid)) {
				ToastUtil.show(getApplicationContext(), "请选择经销商");
			}else if (StringUtil.isBlank(tvTime.getText().toString())) {
				ToastUtil.show(getApplicationContext(), "请选择时间");
			}else if (StringUtil.isBlank(edPhone.getText().toString()) ||  !Common.CheckPhone(edPhone.getText().toString())) {
				ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
			}else if (StringUtil.isBlank(edCarNum.getText().toString()) || !Common.checkCarNo(edCarNum.getText().toString())) {
				ToastUtil.show(getApplicationContext(), "请输入正确的车牌号");
			}else {
				// Rejects only a negative getDaySub result between now and the picked time; zero
				// and positive results pass.
				String beginDateStr=DateUtil.getNowtime();
				String endDateStr=tvTime.getText().toString();
				long minute=DateUtil.getDaySub(beginDateStr, endDateStr);
				if(minute<0){
					ToastUtil.show(getApplicationContext(), "请输入正确的到店时间");
				}else{
				// Province and city come from the fields, which preferences or handler messages
				// fill, while the dealer name comes from its label. consultantName is the label
				// text and is empty when no consultant was picked, as is consultId.
				Map<String, String> map = new HashMap<String, String>();
				map.put("carSeries", tvCartype.getText().toString());
				map.put("dealerProvince", province);
				map.put("guid",sp.getString("acount", ""));
				map.put("usid",sp.getString("usid", ""));
				map.put("dealerCity", city);
				map.put("dealerId", dealerid); 
				map.put("dealerName", tvDealer.getText().toString());
				map.put("userName", edName.getText().toString());
				map.put("consultantName",tvChooseconsultant.getText().toString());
				map.put("consultantId", consultId);
				map.put("userSex", sexStr);
				map.put("scheduleDate", tvTime.getText().toString());
				map.put("phone",edPhone.getText().toString());
				map.put("type", "3");
				map.put("comment", edSupplement.getText().toString());
				map.putAll(SysParam.praram(this, 10260));
				OneExclusiveMgr exclusiveMgr = new OneExclusiveMgr(this);
				// No handler is passed, so this screen gets no reply message after posting.
				exclusiveMgr.postFreeDelivery(map);
				}
			}
			break;
			
		case R.id.tv_cartype:
			// The picker's entries; the chosen index maps straight to the car type label.
			final String[] arraySortName = {"全新途胜","第九代索纳塔"};
			Dialog alertDialog = new AlertDialog.Builder(this).setTitle("请选择车型")
			.setItems(arraySortName, new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tvCartype.setText(arraySortName[which]);
				}
			}).create();
			alertDialog.show();
			break;
			
		case R.id.tv_dealer:
			// The dealer screen's choice is read back from preferences in onResume, not from a
			// result intent.
			Intent intent = new Intent(this,SelectNearDealerAct.class);
			startActivity(intent);
			break;
			
		case R.id.tv_time:
			// The chosen date text goes straight into tvTime, which the submit check later
			// compares with the current time.
			Common.showDateDialog(this, new Common.OnSelectListener() {
				
				@Override
				public void onClickYes(String time) {
					tvTime.setText(time);
				}
			});
			break;
			
		case R.id.tv_choose_consultant:
			// The consultant list depends on the dealer, so it is not requested until a dealer is
			// set.
			if(StringUtil.isBlank(dealerid)){
				ToastUtil.show(getApplicationContext(), "请选择经销商");
			}else{
				ShowDialog();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the stored dealer name and id, so the next opening starts with no dealer and the
		// submit check asks for one. The stored province and city keep their values.
		sp.edit().putString("dealerNearName", "").putString("dealerNearId", "").commit();
		super.onDestroy();
	}

	
	
}
