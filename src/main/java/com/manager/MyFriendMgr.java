/*
 * Lists, page by page, either the users this account follows or the users following it, and
 * removes a follow. The request identity is the acount and usid stored in the common_data
 * preferences. findMyfriend picks the endpoint and module code from the menu label, posts paging
 * and location parameters, and turns the users array into Myfriend entities. Results reach the
 * constructor's Handler as what 0 with list, page and totalpage; an empty page sends empty message
 * 3, and a successful removal sends empty message 1. An expired session (state -1) calls
 * LoginMgr.Relogin with the caller's key instead.
 */
package com.manager;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.entity.Myfriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的、关注我的逻辑管理
 */
public class MyFriendMgr {
	private Context ctx;
	private Handler handler;
	/**
	 * sp and mondle are reassigned at the start of each call, so the object keeps only the last
	 * call's values; mondle is read by SysParam right after it is set.
	 */
	private SharedPreferences sp;
	private int mondle;

	public MyFriendMgr(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	public void findMyfriend(final String menuName, final String key,
			int curPage, double latitude, double longitude){
		String meForAttention;
		// Only the exact label 我关注的 selects the following list; any other label goes to the
		// followers endpoint.
		if ("我关注的".equals(menuName)) {
			meForAttention = "http://api.carclub.example/clients/findMeForAttention";
			mondle = 87;
		} else {
			meForAttention = "http://api.carclub.example/clients/findAttentionForMe";
			mondle = 88;
		}
		sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		Map<String, String> map = new HashMap<String, String>();
		// Numbers are sent in their Java string forms, so page 2 becomes "2" and latitude 31.5
		// becomes "31.5"; acount and usid default to empty strings when not stored.
		map.put("page.curPage", curPage + "");
		map.put("userid", sp.getString("acount", ""));
		map.put("usid", sp.getString("usid", ""));
		map.put("latitude", latitude + "");
		map.put("longitude", longitude + "");
		map.putAll(SysParam.praram(ctx, mondle));

		RequestTask.getInstance().PostBase(ctx, meForAttention, map,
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
									JSONArray jsonarr = response
											.getJSONArray("users");
									// totalpage and page are read before the loop, so a reply
									// missing either ends in the 获取失败 toast even when users is
									// present.
									int totalPage = response
											.getInt("totalpage");
									int page = response.getInt("page");
									List<Myfriend> list = new ArrayList<Myfriend>();
									for (int i = 0; i < jsonarr.length(); i++) {
										JSONObject json = jsonarr
												.getJSONObject(i);
										Myfriend friend = new Myfriend();
										friend.setUsername(json
												.getString("username"));
										friend.setDistance(json
												.getString("distance"));
										friend.setLatestInfo(json
												.getString("latestInfo"));
										friend.setLocateTime(json
												.getString("locateTime"));
										friend.setLon(json.getString("lon"));
										friend.setLat(json.getString("lat"));
										list.add(friend);
									}
									// An empty page still notifies the Handler, with empty message
									// 3, after a toast whose wording depends on the menu label.
									if (list.size() > 0) {
										Message message = new Message();
										Bundle b = new Bundle();
										ArrayList alist = new ArrayList();
										alist.add(list);
										b.putParcelableArrayList("list", alist);
										b.putInt("page", page);
										b.putInt("totalpage", totalPage);
										message.what = 0;
										message.setData(b);
										handler.sendMessage(message);
									} else {
										if (menuName.equals("我关注的")) {
											Toast.makeText(ctx, "没有我关注的车友",
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(ctx, "没有关注我的车友",
													Toast.LENGTH_SHORT).show();
										}
										handler.sendEmptyMessage(3);

									}

								} else if (state == -1) {
									// session expired, log in again
									LoginMgr loginm = new LoginMgr(ctx);
									loginm.Relogin(key);

								} else {
									Common.showHintDialog(ctx,
											response.getString("msg"));

								}
							} catch (JSONException e) {
								Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT)
										.show();

							}

						} else {
							Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT)
									.show();

						}
					}

				});
	}

	/**
	 * 取消关注
	 */

	public void escMyfriend(String Username, final String key) {
		if (HttpUtil.isNetworkAvailable(ctx) == true) {
			Common.Loading(ctx, "取消关注");
			sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", sp.getString("acount", ""));
			// The Username argument is sent under the id key, next to the stored acount and usid.
			map.put("id", Username);
			map.put("usid", sp.getString("usid", ""));
			map.putAll(SysParam.praram(ctx, Constants.removeAttention));
			String url = "http://api.carclub.example/clients/removeAttention";
			RequestTask.getInstance().PostBase(ctx, url, map,
					new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {

							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject response = new JSONObject(
											responseJSONStr);
									int state = response.getInt("state");
									if (state == 99) {
										Common.showHintDialog(ctx, "取消成功");
										// Empty message 1 carries no data, so the Handler learns
										// only that a removal succeeded, not which user was
										// removed.
										handler.sendEmptyMessage(1);
									} else if (state == -1) {
										// session expired, log in again
										LoginMgr loginm = new LoginMgr(ctx);
										loginm.Relogin(key);
									} else {
										Common.showHintDialog(ctx,
												response.getString("msg"));
									}
								} catch (JSONException e) {
									Toast.makeText(ctx, "取消失败",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ctx, "取消失败",
										Toast.LENGTH_SHORT).show();
							}
						}

					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

}
