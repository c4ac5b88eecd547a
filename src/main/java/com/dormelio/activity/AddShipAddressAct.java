/*
 * Collects a new shipping address and sends it through ShippingAddressMgr. Province, city and
 * county are picked in that order. Tapping each field fetches its choices, keyed by the code of
 * the level above, and the handler shows them in a PersonProvinceDialog. A pick there stores a
 * code for the next query and an id for the save request. Each pick clears the levels below it, so
 * a stale city or county is not sent with a new province, and every request carries the account
 * and usid stored in the "common_data" preferences.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import basic.dialog.PersonProvinceDialog;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.MyListItem;
import com.manager.ShippingAddressMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddShipAddressAct extends Activity implements View.OnClickListener {

	private EditText edName;
	private TextView tvProvince;
	private TextView tvCity;
	private TextView tvCounty;
	private EditText edAddress;
	private EditText edZipcode;
	private EditText edPhone;

	private List<MyListItem> province;
	/**
	 * Codes from MyListItem.getCityid(), used only to query the next level; an empty value means
	 * that level is not chosen yet.
	 */
	private String provinceCode = "";
	private String cityCode = "";
	/**
	 * Ids from MyListItem.getPcode(), sent with the saved address; they stay empty if a level is
	 * never picked.
	 */
	private String provinceId = "";
	private String cityId = "";
	private String countyId = "";
	private SharedPreferences sp;
	private CheckBox ckCable;
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_ship_address);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("添加地址");
		ImageButton normalBtn = (ImageButton) findViewById(R.id.ibtn_return);
		normalBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddShipAddressAct.this.finish();
			}
		});
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		initView();
	}

	public void initView() {
		edName = (EditText) findViewById(R.id.ed_name);
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvProvince.setOnClickListener(this);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCity.setOnClickListener(this);
		tvCounty = (TextView) findViewById(R.id.tv_county);
		tvCounty.setOnClickListener(this);
		edAddress = (EditText) findViewById(R.id.ed_address);
		edZipcode = (EditText) findViewById(R.id.ed_zip_code);
		edPhone = (EditText) findViewById(R.id.ed_phone);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(this);
		ckCable = (CheckBox) findViewById(R.id.ck_cable);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> map;
		switch (v.getId()) {
		case R.id.tv_province:
			map = new HashMap<String, String>();
			// The "acount" preference is sent as guid; both values default to an empty string when
			// missing.
			map.put("guid", sp.getString("acount", ""));
			map.put("usid", sp.getString("usid", ""));
			ShippingAddressMgr addressMgr = new ShippingAddressMgr(this);
			addressMgr.getProvince(map, handler);
			break;
		case R.id.tv_city:
			// A city list needs a chosen province code; without one, only a toast appears and no
			// request is made.
			if (StringUtil.isBlank(provinceCode)) {
				ToastUtil.show(getApplicationContext(), "请选择省");
			} else {
				map = new HashMap<String, String>();
				map.put("guid", sp.getString("acount", ""));
				map.put("usid", sp.getString("usid", ""));
				map.put("provinceCode", provinceCode);
				ShippingAddressMgr addressMgr1 = new ShippingAddressMgr(this);
				addressMgr1.getCity(map, handler);
			}
			break;
		case R.id.tv_county:
			// Same rule one level down: the county list needs the city code, which a new province
			// pick clears.
			if (StringUtil.isBlank(cityCode)) {
				ToastUtil.show(getApplicationContext(), "请选择市");
			} else {
				map = new HashMap<String, String>();
				map.put("guid", sp.getString("acount", ""));
				map.put("usid", sp.getString("usid", ""));
				map.put("cityCode", cityCode);
				ShippingAddressMgr addressMgr2 = new ShippingAddressMgr(this);
				addressMgr2.getCounty(map, handler);
			}
			break;
		case R.id.btn_confirm:
			// Only the phone is checked, trimmed, with Common.CheckPhone; the name, region and
			// address may still be empty when sent.
			if ((StringUtil.isBlank(edPhone.getText().toString()))
					|| !Common
							.CheckPhone(edPhone.getText().toString().trim())) {
				ToastUtil.show(this, "请输入正确的手机号");
			} else {
				map = new HashMap<String, String>();
				map.put("guid", sp.getString("acount", ""));
				map.put("usid", sp.getString("usid", ""));
				map.put("receiveName", edName.getText().toString());
				// The phone is sent as typed, without trimming.
				map.put("phone", edPhone.getText().toString());
				map.put("provinceId", provinceId);
				// Sent as the string "true" or "false".
				map.put("isDefault", ckCable.isChecked() + "");
				map.put("cityId", cityId);
				map.put("countyId", countyId);
				map.put("detail", edAddress.getText().toString());
				map.put("zipCode", edZipcode.getText().toString());
				map.put("phone", edPhone.getText().toString());
				// Region names joined with commas, e.g. 广东省,广州市,天河区; a level not picked leaves an
				// empty slot, such as "广东省,,".
				map.put("pCC", tvProvince.getText().toString() + ","
						+ tvCity.getText().toString() + ","
						+ tvCounty.getText().toString());
				ShippingAddressMgr addressMgr2 = new ShippingAddressMgr(this);
				addressMgr2.addAddress(map, handler);

			}
			break;
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages 0, 1 and 2 carry the province, city and county choices; each bundle holds a
			// parcelable list under "list", whose first element is the item list itself.
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 0:
				Bundle bdl = bundle;
				// The province field is reused for whichever level's list arrived last.
				province = (List<MyListItem>) bdl
						.getParcelableArrayList("list").get(0);
				PersonProvinceDialog builder = new PersonProvinceDialog(
						AddShipAddressAct.this, province);
				builder.setTitle("请选择省份");
				builder.show();
				builder.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					@Override
					public void onListItemClick(PersonProvinceDialog dialog,
							MyListItem myListItem) {
						tvProvince.setText(myListItem.getName());
						provinceCode = myListItem.getCityid();
						// Picking again replaces the province fields and clears a city and
						// county chosen earlier.
						provinceId = myListItem.getPcode();
						tvCity.setText("");
						cityCode = "";
						cityId = "";
						tvCounty.setText("");
						countyId = "";
					}
				});
				break;
			case 1:
				Bundle bd1 = bundle;
				province = (List<MyListItem>) bd1
						.getParcelableArrayList("list").get(0);
				PersonProvinceDialog builder1 = new PersonProvinceDialog(
						AddShipAddressAct.this, province);
				builder1.setTitle("请选择城市");
				builder1.show();
				builder1.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					@Override
					public void onListItemClick(PersonProvinceDialog dialog,
							MyListItem myListItem) {
						tvCity.setText(myListItem.getName());
						// The city code feeds the county query; picking a city clears only the
						// county.
						cityCode = myListItem.getCityid();
						cityId = myListItem.getPcode();
						tvCounty.setText("");
						countyId = "";

					}
				});
				break;
			case 2:
				Bundle bd2 = bundle;
				province = (List<MyListItem>) bd2
						.getParcelableArrayList("list").get(0);
				PersonProvinceDialog builder2 = new PersonProvinceDialog(
						AddShipAddressAct.this, province);
				builder2.setTitle("请选择(区/县)");
				builder2.show();
				builder2.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					@Override
					public void onListItemClick(PersonProvinceDialog dialog,
							MyListItem myListItem) {
						tvCounty.setText(myListItem.getName());
						// The county has no level below it, so only its id is kept for the save
						// request.
						countyId = myListItem.getPcode();
					}
				});
				break;
			}
		}

	};

}
