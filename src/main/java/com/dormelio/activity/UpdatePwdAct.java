/*
 * Lets a logged-in user change the password. One click runs the checks in a fixed order: old
 * password, new password presence and format, confirmation, match, length, phone, then network.
 * Only the first failing rule is shown. When all pass, the trimmed passwords, the phone, the
 * stored guid and usid and the SysParam entries go to UpdatePwdMgr. Replies come back on the
 * handler: 0 clears every field and shows a success dialog, 1 clears the new-password fields, 2
 * shows a server text from the "msg" bundle key, and 3 shows a generic failure.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.ConstantsNew;
import basic.util.HttpUtil;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.manager.UpdatePwdMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.json.JSONTokener;

public class UpdatePwdAct extends Activity {
	private EditText edOldPwd;
	private EditText edNewPwd;
	private EditText edNewPwdOk;
	private EditText edPhone;
	private JSONTokener jsonTokener;
	private SharedPreferences sp;
	/**
	 * Read once in onCreate, so preference changes made later while this screen is open are not
	 * picked up.
	 */
	private String acount, usid;
	public boolean netConnection;
	HttpResponse response;
	/**
	 * Static, so one dialog is shared by every instance; the handler cancels it whenever it is
	 * set.
	 */
	public static Dialog load;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_pwd);
		MyApp.getInstance().addActivity(this);
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edOldPwd = (EditText) findViewById(R.id.ed_OldPwd);
		edNewPwd = (EditText) findViewById(R.id.ed_NewPwd);
		edNewPwdOk = (EditText) findViewById(R.id.ed_NewPwdOk);
		edPhone = (EditText) findViewById(R.id.ed_phone);
		sp = this.getSharedPreferences("common_data",
				Context.MODE_PRIVATE);
		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");
		Button btnupdate = (Button) findViewById(R.id.bt_Update);
		btnupdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The literal text "null" is rejected along with empty input, so typing that word
				// counts as no password.
				if (edOldPwd.getText().toString().trim() == null
						|| "".equals(edOldPwd.getText().toString().trim())
						|| "null".equals(edOldPwd.getText().toString().trim())) {
					Toast.makeText(UpdatePwdAct.this, "旧密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (edNewPwd.getText().toString().trim() == null
						|| "".equals(edNewPwd.getText().toString().trim())
						|| "null".equals(edNewPwd.getText().toString().trim())) {
					Toast.makeText(UpdatePwdAct.this, "新密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (StringUtil.isBlank(edNewPwd.getText().toString())
						|| !Common.CheckPwd(edNewPwd.getText().toString())) {
					ToastUtil.show(UpdatePwdAct.this, "密码由字母和数字组成，6至20位");
				} else if (edNewPwdOk.getText().toString().trim() == null
						|| "".equals(edNewPwdOk.getText().toString().trim())
						|| "null".equals(edNewPwdOk.getText().toString()
								.trim())) {
					Toast.makeText(UpdatePwdAct.this, "确认密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (!edNewPwd.getText().toString()
						.equals(edNewPwdOk.getText().toString())) {
					Toast.makeText(UpdatePwdAct.this, "新密码和重复密码不相符",
							Toast.LENGTH_SHORT).show();
					// Message 1 reaches the same handler, which clears both new-password fields
					// after this toast.
					handler.sendEmptyMessage(1);
				} else if (edNewPwd.getText().toString().length() < 6
						|| edNewPwdOk.getText().toString().length() < 6) {
					Toast.makeText(UpdatePwdAct.this, "密码不得小于六位",
							Toast.LENGTH_SHORT).show();
				} else if (StringUtil.isBlank(edPhone.getText().toString())
						|| !Common.CheckPhone(edPhone.getText().toString())) {
					Toast.makeText(UpdatePwdAct.this, "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				} else if (!HttpUtil.isNetworkAvailable(UpdatePwdAct.this)) {
					Toast.makeText(UpdatePwdAct.this, "网络不通，请开启网络",
							Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("oldPassword", edOldPwd.getText().toString().trim());
					map.put("newPassword", edNewPwd.getText().toString().trim());
					map.put("confirmPassword", edNewPwdOk.getText().toString()
							.trim());
					map.put("guid", acount);
					map.put("usid", usid);
					// Unlike the password fields, the phone is sent untrimmed.
					map.put("mobile", edPhone.getText().toString());
					// Added last, so same-named SysParam keys replace the form values.
					map.putAll(SysParam.praram(UpdatePwdAct.this,
							ConstantsNew.updatePwd));
					new UpdatePwdMgr(UpdatePwdAct.this, handler).update(
							"UpdatePwdAct", map);
				}
			}
		});

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, including the local mismatch message 1, dismisses both the static
			// dialog and the shared loading indicator first.
			if (null != load) {
				load.cancel();
			}
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				((EditText) findViewById(R.id.ed_OldPwd)).setText("");
				((EditText) findViewById(R.id.ed_NewPwd)).setText("");
				((EditText) findViewById(R.id.ed_NewPwdOk)).setText("");
				edPhone.setText("");
				Common.showHintDialog(UpdatePwdAct.this, "修改成功", true);
				break;
			case 1:
				((EditText) findViewById(R.id.ed_NewPwd)).setText("");
				((EditText) findViewById(R.id.ed_NewPwdOk)).setText("");
				break;
			case 2:
				// Case 2 expects the sender to put the text to show under the "msg" key of the
				// message data.
				Bundle mag = msg.getData();
				String content = mag.getString("msg");
				Toast.makeText(getApplicationContext(), content,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "修改失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onStart() {
		// Runs on every start, not only on creation, so the activity is registered with MyApp
		// again after each return to the foreground.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Loading is torn down before finish and the superclass call.
		Common.DestroyLoading(this);
		finish();
		super.onDestroy();
	}

}
