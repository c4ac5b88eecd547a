/*
 * Loads vehicle reference data from the server in three steps: the list of car series, the car
 * types of one series, and the detail fields of one car type. Each method calls
 * RequestTask.requestBase with a query string and, on state 99, hands its results to the
 * constructor's Handler. The results are wrapped as the single element of a raw list, so the
 * receiver reads element 0. getModelsList and getcarList both refill the modelslist field and use
 * the same Bundle key, so the Handler separates them by what: 0 for series, 1 for types.
 * getcarInfo also uses what 0 but stores its results under keylist and valuelist.
 */
package com.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;
import com.entity.Models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车系个人资料关注车系
 */
public class ModelsInfoMgr {
	private Context ctx;
	private String key;
	/**
	 * Replaced by a new list on every successful series or type reply rather than cleared, so a
	 * list already sent to the Handler is never changed by a later reply.
	 */
	private List<Models> modelslist;
	/**
	 * Together with key, overwritten on every pair read in getcarInfo, so both end up holding the
	 * last pair of the last entry.
	 */
	private String values;
	private Handler handler;

	public ModelsInfoMgr(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	public void getModelsList() {
		
		if (HttpUtil.isNetworkAvailable(ctx) == true) {
			Common.Loading(ctx, "正在加载");
			String url = "http://api.carclub.example/clients/carSets";
			RequestTask.getInstance().requestBase(ctx, url, "",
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
										modelslist = new ArrayList<Models>();
										JSONArray data = response
												.getJSONArray("carsets");
										for (int i = 0; i < data.length(); i++) {
											Models models = new Models();
											JSONObject json = data
													.getJSONObject(i);
											// getString throws on a missing id, img or name, so
											// one incomplete series entry aborts the whole list
											// and shows the failure dialog.
											models.setModelid(json
													.getString("id"));
											models.setImg(json.getString("img"));
											models.setName(json
													.getString("name"));
											modelslist.add(models);
										}
										// An empty carsets array sends no message and shows no
										// dialog, so the loading indicator simply closes with
										// nothing displayed.
										if (modelslist.size() > 0) {
											Message msg = new Message();
											Bundle b = new Bundle();
											ArrayList list = new ArrayList();
											list.add(modelslist);
											b.putParcelableArrayList(
													"modelslist", list);
											msg.setData(b);
											msg.what = 0;
											handler.sendMessage(msg);
										}
									} else {
										String msg = response.getString("msg");
										Common.showHintDialog(ctx, msg, true);
									}
								} catch (JSONException e) {

									Common.showHintDialog(ctx, "获取车系资料失败", true);
								}
							} else {

								Common.showHintDialog(ctx, "获取车系资料失败", true);
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void getcarList(String id) {
		if (HttpUtil.isNetworkAvailable(ctx) == true) {
			String param = "id=" + id;
			String url = "http://api.carclub.example/clients/carTypes";
			RequestTask.getInstance().requestBase(ctx, url, param,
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
										modelslist = new ArrayList<Models>();
										JSONArray data = response
												.getJSONArray("cartypes");
										for (int i = 0; i < data.length(); i++) {
											JSONObject json = data
													.getJSONObject(i);
											Models models = new Models();
											// Type entries fill different Models setters than
											// series entries, so a receiver must check which what
											// code it got before reading fields.
											models.setSn(json.getString("sn"));
											models.setPrice(json
													.getString("price"));
											models.setCartypeId(json
													.getString("id"));
											models.setCartypeName(json
													.getString("name"));
											modelslist.add(models);
										}

										if (modelslist.size() > 0) {
											Message msg = new Message();
											Bundle b = new Bundle();
											ArrayList list = new ArrayList();
											list.add(modelslist);
											b.putParcelableArrayList(
													"modelslist", list);
											msg.setData(b);
											// what 1 marks a type list; the Bundle key is the same
											// one used for series.
											msg.what = 1;
											handler.sendMessage(msg);
										}
									} else {
										String msg = response.getString("msg");
										Common.showHintDialog(ctx, msg, true);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "获取车系资料失败",
											true);
								}
							} else {
								Common.showHintDialog(ctx, "获取车系资料失败", true);
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void getcarInfo(String id) {
		if (HttpUtil.isNetworkAvailable(ctx) == true) {
			String param = "id=" + id;
			String url = "http://api.carclub.example/clients/carInfos";
			RequestTask.getInstance().requestBase(ctx, url, param,
					new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							// A blank reply only closes the loading indicator; no dialog or
							// Handler message follows.
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject response = new JSONObject(
											responseJSONStr);
									int state = response.getInt("state");
									if (state == 99) {
										List<String> keylist = new ArrayList<String>();
										List<String> valuelist = new ArrayList<String>();
										JSONArray data = response
												.getJSONArray("infos");
										// flatten every key/value pair of every entry
										for (int i = 0; i < data.length(); i++) {
											JSONObject json = data
													.getJSONObject(i);
											@SuppressWarnings("unchecked")
											Iterator<String> keyIterator = json.keys();
											// Keys and values are appended in step, so index n of
											// keylist always matches index n of valuelist: infos
											// [{"a":"1","b":"2"},{"c":"3"}] gives keys a,b,c and
											// values 1,2,3, and a key repeated across entries
											// appears twice.
											while (keyIterator.hasNext()) {
												key = keyIterator.next();
												values = json.getString(key);
												keylist.add(key);
												valuelist.add(values);
											}
										}
										// Unlike the list methods, this message is sent even when
										// infos is empty, carrying two empty lists.
										Message msg = new Message();
										Bundle b = new Bundle();
										ArrayList list1 = new ArrayList();
										list1.add(keylist);
										ArrayList list2 = new ArrayList();
										list2.add(valuelist);
										b.putParcelableArrayList("keylist",
												list1);
										b.putParcelableArrayList("valuelist",
												list2);
										msg.setData(b);
										msg.what = 0;
										handler.sendMessage(msg);

									} else {
										// A state other than 99 shows a fixed failure text here,
										// not the server's msg.
										Common.showHintDialog(ctx, "获取资料失败",
												true);
									}
								} catch (JSONException e) {

									Common.showHintDialog(ctx, "获取资料失败", true);
								}
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
