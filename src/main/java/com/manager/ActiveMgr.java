/*
 * Fetches pages of activity entries and single entry details over HTTP and hands the results to a
 * screen through its Handler. Both request methods follow the same path: check connectivity, show
 * a loading dialog, post form parameters, then in the callback cancel the dialog, parse the JSON
 * and either send a Message or show a hint dialog. The list passed to the constructor is shared
 * with the caller and grows with every page loaded.
 */
package com.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import basic.param.SysParam;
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

public class ActiveMgr{

	private Context ctx;
	/**
	 * Used only when the constructor receives null; otherwise it is replaced by the caller's list,
	 * so parsed rows land directly in the caller's data.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private String tag = "NewsMgr::活动模块业务处理层 ";
	private Handler handler;

	public ActiveMgr(Context ctx,Handler handler,ArrayList<HashMap<String, Object>> list) {
		super();
		this.ctx = ctx;
		this.handler = handler;
		if (list != null) this.list = list;
	}
/**
 * 活动列表
 * @param pageNo
 * @param status
 * 
 */
	public void getActiveList(int pageNo,int status){
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");//弹出正在加载
			Map<String, String> map = new HashMap<String, String>();
			// Values are sent as strings: for pageNo 2 and status 1 the form carries hot.status=1
			// and page.curPage=2, plus the shared parameters merged in from SysParam.
			map.put("hot.status", status + "");
			map.put("page.curPage", pageNo + "");
			map.putAll(SysParam.praram(ctx, 39));

			RequestTask.getInstance().PostBase(ctx, "http://app.carbrand.example/clients/hotPage", map, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					// Cancelled before any parsing so the dialog closes on every outcome,
					// including blank or unparsable responses.
					Common.cancelLoading();//取消加载条
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							// Only state 99 counts as success; any other state shows the server's
							// msg text in a dialog and sends nothing to the handler.
							if (99==jsonObject.getInt("state")){
								int totalpage = jsonObject.getInt("totalpage");//总页数
								JSONArray jsonArray = jsonObject.getJSONArray("hots");
								for (int i = 0; i < jsonArray.length(); i++) {
									HashMap<String, Object> hashMap = new HashMap<String, Object>();
									hashMap.put("id", jsonArray.getJSONObject(i).getString("id"));
									hashMap.put("createtime", jsonArray.getJSONObject(i).getString("createtime"));
									hashMap.put("title", jsonArray.getJSONObject(i).getString("title"));
									hashMap.put("summary", jsonArray.getJSONObject(i).getString("summary"));
									hashMap.put("content", jsonArray.getJSONObject(i).getString("content"));
									hashMap.put("image", jsonArray.getJSONObject(i).getString("image"));
									// Rows are appended, not replaced, so loading page 1 and then
									// page 2 leaves both pages in the list; a missing field
									// throws, rows already added stay, and the failure dialog is
									// shown instead of a message.
									list.add(hashMap);
								}
								Message msg = new Message();
								Bundle b = new Bundle();
								ArrayList arraylist = new ArrayList();
								// The whole list is wrapped as the single element of a raw list so
								// it can travel in the Bundle, and the receiver reads element 0;
								// arg1 carries the total page count for paging.
								arraylist.add(list);
								b.putParcelableArrayList("activelist", arraylist);
								msg.setData(b);
								msg.arg1 = totalpage;
								msg.what = 0; // 标志是哪个线程传数据
								handler.sendMessage(msg);
							}else {
								String msg = jsonObject.getString("msg");
								Common.showHintDialog(ctx, msg, true);
							}
						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取活动列表失败", true);
						}
					} else {
						Common.showHintDialog(ctx, "获取活动列表失败", true);
					}
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 新闻详情
	 * @param id
	 */
	public void getNewinfo(String id){
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");// 弹出正在加载
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.putAll(SysParam.praram(ctx, 40));
			RequestTask.getInstance().PostBase(ctx, "http://app.carbrand.example/clients/hotDetails", map, new IHandleBack() {
				
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();//取消加载条
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							if (99==jsonObject.getInt("state")) {
								Message msg = new Message();
								Bundle b = new Bundle();
								// The raw response string is passed unparsed, so the receiver
								// parses the detail fields itself; this also uses what 0, so a
								// handler shared with getActiveList must tell the two apart by
								// bundle key.
								b.putString("newsinfo", responseJSONStr);
								msg.setData(b);
								msg.what = 0; // 标志是哪个线程传数据
								handler.sendMessage(msg);
							}else {
								String msg = jsonObject.getString("msg");
								Common.showHintDialog(ctx, msg, true);
							}
						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取新闻信息失败", true);
						}
					} else {
						Common.showHintDialog(ctx, "获取新闻信息失败", true);
					}
				}
			});
		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
