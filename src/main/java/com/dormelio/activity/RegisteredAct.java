/*
 * Runs a phone-number sign-up screen. As the user types, the phone field regroups the digits with
 * spaces. The code button sends the number without spaces to FindPasswordMgr to request a code,
 * and the register button checks phone, code, password and the agreement box before passing a
 * parameter map to RegisteredMgr. The handler receives the reply to the code request, and on what
 * 0 it locks the code button. onCreate calls initView after setContentView, so the fields and
 * listeners are bound only from then on.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.Constants;
import basic.util.StringUtil;

import com.common.Common;
import com.common.MyApp;
import com.manager.FindPasswordMgr;
import com.manager.RegisteredMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

/**
 * H-Club注册功能
 * */
public class RegisteredAct extends Activity {

	/**
	 * Flips on each onTextChanged call, so the watcher's own setText (which fires onTextChanged
	 * again) is skipped instead of reformatting without end; the skipped call resets it to false
	 * for the next user edit.
	 */
	private boolean isRun=false;//防止刷新二次
	/**
	 * Cleared and rebuilt from the spaceless digits on every formatting pass.
	 */
	private String inputStr="";//保存添加空格后的内容

	private EditText edPhone,edCode,edPassword;
	private Button btnCode,btnRegister;
	private CheckBox ckRegister;//同意协议
	private TextView tvAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_registered);


		//进入页面时始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		MyApp.getInstance().addActivity(this);

		TextView tvTitle= (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("注册");

		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initView();
	}

	public void initView(){

		edPhone = (EditText) findViewById(R.id.ed_phone);//手机号
		edCode = (EditText) findViewById(R.id.ed_code);//验证码
		edPassword = (EditText) findViewById(R.id.ed_password);//密码
		btnCode = (Button) findViewById(R.id.btn_code);//获取验证码
		btnRegister = (Button) findViewById(R.id.btn_register);//注册
		ckRegister = (CheckBox) findViewById(R.id.ck_register);//同意H+注册协议
		tvAgreement = (TextView) findViewById(R.id.tv_agreement);//查看H+注册协议

		//查看协议
		tvAgreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(RegisteredAct.this, HclubAgreementAct.class);
				startActivity(intent);
			}
		});

		//手机号按 3-4-4 分组插入空格
		edPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example: typing "13812345678" strips spaces, takes "138 ", then "1234 " since
				// 3+4<11, stops at 7+4=11 and appends "5678", giving "138 1234 5678", 13
				// characters.
				if(!isRun){
					isRun = true;  
	                String str = s.toString();   
	                inputStr = ""; 
	                str = str.replace(" ", "");
	                int index;   
	                index = 0;   
	                // Three or fewer digits stay unspaced; a fourth digit starts the second group.
	                if(3<str.length()){
	                    inputStr += str.substring(index, 3)+" ";
	                    index += 3; 
	                }
	                // Strict less-than leaves the final group of up to four digits without a
	                // trailing space, e.g. seven digits give "138 1234".
	                while (index+4 < str.length()) {
	                    inputStr += str.substring(index, index+4)+" ";
	                    index += 4;
	                }  
	                inputStr += str.substring(index, str.length());  
	                edPhone.setText(inputStr); 
	                // Moves the cursor to the end, which setText would otherwise leave at the
	                // start.
	                edPhone.setSelection(inputStr.length()); 
				}
				else
				{
					 isRun = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		
		btnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Length 13 is an 11-digit number with its two grouping spaces; the spaceless form
				// is then checked by Common.CheckPhone.
				if (StringUtil.isBlank(edPhone.getText().toString().trim())||(edPhone.getText().toString().trim().length()<13)|| !Common.CheckPhone(edPhone.getText().toString(). replace(" ",""). trim())) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Map<String, String> map=new HashMap<String, String>();
				map.put("mob", edPhone.getText().toString().replace(" ", "").trim());
				
				// The reply comes back through handler below.
				FindPasswordMgr findPasswordMgr=new FindPasswordMgr(RegisteredAct.this);
				findPasswordMgr.getActivation(map, handler);
			}
		});
		
		
		btnRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (StringUtil.isBlank(edPhone.getText().toString().trim())||(edPhone.getText().
						toString().trim().length()<13) || !Common.CheckPhone(edPhone.getText().
								toString(). replace(" ",""). trim())) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				// The code must be exactly six characters after trimming.
				if (StringUtil.isBlank(edCode.getText().toString().trim())||(edCode.getText().toString().trim().length()!=6)) {
					Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (StringUtil.isBlank(edPassword.getText().toString().trim())||(edPassword.getText().toString().trim().length()<6||(edPassword.getText().toString().trim().length()>32))) {
					Toast.makeText(getApplicationContext(), "请输入6-32位密码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Checked last, so field errors show first; if unchecked, only a toast appears and
				// nothing is sent.
				if (!ckRegister.isChecked()) {
					Toast.makeText(getApplicationContext(), "请选择同意H-club注册协议", Toast.LENGTH_SHORT).show();
				}
				else {
					
					RegisteredMgr mgr=new RegisteredMgr(RegisteredAct.this);
					
					
					Map<String, String> map=new HashMap<String, String>();
					map.put("mobile",edPhone.getText().toString().replace(" ", "").trim());
					map.put("code", edCode.getText().toString().trim());
					// The password is sent as returned by SysParam.getpwd, not as typed.
					map.put("password", SysParam.getpwd(edPassword.getText().toString().trim()));
					
					// putAll merges the shared request parameters for regByMobile; a clashing key
					// would replace mobile, code or password set above.
					map.putAll(SysParam.praram(RegisteredAct.this, Constants.regByMobile));
					
					mgr.regByMobile(map);//注册
					
				}
			}
		});
		
	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}

	/**
	 * 发送验证码时回调
	 * */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hides the loading indicator for every message, while only what 0 changes the button.
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				btnCode.setText("验证码24小时有效");
				int color = RegisteredAct.this.getResources().getColor(R.color.white);
				btnCode.setTextColor(color);
				btnCode.setBackgroundResource(R.drawable.iv_findpwd_vcode_input);
				// Stops further code requests while the validity label is shown.
				btnCode.setClickable(false);
				break;
			}
		}
	};
	
}
