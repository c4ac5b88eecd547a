/*
 * Sends form data to a remote service through three POST requests and shows the server's "msg"
 * field as a short toast. Each method checks connectivity, shows a loading indicator and posts the
 * map through the RequestTask singleton. Its callback then closes the indicator and parses the
 * reply. The only shared state is the context given at construction, which is used for toasts, the
 * indicator and navigation. payDealer also opens PremierAct and closes the current screen when the
 * reply's state is 99.
 */
package com.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;
import com.dormelio.activity.PremierAct;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyMgr {

	/**
	 * Must be an Activity when payDealer succeeds with state 99, because that path casts it to
	 * Activity to finish it.
	 */
	private Context ctx;

	public ApplyMgr(Context ctx) {
		super();
		this.ctx = ctx;
	}
/**
 * 申请H2H
 * @param map
 *
 */
	public void applyH2H(Map<String, String> map){
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");//弹出正在加载
			RequestTask.getInstance().PostBase(ctx, "http://app.carbrand.example/mOrderRecord/applyH2H", map, new IHandleBack() {
				
				@Override
				public void iHandleBack(String responseJSONStr) {
					// The indicator is closed before parsing, so it closes even when the reply is
					// empty or malformed.
					Common.cancelLoading();//取消加载条
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							// If the body is not JSON or has no "msg", the JSONException is caught
							// and no toast appears.
							String msg = jsonObject.getString("msg");
							Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							
						}
					}else{
						// An empty reply is reported as a connection failure.
						Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
		} else {
			// When offline, nothing is sent and no indicator is shown.
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
/**
 * 获取身份认证码
 * @param map
 * 
 */
	public void payCode(Map<String, String> map){
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");//弹出正在加载
			RequestTask.getInstance().PostBase(ctx, "http://app.carbrand.example/sntAccess/payCode", map, new IHandleBack() {
				
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();//取消加载条
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							String msg = jsonObject.getString("msg");
							Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							
						}
					}else{
						Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 是否选择经销商
	 * @param map
	 *
	 */
	public void payDealer(Map<String, String> map){
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");//弹出正在加载
			RequestTask.getInstance().PostBase(ctx, "http://app.carbrand.example/sntAccess/payDealer", map, new IHandleBack() {
				
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();//取消加载条
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							String msg = jsonObject.getString("msg");
							Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
							// This check runs after the toast, so the message shows first. A reply
							// with state 99 navigates away, and any other state leaves the screen
							// open. A missing state throws, which skips navigation.
							if (jsonObject.getInt("state") == 99) {
								Intent i = new Intent(ctx,PremierAct.class);
								ctx.startActivity(i);
								((Activity) ctx).finish();
							}
						} catch (JSONException e) {
							
						}
					}else{
						Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
