/*
 * Queries the cars linked to the stored account and turns each one into a map of seven string
 * fields for the Handler passed to getCarInfo. A state of 99 with cars sends what=0, a state of -1
 * hands control to LoginMgr.Relogin with the name "CarInfoAct", and any other state shows the
 * server's message.
 */
package com.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import basic.param.SysParam;
import basic.util.ConstantsNew;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoMgr {
	private Context ctx;
	/**
	 * Reloaded from the "common_data" preferences on every getCarInfo call.
	 */
	private SharedPreferences sp;


	public CarInfoMgr(Context ctx) {
		this.ctx = ctx;
	}

	public void getCarInfo(final Handler handler) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
			Map<String, String> map = new HashMap<String, String>();
			map.put("usid", sp.getString("usid", ""));
			map.put("guid", sp.getString("acount", ""));
			// Added after usid and guid, so an entry from SysParam.praram with either key
			// overwrites the stored value.
			map.putAll(SysParam.praram(ctx, ConstantsNew.carInfo));
			RequestTask.getInstance().PostBase(ctx, "http://app.carowners.example/sntAccess/findCarByGuid", map,
					new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									int code = jsonObject.getInt("state");
									if(code == 99) {
										JSONArray jsonArray = jsonObject.getJSONArray("cars");
										ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
										if (null != jsonArray && jsonArray.length() != 0) {
											for (int i = 0; i < jsonArray.length(); i++) {
												HashMap<String, String> map = new HashMap<String, String>();
												// Every field is required: one missing key on any
												// car throws, drops the remaining cars and ends in
												// the catch-block dialog without sending a message.
												map.put("CarType", jsonArray.getJSONObject(i).getString("CarType"));
												map.put("DealerName", jsonArray.getJSONObject(i).getString("DealerName"));
												map.put("LicencePlate", jsonArray.getJSONObject(i).getString("LicencePlate"));
												map.put("VIN", jsonArray.getJSONObject(i).getString("VIN"));
												map.put("BuyTime", jsonArray.getJSONObject(i).getString("BuyTime"));
												map.put("BuyTimeYear", jsonArray.getJSONObject(i).getString("BuyTimeYear"));
												map.put("Mileage", jsonArray.getJSONObject(i).getString("Mileage"));
												list.add(map);
											}
											Message msg=new Message();
											Bundle b=new Bundle();
											ArrayList arraylist=new ArrayList();
											// The list of maps is wrapped as the only element of a
											// raw ArrayList stored under "Rscorelist"; the raw
											// JSON travels alongside under "responseJSONStr".
											arraylist.add(list);
											b.putStringArrayList("Rscorelist", arraylist);
											b.putString("responseJSONStr", responseJSONStr);
											msg.setData(b);
											msg.what=0;
											handler.sendMessage(msg);
										} else {
											// An empty cars array shows this dialog and leaves the
											// Handler unnotified.
											Common.showHintDialog(ctx, "没有车辆信息！", true);
										}
									}else if (code == -1) {
										LoginMgr loginMgr = new LoginMgr(ctx);
										loginMgr.Relogin("CarInfoAct");
									} else {
										String message = jsonObject.getString("msg");
										Common.showHintDialog(ctx, message, true);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "查询失败", true);
								}
							} else {
								Common.showHintDialog(ctx, "查询失败", true);
							}

						}
					});
		} else {
			ToastUtil.show(ctx, "网络不通,请开启网络");
		}

	}
}
