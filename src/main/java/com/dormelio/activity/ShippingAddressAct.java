/*
 * Lists the user's saved shipping addresses, lets the user pick one, and submits an exchange order
 * to that address. onResume asks ShippingAddressMgr for the addresses, and the handler's message 0
 * builds the list adapter, which is given the same handler. Message 1 carries the picked address's
 * fields and its list position. The picked position is kept in the "common_data" preference
 * "shipping_position" so the previous row can be unmarked, and onDestroy clears it. The confirm
 * button sends the picked fields plus payType through ShoppingCarMgr, which also gets this
 * handler, and message 7 returns to the cart.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.adapter.ShippingAdressAdpter;
import com.common.MyApp;
import com.entity.Points;
import com.manager.ShippingAddressMgr;
import com.manager.ShoppingCarMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShippingAddressAct extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView driverList;
	private List<Points> pointslist;
	private ShippingAdressAdpter adpter;
	/**
	 * Holds one map per address row; message 1 sets each row's "isChecked" value to "true" or
	 * "false".
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private String quantity = "";
	private String id = "";
	private String shopids = "";
	private String receiveName = "";
	private String phone = "";
	private String pCC = "";
	private String provinceId = "";
	private String cityId = "";
	private String areaId = "";
	private String zipCode = "";
	private String detail = "";
	private SharedPreferences sp;
	/**
	 * Sent with the order. onCreate sets it to "4" only when the launching intent's "type" extra
	 * is 2; otherwise it stays "2".
	 */
	private String payType = "2";

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 0:
	
				driverList = (ListView) findViewById(R.id.lv_testDrive);
				ArrayList arraylist = bundle
						.getParcelableArrayList("Rscorelist");
				// The parcelable list wraps the address list as its first element.
				list = (ArrayList<HashMap<String, Object>>) arraylist.get(0);
				adpter = new ShippingAdressAdpter(ShippingAddressAct.this,
						list, handler);
				driverList.setAdapter(adpter);
				driverList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				driverList.setItemChecked(2, true);
				break;
				
			case 1:
				// The fields are copied here so the confirm button can submit them later; a blank
				// receiveName is how onClick knows nothing was picked.
				receiveName = bundle.getString("receiveName");
				phone = bundle.getString("phone");
				pCC = bundle.getString("pCC");
				provinceId = bundle.getString("provinceId");
				cityId = bundle.getString("cityId");
				areaId = bundle.getString("areaId");
				zipCode = bundle.getString("zipCode");
				detail = bundle.getString("Detail");
				int position=bundle.getInt("position");
				
				// Unmarks the row remembered from the last pick before marking the new one. For
				// example, a stored "3" and a tap on position 5 set row 3 to "false" and row 5 to
				// "true", then store "5".
				if(StringUtil.isNotBlank(sp.getString("shipping_position", ""))){
					list.get(Integer.parseInt(sp.getString("shipping_position", ""))).put("isChecked","false");
				}
				list.get(position).put("isChecked","true");
				sp.edit().putString("shipping_position",position+"").commit();
				// A new adapter is built so the rows redraw with the updated isChecked values.
				adpter = new ShippingAdressAdpter(ShippingAddressAct.this, list, handler);
				driverList.setAdapter(adpter);
				break;
			case 7:
				// 兑换成功后回到已清空的兑换车
				startActivity(new Intent(ShippingAddressAct.this, ShoppingCartAct.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shipping_address);
		MyApp.getInstance().addActivity(this);
		TextView tvtitle = (TextView) findViewById(R.id.tv_title);
		tvtitle.setText("收货地址");

		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btnTitleRight = (Button) findViewById(R.id.btn_right_title);
		btnTitleRight.setText("添加");
		btnTitleRight.setOnClickListener(this);

		Button btnComfirm = (Button) findViewById(R.id.btn_confirm);
		btnComfirm.setOnClickListener(this);

		if (getIntent().getIntExtra("type", 0) == 1) {
			payType = "2";
		}
		if (getIntent().getIntExtra("type", 0) == 2) {
			payType = "4";
		}
	}

	@Override
	protected void onResume() {

		// sp is first assigned here, and both message 1 and onDestroy read it, so both rely on
		// onResume having run.
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", sp.getString("acount", ""));
		map.put("usid", sp.getString("usid", ""));

		ShippingAddressMgr addressMgr = new ShippingAddressMgr(this);
		// Refetching on every resume makes an address added in AddShipAddressAct appear on return;
		// the result arrives as message 0.
		addressMgr.findUserAddress(map, handler);

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// A blank receiveName means no message 1 has arrived yet, so no order is sent.
			if (StringUtil.isBlank(receiveName)) {
				ToastUtil.show(getApplicationContext(), "请选择一个收货地址");
				break;
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("receiveName", receiveName);
			map.put("phone", phone);
			map.put("pCC", pCC);
			map.put("provinceId", provinceId);
			map.put("cityId", cityId);
			map.put("areaId", areaId);
			map.put("zipCode", zipCode);
			map.put("detail", detail);
			map.put("payType", payType);
			ShoppingCarMgr carMgr = new ShoppingCarMgr(this, this.handler);
			carMgr.Exchange(map);
			break;
		case R.id.btn_right_title:
			Intent intent = new Intent(ShippingAddressAct.this,
					AddShipAddressAct.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		driverList.setItemChecked(position, true);
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the remembered position stops a later visit, whose list is reloaded, from
		// unmarking a row by an old index.
		sp.edit().putString("shipping_position", "").commit();
		super.onDestroy();
	}
}
