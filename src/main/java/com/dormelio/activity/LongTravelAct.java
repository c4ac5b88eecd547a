/*
 * Collects a service booking for a long trip (vehicle series, dealer, visit date, plate, phone,
 * name and optional details), checks it, and posts the fields through OneExclusiveMgr. Dealer
 * name, province, city and id are read from the "common_data" preferences on every resume, so a
 * dealer chosen in SelectNearDealerAct appears on return. Vehicle series and VIN lists are fetched
 * by TestDriveMgr and PersonCenterMgr, which report back through the shared handler. The handler
 * and click code use views found in initView, so onCreate must call it before any click or message
 * can arrive.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import basic.dialog.PersonProvinceDialog;
import basic.dialog.PersonProvinceDialog.OnListItemClick;
import basic.param.SysParam;
import basic.util.DateUtil;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.Common.OnSelectListener;
import com.common.MyApp;
import com.entity.MyListItem;
import com.manager.OneExclusiveMgr;
import com.manager.PersonCenterMgr;
import com.manager.TestDriveMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LongTravelAct extends Activity implements OnClickListener{
	
	private TextView tvCartype;
	private TextView tvDealer;
	private TextView tvTime;
	private EditText edMileage;
	private EditText edName;
	private EditText edCarnum;
	private TextView tvVin;
	private Button btnSubmit;
	private EditText edCarYear;
	/**
	 * Sex code sent as userSex: "1" at start, matching the button checked in initView, and "0"
	 * once a button whose label differs from the one tested in the listener is checked.
	 */
	private String sexStr = "1";
	private EditText edPhone;
	private EditText edSupplement;
	private RadioGroup rgSex;
	private RadioButton rbMen;
	private RadioButton rbWomen;
	/**
	 * Province, city and dealer id are set only in onResume from preferences and are sent
	 * unchanged on submit; they stay empty strings when nothing was stored.
	 */
	private String province = "";
	private String city = "";
	private String dealerid = "";
	private SharedPreferences sp;
	private List<MyListItem> provinces;
	/**
	 * 车型与车架号结果的handler
	 */
	Handler handler = new Handler() {
		// The handler is built in a field initializer while the activity is constructed on the
		// main thread, so it runs there and may change views directly.
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {


				case 5:
					// A message with what 5 carries the chosen series name under "cartype"; it
					// replaces the default text set in initView and is later sent as carSeries.
					String catype = msg.getData().getString("cartype");
					tvCartype.setText(catype);
					break;
				case 1:
					// 请选择车架号
					provinces = (List<MyListItem>) bundle
							.getParcelableArrayList("list").get(0);
					final PersonProvinceDialog dia = new PersonProvinceDialog(
							LongTravelAct.this, provinces);
					dia.setTitle("请选择车架号 ");
					dia.show();
					// Picking an entry writes its name into tvVin, whose text is posted as vin; if
					// nothing is picked, vin is sent as the field's current text.
					dia.setOnListClickListener(new OnListItemClick() {
						@Override
						public void onListItemClick(PersonProvinceDialog dialog,
													MyListItem item) {
							tvVin.setText(item.getName());

						}
					});
					break;

			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_long_travel);
		// Keeps the soft keyboard closed when the form opens, even though the first fields are
		// text inputs.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MyApp.getInstance().addActivity(this);
		TextView listtitle = (TextView) findViewById(R.id.tv_title);
		listtitle.setText(R.string.appointment);

		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		// sp must be set here because onResume, which runs after onCreate, reads the dealer values
		// from it.
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		initView();
	}
	@Override
	protected void onResume() {
		// Rereads the dealer fields on every resume, so returning from the dealer screen shows the
		// new choice; an empty name later fails the dealer check on submit.
		tvDealer.setText(sp.getString("dealerNearName", ""));
		province = sp.getString("dealerNearProvince", "");
		city = sp.getString("dealerNearCity", "");
		dealerid = sp.getString("dealerNearId", "");
		super.onResume();
	}
	/**
	 * 初始化控件
	 */
	public void  initView(){
		tvCartype = (TextView) findViewById(R.id.tv_cartype);
		tvCartype.setText("全新途胜");
		tvCartype.setOnClickListener(this);
		tvDealer = (TextView) findViewById(R.id.tv_dealer);
		tvDealer.setOnClickListener(this);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvTime.setOnClickListener(this);
		edMileage = (EditText) findViewById(R.id.ed_mileage);
		edName = (EditText) findViewById(R.id.ed_name);
		edCarnum = (EditText) findViewById(R.id.ed_carnum);
		tvVin = (TextView) findViewById(R.id.tv_vin);
		tvVin.setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);

		edCarYear = (EditText) findViewById(R.id.ed_car_year);
		edPhone = (EditText) findViewById(R.id.ed_phone);
		edSupplement = (EditText) findViewById(R.id.ed_supplement);
		rgSex = (RadioGroup) findViewById(R.id.rg_sex);
		rbMen = (RadioButton) findViewById(R.id.rb_men);
		// Checking the men button matches the "1" that sexStr starts with, so the code and the
		// shown choice agree before any change.
		rbMen.setChecked(true);
		rbWomen = (RadioButton) findViewById(R.id.rb_women);

		rgSex.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) LongTravelAct.this
						.findViewById(radioButtonId);

				// The choice is decided by the checked button's label text, not its id, so
				// changing the label text in the layout changes which code is sent.
				if ("男".equals(rb.getText().toString())) {
					sexStr = "1";

				} else {
					sexStr = "0";

				}

			}
		});

	}

	public void showDialog() {
		// Dialog对话框

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_airport, null);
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
				// ACTION_CALL starts the call at once without a dial screen and needs the
				// call-phone permission.
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:400-000-0000"));
				// 启动
				startActivity(phoneIntent);
			}
		});
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				// Checks run in order and only the first failing one shows its toast, so a user
				// with several empty fields sees one message at a time.
				if (StringUtil.isBlank(tvTime.getText().toString())) {
					ToastUtil.show(this.getApplicationContext(),
							 "请选择时间");
				}
				else if (StringUtil.isBlank(edPhone.getText().toString())|| !Common.CheckPhone(edPhone.getText().toString())) {
					ToastUtil.show(this.getApplicationContext(), "请输入正确的手机号");
				} else if (StringUtil.isBlank(edCarnum.getText().toString())||!Common.checkCarNo(edCarnum.getText().toString())) {
					ToastUtil.show(this.getApplicationContext(), "请输入正确的车牌号");
				}
				else if (StringUtil.isBlank(edName.getText().toString())) {
					ToastUtil.show(this.getApplicationContext(), "请输入姓名");
				}
				else if (StringUtil.isBlank(tvDealer.getText().toString())) {
					ToastUtil.show(this.getApplicationContext(), "请选择经销商");
				}
				else {
					String beginDateStr = DateUtil.getNowtime();
					String endDateStr = tvTime.getText().toString();
					// Rejects a visit time that comes before now according to DateUtil.getDaySub;
					// the break leaves the switch without posting.
					if(DateUtil.getDaySub(beginDateStr, endDateStr) < 0){
						ToastUtil.show(this.getApplicationContext(), "请选择正确的到店时间");
						break;
					}

					Map<String, String> map = new HashMap<String, String>();
					map.put("carSeries", tvCartype.getText().toString());
					map.put("dealerProvince", province);
					map.put("guid", sp.getString("acount", ""));
					map.put("usid", sp.getString("usid", ""));
					map.put("dealerCity", city);
					map.put("dealerId", dealerid);
					map.put("scheduleDate", tvTime.getText().toString());
					map.put("dealerName", tvDealer.getText().toString());
					map.put("userName",edName.getText().toString());
					map.put("mileAge", edMileage.getText().toString());
					map.put("licensePlate",edCarnum.getText().toString());
					map.put("vin", tvVin.getText().toString());
					map.put("purchaseYear", edCarYear.getText().toString());
					map.put("userSex", sexStr);
					map.put("phone", edPhone.getText().toString());
					map.put("type", "5");
					map.put("comment", edSupplement.getText().toString());
					// putAll runs last, so any key returned by SysParam.praram with the same name
					// as a form key overwrites the form value.
					map.putAll(SysParam.praram(this, 10260));

					OneExclusiveMgr exclusiveMgr = new OneExclusiveMgr(LongTravelAct.this);
					exclusiveMgr.postFreeDelivery(map);
				}

				break;
				case R.id.tv_cartype:
					// The manager gets the handler, so the series result arrives later in
					// handleMessage rather than as a return value.
					TestDriveMgr testDriveMgr = new TestDriveMgr(this,handler);
					testDriveMgr.getcarlist(handler);
					break;
			case R.id.tv_dealer:
				Intent intent = new Intent(this,SelectNearDealerAct.class);
				startActivity(intent);
				break;
				case R.id.tv_vin:
			// 请选择车架号时
				sp = getSharedPreferences("common_data",
						Context.MODE_PRIVATE);
				Map<String, String> map = new HashMap<String, String>();
				map.put("usid", sp.getString("usid", ""));
				map.put("guid", sp.getString("acount", ""));
				PersonCenterMgr centerMgr = new PersonCenterMgr(this, handler);
				centerMgr.getVin(map, handler);
				break;
			case R.id.tv_time:
				// The picked date goes into tvTime, which is both the required time field and the
				// scheduleDate value.
				Common.showDateDialog(this, new OnSelectListener() {
					public void onClickYes(String time) {
						tvTime.setText(time);
					}
				});
				break;
			default:
				break;
		}
	}
	@Override
	protected void onDestroy() {
		// Clearing the stored dealer name means the next time this screen opens, the dealer field
		// starts empty until a dealer is chosen again; province, city and id are left as stored.
		sp.edit().putString("dealerNearName","").commit();
		super.onDestroy();
	}
}
