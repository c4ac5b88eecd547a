/*
 * Sends inquiry-related POST requests and hands the parsed results to the Handler given at
 * construction: submitting an inquiry, loading a city's dealers into a pick-list dialog, fetching
 * one dealer's details, and listing the user's past inquiries. Each public method takes the same
 * path: check connectivity, show a loading indicator, build the parameters, post, then in the
 * callback clear the indicator and branch on the response's integer state. Only state 99 leads to
 * a Handler message. A state of -1 passes the caller's key to LoginMgr.Relogin, any other state
 * shows the server's msg, and blank or unparseable responses show a fixed hint.
 */
package com.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.Constants;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.adapter.SpinnerSaler_OnlineAdapter;
import com.common.Common;
import com.entity.Dealers;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 询价业务逻辑处理类
 */
public class OnlineInquiryMsg {
	/**
	 * Used only as the Log tag for the raw response of saveOnline.
	 */
	private String tag = " 询价业务逻辑处理>>>>ScoreMgr";
	/**
	 * The callbacks read ctx and handler when the response arrives, not when the request is made,
	 * so reassigning these public fields in between redirects the result.
	 */
	public Context ctx;
	public Handler handler;

	public OnlineInquiryMsg(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	/**
	 * 保存在线询价的数据
	 * 
	 * @param maps
	 * @param key
	 */
	public void saveOnline(final Map<String, String> maps, final String key) {
		// Without a network nothing is posted and only a short Toast appears, so the handler never
		// receives a message for this call.
		if (HttpUtil.isNetworkAvailable(ctx)) {// 判断网络
			Common.Loading(ctx, "正在提交");
			// The map is posted as given; unlike the other methods, no SysParam parameters are
			// added here, so the caller must supply every field.
			RequestTask.getInstance().PostBase(ctx,
					"http://app.autodealer.example/clients/inquiryCost", maps,
					new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							// The indicator is cleared before any branching, so it goes away on
							// every outcome, including a parse failure.
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								Log.i(tag, responseJSONStr);
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int code = jsonObject.getInt("state");
									// On state 99 a fixed success hint is shown and what 0 is sent
									// with no data; the msg read just above is never displayed.
									if (code == 99) {
										String message = jsonObject
												.getString("msg");
										Common.showHintDialog(ctx, "提交成功",
												true);
										Message msg = new Message();
										msg.what = 0;
										handler.sendMessage(msg);
									} else if (code == -1) {
										LoginMgr loginMgr = new LoginMgr(ctx);
										loginMgr.Relogin(key);
									} else {
										String message = jsonObject
												.getString("msg");
										Common.showHintDialog(ctx, message,
												true);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "提交失败",
											true);
								}
							} else {
								Common.showHintDialog(ctx, "提交失败，请稍后重试",
										true);
							}
						}

					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	// 按城市获取经销商列表并弹出选择框
	private Dialog dealerdialog;
	/**
	 * Both dialog fields are replaced on every successful searchSaler call; the item-click
	 * listener reads the field rather than a local, so it dismisses whichever dialog was created
	 * most recently.
	 */
	private View dealerlayout;

	public void searchSaler(final String cityid) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			Map<String, String> maps = new HashMap<String, String>();
			// putAll runs after put, so an "id" key returned by SysParam.praram would overwrite
			// the city id.
			maps.put("id", cityid);
			maps.putAll(SysParam.praram(ctx, 6));

			RequestTask.getInstance().PostBase(ctx, "http://app.autodealer.example/clients/findDealer", maps,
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
										// Kept final so the click listener can look up the tapped
										// row by its position in this same list.
										final List<Dealers> Dealers1 = new ArrayList<Dealers>();
										JSONArray jsonArray = jsonObject
												.getJSONArray("dealers");
										// Every dealer needs both sid and name; one missing field
										// sends the whole response to the catch branch and no
										// dialog appears, while an empty array still opens an
										// empty dialog.
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonObject2 = jsonArray
													.getJSONObject(i);
											Dealers stepStatus = new Dealers();
											stepStatus.setId(jsonObject2
													.getString("sid"));
											stepStatus.setName(jsonObject2
													.getString("name"));
											Dealers1.add(stepStatus);
										}
										dealerlayout = LayoutInflater.from(ctx)
												.inflate(
														R.layout.spinner_dialog,
														null);
										dealerdialog = new Dialog(ctx,
												R.style.MyDialog);
										dealerdialog
												.setContentView(dealerlayout);
										dealerdialog.show();
										ListView lvlist = (ListView) dealerlayout
												.findViewById(R.id.lv_spinner);
										SpinnerSaler_OnlineAdapter adapter = new SpinnerSaler_OnlineAdapter(
												ctx,
												R.layout.item_spinner_dialog,
												Dealers1, dealerdialog, handler);
										lvlist.setAdapter(adapter);
										// 选中经销商后把其 id 和名称发给 handler
										lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// Closes the dialog, then sends what 7 with the
												// dealer's sid under "id" and its name under
												// "salername".
												dealerdialog.dismiss();
												String salerid = Dealers1.get(
														position).getId();
												String salerName = Dealers1
														.get(position).getName();
												Message msg = new Message();
												Bundle bundle = new Bundle();
												bundle.putString("salername",
														salerName);
												bundle.putString("id", salerid);
												msg.setData(bundle);
												msg.what = 7;
												handler.sendMessage(msg);
											}
										});
									} else {
										String message = jsonObject
												.getString("msg");
										Common.showHintDialog(ctx, message,
												true);
									}
								} catch (JSONException e) {
									// Parse errors and blank responses show the same hint.
									Common.showHintDialog(ctx, "获取市失败", true);
								}
							} else {
								Common.showHintDialog(ctx, "获取市失败", true);
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取经销商信息
	 * 
	 * @param dealerId
	 */
	public void getDealerInfo(String dealerId) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在查询");
			Map<String, String> maps = new HashMap<String, String>();
			// The dealer id is sent under the key "sid", the same field searchSaler reads from
			// each dealer.
			maps.put("sid", dealerId);
			maps.putAll(SysParam.praram(ctx, 7));

			RequestTask.getInstance().PostBase(ctx,
					"http://app.autodealer.example/searchDealer/findDealerdetail", maps, new IHandleBack() {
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
										// The full raw response is forwarded under "dealerInfo"
										// with what 2, so the receiver must parse the dealer
										// fields itself.
										b.putString("dealerInfo",
												responseJSONStr);
										msg.setData(b);
										msg.what = 2;
										handler.sendMessage(msg);
									} else {
										String message = jsonObject
												.getString("msg");
										Common.showHintDialog(ctx, message,
												true);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "获取经销商信息失败",
											true);
								}
							} else {
								Common.showHintDialog(ctx, "获取经销商信息失败",
										true);
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * These fields are reloaded from preferences on every findOnline call and serve only to build
	 * that call's request.
	 */
	private SharedPreferences sp;
	private String acounts;
	private String usid;

	/**
	 * 查询询价记录
	 */
	public void findOnline(final String key) {
		if (HttpUtil.isNetworkAvailable(ctx)) {// 判断网络
			Common.Loading(ctx, "正在加载");
			sp = ctx.getSharedPreferences("common_data",
					Context.MODE_PRIVATE);
			// A missing "acount" or "usid" entry yields an empty string, and the request is still
			// sent.
			acounts = sp.getString("acount", "");
			usid = sp.getString("usid", "");
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("userid", acounts);
			maps.put("usid", usid);
			maps.putAll(SysParam.praram(ctx, Constants.getInquiryCost));
			RequestTask.getInstance().PostBase(ctx,
					"http://app.autodealer.example/clients/getInquiryCost", maps,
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
										JSONArray jsonArray = jsonObject
												.getJSONArray("inquiry");
										ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
										// Each record must contain time, dealer, answer and
										// question; one missing field aborts the entire list into
										// the catch branch.
										for (int i = 0; i < jsonArray.length(); i++) {
											HashMap<String, String> map = new HashMap<String, String>();
											map.put("time", jsonArray
													.getJSONObject(i)
													.getString("time"));
											map.put("dealer", jsonArray
													.getJSONObject(i)
													.getString("dealer"));
											map.put("answer", jsonArray
													.getJSONObject(i)
													.getString("answer"));
											map.put("question", jsonArray
													.getJSONObject(i)
													.getString("question"));
											list.add(map);
										}
										Message msg = new Message();
										Bundle b = new Bundle();
										// The whole record list is stored as the single element of
										// an untyped ArrayList under "onlinelist", next to the raw
										// response under "responseJSONStr".
										ArrayList arraylist = new ArrayList();
										arraylist.add(list);
										b.putStringArrayList("onlinelist",
												arraylist);
										b.putString("responseJSONStr",
												responseJSONStr);
										msg.setData(b);
										// what 0 is also the code saveOnline sends on success, so
										// a handler serving both must tell them apart some other
										// way, for example by whether the message carries data.
										msg.what = 0;
										handler.sendMessage(msg);
									} else if (code == -1) {
										LoginMgr loginMgr = new LoginMgr(ctx);
										loginMgr.Relogin(key);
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
								// A blank response is reported as having no records rather than as
								// a failure.
								Common.showHintDialog(ctx, "没有记录", true);
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

}
