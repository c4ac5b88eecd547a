/*
 * Groups the password-recovery requests: submitting a recovery form, resetting by SMS code,
 * resetting by email, and requesting an SMS verification code. Each request goes through the
 * shared RequestTask instance, and the response comes back as a JSON string in an IHandleBack
 * callback. Each callback first dismisses the loading indicator, and then the state and msg fields
 * decide what the user sees. Results appear as hint dialogs or toasts. Only getActivation reports
 * back to the caller, through a Handler, and only findPwdByMob navigates, returning to the login
 * screen.
 */
package com.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;
import com.dormelio.activity.LoginAct;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordMgr {
	private Context ctx;

	/**
	 * Log tag used when doFindPassword writes the raw response.
	 */
	private String tag = "找回密码>>>>LoginMgr";

	public int mystate = 0;

	
	public boolean netConnection;
	
	public FindPasswordMgr(Context ctx) {
		super();
		this.ctx = ctx;
	}
		
	/**
	 * Unlike the other methods, this one skips the network check and sends prarms as a ready-made
	 * string through requestBase rather than a map through PostBase.
	 */
	public void doFindPassword(final String prarms) {
		Common.Loading(ctx, "正在提交");
		RequestTask.getInstance().requestBase(ctx, "https://app.carservice.example/clients/findpassword", prarms, new IHandleBack() {
			@Override
			public void iHandleBack(String json) {
				Common.cancelLoading();
				if (StringUtil.isNotBlank(json)) {
					Log.i(tag, json);
					try {
						JSONObject demoJson = new JSONObject(json);
						// Both branches show the server's msg in a dialog, so the state does not
						// change the outcome. A missing state or msg, or unparseable JSON, falls
						// to the generic failure text.
						if (demoJson.getInt("state") != 99) {
							String msg = demoJson.getString("msg").toString();
							Common.showHintDialog(ctx, msg, true);
						}else {
							String msg = demoJson.getString("msg").toString();
							Common.showHintDialog(ctx, msg, true);
						}
					} catch (JSONException e) {
						Common.showHintDialog(ctx, "找回密码失败，请稍后重试", true);
					}
				} else {
					Common.showHintDialog(ctx, "找回密码失败，请稍后重试", true);
				}
			}
		});
	}
	
	public void findPwdByMob(Map<String, String> map) {// 根据手机短信重置密码

		if (!HttpUtil.isNetworkAvailable(ctx)) {// 判断网络是否连接
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}else {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx, "https://app.carservice.example/sntAccess/resetPass", map, new IHandleBack() {
				@Override
				public void iHandleBack(String json) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(json)) {
						try {
							JSONObject demoJson = new JSONObject(json);
							int state = demoJson.getInt("state");
							final String msg = demoJson.getString("msg").toString();
							// On state 99 the login screen is started and the current screen
							// closed; ctx is cast to Activity for this, so it must be one. The msg
							// toast is shown in both branches.
							if (state == 99) {
								Intent intent = new Intent(ctx, LoginAct.class);
								ctx.startActivity(intent);
								((Activity) ctx).finish();
								Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							
						}
					} else {
						Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}			
	}

	public void sendEmail(Map<String, String> map) {// 直接用邮箱重置密码
		if (!HttpUtil.isNetworkAvailable(ctx)) {// 判断网络是否连接
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}else {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx, "https://app.carservice.example/access/sendEmail", map, new IHandleBack() {
				@Override
				public void iHandleBack(String json) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(json)) {
						try {
							JSONObject demoJson = new JSONObject(json);
							String msg = demoJson.getString("msg").toString();
							// The server's msg is toasted whatever the state, and no result goes
							// back to the caller.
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

	public void getActivation(Map<String, String> map, final Handler h) {		
		// No network check is made before this request is sent.
		Common.Loading(ctx, "正在获取验证码");
		RequestTask.getInstance().PostBase(ctx, "https://app.carservice.example/sntAccess/validateCode", map, new IHandleBack() {
			@Override
			public void iHandleBack(String json) {
				Common.cancelLoading();
				if (StringUtil.isNotBlank(json)) {
					try {
						JSONObject demoJson = new JSONObject(json);
						if (demoJson.getInt("state") != 99) {
							String msg = demoJson.getString("msg").toString();
							Common.showHintDialog(ctx, msg, true);
						} else {
							Common.showHintDialog(ctx, "验证码已发送至手机，注意接收", true);
							// The handler gets an empty what=0 message only on state 99, after the
							// confirmation dialog is shown.
							h.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						Common.showHintDialog(ctx, "获取失败，请稍后再试", true);
					}
				} else {
					Common.showHintDialog(ctx, "获取失败，请稍后再试", true);
				}
			}
		});		
	}

}
