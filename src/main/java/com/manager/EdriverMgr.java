/*
 * Wraps two requests to the server's electronic-code endpoints, each run on a new background
 * thread after a network check, with a loading indicator shown before the request and dismissed
 * once it returns. Parsed results go back to the caller through the supplied Handler as a Message
 * whose Bundle holds the fields. Failures are shown as toasts posted to the main thread. Both
 * methods share only the Context given to the constructor.
 */
package com.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.Constants;
import basic.util.HttpUtil;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EdriverMgr {
	private Context ctx;
	public EdriverMgr(Context ctx) {
		this.ctx = ctx;
	}
	// 绑定电子码
	public void bindEDriveCoupon(final Map<String, String> map,final Handler h){
		// Without a network no request is made and the handler gets nothing; only a short toast is
		// shown on the calling thread.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			// The HTTP call runs on a fresh thread so the caller is not blocked; the map is read
			// later on that thread, so the caller should leave it unchanged.
			new Thread(){
				public void run() {
					HttpUtil http = new HttpUtil(ctx);
					String responseJSONStr = http
							.requestByHttpPost("https://app.carservice.example/clients/bindEDriveCoupon", map, ctx);
					Common.cancelLoading();
 					if (StringUtil.isNotBlank(responseJSONStr)){
 						try {
 							JSONObject jsonObj = new JSONObject(responseJSONStr);
 							// state arrives as a string and is parsed to an int, so "99" becomes
 							// 99 and takes the success branch.
 							int state = Integer.parseInt(jsonObj.getString("state"));
 							// On state 99 the handler gets what=1 with phone, deadline and vcode;
 							// phone is taken from the request's own mob entry, which the caller
 							// must supply. Any other state gets what=4 with the server's msg under
 							// the message key.
 							if (state == 99) {
 								// 成功
 								String phone=map.get("mob").toString();
 								String deadline=jsonObj.getString("deadline");
 								String vcode=jsonObj.getString("vcode");
 								Message m = new Message();
 								Bundle b = new Bundle();
 								b.putString("phone", phone);
 								b.putString("deadline", deadline);
 								b.putString("vcode", vcode);
 								m.setData(b);
 								m.what=1;
 								h.sendMessage(m);
 							}
 							else {
								// 失败
 								String msg=jsonObj.getString("msg");
 								Message m = new Message();
 								Bundle b = new Bundle();
 								b.putString("message", msg);
 								m.setData(b);
 								m.what=4;
 								h.sendMessage(m);
							}
						} catch (JSONException e) {
							// Toast needs a Looper on the calling thread. This worker thread has
							// none, so the toast is posted to the main thread.
							ToastUtil.showOnMainThread(ctx, "获取失败");
						}
					}
 					else {
						// A blank response gets the same toast as a parse error, and the handler
						// receives no message.
						ToastUtil.showOnMainThread(ctx, "获取失败");
					}
 				};
			}.start();
		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	// 查询优惠码的数量
	public void getEDriveStatus(final Handler h) {
		// The request map is built from SysParam.praram for the getEDriveStatus constant, so the
		// caller passes no parameters.
		final Map<String, String> map = new HashMap<>();
		map.putAll(SysParam.praram(ctx, Constants.getEDriveStatus));
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			new Thread() {
				public void run() {
					HttpUtil http = new HttpUtil(ctx);
					String responseJSONStr = http
							.requestByHttpPost("https://app.carservice.example/clients/getEDriveStatus", map, ctx);
					Common.cancelLoading();
 					if (StringUtil.isNotBlank(responseJSONStr)) {						
 						try {
 							JSONObject jsonObj = new JSONObject(responseJSONStr);
 							int state = Integer.parseInt(jsonObj.getString("state"));
 							if (state == 99) {
 								// 成功
 								String open=jsonObj.getString("open");
 								// Only an open value of "1" messages the handler; a successful
 								// reply with any other value sends nothing and shows nothing.
 								if ("1".equals(open)) {
 									// 电子码活动处于开放状态
 									String count=jsonObj.getString("count");
 									String startday=jsonObj.getString("startday");
 									String deadline=jsonObj.getString("deadline");
 									Message m = new Message();
 									Bundle b = new Bundle();
 									b.putString("count", count);
 									// Start and end are joined with a hyphen into one string, so
 									// startday 5 and deadline 9 become "5-9"; count is passed on
 									// as received, with what=0.
 									b.putString("deadline", startday+"-"+deadline);
 									m.setData(b);
 									m.what=0;
 									h.sendMessage(m);
 								}
							}
 							else {
								// 失败
 								String msg=jsonObj.getString("msg");
 								// Unlike bindEDriveCoupon, a non-success state here is shown as a
 								// toast of the server's msg instead of a handler message.
 								ToastUtil.showOnMainThread(ctx, msg);
							}
						} catch (JSONException e) {
							ToastUtil.showOnMainThread(ctx, "获取失败");						}
					}
 					else {
						ToastUtil.showOnMainThread(ctx, "获取失败");
					}
 				};
			}.start();
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}
}
