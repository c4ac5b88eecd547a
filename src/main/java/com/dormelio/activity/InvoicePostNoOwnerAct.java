/*
 * Collects a vehicle invoice form, checks it, and uploads it together with the invoice picture
 * whose path arrives in the "picPath" intent extra. On start, the form is refilled from draft keys
 * under "post." in the "common_data" preferences. The same draft is saved again on leaving or
 * before confirming. Server and picker replies come back through one shared handler, which fills
 * the phone or car type, or shows upload errors. The upload payload is built only after the user
 * confirms in a dialog.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.HttpUtil;
import basic.util.UploadUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.Incoice;
import com.manager.TestDriveMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 发票上传(非车主上传)
 */
public class InvoicePostNoOwnerAct extends Activity {
	private TextView dateDisplay;
	private TextView tvCartype;
	private int mYear;
	private int mMonth;
	private int mDay;
	private static final int DATE_DIALOG_ID = 0;
	private Button btnPost;
	private SharedPreferences sp;
	private List<String> cartypelist = new ArrayList<String>();
	private EditText edVin;
	private EditText edPrice;
	private TextView tvTime;
	private String usid;
	private String acount;
	private EditText edPhone;
	private String mob = "";
	private EditText edInvoiceNum;
	private String picPath;
	private Map<String, String> params;
	// 发票开票方账号
	private String invoiceacount = "";
	// 发票状态,初始为00
	private String invoiceStatus = "00";
	private EditText edSaler;
	private EditText edPurchaseunits;
	private EditText edIdcard;
	// 用户类型：0未登陆-PMI; 1-车主 ;2-非车主
	private int condition;
	/**
	 * The picker reports a zero-based month, so the text shows it plus one: month index 0 appears
	 * as "-1-". The text goes into the same view that tvTime reads, so the picked date is what
	 * gets saved and uploaded.
	 */
	private DatePickerDialog.OnDateSetListener dsl = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			dateDisplay.setText(new StringBuilder().append(mYear).append("-")
					.append(mMonth + 1).append("-").append(mDay));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_insurance_post_no_owner);
		MyApp.getInstance().addActivity(this);
		// Keeps the keyboard closed when the screen opens, so a restored form is visible at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		((TextView) findViewById(R.id.tv_title)).setText("发票上传");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the draft before closing, so a return visit refills the same fields.
				savaEdtext();
				finish();
			}
		});
		// Mode 0 is private mode. Account, user id, user type and the login province and city are
		// read from this same store later, when the upload runs.
		sp = getSharedPreferences("common_data", 0);
		acount = sp.getString("acount", "");
		usid = sp.getString("usid", "");
		boolean usertype = sp.getBoolean("usertype", false); // 用户类型
		// 根据登录状态和用户类型确定 condition
		if ("".equals(acount) && "".equals(usid)) {
			condition = 0;
		} else if (usertype) {
			condition = 1;
		} else if (!usertype) {
			condition = 2;
		}
		picPath = getIntent().getStringExtra("picPath");
		// The views must be bound before selInformation writes the saved draft into them.
		findview();
		selInformation();
	}

	public void findview() {
		dateDisplay = (TextView) findViewById(R.id.tv_date);
		tvCartype = (TextView) findViewById(R.id.tv_cartype);
		// This is the same view id as dateDisplay, so both fields refer to one TextView.
		tvTime = (TextView) findViewById(R.id.tv_date);
		edInvoiceNum = (EditText) findViewById(R.id.ed_invoicenum);
		edPurchaseunits = (EditText) findViewById(R.id.ed_Purchase_units);
		edIdcard = (EditText) findViewById(R.id.ed_idcard);
		edVin = (EditText) findViewById(R.id.ed_vin);
		edPrice = (EditText) findViewById(R.id.ed_price);
		btnPost = (Button) findViewById(R.id.btn_post);
		edSaler = (EditText) findViewById(R.id.ed_saler);
		edPhone = (EditText) findViewById(R.id.ed_phone);
		// 上传发票
		btnPost.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toUploadFile();
			}
		});
		// 选择车型
		tvCartype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TestDriveMgr testDriveMgr = new TestDriveMgr(
						InvoicePostNoOwnerAct.this, handler);
				testDriveMgr.getcarlist(handler);
			}
		});
		// Seeds the date picker with today, because onCreateDialog reads these three fields.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// 选择车型
		tvCartype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TestDriveMgr testDriveMgr = new TestDriveMgr(
						InvoicePostNoOwnerAct.this, handler);
				testDriveMgr.getcarlist(handler);
			}
		});
		// 日期
		dateDisplay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Activity keeps the dialog returned for this id and shows it again on later
				// calls. Later openings therefore keep the picker's own last state.
				showDialog(DATE_DIALOG_ID);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, dsl, mYear, mMonth, mDay);
		}
		return null;
	}

	/**
	 * Every message first hides the loading indicator, whatever its code. Code 0 carries a JSON
	 * string whose "mob" fills the phone field, and bad JSON gives a network toast. Code 6 reports
	 * a failed upload, 4 shows a server message, and 5 sets the chosen car type. Other codes are
	 * ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				String responseJSONStr = msg.getData().getString(
						"responseJSONStr");
				try {
					JSONObject object = new JSONObject(responseJSONStr);
					mob = object.getString("mob");
					edPhone.setText(mob.trim());
				} catch (JSONException e) {
					Toast.makeText(InvoicePostNoOwnerAct.this, "网络异常，请重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 6:
				Common.showHintDialog(InvoicePostNoOwnerAct.this, "上传失败,请重试",
						true);
				break;
			case 4:
				String message = msg.getData().getString("message");
				Toast.makeText(InvoicePostNoOwnerAct.this, message,
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				String catype = msg.getData().getString("cartype");
				tvCartype.setText(catype);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 上传发票
	 */
	private void toUploadFile() {
		// Checks run in a fixed order, and the first failure shows its toast and stops. An empty
		// field fails the same way as a field in the wrong format.
		if ("".equals(dateDisplay.getText().toString())) {
			Toast.makeText(InvoicePostNoOwnerAct.this, "请输入正确的开票日期",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!"".equals(edInvoiceNum.getText().toString().trim())) {
			if (!Common.checkInvoiceNum(edInvoiceNum.getText().toString())) {
				Toast.makeText(InvoicePostNoOwnerAct.this, "请输入正确的发票号码",
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			Toast.makeText(InvoicePostNoOwnerAct.this, "请输入正确的发票号码",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(edPurchaseunits.getText().toString())) {
			Toast.makeText(InvoicePostNoOwnerAct.this, "请输入正确的购货单位(人)",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!"".equals(edIdcard.getText().toString())) {
			if (!Common.isIdcard(edIdcard.getText().toString().trim())) {
				Toast.makeText(InvoicePostNoOwnerAct.this, "请输入正确的身份证/组织机构代码",
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			Toast.makeText(InvoicePostNoOwnerAct.this, "请输入正确的身份证/组织机构代码",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// "请选择" counts as no car type chosen, the same as an empty field.
		if ("".equals(tvCartype.getText().toString().trim()) || "请选择".equals(tvCartype.getText().toString().trim())) {
			Toast.makeText(InvoicePostNoOwnerAct.this, "请输入正确的车型",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!Common.checkVin(edVin.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "请输入正确的车架号",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!"".equals(edPrice.getText().toString().trim())) {
			if (!Common.checkPrice(edPrice.getText().toString())) {
				Toast.makeText(InvoicePostNoOwnerAct.this, "请输入正确的价税合计,格式:xxxxx.xx",
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			Toast.makeText(InvoicePostNoOwnerAct.this, "请输入正确的价税合计,格式:xxxxx.xx",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(edSaler.getText().toString().trim())) {
			Toast.makeText(InvoicePostNoOwnerAct.this, "请输入正确的销货单位名称",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!"".equals(edPhone.getText().toString().trim())) {
			if (!Common.isMobileNO(edPhone.getText().toString().trim())) {
				Toast.makeText(InvoicePostNoOwnerAct.this, "请输入正确的手机号",
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			Toast.makeText(InvoicePostNoOwnerAct.this, "请输入正确的手机号",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Incoice incoice = new Incoice();
		incoice.setUserid(sp.getString("acount", ""));
		incoice.setCreateTime(tvTime.getText().toString());
		incoice.setNumber(edInvoiceNum.getText().toString());
		incoice.setBuyer(edPurchaseunits.getText().toString());
		incoice.setIdCard(edIdcard.getText().toString());
		incoice.setCarType(tvCartype.getText().toString());
		// The VIN is checked on the typed text alone, and the prefix is added only to the stored
		// value. The entered text is therefore the part after "LBE".
		incoice.setCarNum("LBE" + edVin.getText().toString());
		incoice.setPrice(edPrice.getText().toString());
		incoice.setSaler(edSaler.getText().toString());
		incoice.setPhone(edPhone.getText().toString());
		// Saving here keeps the input even if the user cancels the confirmation dialog.
		savaEdtext();
		new AlertDialog.Builder(InvoicePostNoOwnerAct.this)
				.setTitle("温馨提示").setMessage("请确认您填写的信息是否正确")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String fileKey = "upLoad";
						// A fresh map is built on every confirm, so values from an earlier try
						// never carry over.
						params = new HashMap<String, String>();
						TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						String tid = telephonyManager.getDeviceId();
						params.put("invoice.userId",
								sp.getString("acount", ""));
						params.put("invoice.createTime",
								incoice.getCreateTime());
						// Invoice number, car number, ID card, car type, price and seller are sent
						// in upper case. Buyer, phone and date are sent as typed.
						params.put("invoice.number", incoice.getNumber()
								.toUpperCase());
						params.put("invoice.buyer", incoice.getBuyer());
						// 传电话号码的实际值
						params.put("invoice.phone", incoice.getPhone());
						// 车架号转化为大写
						params.put("invoice.carNum", incoice.getCarNum()
								.toUpperCase());
						params.put("invoice.idCard", incoice.getIdCard()
								.toUpperCase());
						params.put("invoice.carType", incoice.getCarType()
								.toUpperCase());
						params.put("invoice.price", incoice.getPrice()
								.toUpperCase());
						params.put("invoice.saler", incoice.getSaler()
								.toUpperCase());
						params.put("tid", tid);
						params.put("mod", "42");
						params.put("os", "1");
						params.put("ver", "3.4");
						// 用户及 condition 参数
						params.put("userid", sp.getString("acount", ""));
						params.put("password",
								SysParam.getpwd(incoice.getClubpwd()));
						params.put("mob", incoice.getPhone());
						String conditionStr = String.valueOf(condition);
						params.put("condition", conditionStr);
						// 身份相关参数
						params.put("usid", sp.getString("usid", ""));
						params.put("user", sp.getString("acount", ""));
						params.put("myprovince",
								sp.getString("logprovince", ""));
						params.put("mycity", sp.getString("logcity", ""));
						// Unless other code reassigns these two fields, they keep their start
						// values: an empty account and status "00".
						params.put("invoice.account", invoiceacount);
						params.put("invoiceStatus", invoiceStatus);
						params.put("invoice.invoicePath", picPath);
						// Network state is checked only after confirming. With no network, a toast
						// appears and nothing is sent, but the draft is already saved.
						if (HttpUtil
								.isNetworkAvailable(InvoicePostNoOwnerAct.this)) {
							UploadUtil uploadUtil = UploadUtil.getInstance();
							// The picture at picPath goes up under the form key "upLoad". Results
							// come back to the shared handler.
							uploadUtil.uploadFile(handler,
									InvoicePostNoOwnerAct.this, picPath,
									fileKey,
									"http://app.vendor.example/clients/newInvoice", params,
									condition);
						} else {
							Toast.makeText(InvoicePostNoOwnerAct.this,
									"网路不通,请开启网络", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Each field is written with its own synchronous commit. The phone number is not part of the
	 * draft.
	 */
	public void savaEdtext() {
		sp.edit().putString("post.createTime", tvTime.getText().toString())
				.commit();
		sp.edit().putString("post.number", edInvoiceNum.getText().toString())
				.commit();
		sp.edit()
				.putString("post.buyer", edPurchaseunits.getText().toString())
				.commit();
		sp.edit().putString("post.idcard", edIdcard.getText().toString())
				.commit();
		sp.edit().putString("post.cartype", tvCartype.getText().toString())
				.commit();
		sp.edit().putString("post.carnum", edVin.getText().toString())
				.commit();
		sp.edit().putString("post.price", edPrice.getText().toString())
				.commit();
		sp.edit().putString("post.saler", edSaler.getText().toString())
				.commit();
	}

	/**
	 * Restores the eight draft keys that savaEdtext writes, with empty text when a key is missing.
	 * The phone field is left untouched here.
	 */
	public void selInformation() {
		tvTime.setText(sp.getString("post.createTime", ""));
		edInvoiceNum.setText(sp.getString("post.number", ""));
		edPurchaseunits.setText(sp.getString("post.buyer", ""));
		edIdcard.setText(sp.getString("post.idcard", ""));
		tvCartype.setText(sp.getString("post.cartype", ""));
		edVin.setText(sp.getString("post.carnum", ""));
		edPrice.setText(sp.getString("post.price", ""));
		edSaler.setText(sp.getString("post.saler", ""));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first press of Back is handled here: the draft is saved and the screen
		// finishes. Key repeats, key releases and all other keys go to the normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			savaEdtext();
			finish();
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
