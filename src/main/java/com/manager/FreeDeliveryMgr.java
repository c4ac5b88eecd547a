/*
 * Submits a pick-up request form once a network check passes. A loading indicator is shown until
 * the callback returns, and then the server's msg or a connection error is toasted.
 */
package com.manager;

import android.content.Context;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeDeliveryMgr {
	private Context ctx;

	public FreeDeliveryMgr(Context ctx) {
		super();
		this.ctx = ctx;
	}
	
	public void postFreeDelivery(Map<String, String> map) {// 在线提交取车
		if (!HttpUtil.isNetworkAvailable(ctx)) {// 判断网络是否连接
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
		else {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx, "http://app.service.example/sntSonataServer/applySonataServer", map, new IHandleBack() {
				@Override
				public void iHandleBack(String json) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(json)) {
						try {
							JSONObject demoJson = new JSONObject(json);
							// The msg is shown whatever the state, and the caller receives no
							// result.
							String msg = demoJson.getString("msg").toString();
							Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							
						}
					} else {
						Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
					}
					}
			});
		}
	}
}
