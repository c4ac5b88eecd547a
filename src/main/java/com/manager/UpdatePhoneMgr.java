/*
 * Asks the server to change the account's phone number using the caller's parameters, and reports
 * the result only as a toast.
 */
package com.manager;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号
 */
public class UpdatePhoneMgr {
	private Context ctx;
	private Handler handler;

	public UpdatePhoneMgr(Context context, Handler handler) {
		this.ctx = context;
		this.handler = handler;
	}

	public void changeMobile(Map<String, String> map_data, String loginkey) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx,  "http://app.carmaker.example/sntAccess/changeAccount", map_data, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					// The state field is not read. Whatever the outcome, the server's msg is
					// toasted; a reply that lacks msg or is not JSON shows nothing.
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							String msg = jsonObject.getString("msg");
							Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {

						}
					} else {
						Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

}
