/*
 * Books airport lounge service: on creation it asks AirportMgr for the user's free-booking count
 * and credit, then lets the user pick a province, an airport and a lounge. Each pick sends a
 * request whose reply reaches the shared handler, which shows the returned list in a selection
 * dialog and writes the chosen item into a view. Handler case 2 sets freeNum, integral and
 * orderTimes, which cap the two plus/minus counters. Picks must go in order, because each request
 * sends the text the previous dialog wrote. Submit checks the phone, the checkbox and the counts
 * before posting the booking with the chosen lounge's id.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import basic.dialog.PersonProvinceDialog;
import basic.param.SysParam;
import basic.util.ConstantsNew;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.MyListItem;
import com.manager.AirportMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机场网点服务
 */
public class AirportAct extends Activity implements View.OnClickListener {
	
	private SharedPreferences sp;

	private TextView tvProvince;

	private TextView tvCity;

	private TextView tvAirport;

	private TextView tvLounges;

	private EditText edPeople, edPhone;

	/**
	 * Number of free bookings the user chose to spend, kept between 0 and freeNum by the btn_less
	 * and btn_plus cases and mirrored in edFreeNum's text.
	 */
	private int peopleNum = 0;

	private TextView edFreeNum, edOrderNum, tvDate, tvTime;

	private CheckBox ckCable;

	private List<MyListItem> province;

	private TextView tvFreeNum,tvOrderTime,tvUseFreeNum,tvUseScore,tvConvertNum;
	
	private Button btnLess,btnPlus,btnOrderLess,btnOrderPlus,btnSubmit;
	
	/**
	 * Filled from the chosen lounge's getCityid() in handler case 3 and sent as airportId on
	 * submit; it stays empty until a lounge is picked.
	 */
	private String airportId = "";
	
	/**
	 * freeNum, integral and orderTimes come from the server reply in handler case 2; orderNum
	 * counts credit-paid bookings, kept between 0 and orderTimes.
	 */
	private int freeNum = 0, orderTimes = 0, integral = 0, orderNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_airport);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.airport);
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The "common_data" preferences hold the account ("acount") and usid values sent with
		// every request below.
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		
		initView();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", sp.getString("acount", ""));
		map.put("usid", sp.getString("usid", ""));
		map.putAll(SysParam.praram(this, ConstantsNew.airportFreeNum));
		
		AirportMgr airportMgr = new AirportMgr(this);
		// The reply lands in handler case 2, which sets the limits the counter buttons check
		// against.
		airportMgr.findFreeNum(map, handler);
	}

	/**
	 * 弹出对话框
	 */
	public void showDialog() {
		// The view is built without a parent and set on a MyDialog-styled Dialog; the cancel text
		// dismisses that dialog.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_airport,
				null);
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(view);
		dialog.show();

		TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Receives AirportMgr replies keyed by msg.what; every list reply carries its list as the
	 * first element of the "list" parcelable array and is shown in a PersonProvinceDialog.
	 */
	private Handler handler = new Handler() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 0:
				// 获取省份
				province = (List<MyListItem>) bundle.getParcelableArrayList("list").get(0);
				final PersonProvinceDialog dialog = new PersonProvinceDialog(
						AirportAct.this, province);
				dialog.setTitle("请选择省份");
				dialog.show();
				dialog.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					
					@Override
					public void onListItemClick(PersonProvinceDialog dialog,
							MyListItem item) {
						// This province name is what the tv_airport request in onClick sends.
						tvProvince.setText(item.getName());
					}
				});
				break;
				
			case 1:
				//获取机场
				province = (List<MyListItem>) bundle.getParcelableArrayList("list").get(0);
				PersonProvinceDialog dia = new PersonProvinceDialog(
						AirportAct.this, province);
				dia.setTitle("请选择机场");
				dia.show();
				dia.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					
					@Override
					public void onListItemClick(PersonProvinceDialog dialog,
							MyListItem item) {
						// This airport name is what the tv_lounges request sends.
						tvAirport.setText(item.getName());
					}
				});
				break;

			case 2:
				//免费次数及相应积分兑换次数
				freeNum = Integer.parseInt(bundle.getString("freeNum"));
				String credit = bundle.getString("credit");
				integral = Integer.parseInt(bundle.getString("integral"));
				// Integer division floors the count: credit 250 with integral 100 gives orderTimes
				// 2, and the remaining 50 buys nothing.
				orderTimes = Integer.parseInt(credit) / integral;
				
				tvFreeNum.setText("(您可有免费预约次数"+freeNum+"次)");
				tvOrderTime.setText("(您有"+credit+"积分，最多可以预约"+orderTimes+"次)");
				break;
				
			case 3:
				//获取候机室
				province = (List<MyListItem>) bundle.getParcelableArrayList("list").get(0);
				PersonProvinceDialog dialog1 = new PersonProvinceDialog(
						AirportAct.this, province);
				dialog1.setTitle("请选择候机室");
				dialog1.show();
				
				dialog1.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					
					@Override
					public void onListItemClick(PersonProvinceDialog dialog,
							MyListItem item) {
						tvLounges.setText(item.getName());
						// The lounge item's id is kept for submit; the displayed name alone is not
						// sent.
						airportId = item.getCityid();
					}
				});
				
				break;

			default:
				break;
			}
		}
		
	};

	public void initView() {
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvProvince.setOnClickListener(this);

		tvAirport = (TextView) findViewById(R.id.tv_airport);
		tvAirport.setOnClickListener(this);
		
		tvFreeNum = (TextView) findViewById(R.id.tv_freeNum);
		tvOrderTime = (TextView) findViewById(R.id.tv_order_times);

		edFreeNum = (TextView) findViewById(R.id.tv_people_number);
		edOrderNum = (TextView) findViewById(R.id.tv_order_number);
		edPhone = (EditText) findViewById(R.id.ed_phone);
		
		// This runs before the network reply, so both fields start at 0; afterwards only the
		// counter buttons rewrite them.
		edFreeNum.setText(""+ freeNum);
		edOrderNum.setText(""+ orderTimes);

		tvUseFreeNum = (TextView) findViewById(R.id.tv_use_free_number);
		tvUseScore = (TextView) findViewById(R.id.tv_use_score);
		tvConvertNum = (TextView) findViewById(R.id.tv_convert_num);
		
		tvLounges = (TextView) findViewById(R.id.tv_lounges);
		tvLounges.setOnClickListener(this);

		btnLess = (Button) findViewById(R.id.btn_less);
		btnLess.setOnClickListener(this);
		btnPlus = (Button) findViewById(R.id.btn_plus);
		btnPlus.setOnClickListener(this);
		btnOrderLess = (Button) findViewById(R.id.btn_less1);
		btnOrderLess.setOnClickListener(this);
		btnOrderPlus = (Button) findViewById(R.id.btn_plus1);
		btnOrderPlus.setOnClickListener(this);
		
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		
		// Submit refuses to post until this box is checked.
		ckCable = (CheckBox) findViewById(R.id.ck_cable9);

	}

	@Override
	public void onClick(View v) {
		Map<String, String> map;
		AirportMgr airportMgr;
		switch (v.getId()) {
			case R.id.tv_province:
				map = new HashMap<String, String>();
				map.put("guid", sp.getString("acount", ""));
				map.put("usid", sp.getString("usid", ""));
				airportMgr = new AirportMgr(this);
				airportMgr.getProvince(map, handler);
			break;
	
			case R.id.tv_airport:
				map = new HashMap<String, String>();
				map.put("guid", sp.getString("acount", ""));
				map.put("usid", sp.getString("usid", ""));
				// Sends whatever tvProvince shows, so before a province is picked this is the
				// layout's initial text.
				map.put("province", tvProvince.getText().toString());
				
				airportMgr = new AirportMgr(this);
				airportMgr.getAirportList(map, handler);
			break;
	
			case R.id.tv_lounges:
				map = new HashMap<String, String>();
				map.put("guid", sp.getString("acount", ""));
				map.put("usid", sp.getString("usid", ""));
				map.put("airportName", tvAirport.getText().toString());
				// Unlike the province and airport requests, this one appends SysParam.praram
				// values for ConstantsNew.findRoomList.
				map.putAll(SysParam.praram(this, ConstantsNew.findRoomList));
				
				airportMgr = new AirportMgr(this);
				airportMgr.findRoomList(map, handler);
			break;
	
			case R.id.btn_less:
				// The guard stops the count at 0; a press at 0 changes nothing.
				if (peopleNum >= 1) {
					peopleNum--;
					edFreeNum.setText(""+ peopleNum);
					tvUseFreeNum.setText("消耗免费次数:"+peopleNum);
					// The total is free plus credit bookings, e.g. 2 free and 1 credit shows 3.
					tvConvertNum.setText("共预约候机服务:"+(peopleNum+orderNum));
				}
				
				break;
			
			case R.id.btn_plus:
				// At the cap a toast states the limit instead; with freeNum 3, presses after the
				// third only toast.
				if (peopleNum >= freeNum) {
					ToastUtil.show(getApplicationContext(), "您只有"+freeNum+"次免费预约次数");
				} else {
					peopleNum++;
					edFreeNum.setText(""+ peopleNum);
					tvUseFreeNum.setText("消耗免费次数:"+peopleNum);
					tvConvertNum.setText("共预约候机服务:"+(peopleNum+orderNum));
				}
				break;
				
			case R.id.btn_less1:
				if (orderNum >= 1) {
					orderNum--;
					edOrderNum.setText(""+ orderNum);
					// Credit spent is count times integral, e.g. 2 bookings at 100 each shows 200.
					tvUseScore.setText("消耗积分:"+orderNum*integral);
					tvConvertNum.setText("共预约候机服务:"+(peopleNum+orderNum));
				}
				break;
				
			case R.id.btn_plus1:
				// Caps credit bookings at orderTimes, the floor of credit divided by integral.
				if (orderNum >= orderTimes) {
					ToastUtil.show(getApplicationContext(), "您只有"+orderTimes+"次积分兑换次数");
				} else {
					orderNum++;
					edOrderNum.setText(""+ orderNum);
					tvUseScore.setText("消耗积分:"+orderNum*integral);
					tvConvertNum.setText("共预约候机服务:"+(peopleNum+orderNum));
					
				}
				break;
			
			case R.id.btn_submit:
				// Checks run in order (phone blank or rejected by Common.CheckPhone, then the
				// checkbox, then both counts 0); the first failure shows its toast and nothing is
				// posted.
				if(StringUtil.isBlank(edPhone.getText().toString()) || !Common.CheckPhone(edPhone.getText().toString())){
					ToastUtil.show(getApplicationContext(),"请输入正确的手机号");
				}else if(!ckCable.isChecked()) {
					ToastUtil.show(getApplicationContext(), "请阅读最下方的预约提示");
				} else if(Integer.parseInt(edFreeNum.getText().toString()) == 0 && Integer.parseInt(edOrderNum.getText().toString()) == 0) {
					ToastUtil.show(getApplicationContext(), "您的免费预约次数和积分预约次数不能同时为0");
				} else {
					map = new HashMap<String, String>();
					map.put("guid", sp.getString("acount", ""));
					map.put("usid", sp.getString("usid", ""));
					map.put("freeNum", edFreeNum.getText().toString());
					map.put("convertNum", edOrderNum.getText().toString());
					map.put("airportId", airportId);
					map.put("phoneNumber", edPhone.getText().toString());
					map.putAll(SysParam.praram(this, 10260));
					
					airportMgr = new AirportMgr(this);
					// postAirport is given no handler, so no reply comes back to this activity.
					airportMgr.postAirport(map);
					
				}
				
				break;

			default:
			break;
		}
	}

}
