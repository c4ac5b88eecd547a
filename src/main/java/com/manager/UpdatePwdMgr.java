/*
 * Changes the account password by posting the caller's map to the changePassword endpoint on a
 * background thread and reports the outcome to the Handler given at construction. State 99 stores
 * the map's "newPassword" under "password" in SecurePreferences, then sends what=0. Any other
 * state sends what=2 with the server's msg. A blank response or unparsable JSON sends what=3.
 */
package com.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import basic.util.HttpUtil;
import basic.util.SecurePreferences;
import basic.util.StringUtil;

import com.common.Common;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改密码
 */
public class UpdatePwdMgr {
	private Context ctx;
	private Handler handler;

	public UpdatePwdMgr(Context context, Handler handler) {
		this.ctx = context;
		this.handler = handler;
	}

	public void update(String loginkey, final Map<String, String> map_data) {
		Common.Loading(ctx, "正在修改");
		new Thread() {
			public void run() {
				HttpUtil httpUtil = new HttpUtil(ctx);
				String result = httpUtil.requestByHttpPost("http://app.carmaker.example/sntAccess/changePassword", map_data, ctx);
				if (!StringUtil.isBlank(result)) {
					Common.cancelLoading();
					try {
						JSONObject jsonObject = new JSONObject(result);
						int state = jsonObject.getInt("state");
							if (state == 99) {// 成功
							// commit() writes synchronously before the handler is notified, so the
							// new password is already stored when what=0 arrives.
							new SecurePreferences(ctx).edit().putString("password", map_data.get("newPassword")).commit();
							handler.sendEmptyMessage(0);
						} else {
							Message message = new Message();
							Bundle data1 = new Bundle();
							data1.putString("msg", jsonObject.getString("msg"));
							message.setData(data1);
							message.what = 2;
							handler.sendMessage(message);
						}
					} catch (JSONException e) {
						// A malformed body or a missing "state" key is reported with the same code
						// 3 as an empty response.
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

}
