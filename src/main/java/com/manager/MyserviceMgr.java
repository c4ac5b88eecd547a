/*
 * Fetches a user's service histories (appointments, driver service records, and maintenance or
 * repair reports) from the server and hands them to a caller's Handler. Each method posts the
 * caller's request map as given, shows a loading indicator, and parses the asynchronous response
 * the same way. State 99 with a non-empty serviceList becomes a list of per-record maps, delivered
 * in message what 0 along with the raw response and totalPage. An empty list sends an empty what
 * 1, and other states and failures only show a dialog. The first two methods append into a list
 * the caller owns, so the caller controls whether it is cleared between pages.
 */
package com.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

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

public class MyserviceMgr {

	private Context ctx;
	private SharedPreferences sp;

	/**
	 * ctx is used for network checks, dialogs and toasts, including from callbacks that run after
	 * the method returns.
	 */
	public MyserviceMgr(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 获取所有预约记录
	 */
	public void getAllService(Map<String, String> map, final Handler handler,
			final ArrayList<HashMap<String, Object>> list) {
		
		// With no network only a toast appears, and neither the handler nor the list is touched.
		if(HttpUtil.isNetworkAvailable(ctx)){
			Common.Loading(ctx, "正在加载");
			// The request map is sent exactly as the caller built it; no stored account or system
			// parameters are added here.
			String url = "http://app.carclub.example/sntSonataServer/findScheduleService";
			RequestTask.getInstance().PostBase(ctx, url, map, new IHandleBack() {
				
				@Override
				public void iHandleBack(String responseJSONStr) {
					// The loading indicator is dismissed first, so it closes on every response
					// path.
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
					try {
						JSONObject jsonObject = new JSONObject(responseJSONStr);
						int code = jsonObject.getInt("state");
						if (code == 99) {
							// totalPage and serviceList are required. If either key is absent,
							// getInt or getJSONArray throws and the catch shows the failure dialog
							// without any handler message.
							int page = jsonObject.getInt("totalPage");
							JSONArray jsonArray = jsonObject
									.getJSONArray("serviceList");
							// An empty serviceList shows a hint and sends an empty what 1. It
							// returns before any message 0, so the caller's list is left
							// unchanged.
							if (jsonArray == null || jsonArray.length() == 0) {
								// 暂时还没有预约记录
								Common.showHintDialog(ctx, "您还没有预约记录！",true);

								handler.sendEmptyMessage(1);
								return;
							}
							// Every record must carry all the keys read below, because getString
							// throws on a missing one. Records added in earlier iterations then
							// stay in the caller's list even though no what 0 is sent.
							for (int i = 0; i < jsonArray.length(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("Id", jsonArray.getJSONObject(i)
										.getString("Id"));
								map.put("OrderNo", jsonArray.getJSONObject(i)
										.getString("OrderNo"));
								map.put("OrderType", jsonArray.getJSONObject(i)
										.getString("OrderType"));
								map.put("CreateTime", jsonArray.getJSONObject(i)
										.getString("CreateTime"));
								map.put("CarSeries", jsonArray.getJSONObject(i)
										.getString("CarSeries"));
								map.put("ScheduleDate",
										jsonArray.getJSONObject(i).getString(
												"ScheduleDate"));
								map.put("Status", jsonArray.getJSONObject(i)
										.getString("Status"));
								map.put("ConsultantName", jsonArray
										.getJSONObject(i).getString(
												"ConsultantName"));
								map.put("TakeAddress", jsonArray.getJSONObject(
										i).getString("TakeAddress"));// 取车地址
								// OrderType and TakeAddress are put a second time from the same
								// record. The later put replaces the earlier value, so each key
								// appears once per map.
								map.put("OrderType", jsonArray.getJSONObject(i)
										.getString("OrderType"));
								map.put("DealerName", jsonArray.getJSONObject(i)
										.getString("DealerName"));
								map.put("TakeAddress", jsonArray.getJSONObject(
										i).getString("TakeAddress"));
								map.put(
										"ReturnDate",
										jsonArray.getJSONObject(i).getString(
												"ReturnDate"));
								map.put(
										"ReturnAddress",
										jsonArray.getJSONObject(i).getString(
												"ReturnAddress"));
								map.put(
										"PurchaseYear",
										jsonArray.getJSONObject(i).getString(
												"PurchaseYear"));
								map.put("MileAge", jsonArray.getJSONObject(i)
										.getString("MileAge"));// 里程
								map.put(
										"MaintainType",
										jsonArray.getJSONObject(i).getString(
												"MaintainType"));
								map.put(
										"OrderTypeName",
										jsonArray.getJSONObject(i).getString(
												"OrderTypeName"));
								map.put(
										"DealerProvince",
										jsonArray.getJSONObject(i).getString(
												"DealerProvince"));
								map.put(
										"DealerCity",
										jsonArray.getJSONObject(i).getString(
												"DealerCity"));
								map.put(
										"Comment",
										jsonArray.getJSONObject(i).getString(
												"Comment"));
								map.put(
										"ScoreNum",
										jsonArray.getJSONObject(i).getString(
												"ScoreNum"));
								map.put(
										"DealerId",
										jsonArray.getJSONObject(i).getString(
												"DealerId"));
								map.put(
										"Mobile",
										jsonArray.getJSONObject(i).getString(
												"Mobile"));
								map.put(
										"Address",
										jsonArray.getJSONObject(i).getString(
												"Address"));
								// Records are appended to the caller's list. If the caller does
								// not clear it, two pages of 10 records leave 20 entries.
								list.add(map);

							}
							Message msg = new Message();
							Bundle b = new Bundle();
							// The caller's own list object becomes the only element of the outer
							// list, so the receiver reads element 0 to get the records.
							ArrayList<ArrayList<HashMap<String, Object>>> arraylist = new ArrayList<ArrayList<HashMap<String, Object>>>();
							arraylist.add(list);
							// The nested list is stored under Rscorelist through an unchecked
							// cast. Its elements are maps, not strings, so the receiver must cast
							// it back to the nested map type.
							b.putStringArrayList("Rscorelist",
									(ArrayList<String>) (Object) arraylist);
							// The raw response travels with the parsed records, so the receiver
							// can read fields that were not copied into the maps.
							b.putString("responseJSONStr", responseJSONStr);
							b.putInt("totalPage", page);
							msg.setData(b);
							msg.what = 0;
							handler.sendMessage(msg);
						} else {
							String message = jsonObject.getString("msg");
							Common.showHintDialog(ctx, message,true);
						}
					} catch (JSONException e) {
						Common.showHintDialog(ctx, "查询失败",true);
					}
					}else{
						Common.showHintDialog(ctx, "查询失败",true);
					}
				}
			});
		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
		

	}

	/**
	 * 获取代驾服务记录
	 */
	public void getDriverRecords(Map<String, String> map,
			final Handler handler, final ArrayList<HashMap<String, Object>> list) {
		// Follows the same flow and reads the same record fields as getAllService, against a
		// different endpoint. A change to the record keys has to be made in both methods.
		if(HttpUtil.isNetworkAvailable(ctx)){
			Common.Loading(ctx, "正在加载");
			String url = "http://app.carclub.example/sntSonataServer/findServerByGuid";
			RequestTask.getInstance().PostBase(ctx, url, map, new IHandleBack() {
				
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
					try {
						JSONObject jsonObject = new JSONObject(
								responseJSONStr);
						int code = jsonObject.getInt("state");
						if (code == 99) {
							int page = jsonObject.getInt("totalPage");
							JSONArray jsonArray = jsonObject
									.getJSONArray("serviceList");
							// As in getAllService, an empty list ends with an empty what 1 and
							// leaves the caller's list untouched.
							if (jsonArray == null || jsonArray.length() == 0) {
								// 暂时还没有预约记录
								Common.showHintDialog(ctx,
										"您还没有预约记录！",true);
								handler.sendEmptyMessage(1);
								return;
							}
							// A missing key in any record throws, and the records appended before
							// it remain in the caller's list.
							for (int i = 0; i < jsonArray.length(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("Id", jsonArray.getJSONObject(i)
										.getString("Id"));
								map.put("OrderNo", jsonArray.getJSONObject(i)
										.getString("OrderNo"));
								map.put("OrderType", jsonArray.getJSONObject(i)
										.getString("OrderType"));
								map.put("CreateTime", jsonArray.getJSONObject(i)
										.getString("CreateTime"));
								map.put("CarSeries", jsonArray.getJSONObject(i)
										.getString("CarSeries"));
								map.put("ScheduleDate",
										jsonArray.getJSONObject(i).getString(
												"ScheduleDate"));
								map.put("Status", jsonArray.getJSONObject(i)
										.getString("Status"));
								map.put("ConsultantName", jsonArray
										.getJSONObject(i).getString(
												"ConsultantName"));
								map.put("TakeAddress", jsonArray.getJSONObject(
										i).getString("TakeAddress"));// 取车地址
								map.put("OrderType", jsonArray.getJSONObject(i)
										.getString("OrderType"));
								map.put("DealerName", jsonArray.getJSONObject(i)
										.getString("DealerName"));
								map.put("TakeAddress", jsonArray.getJSONObject(
										i).getString("TakeAddress"));
								map.put(
										"ReturnDate",
										jsonArray.getJSONObject(i).getString(
												"ReturnDate"));
								map.put(
										"ReturnAddress",
										jsonArray.getJSONObject(i).getString(
												"ReturnAddress"));
								map.put(
										"PurchaseYear",
										jsonArray.getJSONObject(i).getString(
												"PurchaseYear"));
								map.put("MileAge", jsonArray.getJSONObject(i)
										.getString("MileAge"));// 里程
								map.put(
										"MaintainType",
										jsonArray.getJSONObject(i).getString(
												"MaintainType"));
								map.put(
										"OrderTypeName",
										jsonArray.getJSONObject(i).getString(
												"OrderTypeName"));
								map.put(
										"DealerProvince",
										jsonArray.getJSONObject(i).getString(
												"DealerProvince"));
								map.put(
										"DealerCity",
										jsonArray.getJSONObject(i).getString(
												"DealerCity"));
								map.put(
										"Comment",
										jsonArray.getJSONObject(i).getString(
												"Comment"));
								map.put(
										"ScoreNum",
										jsonArray.getJSONObject(i).getString(
												"ScoreNum"));
								map.put(
										"DealerId",
										jsonArray.getJSONObject(i).getString(
												"DealerId"));
								map.put(
										"Mobile",
										jsonArray.getJSONObject(i).getString(
												"Mobile"));
								map.put(
										"Address",
										jsonArray.getJSONObject(i).getString(
												"Address"));
								// Appends into the caller's list, which is then wrapped under
								// Rscorelist together with responseJSONStr and totalPage exactly
								// as in getAllService.
								list.add(map);
							}
							Message msg = new Message();
							Bundle b = new Bundle();
							ArrayList<ArrayList<HashMap<String, Object>>> arraylist = new ArrayList<ArrayList<HashMap<String, Object>>>();
							arraylist.add(list);
							b.putStringArrayList("Rscorelist",
									(ArrayList<String>) (Object) arraylist);
							b.putString("responseJSONStr", responseJSONStr);
							b.putInt("totalPage", page);
							msg.setData(b);
							msg.what = 0;
							handler.sendMessage(msg);
						} else {
							String message = jsonObject.getString("msg");
							Common.showHintDialog(ctx, message,true);
						}
					} catch (JSONException e) {
						Common.showHintDialog(ctx,
								"查询失败",true);
					}
					}else{
						Common.showHintDialog(ctx,
								"查询失败",true);
					}
	
				}
			});
		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	
	}

	/**
	 * 获取保养 维修记录
	 */
	public void getServiceRecords(Map<String, String> map,
			final Handler handler) {
		// Unlike the other two methods, this one builds its own list of String-valued maps for
		// each response, so each what 0 carries only the current page's reports.
		if(HttpUtil.isNetworkAvailable(ctx)){
			Common.Loading(ctx, "正在加载");
			String url = "http://app.carclub.example/sntSonataServer/repairReport";
			RequestTask.getInstance().PostBase(ctx, url, map, new IHandleBack() {
				
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
					try {
						JSONObject jsonObject = new JSONObject(
								responseJSONStr);
						int code = jsonObject.getInt("state");
						if (code == 99) {
							int page = jsonObject.getInt("totalPage");
							JSONArray jsonArray = jsonObject
									.getJSONArray("serviceList");
							// A fresh list is created for every response, so nothing accumulates
							// across calls.
							ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
							// Here the handler gets the empty what 1 before the hint dialog is
							// shown, the reverse of the other two methods. Both orders still
							// return before any what 0.
							if (jsonArray == null || jsonArray.length() == 0) {
								// 暂时还没有服务记录
								handler.sendEmptyMessage(1);
								Common.showHintDialog(ctx,
										"您还没有服务记录！",true);
								return;
							}
							// Each report keeps ten string fields: ids, type, status, repair and
							// finish times, dealer, and the three cost parts as received. A
							// missing key throws and ends in the failure dialog.
							for (int i = 0; i < jsonArray.length(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();

								map.put("RepairReportId",
										jsonArray.getJSONObject(i).getString(
												"RepairReportId"));
								map.put("ServiceType", jsonArray
										.getJSONObject(i).getString(
												"ServiceType"));
								map.put(
										"OrderType",
										jsonArray.getJSONObject(i).getString(
												"OrderType"));
								map.put("Status", jsonArray.getJSONObject(i)
										.getString("Status"));
								map.put("RepairTime", jsonArray.getJSONObject(i)
										.getString("RepairTime"));
								map.put("FinishTime", jsonArray.getJSONObject(i)
										.getString("FinishTime"));
								map.put("DealerName", jsonArray.getJSONObject(i)
										.getString("DealerName"));
								map.put("LaborCost", jsonArray.getJSONObject(i)
										.getString("LaborCost"));
								map.put("FittingsCost", jsonArray
										.getJSONObject(i)
										.getString("FittingsCost"));
								map.put("DelegateCost", jsonArray
										.getJSONObject(i).getString(
												"DelegateCost"));

								list.add(map);

							}
							Message msg = new Message();
							Bundle b = new Bundle();
							ArrayList<ArrayList<HashMap<String, String>>> arraylist = new ArrayList<ArrayList<HashMap<String, String>>>();
							arraylist.add(list);
							// The receiver must cast Rscorelist back to a list of lists of
							// String-valued maps, not the Object-valued maps used by the other two
							// methods.
							b.putStringArrayList("Rscorelist",
									(ArrayList<String>) (Object) arraylist);
							b.putString("responseJSONStr", responseJSONStr);
							b.putInt("totalPage", page);
							msg.setData(b);
							msg.what = 0;
							handler.sendMessage(msg);
						} else {
							String message = jsonObject.getString("msg");
							Common.showHintDialog(ctx, message,true);
						}
					} catch (JSONException e) {
						Common.showHintDialog(ctx,
								"查询失败",true);
					}
					}else{
						Common.showHintDialog(ctx,
								"查询失败",true);
					}
			
				}
			});

		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	
	}

}
