/*
 * Sends page-view statistics to the server and fetches the list of car model names. logPv posts
 * from a new background thread with no callback and does nothing when offline. getcarlist goes
 * through RequestTask and passes the names back to the caller's Handler as what 5.
 */
package com.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需log统计
 */
public class PvMgr {

	private Context ctx;

	public PvMgr(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * log 统计
	 * @param key
	 */
	public void logPv(int key) {
		// When offline the hit is dropped, with no toast and no retry.
		if(HttpUtil.isNetworkAvailable(ctx)){
			final Map<String, String> map = new HashMap<String, String>();
			// The parameters are built on the calling thread before the new thread starts; the map
			// is final so the anonymous thread can capture it.
			map.putAll(SysParam.praram(ctx, key));

			// log统计
			new Thread() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil(ctx);
					httpUtil.requestByHttpPost("http://app.carclub.example/clients/LogPV", map, ctx);
				};
			}.start();
		}
	}
	
	//查询车型
	public void getcarlist(final Handler handler) {
		// A fresh list for each call, captured by the callback, so repeated calls never share
		// results.
		final List<String> carlist = new ArrayList<String>();
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// Sent with an empty parameter string.
			RequestTask.getInstance().requestBase(ctx, "http://app.carclub.example/clients/findInvoiceCar", "", new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int status_code = jsonObject.getInt("state");
							if (status_code == 99) {
								JSONArray carlistarray = jsonObject.getJSONArray("cars");
								for (int i = 0; i < carlistarray.length(); i++) {
									JSONObject cars = carlistarray.getJSONObject(i);
									carlist.add(cars.getString("name"));
								}
								// The message is sent only when at least one name was parsed, so
								// an empty "cars" array leaves the handler without any message.
								// The names are wrapped as the single element of "carlist".
								if (carlist.size() > 0) {
									Message msg = new Message();
									Bundle b = new Bundle();
									ArrayList templist = new ArrayList();
									templist.add(carlist);
									b.putParcelableArrayList("carlist", templist);
									msg.setData(b);
									msg.what = 5;
									handler.sendMessage(msg);
								}
							} else {
								String message = jsonObject.getString("msg");
								Common.showHintDialog(ctx, message, true);
							}
						} catch (JSONException e) {
						}
					}else{
						Common.showHintDialog(ctx, "获取车型失败", true);
					}
				}

			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
