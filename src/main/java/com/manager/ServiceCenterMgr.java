/*
 * Sends customer-service and robot chat requests as HTTP POSTs, parses the JSON replies, stores
 * chat lines through BaseDao, and reports results to the caller's Handler as message codes. Every
 * method but semantic first checks network availability; postMsg, getMgr and getRobotInfo toast a
 * warning when offline. A response is acted on only when its integer "state" field equals 99.
 * getMgr and semantic each replace the shared list field and pass its reference inside the Bundle
 * they send.
 */
package com.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import basic.dao.BaseDao;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.entity.Chat;
import com.entity.RobotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCenterMgr {

	/**
	 * Replaced, not cleared, on each successful getMgr or semantic response, so a Bundle already
	 * sent keeps the list it was given.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private Context ctx;
	/**
	 * Receives every result code from this class: 1 from postMsg; 0 from getMgr and getRobotInfo;
	 * 1, 2 and 3 from semantic.
	 */
	private Handler handler;

	public ServiceCenterMgr(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	/**
	 * Posts the user's reply; on state 99 saves it as an outgoing chat row (fromOrTo 1) and sends
	 * empty message 1.
	 */
	public void postMsg(final Map<String, String> map, String key) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			RequestTask.getInstance().PostBase(ctx,
					"http://app.carservice.example/clients/saveNewReply",
					map, new IHandleBack()

					{

						@Override

						public void iHandleBack(String
						responseJSONStr) {
						// Dismissed on every callback, blank or not, before any parsing.
						Common.cancelLoading();
						if (StringUtil.isNotBlank(responseJSONStr))
						{
						     try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99)
							{
								BaseDao basedao = new BaseDao(ctx);
								Chat chat = new Chat();
								chat.setFromOrTo(1);
								// The map must hold "content"; without it toString throws
								// NullPointerException, which the JSONException catch does not
								// handle.
								chat.setContent(map.get("content").toString());
								basedao.save(chat);
								handler.sendEmptyMessage(1);
								
							}
							
							} catch (JSONException e) {
							
							
							} // End try

						}
					}
		
		});
		}else
		{
			ToastUtil.show(ctx, "网络不通,请开启网络");
		}	
	}

	public void degree(final Map<String, String> map) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// requestByHttpPost returns the body directly, so the call runs on a new thread and
			// the toast goes through showOnMainThread.
			new Thread() {

				@Override
				public void run() {

					HttpUtil httpUtil = new HttpUtil(ctx);
					String responseJSONStr = httpUtil.requestByHttpPost(
							     "http://app.carservice.example/sntHalo/degree",
									map, ctx);
					
							if (StringUtil.isNotBlank(responseJSONStr)) {

								try {

									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int state = jsonObject.getInt("state");
									String msg = jsonObject.getString("msg");
										if (state == 99) {
											// Only state 99 shows the server's msg; other states
											// show nothing.
											ToastUtil.showOnMainThread(ctx, msg);
									}
								} catch (JSONException e) {

								} 

							
					}
				}
			}.start();

		} 
	}
	//Chat里面对话列表信息
	public void getMgr(Map<String, String> map, String key) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			RequestTask.getInstance().PostBase(ctx,
					"http://app.carservice.example/clients/findReplyByGuid",
					map, new IHandleBack()

					{

						@Override

						public void iHandleBack(String
						responseJSONStr) {
					
						if (StringUtil.isNotBlank(responseJSONStr))
						{
						     try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							JSONArray jsonArray = null;
							int result = jsonObject.getInt("state");
							if (result == 99)
							{
								 jsonArray = jsonObject.getJSONArray("replys");
								 list = new ArrayList<HashMap<String,Object>>();
								// time, admin and reply are required: a missing one makes
								// getString throw, ending the loop with no message sent, though
								// rows already saved stay. content, createtime and replytime
								// default to an empty string.
								for (int i = 0; i < jsonArray.length(); i++)
								{
									HashMap<String,Object> h_map = new HashMap<String,Object>();
									h_map.put("time", jsonArray.getJSONObject(i).getString("time"));
									h_map.put("admin",
									jsonArray.getJSONObject(i).getString("admin"));
									h_map.put("reply",
									jsonArray.getJSONObject(i).getString("reply"));
									h_map.put("content", jsonArray.getJSONObject(i).optString("content"));
									h_map.put("createtime", jsonArray.getJSONObject(i).optString("createtime"));
									h_map.put("replytime", jsonArray.getJSONObject(i).optString("replytime"));
									list.add(h_map);
									// Each reply is also stored as an incoming row (fromOrTo 0)
									// with admin as sender; three replies give three rows and a
									// list of size 3.
									BaseDao basedao = new BaseDao(ctx);
									Chat chat = new Chat();
									chat.setFromOrTo(0);
									chat.setContent(jsonArray.getJSONObject(i).getString("reply"));
									chat.setFromPerson(jsonArray.getJSONObject(i).getString("admin"));
									basedao.save(chat);
								}
								Message msg = new Message();
								Bundle data = new Bundle();
								// The list is wrapped in a one-element list, so the "list" entry
								// holds a single item, the whole list, and the receiver must
								// unwrap index 0.
								ArrayList<Object> h_list = new ArrayList<Object>();
								h_list.add(list);
								data.putParcelableArrayList("list", (ArrayList) h_list);
								// optInt gives 0 when totalpage is absent.
								data.putInt("totalpage", jsonObject.optInt("totalpage"));
								msg.what = 0;
								handler.sendMessage(msg);
								msg.setData(data);

								
							}
							
							} catch (JSONException e) {

							
							} // End try

						}
					}
		
		});
		}else
		{
			ToastUtil.show(ctx, "网络不通,请开启网络");
		}	
	}
//	获取机器人信息
	public void getRobotInfo(Map<String, String> map) {
		
		if (HttpUtil.isNetworkAvailable(ctx)) {
			RequestTask.getInstance().PostBase(ctx,
					"http://app.carservice.example/sntHalo/basic", map,
					new IHandleBack()

					{

						@Override

						public void iHandleBack(String responseJSONStr) {
							
							if (StringUtil.isNotBlank(responseJSONStr)) {

								try {

									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int state = jsonObject.getInt("state");
									if (state == 99) {

										// getString also returns the text of a nested JSON object,
										// so "robot" parses whether sent as an object or as a
										// string.
										String robot = jsonObject
												.getString("robot");
										JSONObject robot_obj = new JSONObject(
												robot);
										RobotInfo robotinfo = new RobotInfo();
										robotinfo.setName(robot_obj.getString("name"));
										robotinfo.setWelmsg(robot_obj.getString("welMsg"));
										robotinfo.setDkmsg(robot_obj.getString("dkMsg"));
										Message msg = new Message();
										Bundle data = new Bundle();
										data.putSerializable("entity",
												robotinfo);
										msg.what = 0;
										handler.sendMessage(msg);
										msg.setData(data);

									} else {
										// A non-99 state shows the server's msg; if msg is missing
										// the JSONException branch shows the hint dialog instead.
										String msg = jsonObject
												.getString("msg");
										ToastUtil.show(ctx, msg);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "无法获取机器人信息");
									e.printStackTrace();

								}

							} else {

								Common.showHintDialog(ctx, "无法获取机器人信息");
							} // End if

						}
					});
		}else
		{
			ToastUtil.show(ctx, "网络不通,请开启网络");
		}

	}
//  对话的接口调用
	public void semantic(final Map<String, String> map) {

		// Unlike the other methods, this does not check network availability before posting.
		RequestTask.getInstance().PostBase(ctx,
				"http://app.carservice.example/sntHalo/semantic", map,
				new IHandleBack()

				{

					@Override
					public void iHandleBack(String responseJSONStr) {
						Common.cancelLoading();
						if (StringUtil.isNotBlank(responseJSONStr)) {

							try {

								JSONObject jsonObject = new JSONObject(
										responseJSONStr);
								int state = jsonObject.getInt("state");

								// The user's sentence from "s" is saved as an outgoing row before
								// state is checked, so it is stored even when the request fails.
								BaseDao basedao = new BaseDao(ctx);
								RobotInfo info = new RobotInfo();
								info.setFromOrTo(1);
								info.setContent(map.get("s").toString());
								basedao.save(info);
								
								if (state == 99) {
									String type = jsonObject.getString("type");
									JSONArray jsonArray = jsonObject.getJSONArray("results");
									HashMap<String,Object> h_map = null;
									list = new ArrayList<HashMap<String,Object>>();
									for (int i = 0; i < jsonArray.length(); i++)
									{
										h_map = new HashMap<String,Object>();
										h_map.put("summary", jsonArray.getJSONObject(i).getString("summary"));
										list.add(h_map);
										// Blank summaries still go into the list but are not
										// saved; results "hi" and "" give a list of size 2 and one
										// saved row.
										if (StringUtil.isNotBlank(jsonArray.getJSONObject(i).getString("summary")))
										{
											BaseDao basedao2 = new BaseDao(ctx);
											RobotInfo info2 = new RobotInfo();
											info2.setFromOrTo(0);
											info2.setContent(jsonArray.getJSONObject(i).getString("summary"));
											// The map must hold "rn", used as the sender of each
											// saved robot answer.
											info2.setFromPerson(map.get("rn").toString());
											basedao2.save(info2);
										}
									}
									// Message 1 goes only when results is non-empty, then 3
									// follows on every state-99 response, so the handler sees 1
									// then 3, or just 3.
									if (list.size() > 0)
									{
										Message msg = new Message();
										Bundle data = new Bundle();
										ArrayList<Object> h_list = new ArrayList<Object>();
										h_list.add(list);
										data.putString("type", type);
										data.putParcelableArrayList("list", (ArrayList) h_list);
										msg.what = 1;
										handler.sendMessage(msg);
										msg.setData(data);
									}
									
									handler.sendEmptyMessage(3);
									
								}else
								{
									// Any state other than 99 sends empty message 2, after the
									// user's sentence has been saved.
									handler.sendEmptyMessage(2);
								}		
								
							} catch (JSONException e) {
								// A response missing state, type, results or a summary lands here,
								// and the loading indicator is already gone.
								Common.showHintDialog(ctx, "提交失败");
								e.printStackTrace();
							}

						} else {
							Common.showHintDialog(ctx, "提交失败");
						}

					}
				});
	}

}
