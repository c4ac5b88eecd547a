/*
 * Wraps the airport service endpoints: submitting an application, querying the remaining free
 * count, and loading province, airport, terminal and personal service lists. Every method checks
 * connectivity, shows a loading dialog, posts the caller's map unchanged and cancels the dialog as
 * the first step of the callback. The lookup methods report through the caller's Handler with
 * distinct what codes (0 provinces, 1 airports, 2 free count, 3 terminals), so one Handler can
 * drive a whole form; findServiceList reuses 0 and 1 with its own meaning. Only postAirport works
 * without a Handler and opens the success screen itself.
 */
package com.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.entity.MyListItem;
import com.dormelio.activity.AirportSuccessAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AirportMgr  机场业务
 */

public class AirportMgr {
	/**
	 * Used for toasts, dialogs and starting the success activity, so it has to be a context that
	 * can show UI and start activities.
	 */
	private Context ctx;

	public AirportMgr(Context ctx) {
		super();
		this.ctx = ctx;
	}

	/**
	 * 申请机场补救
	 * @param map
	 */
	public void postAirport(Map<String, String> map) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx, "http://app.carbrand.example/sntAirport/applyAirportService", map, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							if (99 == jsonObject.getInt("state")) {
								// 提交成功
								String msg = jsonObject.getString("msg");
								// On state 99 the server's msg is shown when it is non-blank,
								// otherwise the fixed success text, and then the full JSON
								// response is passed to the success screen as the result extra.
								if (StringUtil.isNotBlank(msg)) {
									ToastUtil.show(ctx,msg);
								} else {
									ToastUtil.show(ctx,"提交成功");
								}
								Intent i = new Intent(ctx, AirportSuccessAct.class);
								i.putExtra("result", responseJSONStr);
								ctx.startActivity(i);
							} else {
								// 有错误
								String msg = jsonObject.getString("msg");
								// Any state other than 99 shows the server message and stays on
								// the current screen.
								Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {

						}
					}else{
						Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
/**
 * 
 * 查询剩余次数
 * @param map
 * @param handler
 */
	public void findFreeNum(Map<String, String> map,final Handler handler) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx, "http://app.carbrand.example/sntAirport/findFreeNum", map, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							// Only state 99 produces a message; any other state returns without
							// telling the user or the handler.
							if (99 == jsonObject.getInt("state")) {
								// All three values are read as strings, so numeric JSON values
								// arrive in their text form; a missing key throws and nothing is
								// sent.
								String freeNum = jsonObject.getString("freeNum");
								String credit = jsonObject.getString("credit");
								String integral = jsonObject.getString("integral");
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putString("freeNum", freeNum);
								b.putString("credit", credit);
								b.putString("integral", integral);
								msg.setData(b);
								msg.what = 2; // 剩余次数
								handler.sendMessage(msg);
							}

						} catch (JSONException e) {
							
						}
					}else{
						Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 获取省份列表
	 * 
	 * @param map
	 * @param handler
	 */
	public void getProvince(Map<String, String> map, final Handler handler) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx, "http://app.carbrand.example/sntAirport/findProvinceList", map,
					new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									if (99 == jsonObject.getInt("state")) {
										JSONArray jArray = jsonObject.getJSONArray("provinceList");
										List<MyListItem> list = new ArrayList<MyListItem>();

										for (int i = 0; i < jArray.length(); i++) {
											MyListItem poiItem = new MyListItem();
											// Provinces arrive as a bare array of values, so each
											// entry's string form becomes the item name and no id
											// is set.
											poiItem.setName(jArray.get(i).toString());
											list.add(poiItem);
										}
										Message msg = new Message();
										Bundle b = new Bundle();
										ArrayList arraylist = new ArrayList();
										arraylist.add(list);
										// Same wrapping as the other list methods: the List is the
										// sole element of the parcelable list under key list, and
										// the receiver reads it back at index 0.
										b.putParcelableArrayList("list", arraylist);
										msg.setData(b);
										msg.what = 0; // 省份
										handler.sendMessage(msg);
									} else {
										String msg = jsonObject.getString("msg");
										ToastUtil.show(ctx,msg);
									}

								} catch (JSONException e) {
								}
							} else {
								Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
							}

						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取机场列表
	 * 
	 * @param map
	 * @param handler
	 */
	public void getAirportList(Map<String, String> map, final Handler handler) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx, "http://app.carbrand.example/sntAirport/findAirportList", map,
					new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									if (99 == jsonObject.getInt("state")) {
										JSONArray jArray = jsonObject.getJSONArray("airportList");
										List<MyListItem> list = new ArrayList<MyListItem>();
										for (int i = 0; i < jArray.length(); i++) {
											MyListItem poiItem = new MyListItem();
											// Each airport object supplies Id, stored in the
											// cityid field, and AirportName as the display name; a
											// missing key aborts the whole list and shows the
											// failure toast.
											poiItem.setCityid(jArray.getJSONObject(i).getString("Id"));
											poiItem.setName(jArray.getJSONObject(i).getString("AirportName"));
											list.add(poiItem);
										}
										Message msg = new Message();
										Bundle b = new Bundle();
										ArrayList arraylist = new ArrayList();
										arraylist.add(list);
										b.putParcelableArrayList("list", arraylist);
										msg.setData(b);
										msg.what = 1; // 机场
										handler.sendMessage(msg);
									} else {
										String msg = jsonObject.getString("msg");
										ToastUtil.show(ctx,msg);
									}

								} catch (JSONException e) {
									Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
							}

						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}
/**
 * 获取候机楼
 * @param map
 * @param handler
 */
	public void findRoomList(Map<String, String> map, final Handler handler) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx, "http://app.carbrand.example/sntAirport/findRoomList", map,
					new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									if (99 == jsonObject.getInt("state")) {
										JSONArray jArray = jsonObject.getJSONArray("roomList");
										List<MyListItem> list = new ArrayList<MyListItem>();

										for (int i = 0; i < jArray.length(); i++) {
											MyListItem poiItem = new MyListItem();
											// Terminals use the same item shape as airports, Id
											// into cityid and AirportRoomName as the name, and are
											// told apart from airports only by what 3.
											poiItem.setCityid(jArray.getJSONObject(i).getString("Id"));
											poiItem.setName(jArray.getJSONObject(i).getString("AirportRoomName"));
											list.add(poiItem);
										}
										Message msg = new Message();
										Bundle b = new Bundle();
										ArrayList arraylist = new ArrayList();
										arraylist.add(list);
										b.putParcelableArrayList("list", arraylist);
										msg.setData(b);
										msg.what = 3; // 候机楼
										handler.sendMessage(msg);
									} else {
										String msg = jsonObject.getString("msg");
										ToastUtil.show(ctx,msg);
									}

								} catch (JSONException e) {
									Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
							}

						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

	
	/**
	 * 
	 * 
	 * 我的机场补救
	 * @param map
	 * @param handler
	 * 
	 */
	public void findServiceList(final Map<String, String> map, final Handler handler) {
		// The map is final because the callback reads its status value again to choose the
		// empty-list text.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx, "http://app.carbrand.example/sntAirport/findServiceList", map,
					new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									if (99 == jsonObject.getInt("state")) {
										JSONArray jsonArray = jsonObject.getJSONArray("serviceList");
										ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
										// An empty list still sends what 1 after the hint, so the
										// caller can react to having no rows; status 2 and 1 pick
										// different texts, and any other status shows no dialog
										// but still sends what 1.
										if (jsonArray == null || jsonArray.length() == 0) {
											if ("2".equals(map.get("status"))) {
												Common.showHintDialog(ctx, "您还没有预约记录！", true);
											}
											if ("1".equals(map.get("status"))) {
												Common.showHintDialog(ctx, "您还没有已使用记录！", true);
											}
											handler.sendEmptyMessage(1);
										}else {
											
											for (int i = 0; i < jsonArray.length(); i++) {
												HashMap<String, String> hashMap = new HashMap<String, String>();
												// Rows use generic part keys (part is Id, part1
												// CreateTime, part2 SNCode, part3 StatusName) plus
												// qr, and whatever displays the list must read these
												// same keys.
												hashMap.put("part",jsonArray.getJSONObject(i).getString("Id"));
												hashMap.put("part1",jsonArray.getJSONObject(i).getString("CreateTime"));
												hashMap.put("part2",jsonArray.getJSONObject(i).getString("SNCode"));
												hashMap.put("part3",jsonArray.getJSONObject(i).getString("StatusName"));
												hashMap.put("qr", jsonArray.getJSONObject(i).getString("qr"));
												list.add(hashMap);
											}
											Message msg = new Message();
											Bundle b = new Bundle();
											ArrayList arraylist = new ArrayList();
											arraylist.add(list);
											// Unlike the other methods this uses
											// putStringArrayList with the raw wrapper list under
											// key Rscorelist, and what 0 here means rows are
											// present.
											b.putStringArrayList("Rscorelist", arraylist);
											msg.setData(b);
											msg.what = 0;
											handler.sendMessage(msg);
										}
										
									} else {
										String msg = jsonObject.getString("msg");
										ToastUtil.show(ctx,msg);
									}

								} catch (JSONException e) {
									Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
							}

						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

}
