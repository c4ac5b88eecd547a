/*
 * Collects a free test-drive booking form and posts it through OneExclusiveMgr once every required
 * field passes validation. The dealer name, province, city and id come from the "common_data"
 * preferences, and onResume rereads them so values saved there while another screen was on top
 * show up on return. onDestroy clears the stored dealer name. The car type and VIN pickers pass
 * their requests to managers that are given the shared handler, whose message codes 5 and 1 fill
 * the car type and VIN fields.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import basic.dialog.PersonProvinceDialog;
import basic.param.SysParam;
import basic.util.DateUtil;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.MyListItem;
import com.manager.OneExclusiveMgr;
import com.manager.PersonCenterMgr;
import com.manager.TestDriveMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 免费试驾预约
 */
public class FreeTestingAct extends Activity implements View.OnClickListener {
	private TextView tvCartype, tvDealer, tvTime, tvVin;
	private EditText edMileage, edName, edCarnum, edCarYear, edPhone, edSupplement;
	private RadioGroup rgSex;
	/**
	 * Gender code sent as userSex: "1" for male and "0" otherwise. It starts at "1" to match rbMen
	 * being checked in initView.
	 */
	private String sexStr = "1";//1代表男 0代表女
	private Button btnSubmit;
	private RadioButton rbMen, rbWomen;
	private SharedPreferences sp;
	/**
	 * Dealer location and id are refreshed from preferences in each onResume and sent unchanged
	 * with the booking. They stay empty strings until a dealer has been stored.
	 */
	private String province = "";
	private String city = "";
	private String dealerid = "";
	/**
	 * Last list received in the handler's what-1 branch, shown as the VIN choices.
	 */
	private List<MyListItem> provinces;

	/**
	 * Created as a field on the main thread, so it is bound to the UI looper and may touch views
	 * directly. Message codes other than 1 and 5 are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
				case 1://车架号列表
					// Expects the bundle's "list" to be a parcelable list whose first element is
					// itself the list of items to offer.
					provinces = (List) bundle.getParcelableArrayList("list")
							.get(0);
					PersonProvinceDialog dia = new PersonProvinceDialog(FreeTestingAct.this, provinces);
					dia.setTitle("请选择车架号 ");
					dia.show();

					dia.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
						@Override
						public void onListItemClick(PersonProvinceDialog dialog, MyListItem item) {
							// Only the item's name is kept, and each later pick overwrites the
							// previous VIN.
							tvVin.setText(item.getName());

						}
					});
					break;
				case 5://车型
					String catype = msg.getData().getString("cartype");
					tvCartype.setText(catype);
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_free_testing);
		// Keeps the keyboard hidden when the form opens, even though the first screen holds
		// EditTexts.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.appointment);

		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FreeTestingAct.this.finish();
			}
		});
		// Shared store for the login ids and the selected dealer. It must be set before onResume
		// and onClick read it.
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		initView();
	}

	@Override
	protected void onResume() {
		// Reread every time the screen comes back, so dealer values saved under these keys by
		// another screen appear here without a restart.
		tvDealer.setText(sp.getString("dealerNearName", ""));
		province = sp.getString("dealerNearProvince", "");
		city = sp.getString("dealerNearCity", "");
		dealerid = sp.getString("dealerNearId", "");
		super.onResume();
	}

	public void initView() {
		tvCartype = (TextView) findViewById(R.id.tv_cartype);
		// Preset car series label, sent in the request unless the handler's code-5 branch replaces
		// it.
		tvCartype.setText("第九代索纳塔");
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
		rbMen.setChecked(true);
		rbWomen = (RadioButton) findViewById(R.id.rb_women);
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Looks up the checked button and compares its label to the male label. Any other
				// label, such as the women button's, gives "0".
				int radioButtonId = group.getCheckedRadioButtonId();
				String sex = ((RadioButton) findViewById(radioButtonId)).getText().toString();
				if ("男".equals(sex)) {
					sexStr = "1";
				} else {
					sexStr = "0";
				}

			}
		});
	}

	public void showDialog() {
		// Builds a two-action dialog. Confirm only closes it, while the cancel view closes it and
		// starts a direct phone call intent, which needs the call permission.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_airport, null);
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(view);
		dialog.show();
		TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:400-000-0000"));
				startActivity(phoneIntent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit://提交预约
				// Checks run in order and stop at the first failure, so only one toast shows. For
				// example, an empty time plus an empty name shows only the time prompt. Phone and
				// plate must be non-blank and also pass the Common format checks.
				if (StringUtil.isBlank(tvTime.getText().toString())) {
					ToastUtil.show(getApplicationContext(), "请选择时间");
				} else if (StringUtil.isBlank(edName.getText().toString())) {
					ToastUtil.show(getApplicationContext(), "请输入姓名");
				} else if (StringUtil.isBlank(tvDealer.getText().toString())) {
					ToastUtil.show(getApplicationContext(), "请选择经销商");
				} else if (StringUtil.isBlank(edPhone.getText().toString()) || !Common.CheckPhone(edPhone.getText().toString())) {
					ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
				} else if (StringUtil.isBlank(edCarnum.getText().toString()) || !Common.checkCarNo(edCarnum.getText().toString())) {
					ToastUtil.show(getApplicationContext(), "请输入正确的车牌号");
				} else {
					String beginDateStr = DateUtil.getNowtime();
					String endDateStr = tvTime.getText().toString();
					// Rejected when DateUtil.getDaySub gives a negative day count from the current
					// time to the chosen time string.
					if (DateUtil.getDaySub(beginDateStr, endDateStr) < 0) {
						ToastUtil.show(getApplicationContext(), "请选择正确的到店时间");
					} else {
						Map<String, String> map = new HashMap<String, String>();
						map.put("carSeries", tvCartype.getText().toString());
						map.put("dealerProvince", province);
						map.put("guid", sp.getString("acount", ""));
						map.put("usid", sp.getString("usid", ""));
						map.put("dealerCity", city);
						map.put("dealerId", dealerid);
						map.put("scheduleDate", tvTime.getText().toString());
						map.put("dealerName", tvDealer.getText().toString());
						map.put("userName", edName.getText().toString());
						map.put("mileAge", edMileage.getText().toString());
						map.put("licensePlate", edCarnum.getText().toString());
						map.put("vin", tvVin.getText().toString());
						map.put("purchaseYear", edCarYear.getText().toString());
						map.put("userSex", sexStr);
						map.put("phone", edPhone.getText().toString());
						map.put("type", "1");
						map.put("comment", edSupplement.getText().toString());
						// Added last, so any key it returns replaces the same key set above.
						map.putAll(SysParam.praram(FreeTestingAct.this, 10260));

						OneExclusiveMgr exclusiveMgr = new OneExclusiveMgr(FreeTestingAct.this);
						exclusiveMgr.postFreeDelivery(map);
					}
				}
				break;
			case R.id.tv_cartype:
				//车型选择
				TestDriveMgr testDriveMgr = new TestDriveMgr(FreeTestingAct.this, handler);
				testDriveMgr.getcarlist(handler);
				break;
			case R.id.tv_dealer:
				Intent intent = new Intent(FreeTestingAct.this, SelectNearDealerAct.class);
				startActivity(intent);
				break;
			case R.id.tv_vin:
				//选择车架号
				sp = getSharedPreferences("common_data", MODE_PRIVATE);
				Map<String, String> map = new HashMap<String, String>();
				map.put("usid", sp.getString("usid", ""));
				map.put("guid", sp.getString("acount", ""));
				PersonCenterMgr centerMgr = new PersonCenterMgr(FreeTestingAct.this, handler);
				centerMgr.getVin(map, handler);
				break;
			case R.id.tv_time:
				// The chosen time string is written as is and is later compared against the
				// current time by the submit check.
				Common.showDateDialog(this, new Common.OnSelectListener() {
					@Override
					public void onClickYes(String time) {
						tvTime.setText(time);
					}
				});
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Blanks the stored dealer name, so a later instance starts with an empty dealer field
		// that fails the dealer check until one is chosen again. The province, city and id stay
		// stored.
		sp.edit().putString("dealerNearName", "").commit();
		super.onDestroy();
	}


}
