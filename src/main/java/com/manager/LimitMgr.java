/*
 * Fetches traffic-restriction data from the server and hands it to a UI Handler. getLimitinfo runs
 * a blocking HTTP POST on its own thread and always reports. limitInfo and limitCity use
 * RequestTask callbacks with a loading indicator, report only state 99, and otherwise show a hint
 * dialog. Results go out as Messages with what 2, 0 and 1 respectively, each carrying one String
 * in its Bundle.
 */
package com.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this is Description: 限行信息函数
 */

public class LimitMgr {
	/*** debug用的标签 */
	@SuppressWarnings("unused")
	private String tag = "LimitMgr:::限行信息业务处理层";
	/*** 上下文对象 */
	private Context ctx;
	/*** 主Handler */
	private Handler handler;
	/*** 限行返回数据解析 */
	private String result = "";

	/**
	 * ctx is also used for the Toasts, loading indicator and hint dialogs.
	 */
	public LimitMgr(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;

	}

	/**
	 * Runs on a new Thread because requestByHttpPost returns the body synchronously; the map is
	 * posted unchanged.
	 */
	public void getLimitinfo(final Map<String, String> map) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 开启子线程
			new Thread() {
				public void run() {
					HttpUtil httpUtil = new HttpUtil(ctx);
					String responseJSONStr = httpUtil.requestByHttpPost("http://app.vendor.example/clients/limitHomePage", map, ctx);
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							// 解析获取到的数据
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							// Only "today" is kept. If the body is blank or unparsable, result is
							// not reset, so the message carries the value from the last successful
							// call on this instance, or "" if there was none.
							result = jsonObject.getString("today");
						} catch (JSONException e) {
						}
					}
					// 将数据存入消息中传给上层用户
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("limitresult", result);
					msg.setData(b);
					msg.what = 2;
					// Sent from the worker thread whatever the outcome; the Handler delivers it on
					// its own Looper's thread.
					handler.sendMessage(msg);
				};
			}.start();
		} else {
			//错误提示
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Describe:获取限行信息请求数据的方法
	 */
	public void limitInfo(String cityName) {
		// 判断当前网络是否可用
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在获取信息");
			// 获取加密参数
			Map<String, String> map = new HashMap<String, String>();
			// This is put before putAll, so an entry from SysParam.praram with the key "cityname"
			// would replace the city.
			map.put("cityname", cityName);
			// 添加参数
			map.putAll(SysParam.praram(ctx, 26));
			// 请求HTTP数据
			RequestTask.getInstance().PostBase(ctx, "http://app.vendor.example/clients/limtline", map, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int i = jsonObject.getInt("state");
							if (i == 99) {
								Message msg = new Message();
								Bundle b = new Bundle();
								// what 0 carries the whole reply under "limitstr", so the receiver
								// parses it again.
								b.putString("limitstr", responseJSONStr);
								msg.setData(b);
								msg.what = 0;
								handler.sendMessage(msg);
							} else {
								String message = jsonObject.getString("msg");
								Common.showHintDialog(ctx, message, true);
							}
						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取限行信息失败", true);
						}
					} else {
						Common.showHintDialog(ctx, "获取限行信息失败", true);
					}
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void limitCity() {
		// 判断当前网络是否可用
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			// 请求HTTP数据
			RequestTask.getInstance().requestBase(ctx, "http://app.vendor.example/clients/limitcity", "", new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int i = jsonObject.getInt("state");
							if (i == 99) {
								String str = "";
								// 解析获取到的数据
								JSONArray array = jsonObject.getJSONArray("citys");
								// Joins the city names with commas. For example, citys
								// [{"city":"A"},{"city":"B"}] builds "A,B," and the trim below
								// gives "A,B"; an empty array yields "". A missing "citys" or
								// "city" key falls through to the exception hint.
								for (int j = 0; j < array.length(); j++) {
									JSONObject o = array.getJSONObject(j);
									str = str + o.getString("city") + ",";
								}
								// 去掉末尾的逗号
								String ss = str.length() > 0 ? str.substring(0, str.length() - 1) : str;
								// 将数据存入消息中传给上层用户
								Message msg = new Message();
								Bundle b = new Bundle();
								// 城市
								b.putString("city", ss);
								msg.setData(b);
								// 将信息发送主Handler
								msg.what = 1;
								handler.sendMessage(msg);
								Log.i(">>>>>>>>>>>", ss);
							} else {
								String message = jsonObject.getString("msg");
								Common.showHintDialog(ctx, message, true);
							}
						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取限行城市失败", true);
						}
					} else {
						Common.showHintDialog(ctx, "获取限行城市失败", true);
					}
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
