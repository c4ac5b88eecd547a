/*
 * Sends the repair-booking requests and routes each reply to the UI. Most methods check
 * connectivity, show a loading indicator, post form parameters through RequestTask, and cancel the
 * indicator when the callback returns. A reply "state" of 99 becomes a Message to the Handler
 * given at construction, -1 calls LoginMgr.Relogin with the caller's modelId, and other values
 * show the reply's "msg" in a hint dialog. The two dealer-score methods instead run a blocking
 * HttpUtil post on a new thread and signal the handler with empty messages 4 or 6. Account and
 * usid come from the "common_data" preferences.
 */
package com.manager;

import android.content.Context;
import android.content.Intent;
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
import com.dormelio.activity.OwnersActivationAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约维修相关的网络请求
 */
public class ReservMaintainMgr {
	private Context ctx;
	private Handler handler;
	/**
	 * Each method that needs stored user data reopens this from "common_data" before reading it.
	 */
	private SharedPreferences sp;
	/**
	 * acount, usid and userType are filled only by getPerson; getDriverRecords reads its own local
	 * copies.
	 */
	private String acount;
	private String usid;
	private Boolean userType;

	/**
	 * 
	 * @param ctx
	 *            上下文对象
	 * @param handler
	 *            handler对象
	 */
	public ReservMaintainMgr(Context ctx, Handler handler) {
		// The handler receives the parsed results, and ctx serves the loading UI, dialogs,
		// preferences and activity starts.
		this.ctx = ctx;
		this.handler = handler;
	}

	/**
	 * 
	 * 预约维修的专家维修提交资料
	 * 
	 * @param params
	 *            传到服务器的参数
	 */
	public void commitinfo(final Map<String, String> params,
			final String modelId) {

		// With no connectivity, nothing is posted and only a short toast is shown.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在提交");
			RequestTask.getInstance().PostBase(ctx,
					"http://app.carservice.example/sntSonataServer/applySonataServer", params,
					new IHandleBack() {

						@Override
						public void iHandleBack(String paramresponse) {
							// Cancelling first clears the indicator on every branch below,
							// including a parse failure.
							Common.cancelLoading();
							if (StringUtil.isNotBlank(paramresponse)) {
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(paramresponse);
									// getInt throws if "state" is missing or not numeric, which
									// falls into the catch and shows the timeout hint.
									int code = jsonObject.getInt("state");
									// On 99 the reply must also carry "msg" and "id"; both go to
									// the handler as what 1 under keys "message" and "id".
									if (code == 99) {
										String msg = jsonObject
												.getString("msg");
										String id = jsonObject.getString("id");
										Message mes = new Message();
										mes.what = 1;

										Bundle mebdle = new Bundle();
										mebdle.putString("message", msg);
										mebdle.putString("id", id);
										mes.setData(mebdle);
										handler.sendMessage(mes);
									} else if (code == -1) {
										// On -1, no message reaches the handler; re-login is
										// delegated with the same modelId.
										LoginMgr loginMgr = new LoginMgr(ctx);
										loginMgr.Relogin(modelId);
									} else {
										String msg = jsonObject
												.getString("msg");
										Common.showHintDialog(ctx, msg, true);
									}

								} catch (JSONException e) {
									Common.showHintDialog(ctx, "网络超时", true);
									e.printStackTrace();
								}

							} else {
								// A blank reply is reported as a failed submission.
								Common.showHintDialog(ctx, "提交失败", true);
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 预约维修的车主提取保养维修记录
	 * 
	 */
	public void getDriverRecords(final String modelId) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			// 从SharedPreferences获取用户名和USID
			sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
			// Missing preference entries default to empty strings and are sent as they are.
			String account = sp.getString("acount", "");
			final String usid = sp.getString("usid", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("usid", usid);
			params.put("userid", account);
			// SysParam's parameters are merged last, so any "usid" or "userid" keys it returns
			// replace the ones put above.
			params.putAll(SysParam.praram(ctx, Constants.findFixRecord));
			RequestTask.getInstance().PostBase(ctx,
					"http://app.carservice.example/clients/findFixRecord", params,
					new IHandleBack() {
						// 消息接口回调，返回数据
						@Override
						public void iHandleBack(String paramresponse) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(paramresponse)) {
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(paramresponse);
									Log.i("aaaaaa", paramresponse);
									int code = jsonObject.getInt("state");
									if (code == 99) {
										JSONArray list = jsonObject
												.getJSONArray("list");
										// Each element of "list" becomes one map of eleven string
										// fields; if any field is missing, getString throws, the
										// whole list is dropped and the query-failed hint is
										// shown.
										ArrayList<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();
										// 利用遍历形势将Json数据 转成集合
										for (int i = 0; i < list.length(); i++) {
											HashMap<String, String> map = new HashMap<String, String>();
											map.put("saler", list
													.getJSONObject(i).getString(
															"saler"));
											map.put("trip", list.getJSONObject(
													i).getString("trip"));
											map.put("service",
													list.getJSONObject(i)
															.getString(
																	"service"));
											map.put("date", list
													.getJSONObject(i).getString(
															"date"));
											map.put("cartype",
													list.getJSONObject(i)
															.getString(
																	"cartype"));
											map.put("carno", list
													.getJSONObject(i).getString(
															"carno"));
											map.put("buyyear",
													list.getJSONObject(i)
															.getString(
																	"buyyear"));
											map.put("name", list
													.getJSONObject(i).getString(
															"name"));
											map.put("email", list
													.getJSONObject(i).getString(
															"email"));
											map.put("mob", list
													.getJSONObject(i).getString(
															"mob"));
											map.put("memo", list
													.getJSONObject(i).getString(
															"memo"));
											listdata.add(map);
										}
										Message msg = new Message();
										Bundle mebdle = new Bundle();

										// The row list becomes the single element of an outer list
										// under "driverlist", so the receiver reads element 0. An
										// empty "list" still sends what 0, carrying one empty row
										// list.
										ArrayList dlist = new ArrayList();

										dlist.add(listdata);
										mebdle.putStringArrayList("driverlist",
												dlist);

										msg.setData(mebdle);
										msg.what = 0;

										handler.sendMessage(msg);
									} else if (code == -1) {
										LoginMgr loginMgr = new LoginMgr(ctx);
										loginMgr.Relogin(modelId);
									} else {
										String msg = jsonObject
												.getString("msg");
										Common.showHintDialog(ctx, msg, true);
									}

								} catch (JSONException e) {
									Common.showHintDialog(ctx, "查询失败", true);
								}
							} else {
								// A blank reply is treated as having no records.
								Common.showHintDialog(ctx, "没有记录", true);
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 预约维修车主用车辆CJ序列号提取车主信息进行激活
	 */
	public void jihuoByCJ(final Map<String, String> params, final Handler handler2,
			final String modelId) {
		sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在提交");

			RequestTask.getInstance().PostBase(ctx,
					"http://app.carservice.example/access/jihuoByCJ", params,
					new IHandleBack() {

						@Override
						public void iHandleBack(String paramresponse) {
							Common.cancelLoading();
							// The reply is not parsed here: any non-blank text opens
							// OwnersActivationAct. Only a blank reply is reported, as empty
							// message 4 to handler2 rather than to the constructor's handler.
							if (StringUtil.isNotBlank(paramresponse)) {
								Intent itone = new Intent(ctx,
										OwnersActivationAct.class);
								ctx.startActivity(itone);

							} else {
								handler2.sendEmptyMessage(4);
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * DialogActivity的,获取客户信息
	 */
	public void getPerson(final String modelId) {
		sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);

		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");
		// usertype defaults to true when absent, which selects the getcarowner endpoint below.
		userType = sp.getBoolean("usertype", true);
		Map<String, String> params = new HashMap<String, String>();

		params.put("userid", acount);
		params.put("usid", usid);
		// These parameters are merged after userid and usid, so any overlapping keys take
		// SysParam's values.
		params.putAll(SysParam.praram(ctx, 10));
		Common.Loading(ctx, "正在查询");

		String url = "";
		if (userType) {
			url = "http://app.carservice.example/clients/getcarowner";
		} else {
			url = "http://app.carservice.example/clients/getowner";
		}
		RequestTask.getInstance().PostBase(ctx, url, params, new IHandleBack() {

			@Override
			public void iHandleBack(String paramresponse) {
				Common.cancelLoading();
				if (StringUtil.isNotBlank(paramresponse)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(paramresponse);
						int code = jsonObject.getInt("state");
						// 请求成功
						if (code == 99) {
							Message msg = new Message();
							msg.what = 0;
							Bundle mebdle = new Bundle();
							// The whole raw reply is passed on unparsed under "responseJSONStr",
							// and the receiver extracts the owner data itself.
							mebdle.putString("responseJSONStr", paramresponse);
							msg.setData(mebdle);
							// 发送消息
							handler.sendMessage(msg);

						}
						// 重登陆
						else if (code == -1) {
							LoginMgr loginMgr = new LoginMgr(ctx);
							loginMgr.Relogin(modelId);
						}
						// 提示错误，弹窗
						else {
							String msg = jsonObject.getString("msg");
							// Other states show the server's own "msg"; if that field is missing,
							// the catch shows the query-failed hint instead.
							Common.showHintDialog(ctx, msg);
						}

					} catch (JSONException e) {
						Common.showHintDialog(ctx, "查询失败");
						e.printStackTrace();
					}

				} else {

					Common.showHintDialog(ctx, "查询失败");
				}
			}
		});
	}

	/**
	 * 评论跳转到结果界面事件
	 * 
	 * @param params
	 */
	public void findDealerScore(final Map<String, String> params) {

		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			// 开启分线程去请求网络中的数据
			new Thread() {
				// The post blocks, so it runs on this new thread, and results go back only through
				// the handler.
				public void run() {
					HttpUtil httpUtil = new HttpUtil(ctx);
					// 发送请求并获得返回参数
					String paramresponse = httpUtil.requestByHttpPost(
							"http://app.carservice.example/mfix/findDealerScore", params, ctx);
					// The indicator is cancelled as soon as the request returns, before the reply
					// is checked.
					Common.cancelLoading();
					JSONObject jsonObject;
					if (StringUtil.isNotBlank(paramresponse)) {
						try {
							jsonObject = new JSONObject(paramresponse);
							int code = jsonObject.getInt("state");
							// Only state 99 signals the handler: for example, three comments send
							// 4 and zero comments send 6. Other states, blank replies and parse
							// errors send nothing.
							if (code == 99) {

								JSONArray comments = jsonObject
										.getJSONArray("comments");
								int length = comments.length();
								if (length > 0) {
									handler.sendEmptyMessage(4);

								} else {
									handler.sendEmptyMessage(6);

								}
							}

						} catch (JSONException e) {

						}
					}

				};

			}.start();
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 评论跳转到结果界面事件
	 * 
	 * @param params
	 */
	public void findDealerScoreby(final Map<String, String> params) {

		if (HttpUtil.isNetworkAvailable(ctx)) {

			// 开启分线程去请求网络中的数据
			new Thread() {
				// Same request and signals as findDealerScore, but with no loading indicator shown
				// or cancelled.
				public void run() {
					HttpUtil httpUtil = new HttpUtil(ctx);
					// 发送请求并获得返回参数
					String paramresponse = httpUtil.requestByHttpPost(
							"http://app.carservice.example/mfix/findDealerScore", params, ctx);
					JSONObject jsonObject;
					if (StringUtil.isNotBlank(paramresponse)) {
						try {
							jsonObject = new JSONObject(paramresponse);
							int code = jsonObject.getInt("state");
							if (code == 99) {

								JSONArray comments = jsonObject
										.getJSONArray("comments");
								int length = comments.length();
								if (length > 0) {
									handler.sendEmptyMessage(4);

								} else {
									handler.sendEmptyMessage(6);

								}
							}

						} catch (JSONException e) {

						}
					}

				};

			}.start();
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}
}
