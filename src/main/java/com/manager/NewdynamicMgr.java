/*
 * Fetches one page of friend activity posts from the server and hands the parsed list to the UI
 * through the Handler given to the constructor. getAttinfoList reads the account and session
 * identifiers from the "common_data" preferences. It adds them, the page number and SysParam's
 * common parameters to a POST request, then parses the reply in the RequestTask callback. Only a
 * state of 99 with at least one parsed post produces a what=0 Message. Every other outcome ends in
 * a toast or a re-login, so the handler hears only about non-empty pages.
 */
package com.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.Constants;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;
import com.entity.AroundInfo;
import com.entity.AroundReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewdynamicMgr {
	// 总页数
	private int totalpage;
	//当前页数
	private int page;

	private boolean iswork = false;
	private Dialog dialog;
	private View dialoaglayout;
	private SharedPreferences sp;
	private List<AroundReply> aroundReplies = new ArrayList<AroundReply>();
	private Context ctx;
	private Handler handler;

	/**
	 * The handler receives the result messages, and ctx is used for the network check,
	 * preferences, toasts and the request itself.
	 */
	public NewdynamicMgr(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;

	}

	// 返回这一页数据
	public void getAttinfoList(int pageNo) {
		// With no network nothing is sent and only a toast appears, so the handler receives no
		// message.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
			Map<String, String> map = new HashMap<String, String>();
			// Missing preference entries fall back to empty strings, so the request is still sent
			// without an account.
			map.put("userid", sp.getString("acount", ""));
			map.put("usid", sp.getString("usid", ""));
			map.put("page.curPage", pageNo + "");
			map.putAll(SysParam.praram(ctx, Constants.findAttInfo));
			RequestTask.getInstance().PostBase(ctx,
					"http://app.service.example/clients/findAttInfo", map, new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							// This runs for every reply, blank ones included, before any branch
							// below.
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									// A reply without "state" throws here and ends in the outer
									// catch with the failure toast.
									int code = jsonObject.getInt("state");
									if (code == 99) {
										List<AroundInfo> aroundInfoList = new ArrayList<AroundInfo>();
										//获取接口里面的infos对象，遍历这个对象，
										JSONArray array = jsonObject
												.getJSONArray("infos");
										for (int i = 0; i < array.length(); i++) {
											// Each element is parsed in its own try, so an element
											// missing any of the six fields is skipped with a
											// toast while the rest are kept. For example, five
											// posts with one malformed give four entries and one
											// toast.
											try {
												AroundInfo aroundInfo = new AroundInfo();
												JSONObject o = array
														.getJSONObject(i);
												aroundInfo.setPara(o
														.getString("para"));
												aroundInfo.setContent(o
														.getString("content"));
												aroundInfo.setId(o
														.getString("id"));
												aroundInfo.setOp(o
														.getString("op"));
												aroundInfo.setUserId(o
														.getString("userId"));
												aroundInfo.setCreateTime(o
														.getString("createTime"));
												aroundInfoList.add(aroundInfo);
											} catch (JSONException e) {
												Toast.makeText(ctx, "获取附近消息失败"
														, Toast.LENGTH_SHORT).show();
											}

										}
										//回调主线程获取数据
										if (aroundInfoList.size() > 0) {
											// page and totalpage are read only for a non-empty
											// list and are kept in the fields as well as sent.
											page=jsonObject.getInt("page");
											//总共页数
											totalpage = jsonObject.getInt("totalpage");
											
											Message msg = new Message();
											Bundle b = new Bundle();
											// The post list is the single element of a raw
											// ArrayList, so the receiver must take element 0 of
											// "aroundInfoList" to reach the List<AroundInfo>.
											ArrayList arraylist = new ArrayList();
											arraylist.add(aroundInfoList);
											b.putParcelableArrayList("aroundInfoList", arraylist);
											b.putInt("page", page);
											b.putInt("totalpage", totalpage);
											msg.setData(b);
											msg.what = 0;
											handler.sendMessage(msg);
										} else {
											
											// An empty infos array, or one where every element
											// failed, ends here with no message, so the fields
											// keep the previous page values.
											Toast.makeText(ctx, "此好友没有动态"
													, Toast.LENGTH_SHORT).show();
											return;
										}
									} else if (code == -1) {
										// State -1 hands over to LoginMgr.Relogin with the
										// "NewDynamicAct" tag, and no message is sent.
										LoginMgr loginMgr = new LoginMgr(
												ctx);
										loginMgr.Relogin("NewDynamicAct");
									} else {
										// Any other state shows the server's msg, and a reply
										// lacking msg falls into the catch below.
										String message = jsonObject.getString("msg");
										Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(ctx, "获取车友动态失败"
											, Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ctx, "获取车友动态失败"
										, Toast.LENGTH_SHORT).show();
							}

						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络"
					, Toast.LENGTH_SHORT).show();
		}

	}

}
