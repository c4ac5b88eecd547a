/*
 * Collects a vehicle invoice form, checks it, and hands the result to InvoicecodeAct. The entered
 * text is kept as a draft in the "common_data" preferences. It is saved on the return button, the
 * back key and each submit that passes all checks, and restored when the activity is created.
 * Submitting runs the checks in a fixed order, builds an Incoice from the fields and asks for
 * confirmation before starting the next screen. A Handler receives messages from TestDriveMgr and
 * other senders; message 5 fills in the car type and the others show results or open
 * InvoicecodeAct.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Common;
import com.common.MyApp;
import com.entity.Incoice;
import com.manager.TestDriveMgr;
import com.ixranix.SmsText;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class InvoicePostAct extends Activity {

	/**
	 * tvTime and dateDisplay are both bound to R.id.tv_date, so a date restored into tvTime is
	 * also the text that toUploadFile checks through dateDisplay.
	 */
	private TextView tvTime, tvGetcheck, dateDisplay, tvCartype;
	private EditText edInvoiceNum, edPurchaseunits, edIdcard, edVin, edPrice,
			edSaler, edPhone, edClubaccount, edClubpwd, edClubpwdok;
	private Button btnPost;
	private Incoice incoice;
	private String picPath, vcode, usid, acount;
	private LinearLayout llFourClub;
	private int look;
	private int condition;
	private SmsText smsText;
	private SharedPreferences sp;
	private List<String> cartypelist = new ArrayList<String>();
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DATE_DIALOG_ID = 0;// for date picker
	private static final String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Year, zero-based month and day used to seed the date picker; they start at today and follow
	 * each date the user picks.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		setContentView(R.layout.act_invoice_post);
		TextView tvTitle1 = (TextView) findViewById(R.id.tv_title);
		tvTitle1.setText("内容填写");
		final ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				savaEdtext();
				InvoicePostAct.this.finish();
			}
		});
		picPath = getIntent().getStringExtra("picPath");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Must run before selInformation, which writes into the views found here.
		findview();
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		dateDisplay = (TextView) findViewById(R.id.tv_date);
		// Bound after findview but before selInformation, which also restores this view's text.
		tvCartype = (TextView) findViewById(R.id.tv_cartype);
		tvCartype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Loading is asynchronous: the chosen car type arrives later as message 5 on
				 // handler.
				 TestDriveMgr testDriveMgr = new TestDriveMgr(
				 InvoicePostAct.this, handler);
				 testDriveMgr.getcarlist(handler);
			}
		});
		dateDisplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		selInformation();
	}

	/**
	 * Writes nine fields under "post.*" keys, committing each one separately and synchronously.
	 * The club account and password fields are not saved.
	 */
	public void savaEdtext() {
		sp.edit()
				.putString("post.createTime", tvTime.getText().toString())
				.commit();
		sp.edit()
				.putString("post.number", edInvoiceNum.getText().toString())
				.commit();
		sp.edit()
				.putString("post.buyer",
						edPurchaseunits.getText().toString()).commit();
		sp.edit()
				.putString("post.idcard", edIdcard.getText().toString())
				.commit();
		sp.edit()
				.putString("post.cartype", tvCartype.getText().toString())
				.commit();
		sp.edit()
				.putString("post.carnum", edVin.getText().toString())
				.commit();
		sp.edit()
				.putString("post.price", edPrice.getText().toString())
				.commit();
		sp.edit()
				.putString("post.saler", edSaler.getText().toString())
				.commit();
		sp.edit()
				.putString("post.phone", edPhone.getText().toString())
				.commit();
	}

	private DatePickerDialog.OnDateSetListener dsl = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
			mYear = year;
			mMonth = month;
			mDay = dayOfMonth;
			dateDisplay.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1)).append("-").append(mDay).toString());
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// The picker opens on the stored year, month and day.
			dialog = new DatePickerDialog(this, dsl, mYear, mMonth, mDay);
			break;
		default:
			break;
		}
		return dialog;
	}

	public void findview() {

		tvTime = (TextView) findViewById(R.id.tv_date);
		edInvoiceNum = (EditText) findViewById(R.id.ed_invoicenum);
		edPurchaseunits = (EditText) findViewById(R.id.ed_Purchase_units);
		edIdcard = (EditText) findViewById(R.id.ed_idcard);

		edVin = (EditText) findViewById(R.id.ed_vin);
		edPrice = (EditText) findViewById(R.id.ed_price);
		btnPost = (Button) findViewById(R.id.btn_post);
		edSaler = (EditText) findViewById(R.id.ed_saler);
		edPhone = (EditText) findViewById(R.id.ed_phone);
		
		edClubaccount = (EditText) findViewById(R.id.ed_clubaccount);
		edClubpwd = (EditText) findViewById(R.id.ed_clubpwd);
		edClubpwdok = (EditText) findViewById(R.id.ed_clubpwdok);
		btnPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				toUploadFile();

			}
		});
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message first hides the loading indicator, whatever its code.
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				Common.showHintDialog(InvoicePostAct.this, "上传成功", true);
				break;
			case 1:
				Common.showHintDialog(InvoicePostAct.this, "上传失败", true);
				break;
			case 2:
				Toast.makeText(InvoicePostAct.this, "获取成功", Toast.LENGTH_SHORT)
						.show();
				unregisterReceiver(smsText);
				Bundle b = msg.getData();
				// Keeps the code carried in the message data for later use.
				vcode = b.getString("vcode");
				break;
			case 3:
				Bundle data = msg.getData();
				String responseJSONStr = data
						.getString("responseJSONStr");
				try {
					
					// If the response is not JSON or lacks "vcodestatus", the exception is caught
					// and nothing is started.
					String vcodestatus = new JSONObject(responseJSONStr)
							.getString("vcodestatus");
					Intent intent = new Intent(InvoicePostAct.this,
							InvoicecodeAct.class);
					Bundle bundle = new Bundle();
					// Sends the invoice built by the last accepted submit, plus the same extras as
					// the confirm dialog and the status.
					bundle.putSerializable("entity", incoice);
					intent.putExtras(bundle);
					intent.putExtra("picPath", picPath);
					intent.putExtra("condition", "0");
					intent.putExtra("vcodestatus", vcodestatus);
					intent.putExtra("phoneNum", edPhone.getText().toString());
					InvoicePostAct.this.startActivity(intent);
					
				} catch (JSONException e) {
				}
				break;
			case 5:
				Bundle data1 = msg.getData();
				// Case 5 has no break, but it falls into default, which only breaks.
				String catype = data1.getString("cartype");
				tvCartype.setText(catype);
			default:
				break;
			}

		}

	};

	/**
	 * Each check shows a toast and returns on the first failure, so later fields are not checked
	 * until the earlier ones pass.
	 */
	private void toUploadFile() {

		/* 检查开票日期 */
		String time = dateDisplay.getText().toString();
		if ("".equals(time)) {
			Toast.makeText(InvoicePostAct.this, "请输入正确的开票日期",
					Toast.LENGTH_SHORT).show();
			return;
		}

		/* 检查发票号码 */
		String number = edInvoiceNum.getText().toString();
		if ("".equals(number)
				|| !Common.checkInvoiceNum(edInvoiceNum.getText().toString())) {
			Toast.makeText(InvoicePostAct.this, "请输入正确的发票号码",
					Toast.LENGTH_SHORT).show();
			return;
		}

		/* 检查购货单位 */
		String PurchaseUnits = edPurchaseunits.getText().toString();
		if ("".equals(PurchaseUnits)) {
			Toast.makeText(InvoicePostAct.this, "请输入正确的购货单位(人)",
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		/* 检查身份证 */

		String idcard = edIdcard.getText().toString();
		// Trimmed only for validation; the untrimmed text is what goes into the invoice.
		if ("".equals(idcard) || !Common.isIdcard(edIdcard.getText().toString().trim())) {
			Toast.makeText(InvoicePostAct.this, "请输入正确的身份证/组织机构代码",
					Toast.LENGTH_SHORT).show();
			return;
		}


		/* 检查车型 */

		String cartype = tvCartype.getText().toString();
		// Rejects the placeholder text and empty text; any other text passes.
		if ("".equals(cartype) || "请选择".equals(cartype)) {
			Toast.makeText(InvoicePostAct.this, "请输入正确的车型",
					Toast.LENGTH_SHORT).show();
			return;
		}

		/* 检查车架号 */

		if (!Common.checkVin(edVin.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "请输入正确的车架号",
					Toast.LENGTH_SHORT).show();
			return;
		}

		/* 检查价税合计 */
		String prics = edPrice.getText().toString();
		// The checks work on the raw text; surrounding spaces are not removed.
		if ("".equals(prics) || !Common.checkPrice(edPrice.getText().toString())) {
			Toast.makeText(InvoicePostAct.this, "请输入正确的价税合计,格式:xxxxx.xx",
					Toast.LENGTH_SHORT).show();
			return;
		}

		/* 检查销货单位名称 */
		String saler = edSaler.getText().toString();
		if ("".equals(saler)) {
			Toast.makeText(InvoicePostAct.this, "请输入正确的销货单位名称",
					Toast.LENGTH_SHORT).show();
			return;
		}

		/* 检查手机号码 */
		String phone = edPhone.getText().toString();
		// As with the ID number, spaces are trimmed for the check but not for the stored phone.
		if ("".equals(phone)
				|| !Common.isMobileNO(edPhone.getText().toString().trim())) {
			Toast.makeText(InvoicePostAct.this, "请输入正确的手机号",
					Toast.LENGTH_SHORT).show();
			return;
		}

		incoice = new Incoice();
		// Uses the stored "acount" value, or an empty string if none has been saved.
		incoice.setUserid(sp.getString("acount", ""));
		incoice.setCreateTime(tvTime.getText().toString());
		incoice.setNumber(edInvoiceNum.getText().toString());
		incoice.setBuyer(edPurchaseunits.getText().toString());
		incoice.setIdCard(edIdcard.getText().toString());
		incoice.setCarType(tvCartype.getText().toString());
		// The stored car number is the fixed prefix "LBE" followed by the text typed into the VIN
		// field.
		incoice.setCarNum("LBE" + edVin.getText().toString());
		incoice.setPrice(edPrice.getText().toString());
		incoice.setSaler(edSaler.getText().toString());
		incoice.setPhone(edPhone.getText().toString());
		// A form that passed every check is saved as the draft even if the user then cancels the
		// dialog.
		savaEdtext();

		// 弹窗提示
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示")
				.setMessage("请确认您填写的信息是否正确")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// This activity is not finished, so returning from InvoicecodeAct
								// shows the filled form again.
								Intent intent = new Intent(
										InvoicePostAct.this,
										InvoicecodeAct.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("entity",
										incoice);
								intent.putExtras(bundle);
								intent.putExtra("picPath", picPath);
								intent.putExtra("condition", "0");
								intent.putExtra("phoneNum", edPhone.getText().toString());
								InvoicePostAct.this.startActivity(intent);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancel only closes the dialog; the form and the saved draft stay
								// as they are.
								dialog.cancel();
							}
						}).show();

	}

	/**
	 * Restores the draft saved by savaEdtext; any key never saved comes back as an empty string.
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
		edPhone.setText(sp.getString("post.phone", ""));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Reacts only to the first key-down of back, so holding the key does not save and finish
		// more than once.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			// Saves before finishing, the same steps as the return button.
			savaEdtext();
			finish();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onStart() {
		// Registers again with MyApp on every start, after the first registration in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Releases the loading indicator for this activity before the platform teardown.
		Common.DestroyLoading(this);
		super.onDestroy();
	}
}
