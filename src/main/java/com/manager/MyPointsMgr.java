/*
 * Queries the signed-in member's points from the server and reports the result to a Handler
 * supplied by the caller. Both query methods read the stored acount and usid from the
 * "common_data" preferences, add shared system parameters, show a loading indicator and post
 * asynchronously. The callback clears the indicator and turns the state code into Handler
 * messages: what 0 with the values on success, what 1 on failure, or a relogin through LoginMgr
 * when state is -1. getPersonScore also writes the server's userType back to the same preferences,
 * so the next call sends the updated type.
 */
package com.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.Constants;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPointsMgr{
	/** 上下文 */
	private Context ctx;
	/**
	 * Reloaded from preferences at the start of every query, so it always holds the value stored
	 * at call time.
	 */
	private String acount;
	private String usid;
	private Handler handler;
	/**
	 * Holds the last response parsed by getPerson and is overwritten on every callback.
	 */
	private JSONObject jsonObject;
	/** 文件储存*/
	private SharedPreferences sp;

	/**
	 * All result messages go to this handler, and the callbacks use both values after the query
	 * method has returned.
	 */
	public MyPointsMgr(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	/**
	 * 获取个人信息积分
	 */
	public void getPerson(final String key, int mon) {
		// Mode 0 is Context.MODE_PRIVATE, and getPersonScore writes to this same file.
		sp = ctx.getSharedPreferences("common_data", 0);
		acount = sp.getString("acount", "");
		usid = sp.getString("usid", "");

		Map<String, String> map = new HashMap<String, String>();

		map.put("usid", usid);
		map.put("userid", acount);
		// System parameters are merged last, so any key they share with usid or userid replaces
		// the value put above.
		map.putAll(SysParam.praram(ctx, Constants.queryjifen));
		
		// With no network only a toast is shown, and the handler gets no message.
		if(HttpUtil.isNetworkAvailable(ctx)){
			Common.Loading(ctx, "正在加载");
			String url = "http://app.carclub.example/clients/queryjifen";//查会员积分
			RequestTask.getInstance().PostBase(ctx , url, map, new IHandleBack() {
				
				@Override
				public void iHandleBack(String responseJSONStr) {
					// The loading indicator is dismissed before any parsing, so it closes even
					// when the response is blank or malformed.
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
					try {
						jsonObject = new JSONObject(responseJSONStr);
						Log.i("输出mgr中的返回值》》》》》》》", responseJSONStr);
						int code = jsonObject.getInt("state");
						// State 99 means success: credit goes to the handler as myscore with what
						// 0.
						if (code == 99) {
							String myscore = jsonObject.getString("credit");
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("myscore", myscore);
							msg.setData(b);
							msg.what = 0;
							handler.sendMessage(msg);
						} else if(code == -1){
							LoginMgr lMgr = new LoginMgr(ctx);
							lMgr.Relogin(key);
						}else {
							Message msg = new Message();
							Bundle b = new Bundle();
							String credit = jsonObject.getString("credit");
							b.putString("credit", credit);
							msg.setData(b);
							msg.what = 1;
							handler.sendMessage(msg);
							String message = jsonObject.getString("msg");
							Common.showHintDialog(ctx, message);
						}
					} catch (JSONException e) {
						Common.showHintDialog(ctx, "查询失败");
						e.printStackTrace();
					}
					}else{
						Common.showHintDialog(ctx, "查询失败");
						handler.sendEmptyMessage(1);
					}
			
				}
				
			});
			
		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取个人积分
	 */
	public void getPersonScore(final String key) {
		sp = ctx.getSharedPreferences("common_data", 0);
		acount = sp.getString("acount", "");
		usid = sp.getString("usid", "");

		String userType = "";
		// A stored true sends "0", and a stored false or a missing value sends "1". The response
		// handling below writes the inverse back.
		if (sp.getBoolean("usertype", false)) {
			userType = "0";
		} else {
			userType = "1";
		}

		Map<String, String> map = new HashMap<String, String>();

		map.put("usid", usid);
		map.put("userid", acount);
		map.put("userType", userType);
		map.putAll(SysParam.praram(ctx, 32));
		
		if(HttpUtil.isNetworkAvailable(ctx)){
			Common.Loading(ctx, "正在加载");
			String url = "http://app.carclub.example/access/findUserState";//获取用户状态接口
			RequestTask.getInstance().PostBase(ctx, url, map, new IHandleBack() {
				
				@Override
				public void iHandleBack(String responseJSONStr) {
				Common.cancelLoading();
				if (StringUtil.isNotBlank(responseJSONStr)) {
				try {
					JSONObject jsonObject = new JSONObject(responseJSONStr);
					int code = jsonObject.getInt("state");
					if (code == 99) {
						String myscore = jsonObject.getString("credit");
						String favouriteCount = jsonObject
								.getString("favouriteCount");
						// A response userType of "1" stores false and any other value stores true.
						// For example, a returned "0" stores true, and the next call sends "0"
						// again.
						if (jsonObject.getString("userType").equals("1")) {
							sp.edit().putBoolean("usertype", false).commit();
						} else {
							sp.edit().putBoolean("usertype", true).commit();
						}

						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("myscore", myscore);
						b.putString("favouriteCount", favouriteCount);

						msg.setData(b);
						msg.what = 0;
						handler.sendMessage(msg);
					} else if(code == -1){
						LoginMgr lMgr = new LoginMgr(ctx);
						lMgr.Relogin(key);
					}else if(code == -2) {
						handler.sendEmptyMessage(1);
					}else{
						String message = jsonObject.getString("msg");
						Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

				}
				}else{
					handler.sendEmptyMessage(1);
				}
			
				}
			});
		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
		
	}

}
