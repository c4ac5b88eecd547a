/*
 * Loads the user's repair-appointment records and cancels a single appointment, reporting results
 * through a Handler passed into each call rather than stored on the object. Both methods check
 * connectivity, show a loading indicator, post parameters that include SysParam.praram's values,
 * and clear the indicator when the callback runs. The callback then branches on the integer state:
 * 99 sends a Handler message, -1 calls LoginMgr.Relogin with the fixed key "MaintenanceRecordAct",
 * and any other value shows the server's msg. Because only the Context is kept, one instance can
 * serve several handlers.
 */
package com.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.Constants;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约维修记录业务逻辑处理类
 */
public class OrderRecordMgr {
	/**
	 * The only state kept; every callback uses it for dialogs and for LoginMgr.
	 */
	private Context ctx;

	public OrderRecordMgr(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 维修记录查询服务
	 */
	public void getRecords(final Handler handler) {
		if (HttpUtil.isNetworkAvailable(ctx)) {// 判断网络
			Common.Loading(ctx, "正在加载");
			Map<String, String> maps = new HashMap<String, String>();
			// Only the SysParam values are sent, with no page or user parameter, so each call
			// returns whatever the server gives for this request alone.
			maps.putAll(SysParam.praram(ctx, Constants.findFixRecord));
			RequestTask.getInstance().PostBase(ctx, "http://app.autodealer.example/mfix/findFixRecords", maps,
					new IHandleBack() {

						// 维修记录服务请求返回
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int code = jsonObject.getInt("state");
									// totalpage is read before state is checked, so a response
									// without it goes to the catch branch and shows "查询失败" even
									// when state is -1 or an error code.
									int page = jsonObject.getInt("totalpage");
									if (code == 99) {
										JSONArray jsonArray = jsonObject
												.getJSONArray("list");
										ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
										// A state of 99 with an empty list shows a "no
										// appointments" hint and sends no message, so the handler
										// cannot tell this apart from a request that was never
										// made.
										if (jsonArray != null
												&& !(jsonArray.length() == 0)) {
											// Each record is copied field by field into a map
											// under the same twenty key names; if any one key is
											// missing, the whole list goes to the catch branch.
											for (int i = 0; i < jsonArray
													.length(); i++) {
												HashMap<String, String> map = new HashMap<String, String>();
												map.put("curorderstatus",
														jsonArray
																.getJSONObject(
																		i)
																.getString(
																		"curorderstatus"));
												map.put("salertel",
														jsonArray
																.getJSONObject(
																		i)
																.getString(
																		"salertel"));
												map.put("salerid",
														jsonArray
																.getJSONObject(
																		i)
																.getString(
																		"salerid"));
												map.put("userid",
														jsonArray
																.getJSONObject(
																		i)
																.getString(
																		"userid"));
												map.put("carno", jsonArray
														.getJSONObject(i)
														.getString("carno"));
												map.put("did", jsonArray
														.getJSONObject(i)
														.getString("did"));
												map.put("cartype",
														jsonArray
																.getJSONObject(
																		i)
																.getString(
																		"cartype"));
												map.put("date", jsonArray
														.getJSONObject(i)
														.getString("date"));
												map.put("saleraddr",
														jsonArray
																.getJSONObject(
																		i)
																.getString(
																		"saleraddr"));
												map.put("createtime",
														jsonArray
																.getJSONObject(
																		i)
																.getString(
																		"createtime"));
												map.put("id", jsonArray
														.getJSONObject(i)
														.getString("id"));
												map.put("saler", jsonArray
														.getJSONObject(i)
														.getString("saler"));
												map.put("buyyear", jsonArray
														.getJSONObject(i)
														.getString("buyyear"));
												map.put("name", jsonArray
														.getJSONObject(i)
														.getString("name"));
												map.put("province",
														jsonArray
																.getJSONObject(
																		i)
																.getString(
																		"province"));
												map.put("orderstatus",
														jsonArray
																.getJSONObject(
																		i)
																.getString(
																		"orderstatus"));
												map.put("service", jsonArray
														.getJSONObject(i)
														.getString("service"));
												map.put("trip", jsonArray
														.getJSONObject(i)
														.getString("trip"));
												map.put("scored", jsonArray
														.getJSONObject(i)
														.getString("scored"));
												map.put("lastorderstatus",
														jsonArray
																.getJSONObject(
																		i)
																.getString(
																		"lastorderstatus"));
												list.add(map);
											}
											Message msg = new Message();
											Bundle b = new Bundle();
											// The record list is the single element of an untyped
											// ArrayList stored under "Rscorelist", sent with the
											// raw response and totalpage as what 0.
											ArrayList arraylist = new ArrayList();
											arraylist.add(list);
											b.putStringArrayList("Rscorelist",
													arraylist);
											b.putString("responseJSONStr",
													responseJSONStr);
											b.putInt("totalpage", page);
											msg.setData(b);
											msg.what = 0;
											handler.sendMessage(msg);
										} else {
											Common.showHintDialog(ctx,
													"您还没有预约记录！", true);
										}
									} else if (code == -1) {
										LoginMgr loginMgr = new LoginMgr(ctx);
										loginMgr.Relogin("MaintenanceRecordAct");
									} else {
										String message = jsonObject
												.getString("msg");
										Common.showHintDialog(ctx, message,
												true);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "查询失败", true);
								}
							} else {
								Common.showHintDialog(ctx, "没有记录", true);
							}
						}

					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 取消维修预约
	 * 
	 * @param id
	 * @param handler
	 */
	public void cancelFixRecordScore(String id, final Handler handler) {
		if (HttpUtil.isNetworkAvailable(ctx)) {// 判断网络
			Common.Loading(ctx, "正在加载");
			Map<String, String> maps = new HashMap<String, String>();
			// The record id is sent as "frid".
			maps.put("frid", id);
			maps.putAll(SysParam.praram(ctx, 13));
			RequestTask.getInstance().PostBase(ctx, "http://app.autodealer.example/mfix/cancel", maps,
					new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int code = jsonObject.getInt("state");
									if (code == 99) {
										Message msg = new Message();
										Bundle b = new Bundle();
										// The handler receives what 2 with state 1 before msg is
										// read, so a success response that lacks msg still
										// notifies the handler and then shows "取消失败" from the
										// catch branch.
										b.putInt("state", 1);
										msg.setData(b);
										msg.what = 2;
										handler.sendMessage(msg);
										String message = jsonObject
												.getString("msg");
										Common.showHintDialog(ctx, message,
												true);
									} else if (code == -1) {
										LoginMgr loginMgr = new LoginMgr(ctx);
										loginMgr.Relogin("MaintenanceRecordAct");
									} else {
										String message = jsonObject
												.getString("msg");
										Common.showHintDialog(ctx, message,
												true);
									}
								} catch (JSONException e) {
									// Only this catch branch also logs the stack trace.
									e.printStackTrace();
									Common.showHintDialog(ctx, "取消失败", true);
								}
							} else {
								// A blank reply to a cancel shows the same "没有记录" hint that the
								// record query uses.
								Common.showHintDialog(ctx, "没有记录", true);
							}
						}
					});

		} else {
			Toast.makeText(ctx, "网络不通,请开启网络",
					Toast.LENGTH_SHORT).show();
		}
	}
}
