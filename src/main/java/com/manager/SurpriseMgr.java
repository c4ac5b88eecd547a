/*
 * Loads a page of gift offers and claims a single gift by posting the caller's form map to server
 * endpoints on a background thread, then reports results through a caller-supplied Handler.
 * getGifList parses the "gifts" array into Surprise objects, appends them to the caller's list,
 * and posts what=0 with the total page count. gainGift first checks login data in the
 * "common_data" preferences and opens LoginAct when none is stored. On success it posts what=1 or
 * what=2, depending on the returned type. Both methods treat state 99 as success and otherwise
 * toast the server's "msg".
 */
package com.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.entity.Surprise;
import com.dormelio.activity.LoginAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神奇的惊喜
 */
public class SurpriseMgr {
	private Context ctx;
	private SharedPreferences sp;
	private View dialoaglayout;
	private Dialog dialog;

	public SurpriseMgr(Context context) {
		this.ctx = context;
	}

	/**
	 * 获取列表
	 */
	public void getGifList(final Map<String, String> map, final Handler handler, final List<Surprise> giftlist) {
		// The network check runs on the caller's thread, so the Toast in the else branch is shown
		// there directly; no thread is started when offline.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			new Thread() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil(ctx);
					String reslut = httpUtil.requestByHttpPost("http://app.carmaker.example/mgift/getGiftPage", map, ctx);
					Common.cancelLoading();
					// A blank response only produces a toast; the handler gets no message in that
					// case.
					if (!StringUtil.isBlank(reslut)) {
						try {
							JSONObject jsonObject = new JSONObject(reslut);
							int code = jsonObject.getInt("state");
							if (code == 99) {
								int totalpage = jsonObject.getInt("totalpage");
								JSONArray jsonArray = jsonObject.getJSONArray("gifts");
								// Each entry must contain all eight keys, because getString throws
								// JSONException when one is missing; "status" arrives as a string
								// and is parsed to an int.
								for (int i = 0; i < jsonArray.length(); i++) {
									Surprise surprise = new Surprise();
									surprise.setId(jsonArray.getJSONObject(i).getString("id"));
									surprise.setBigPic(jsonArray.getJSONObject(i).getString("bigPic"));
									surprise.setSamllPic(jsonArray.getJSONObject(i).getString("smallPic"));
									surprise.setDeadline(jsonArray.getJSONObject(i).getString("deadLine"));
									surprise.setPrice(jsonArray.getJSONObject(i).getString("price"));
									surprise.setDiscount(jsonArray.getJSONObject(i).getString("discount"));
									surprise.setStatus(Integer.parseInt(jsonArray.getJSONObject(i).getString("status")));
									surprise.setDescn(jsonArray.getJSONObject(i).getString("descn"));
									// Entries are appended to the caller's list, so anything it
									// already held is kept and the list is filled from the worker
									// thread.
									giftlist.add(surprise);
								}
								// The size check counts earlier entries too, since the list is not
								// cleared; for example, an empty "gifts" array with 10 existing
								// items still sends what=0.
								if (giftlist.size() > 0) {
									Message message = new Message();
									Bundle data = new Bundle();
									// The whole gift list goes in as one element under "giftlist",
									// together with "totalpage", and the handler sees what=0.
									ArrayList list = new ArrayList();
									list.add(giftlist);
									data.putStringArrayList("giftlist", list);
									data.putInt("totalpage", totalpage);
									message.setData(data);
									message.what = 0;
									handler.sendMessage(message);
								} else {
									ToastUtil.showOnMainThread(ctx, "亲，活动已结束，过几天再来试试呦！");
								}
							} else {
								String msg = jsonObject.getString("msg");
								ToastUtil.showOnMainThread(ctx, msg);
							}
						} catch (JSONException e) {

						}
					} else {
						ToastUtil.showOnMainThread(ctx, "网络忙，请稍后再试");
					}
				}
			}.start();
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 获取礼品
	 */
	public void gainGift(final Map<String, String> map_data, final Bitmap bitmap, final Handler handler,
			final Dialog dialog, final String url, final int position, final String bigpic_type) {
		new LoginMgr(ctx);
		// The user counts as not logged in only when both "acount" and "usid" are empty; either
		// value alone is enough to go on to the request.
		sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		String acount = sp.getString("acount", "");
		String usid = sp.getString("usid", "");
		if ("".equals(acount) && "".equals(usid)) {// 未登录
			Intent intent = new Intent();
			intent.setClass(ctx, LoginAct.class);
			// The "SurpriseDayAct" value under "loginkey" is handed to LoginAct along with the
			// intent.
			intent.putExtra("loginkey", "SurpriseDayAct");
			ctx.startActivity(intent);
			((Activity) ctx).finish();
		} else {
			if (HttpUtil.isNetworkAvailable(ctx)) {
				Common.Loading(ctx, "正在加载");
				new Thread() {
					public void run() {
						HttpUtil httpUtil = new HttpUtil(ctx);
						String result = httpUtil.requestByHttpPost("http://app.carmaker.example/clients/gainGift", map_data, ctx);
						Common.cancelLoading();
						if (!StringUtil.isBlank(result)) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								int state = jsonObject.getInt("state");
								if (state == 99) {
									String type = jsonObject.getString("type");
									// For type "1", what=1 carries the bitmap, position and type,
									// and nothing is sent when the bitmap is null. Any other type
									// sends what=2 with the picture URL instead.
									if ("1".equals(type)) {
										if (bitmap != null) {
											Message message = new Message();
											Bundle data = new Bundle();
											data.putParcelable("bitmap", bitmap);
											data.putInt("position", position);
											data.putString("type", type);
											message.setData(data);
											message.what = 1;
											handler.sendMessage(message);
										}
									} else {
										Message message = new Message();
										Bundle data = new Bundle();
										data.putString("bigpicUrl", url);
										data.putInt("position", position);
										data.putString("type", type);
										message.setData(data);
										message.what = 2;
										handler.sendMessage(message);
									}
								} else {
									String msg = jsonObject.getString("msg");
									ToastUtil.showOnMainThread(ctx, msg);
								}
							} catch (JSONException e) {

							}
						} else {
							ToastUtil.showOnMainThread(ctx, "获取失败");
						}
					}
				}.start();
			} else {
				Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
