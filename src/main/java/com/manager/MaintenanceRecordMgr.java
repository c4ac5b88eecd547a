/*
 * Posts two form requests about fix records, one that lists a page of them and one that cancels a
 * record, and delivers the results through the Handler given at construction. Each public method
 * checks connectivity, shows a loading indicator and builds a map from the caller's ids plus the
 * shared parameters from SysParam.praram. It then posts that map with RequestTask; the callback
 * closes the indicator and branches on the JSON "state" field. State 99 sends a handler message
 * (what 0 for the list, what 2 for a cancel), state -1 starts LoginMgr.Relogin, and any other
 * state shows the server's "msg" in a dialog.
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

public class MaintenanceRecordMgr {
	private Context ctx;
	/**
	 * Receives the result messages; the owning screen must handle both what 0 (list loaded) and
	 * what 2 (cancel succeeded).
	 */
	private Handler handler;
	private String tag = " 打分业务逻辑处理>>>>MaintenanceRecordMgr";

	public MaintenanceRecordMgr(Context context, Handler handler) {
		this.ctx = context;
		this.handler = handler;
	}

	/**
	 * 查看打分的列表显示
	 */
	public void findFixRecordScore(String salerid, String userid, String page) {
		// When offline only a short toast appears: no request is made and the handler gets no
		// message.
		if (HttpUtil.isNetworkAvailable(ctx) == true) {
			Common.Loading(ctx, "正在加载");
			Map<String, String> map = new HashMap<String, String>();
			map.put("usid", salerid);
			map.put("userid", userid);
			// The page number is passed as a string under "page.curPage"; the server's "totalpage"
			// comes back with the list so the caller can decide whether to ask for more.
			map.put("page.curPage", page);
			// putAll runs after the ids are put, so any key that SysParam also returns replaces
			// the caller's value.
			map.putAll(SysParam.praram(ctx, Constants.findFixRecord));
			String url = "http://api.carclub.example/mfix/findFixRecords";
			RequestTask.getInstance().PostBase(ctx, url, map,
					new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							// The indicator is closed before any parsing, so every branch,
							// including a JSON failure, unblocks the UI.
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject response = new JSONObject(
											responseJSONStr);
									int state = response.getInt("state");
									if (state == 99) {
										// This local "page" shadows the method parameter and holds
										// the server's total page count, not the requested page.
										int page = response.getInt("totalpage");
										JSONArray merchantShopsJson = response
												.getJSONArray("list");
										ArrayList<HashMap<String, String>> Rscorelist = new ArrayList<HashMap<String, String>>();
										// A missing "list" key makes getJSONArray throw, which
										// lands in the catch below; an empty array shows the
										// no-bookings dialog and sends no handler message.
										if (merchantShopsJson != null
												&& merchantShopsJson.length() != 0) {
											for (int i = 0; i < merchantShopsJson
													.length(); i++) {
												// Each element is flattened into a string map of 20
												// fixed keys; getString converts non-string values,
												// but a missing key throws and discards the whole
												// page.
												HashMap<String, String> map = new HashMap<String, String>();
												map.put("curorderstatus",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"curorderstatus"));
												map.put("salertel",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"salertel"));
												map.put("salerid",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"salerid"));
												map.put("userid",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"userid"));
												map.put("carno",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"carno"));
												map.put("did",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"did"));
												map.put("cartype",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"cartype"));
												map.put("date",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"date"));
												map.put("saleraddr",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"saleraddr"));
												map.put("createtime",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"createtime"));
												map.put("id",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString("id"));
												map.put("saler",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"saler"));
												map.put("buyyear",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"buyyear"));
												map.put("name",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"name"));
												map.put("province",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"province"));
												map.put("orderstatus",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"orderstatus"));
												map.put("service",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"service"));
												map.put("trip",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"trip"));
												map.put("scored",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"scored"));
												map.put("lastorderstatus",
														merchantShopsJson
																.getJSONObject(
																		i)
																.getString(
																		"lastorderstatus"));

												Rscorelist.add(map);
											}
											Message msg = new Message();
											Bundle b = new Bundle();
											// the whole list travels as the single element of a raw list
											ArrayList alist = new ArrayList();
											// The receiver must take index 0 of "Rscorelist" and
											// cast it back to ArrayList<HashMap<String, String>>;
											// the raw list type is what lets putStringArrayList
											// accept it.
											alist.add(Rscorelist);
											b.putStringArrayList("Rscorelist",
													alist);
											// The raw response text is sent as well, so the
											// receiver can read fields that are not copied into
											// the maps.
											b.putString("responseJSONStr",
													responseJSONStr);
											// For example, a response with totalpage 3 yields a
											// what 0 message whose bundle has totalpage 3, one
											// list of maps and the raw JSON.
											b.putInt("totalpage", page);
											msg.setData(b);
											msg.what = 0;
											handler.sendMessage(msg);
										} else {
											Common.showHintDialog(ctx,
													"您还没有预约记录！", true);
										}
									} else if (state == -1) {
										// session expired, log in again
										LoginMgr loginmgr = new LoginMgr(ctx);
										// The screen name passed here is the same in both methods.
										loginmgr.Relogin("MaintenanceRecordAct");
									} else {
										// If the server omits "msg", getString throws and the
										// catch shows the generic failure text.
										String msg = response.getString("msg");
										Common.showHintDialog(ctx, msg, true);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "查询失败", true);
								}
							} else {
								// A blank response body is reported as "no records", not as a
								// network error.
								Common.showHintDialog(ctx, "没有记录", true);
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 取消当前提交的打分单
	 */
	public void cancelFixRecordScore(String id, String salerid, String userid) {
		if (HttpUtil.isNetworkAvailable(ctx) == true) {
			Common.Loading(ctx, "正在加载");
			Map<String, String> map = new HashMap<String, String>();
			// The record is identified to the server as "frid", sent together with both user ids.
			map.put("frid", id);
			map.put("usid", salerid);
			map.put("userid", userid);
			map.putAll(SysParam.praram(ctx, 13));
			String url = "http://api.carclub.example/mfix/cancel";
			RequestTask.getInstance().PostBase(ctx, url, map,
					new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject response = new JSONObject(
											responseJSONStr);
									int state = response.getInt("state");
									if (state == 99) {
										Message msg = new Message();
										Bundle bundle = new Bundle();
										// On success the handler is told first (what 2, "state" 1)
										// and the server's confirmation message is shown after
										// that.
										bundle.putInt("state", 1);
										msg.setData(bundle);
										msg.what = 2;
										handler.sendMessage(msg);
										Common.showHintDialog(ctx,
												response.getString("msg"), true);
									} else if (state == -1) {
										// session expired, log in again
										LoginMgr loginmgr = new LoginMgr(ctx);
										loginmgr.Relogin("MaintenanceRecordAct");
									} else {
										String msg = response.getString("msg");
										Common.showHintDialog(ctx, msg, true);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// Parse failures are printed to the stack trace and reported
									// as a cancel failure; the handler is not notified.
									Common.showHintDialog(ctx, "取消失败", true);
								}
							} else {
								Common.showHintDialog(ctx, "没有记录", true);
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

}
