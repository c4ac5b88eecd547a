/*
 * Shows the phone number passed in, asks for an SMS verification code for it as soon as the screen
 * opens, and uploads the invoice picture with the buyer's details once the code has been checked.
 * SmsText, InvoicePostMgr and UploadUtil are each given the same handler, and handleMessage's what
 * value picks the next step. The flow is getVcode on open, verifyCode from the Next button,
 * postinfo on message 1, and the success screen on message 3. The SMS receiver registered in
 * onCreate is unregistered on the back button and the back key.
 */
package com.dormelio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.UploadUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.Incoice;
import com.manager.InvoicePostMgr;
import com.ixranix.SmsText;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 发票获取验证码界面
 */
@SuppressLint({ "HandlerLeak", "ParserError" })
public class InvoicecodeAct extends Activity {
	// Opened on "common_data"; postinfo reads the account, usid and login province and city from
	// it, and message 3 writes "invoiceId" into it.
	private SharedPreferences sp;
	private SmsText smsText;
	private EditText edCode;
	private Button btNext, btUpdphone;
	private TextView tvPhone;
	private String edPhoneStr;
	private Incoice incoice;
	// Built fresh on each postinfo call as the form fields sent with the picture.
	private Map<String, String> params;
	// condition is sent as a form field and is also parsed with Integer.parseInt for uploadFile,
	// so a non-numeric value throws NumberFormatException there.
	private String picPath, condition, accountStr;
	private static final String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * handler通知更新ui
	 */
	Handler handler = new Handler()
	{
		// The loading indicator is cancelled before the switch, so it closes whichever message
		// arrives.
		public void handleMessage(android.os.Message msg)
		{
			Common.cancelLoading();
			switch(msg.what)
			{
			// The message's bundle is forwarded unchanged to InvioceUserInfoAct under the key
			// "bnewcode".
			case 0:
				Bundle bnew = msg.getData();
				Intent intent = new Intent(InvoicecodeAct.this, InvioceUserInfoAct.class);
				intent.putExtra("bnewcode", bnew);
				startActivity(intent);
				break;
			case 1:// 短信验证成功后信息上传
				postinfo();
				break;
			// Fills the code box from the bundle's "vcode" entry, so a code that arrives this way
			// appears without typing.
			case 2:
				Bundle bundle = msg.getData();
				String vcode = bundle.getString("vcode");
				edCode.setText(vcode);
				break;
			case 3: // 都成功了
				// commit writes "invoiceId" at once, and finish removes this screen so that back
				// does not return to code entry.
				sp.edit().putString("invoiceId", msg.getData().getString("id")).commit();
				Intent intent1 = new Intent(InvoicecodeAct.this, InvoiceSuccessRegiAct.class);
				intent1.putExtra("name", incoice.getBuyer());
				intent1.putExtra("phone", incoice.getPhone());
				startActivity(intent1);
				finish();
				break;
			case 4://出错后给提示框
				Bundle bundle1 = msg.getData();
				String message = bundle1.getString("message");
				Toast.makeText(InvoicecodeAct.this, message, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// Only a dialog is shown; nothing is retried automatically.
				Common.showHintDialog(InvoicecodeAct.this, "上传失败,请重试", true);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invoicecode);
		MyApp.getInstance().addActivity(this);
		((TextView)findViewById(R.id.tv_title)).setText("发票上传");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		sp = getSharedPreferences("common_data", MODE_PRIVATE);//获取登录账号
		btnback.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				unregisterReceiver(smsText);
				finish();
			}
		});
		
		// SmsText gets the handler and listens for SMS_RECEIVED for as long as this screen is
		// registered.
		smsText = new SmsText(handler);//验证短信验证码
		IntentFilter filter = new IntentFilter();
		filter.addAction(SMS_ACTION);
		registerReceiver(smsText, filter);
		edCode = (EditText) findViewById(R.id.ed_code);//短信验证码输入框
		btUpdphone = (Button) findViewById(R.id.bt_updphone);//修改手机号
		tvPhone = (TextView) findViewById(R.id.tv_phone);//手机号
		btNext = (Button) findViewById(R.id.bt_next);//下一步  提交信息
		
		Intent intent = getIntent();
		edPhoneStr = intent.getStringExtra("phoneNum");//手机号
		// getExtras() must hold a Serializable "entity"; postinfo reads many of its fields, so it
		// must not be null.
		incoice = (Incoice) getIntent().getExtras().getSerializable("entity");
		picPath = intent.getStringExtra("picPath");//获取到发票路径
		condition = intent.getStringExtra("condition");
		intent.getStringExtra("vcodestatus");//验证码状态
		tvPhone.setText(edPhoneStr);
		// The first request uses the number just shown in tvPhone.
		getVcode();//获取短信验证码
		btNext.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Only an empty box is rejected; a box holding a space still goes to the server.
				if("".equals(edCode.getText().toString())){
					Toast.makeText(InvoicecodeAct.this.getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
				}else{
					// The phone comes from tvPhone, not edPhoneStr, so a number changed in the
					// dialog is the one checked, giving "mob=<number>&vcode=<code>".
					String params = "mob=" + tvPhone.getText().toString().trim() + "&vcode="
							+ edCode.getText().toString();
					InvoicePostMgr mgr = new InvoicePostMgr(InvoicecodeAct.this, handler);
					mgr.verifyCode(params);
				}
			}
		});

		Button btnReget = (Button) findViewById(R.id.bt_reget);
		btnReget.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// The box is cleared first so that an old code is not submitted with the new
				// request.
				edCode.setText("");
				getVcode();
			}
		});

		btUpdphone.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				final EditText phone = new EditText(InvoicecodeAct.this);// 定义一个编辑框
				phone.setInputType(EditorInfo.TYPE_CLASS_PHONE);
				new AlertDialog.Builder(InvoicecodeAct.this).setTitle("请输入手机号").setIcon(android.R.drawable.ic_dialog_info).setView(
						phone).setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
						String phoneStr = phone.getText().toString();
						// "null".endsWith(phoneStr) is true for "", "l", "ll", "ull" and "null",
						// so those inputs are rejected along with anything Common.isMobileNO
						// refuses.
						if ("null".endsWith(phoneStr) || "".equals(phoneStr) || !Common.isMobileNO(phoneStr)) {
							Toast.makeText(InvoicecodeAct.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
						}
						else {
							// Only the displayed number changes; incoice keeps its phone, which
							// postinfo still sends as "invoice.phone".
							edCode.setText("");
							tvPhone.setText(phoneStr);
							getVcode();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});
	}
	
	
	/**上传数据*/
	public void postinfo()
	{
		String fileKey = "upLoad";
		params = new HashMap<String, String>();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The device ID is sent below as "tid"; getDeviceId needs the READ_PHONE_STATE permission.
		String tid = telephonyManager.getDeviceId();// 获取Tid
		// "invoice.userId" is added only for a non-empty stored account, while "user" is always
		// added, even as "".
		if (!"".equals(sp.getString("acount", ""))) {
			params.put("invoice.userId", sp.getString("acount", ""));// 登录帐号
		}
		params.put("invoice.createTime", incoice.getCreateTime());// 消费日期
		// Each field that is upper-cased here must be non-null, or toUpperCase throws; createTime,
		// buyer and phone are sent as stored.
		params.put("invoice.number", incoice.getNumber().toUpperCase());//发票号
		params.put("invoice.buyer", incoice.getBuyer());//姓名
		params.put("invoice.phone", incoice.getPhone());// 电话
		params.put("invoice.carNum", incoice.getCarNum().toUpperCase());//车牌
		params.put("invoice.idCard", incoice.getIdCard().toUpperCase());// 身份证号码
		params.put("invoice.carType", incoice.getCarType().toUpperCase());// 车身型号
		params.put("invoice.price", incoice.getPrice().toUpperCase());// 购车价格
		params.put("invoice.saler", incoice.getSaler().toUpperCase());// 销售商
		params.put("tid", tid);
		params.put("mod", "42");
		params.put("os", "1");
		params.put("ver", "3.4");
		params.put("condition", condition);
		
		params.put("usid", sp.getString("usid", ""));
		params.put("user", sp.getString("acount", ""));
		
		params.put("myprovince", sp.getString("logprovince", ""));
		params.put("mycity", sp.getString("logcity", ""));
		
		// With no network only a toast is shown and no upload starts.
		if (HttpUtil.isNetworkAvailable(this)){
			UploadUtil uploadUtil = UploadUtil.getInstance();
			// Sends the file at picPath under the form key "upLoad" with params, passing the
			// handler for the result.
			uploadUtil.uploadFile(handler, this, picPath, fileKey,
					"https://app.autodealer.example/clients/newInvoice", params, Integer.parseInt(condition));
		}
		else {
			Toast.makeText(this, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**获取验证码*/
	public void getVcode() {
		// The request carries only the trimmed number shown on screen.
		String params = "mob=" + tvPhone.getText().toString().trim();
		InvoicePostMgr invoicePostMgr = new InvoicePostMgr(InvoicecodeAct.this, handler);
		invoicePostMgr.getActivationinvoice(params, edCode);
	}
	/**退出该页面*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back unregisters the receiver and finishes; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) // 按下的如果是BACK
		{
			unregisterReceiver(smsText);
			finish();
		}
		return false;
	}
	
	
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
