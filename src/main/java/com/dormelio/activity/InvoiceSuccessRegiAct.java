/*
 * Registers a user account after an invoice upload, from an account, a password typed twice and a
 * sex choice, with an optional phone-and-code step. The submit button first runs Register, which
 * sends the phone number passed in by the Intent and the stored "invoiceId" to
 * IncoiceMgr.registerbyID. The handler given to each IncoiceMgr reacts to messages: what 1 shows a
 * dialog whose OK button reveals the phone and code rows and sets ismob, so the next submit runs
 * postRegistered and doRegister with the typed phone and code instead. What 0 opens
 * OwnersActivationAct with the entered values.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.HttpUtil;

import com.common.Common;
import com.common.MyApp;
import com.manager.IncoiceMgr;
import com.manager.RegisteredMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:
 * 发票上传注册用户的activity
 */

public class InvoiceSuccessRegiAct extends Activity {

	private EditText edAccount; //账号
	private EditText edPassword; //密码
	private EditText edConfirmpassword; //确认密码
	private RadioGroup rgSex; //选择性别的
	private RadioButton rbMen; //男
	private RadioButton rbWomen; //女
	private EditText edPhone; //手机号码
	private EditText edCheck;  //验证码
	private TextView tvGetcheck; //获取验证码
	private Button btnPost; //提交注册
	
	/**
	 * Opened as "common_data" in onCreate; both request maps read "invoiceId" from it, sending ""
	 * when the key is absent.
	 */
	private SharedPreferences sp;
	
	private String edAccountStr; //输入的账号
	private String edPasswordStr; //输入的密码
	private String edConfirmpasswordStr;  //输入的确认密码
	private String edPhoneStr; //输入的手机号码
	private String edCheckStr; //输入的验证码
	/**
	 * "1" when the checked button's label is 男, "2" otherwise; the default matches rbMen being
	 * checked in findView.
	 */
	private String sexStr = "1"; //性别
	/**
	 * Set to true only by the OK button of the case 1 dialog, and never reset; it decides which
	 * path the submit button takes.
	 */
	private boolean ismob = false; //是否已显示手机号码和验证码输入框
	/**
	 * Both are overwritten in onCreate from the Intent extras, so they become null when the
	 * starting Intent lacks "name" or "phone".
	 */
	private String  name = ""; //传入的用户姓名
	private String  phone = ""; //传入的手机号码
	
	private RegisteredMgr registeredMgr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invoice_suc_reg);
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		// Keeps the soft keyboard hidden when the screen opens, even though the first view is a
		// text field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		findView();
		MyApp.getInstance().addActivity(this);
		
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("发票上传");
		
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves by starting InvoiceUploadAct and finishing this screen, the same as the
				// hardware back key in onKeyDown.
				Intent intent = new Intent(InvoiceSuccessRegiAct.this,InvoiceUploadAct.class);
				startActivity(intent);
				finish();
				
			}
		});
		
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		
		//选择性别监听
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the checked id from the group and maps it by label text, so any label
				// other than 男 gives "2".
				int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) InvoiceSuccessRegiAct.this.findViewById(radioButtonId);
                Log.i("输出点击的效果", rb.getText().toString()+"");
                if("男".equals(rb.getText().toString())){
                	sexStr = "1";
                }else{
                	sexStr = "2";
                }
			}
		});
		
		//获取验证码
		tvGetcheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCheck();
			}
		});
		
		//注册按钮监听
		btnPost.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// False until the case 1 dialog has been confirmed, so the first submit always
				// goes through Register.
				if(ismob == true){ //已显示手机号码输入框时带验证码注册
					postRegistered();
				}else{
					Register();
				}
				
			}
		});
		
	}
	
	
	public void findView(){
		edAccount = (EditText) findViewById(R.id.ed_account);
		edPassword = (EditText) findViewById(R.id.ed_password);
		edConfirmpassword = (EditText) findViewById(R.id.ed_confirmpassword);
		rgSex = (RadioGroup) findViewById(R.id.rg_sex);
		rbMen = (RadioButton) findViewById(R.id.rb_men);
		// Checked before onCreate attaches the change listener, so no callback fires and sexStr
		// keeps its default "1".
		rbMen.setChecked(true);
		rbWomen = (RadioButton) findViewById(R.id.rb_women);
		Log.i("输出性别男》》》》》》》》》", rbMen.getText().toString()+"");
		edPhone = (EditText) findViewById(R.id.ed_phone);
		edCheck = (EditText) findViewById(R.id.ed_check);
		tvGetcheck = (TextView) findViewById(R.id.tv_getcheck);
		btnPost = (Button) findViewById(R.id.btn_post);
	}
	
	//获取验证码
	public void getCheck(){
		// Sends a request only when the trimmed phone is non-empty, passes Common.isMobileNO and
		// the network is up; the request body has the form "mob=" followed by the digits.
		edPhoneStr = edPhone.getText().toString().trim();
		
		if("".equals(edPhoneStr) || !Common.isMobileNO(edPhoneStr)){
			Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}else{
			String prarms = "mob="+edPhoneStr;
			Log.i("输出获取到的手机号码》》》》》》》》》》》》",prarms+userType);
			if (HttpUtil.isNetworkAvailable(this)) {
				// A new RegisteredMgr is built on each tap and is given only this activity, not
				// the handler, so its result never reaches the switch below.
				registeredMgr = new RegisteredMgr(this);
				registeredMgr.getActivation(prarms);
				
			} else {
				Toast.makeText(this, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
				return;
			}
			
		}
	}
	
	//注册按钮
	public void Register(){
		// Checks run in order: account non-empty, password non-empty, password at least 6
		// characters, confirmation non-empty, both equal. The first failure shows a toast and
		// returns, so "abc12" stops at the length check. Phone and code are read but neither
		// checked nor sent here.
		edAccountStr = edAccount.getText().toString().trim();
		edPasswordStr = edPassword.getText().toString().trim();
		edConfirmpasswordStr = edConfirmpassword.getText().toString().trim();
		edPhoneStr = edPhone.getText().toString().trim();
		edCheckStr = edCheck.getText().toString().trim();
		
		if("".equals(edAccountStr)){
			Toast.makeText(this, "请输入正确的帐号", Toast.LENGTH_SHORT).show();
			return;
		}
		if("".equals(edPasswordStr)){
			Toast.makeText(this, "请输入正确的密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(edPasswordStr.length()<6){
			Toast.makeText(getApplicationContext(), "密码不得小于六位", Toast.LENGTH_SHORT).show();
			return;
		}
		if("".equals(edConfirmpasswordStr)){
			Toast.makeText(this, "请输入正确的确认密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!edPasswordStr.equals(edConfirmpasswordStr)){
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			return;
		}		
		
		// Unlike postRegistered, this path sends the request without checking the network first.
		IncoiceMgr incoiceMgr = new IncoiceMgr(this,handler);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", edAccountStr);
		// The confirmation is encoded with SysParam.getpwd; after the equality check it equals the
		// password.
		map.put("password", SysParam.getpwd(edConfirmpasswordStr));
		// Uses the phone from the Intent, not the edPhone field, which may still be hidden on this
		// path.
		map.put("mob", phone);
		map.put("id", sp.getString("invoiceId", ""));
		map.put("sex", sexStr);
		map.put("name", name);
		// putAll runs last, so any same-named keys from SysParam.praram replace the values put
		// above.
		map.putAll(SysParam.praram(this, 2));
		incoiceMgr.registerbyID(map);
	}

	//手机号码填写后输入密码点击注册
	public void postRegistered(){
		edAccountStr = edAccount.getText().toString().trim();
		edPasswordStr = edPassword.getText().toString().trim();
		edConfirmpasswordStr = edConfirmpassword.getText().toString().trim();
		edPhoneStr = edPhone.getText().toString().trim();
		edCheckStr = edCheck.getText().toString().trim();
		
		if("".equals(edAccountStr)){
			Toast.makeText(this, "请输入正确的帐号", Toast.LENGTH_SHORT).show();
			return;
		}
		if("".equals(edPasswordStr)){
			Toast.makeText(this, "请输入正确的密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(edPasswordStr.length()<6){
			Toast.makeText(getApplicationContext(), "密码不得小于六位", Toast.LENGTH_SHORT).show();
			return;
		}
		if("".equals(edConfirmpasswordStr)){
			Toast.makeText(this, "请输入正确的确认密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!edPasswordStr.equals(edConfirmpasswordStr)){
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		// Same checks as Register, plus a valid mobile number, since the phone row is now visible.
		if("".equals(edPhoneStr)){
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!Common.isMobileNO(edPhoneStr)){
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		// An empty code is rejected only while the label still reads 获取验证码; if the label shows
		// other text, an empty code is sent as vcode "".
		if("".equals(edCheckStr) && "获取验证码".equals(tvGetcheck.getText().toString())){
			Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			return;
		}else{
			if (HttpUtil.isNetworkAvailable(this)) {
				IncoiceMgr incoiceMgr = new IncoiceMgr(this,handler);
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", edAccountStr);
				map.put("password", SysParam.getpwd(edConfirmpasswordStr));
				map.put("mob", edPhoneStr);
				map.put("vcode", edCheckStr);
				map.put("sex", sexStr);
				map.put("id", sp.getString("invoiceId", ""));
				map.put("name", name);
				map.putAll(SysParam.praram(this, 2));
				incoiceMgr.doRegister(map);
				
			} else {
				Toast.makeText(this, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
	

	@Override
	protected void onStart() {
		// Runs each time the activity becomes visible, not only at creation.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			// Only the first back-key event is handled; repeats and every other key return false
			// without calling super.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
				Intent intent = new Intent(InvoiceSuccessRegiAct.this,InvoiceUploadAct.class);
				startActivity(intent);
				finish();
				return true;
			}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	
	
	private boolean userType = true;
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// The loading indicator is dismissed for every message, including unknown codes.
			Common.cancelLoading();
			switch (msg.what) {
				case 0:
					// Re-reads the fields, so "pwd" holds the raw password and "repsd" the encoded
					// one, while "mob" is the typed phone, which may be empty after the Register
					// path. This screen is not finished.
					edAccountStr = edAccount.getText().toString().trim();
					edPasswordStr = edPassword.getText().toString().trim();
					edConfirmpasswordStr = edConfirmpassword.getText().toString().trim();
					edPhoneStr = edPhone.getText().toString().trim();
					edCheckStr = edCheck.getText().toString().trim();
					Intent intent = new Intent();
					intent.putExtra("account", edAccountStr);
					intent.putExtra("pwd", edPasswordStr);
					intent.putExtra("repsd", SysParam.getpwd(edConfirmpasswordStr));
					intent.putExtra("mob", edPhoneStr);
					intent.putExtra("sex", sexStr);
					intent.setClass(InvoiceSuccessRegiAct.this,OwnersActivationAct.class);
					startActivity(intent);
					
					break;
				case 1:
					// The dialog text comes from the message Bundle's "msg" key; because the
					// dialog cannot be cancelled, OK is the only way to dismiss it.
					String strmsg = msg.getData().getString("msg");
					AlertDialog.Builder builder = new AlertDialog.Builder(InvoiceSuccessRegiAct.this);
					builder.setMessage(strmsg);	
					builder.setTitle("温馨提示");
					builder.setCancelable(false);		
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 显示手机号码和验证码输入框
							ismob = true;
							// Revealing these rows, together with ismob, makes the next submit
							// validate and send the phone and code through postRegistered.
							RelativeLayout rlPhone = (RelativeLayout) findViewById(R.id.rl_phonenum);
							RelativeLayout rlVcode = (RelativeLayout) findViewById(R.id.rl_vcode);
							rlPhone.setVisibility(View.VISIBLE);
							rlVcode.setVisibility(View.VISIBLE);

						}
					});
					
					builder.create().show();
			
					
					break;
	
				default:
					break;
			}
		}
		
	};
	
}
