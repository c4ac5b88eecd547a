/*
 * Lets a user set a new password by phone number: one button requests a verification code, and
 * another validates the form and submits the reset. Both requests go through FindPasswordMgr, but
 * only the code request passes the handler, whose message what 0 turns the code button into a
 * disabled notice. The intent's title extra sets the header, and the value 重置密码 also shows tvInfo
 * and relabels the submit button. Account identifiers for the reset come from the common_data
 * preferences.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.ConstantsNew;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.manager.FindPasswordMgr;
import com.manager.RegisteredMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明 找回密码
 */
public class FindPasswordAct extends Activity {

	private RadioButton rbPhone, rbEmail;
	private LinearLayout ltFindPhone, ltFindEmail;
	private EditText edPhone, edCode, edPwd, edRepwd;
	private EditText edEmail;
	private Button btnCode;
	private TextView tvInfo, tvContent;
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_findpwd);
		MyApp.getInstance().addActivity(this);

		TextView tvTitleCommenCenter = (TextView) findViewById(R.id.tv_title);
		// A missing or blank title extra falls back to the default 找回密码 heading.
		if (StringUtil.isNotBlank(getIntent().getStringExtra("title"))) {
			tvTitleCommenCenter.setText(getIntent().getStringExtra("title"));
		} else {
			tvTitleCommenCenter.setText("找回密码");
		}

		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		initView();
	}

	public void initView() {
		RadioGroup group = (RadioGroup) findViewById(R.id.rg_group);

		edPhone = (EditText) findViewById(R.id.ed_phone);
		edCode = (EditText) findViewById(R.id.ed_vocde);
		edPwd = (EditText) findViewById(R.id.ed_pwd);
		edRepwd = (EditText) findViewById(R.id.ed_repwd);
		tvInfo = (TextView) findViewById(R.id.tv_info);

		btnCode = (Button) findViewById(R.id.btn_code);
		btnCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty number or one that CheckPhone rejects only shows a toast, and no
				// request is sent.
				if ("".equals(edPhone.getText().toString().trim()) || !Common.CheckPhone(edPhone.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else {

					Map<String, String> map = new HashMap<String, String>();
					map.put("mobile", edPhone.getText().toString().trim());
					new FindPasswordMgr(FindPasswordAct.this).getActivation(map, handler);
				}
			}
		});

		Button btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order and stop at the first failure: phone, non-empty code,
				// password format, then matching confirmation.
				if ("".equals(edPhone.getText().toString().trim()) || !Common.CheckPhone(edPhone.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				} else if ("".equals(edCode.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
				}
				else if (StringUtil.isBlank(edPwd.getText().toString()) || !Common.CheckPwd(edPwd.getText().toString())) {
					ToastUtil.show(FindPasswordAct.this, "密码由字母和数字组成，6至20位");
				} else if (!edPwd.getText().toString().equals(edRepwd.getText().toString()))
					ToastUtil.show(FindPasswordAct.this, "两次输入密码不一致");
				else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("phoneNumber", edPhone.getText().toString().trim());
					map.put("valideCode", edCode.getText().toString().trim());
					map.put("newPassword", edPwd.getText().toString().trim());
					map.put("confirmPassword", edRepwd.getText().toString().trim());
					// guid is read from the preference key acount, and missing keys send empty
					// strings.
					map.put("guid", sp.getString("acount", ""));
					map.put("usid", sp.getString("usid", ""));
					// putAll runs last, so any key SysParam returns overwrites a same-named entry
					// put above.
					map.putAll(SysParam.praram(FindPasswordAct.this, ConstantsNew.resetPwd));
					FindPasswordMgr findPasswordMgr = new FindPasswordMgr(FindPasswordAct.this);
					findPasswordMgr.findPwdByMob(map);
				}
			}
		});
		if ("重置密码".equals(getIntent().getStringExtra("title"))) {
			tvInfo.setVisibility(View.VISIBLE);
			btnSubmit.setText("重置密码");
		}
	}

	/**
	 * Created in a field initializer on the main thread, so messages are handled on the UI thread
	 * and the handler exists before initView's listeners use it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading indicator is cancelled for every message, whether or not it reports
			// success.
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				btnCode.setText("验证码24小时有效");
				int b = getResources().getColor(R.color.white);
				btnCode.setTextColor(b);
				btnCode.setBackgroundResource(R.drawable.iv_findpwd_vcode_input);
				// After a successful request the button can no longer be tapped, so another code
				// cannot be requested from this screen instance.
				btnCode.setClickable(false);
				break;

			default:
				break;
			}
		}
	};

}
