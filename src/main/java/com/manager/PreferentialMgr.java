/*
 * Wraps two coupon queries and one logging call against the server, each posting through
 * RequestTask and handling the JSON reply in a callback. getPreferential and findCoupon show a
 * loading indicator, parse the reply only when "state" is 99, and report back through the Handler
 * given to the constructor: what 0 carries the parsed list in a Bundle, and what 1 signals that
 * nothing was found. Both methods share the same context for dialogs and toasts. logPv sends a
 * statistics request and ignores the reply.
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
import com.entity.Preferential;
import com.entity.Special;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券管理类
 */
public class PreferentialMgr {
	private Context ctx;
	private Handler handler;
	/**
	 * Replaced with a new list on every getPreferential reply whose state is 99, so it only ever
	 * holds the most recent result.
	 */
	private List<Preferential> preferentiallist;

	public PreferentialMgr(Context context, Handler handler) {
		this.ctx = context;
		this.handler = handler;
	}

	// 根据经销商id，查询对应优惠信息
	public void getPreferential(String sid, String id, int mid) {
		// When offline, only a toast is shown and the handler gets no message, so the caller must
		// not wait for one.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在查询");

			final Map<String, String> map = new HashMap<String, String>();
			map.put("sid", sid);
			map.put("id", id);
			// Merged after sid and id, so if SysParam.praram returns either of those keys,
			// HashMap.putAll overwrites the caller's value.
			map.putAll(SysParam.praram(ctx, Constants.couponPage));

			RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/clients/couponPage", map, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					// Dismissed first so that every branch below, including the parse failures,
					// clears the loading indicator.
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int status_code = jsonObject.getInt("state");
							if (status_code == 99) {
								preferentiallist = new ArrayList<Preferential>();
								JSONArray preferentialarray = jsonObject.getJSONArray("coupons");
								for (int i = 0; i < preferentialarray.length(); i++) {
									// The try sits around each item, so a bad item is skipped and
									// the loop goes on; for example, with three coupons where the
									// second lacks "title", a dialog appears and the list ends
									// with two entries.
									try {
										Preferential preferential = new Preferential();
										JSONObject Object = preferentialarray.getJSONObject(i);
										preferential.setId(Object.getString("id"));
										preferential.setName(Object.getString("content"));
										preferential.setTitle(Object.getString("title"));
										preferentiallist.add(preferential);
									} catch (JSONException e) {
										Common.showHintDialog(ctx, "查询经销商失败", true);
									}
								}
								if (preferentiallist.size() > 0) {
									Message msg = new Message();
									Bundle b = new Bundle();
									// The whole coupon list becomes the single element of this
									// outer list, so the receiver finds it at index 0 under
									// "preferentiallist".
									ArrayList mylist = new ArrayList();
									mylist.add(preferentiallist);
									b.putParcelableArrayList("preferentiallist", mylist);
									msg.setData(b);
									msg.what = 0;
									handler.sendMessage(msg);
								} else {
									Common.showHintDialog(ctx, "此经销商暂时没有优惠信息", true);
									// A state-99 reply with no usable coupons shows a hint and
									// then sends what 1; a non-99 state shows only the server's
									// "msg" and sends nothing.
									handler.sendEmptyMessage(1);
								}

							} else {
								String message = jsonObject.getString("msg");
								Common.showHintDialog(ctx, message, true);

							}
						} catch (JSONException e) {
							Common.showHintDialog(ctx, "查询优惠信息失败", true);
						}
					} else {
						Common.showHintDialog(ctx, "查询优惠信息失败", true);
					}
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	// 查询优惠券
	public void findCoupon(Map<String, String> params, final List<Special> dealerlist) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");

			RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/dealerCoupon/getCouponPage", params, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {
								// Read before the array and sent as "totalpage" with the list so
								// the caller can tell whether more pages remain.
								int totalpage = jsonObject.getInt("totoPage");
								JSONArray dealeraray = jsonObject.getJSONArray("coupons");
								// There is no per-item try here, so one malformed coupon ends
								// parsing of the whole reply, and the items added before it stay
								// in dealerlist.
								for (int i = 0; i < dealeraray.length(); i++) {
									JSONObject dealer = dealeraray.getJSONObject(i);
									Special special = new Special();
									special.setId(dealer.getString("id"));
									special.setDistance(dealer.getString("distance"));
									special.setProviderName(dealer.getString("name"));
									special.setTitle(dealer.getString("title"));
									special.setMobs(dealer.getString("mobs"));
									special.setMob(dealer.getString("mob"));
									special.setContent(dealer.getString("content"));
									dealerlist.add(special);
								}
								if (dealerlist.size() > 0) {
									Message msg = new Message();
									Bundle b = new Bundle();
									ArrayList templist = new ArrayList();
									templist.add(dealerlist);
									b.putParcelableArrayList("dealers", templist);
									b.putInt("totalpage", totalpage);
									msg.setData(b);
									msg.what = 0;
									handler.sendMessage(msg);
								} else {
									handler.sendEmptyMessage(1);
								}

							} else {
								String message = jsonObject.getString("msg");
								Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
								// Unlike getPreferential, a non-99 state also sends what 1, so the
								// caller is notified of this failure as well as of an empty
								// result.
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
						}
					} else {
						Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends a statistics hit as a query string built by SysParam.commonparam. There is no loading
	 * indicator, and the callback is empty, so the result is never read.
	 */
	public void logPv(int key) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			String params = SysParam.commonparam(ctx, key);
			// log统计
			RequestTask.getInstance().requestBase(ctx, "http://app.carclub.example/dealerCoupon/findCoupon", params, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
				}
			});

		}
	}
}
