/*
 * Loads news data from the server and saves bitmaps to local storage. getNewslist requests one
 * page of articles filtered by status and appends each article as a five-field map to the list the
 * caller passed in. It then posts that whole accumulated list, with totalpage, to the Handler.
 * getNewinfo forwards the raw JSON of one article's details. Both methods show a loading indicator
 * only when a request is sent and dismiss it first in the callback. Both report non-99 states and
 * parse failures in a hint dialog. writeImg works independently of the requests.
 */
package com.manager;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsMgr {
	private String tag = "NewsMgr::新闻模块业务处理层 ";
	private Context ctx;
	private Handler handler;
	/**
	 * The constructor replaces this initial list with the caller's, so articles are appended to
	 * the caller's own list object.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	public NewsMgr(Context ctx, Handler handler, ArrayList<HashMap<String, Object>> list) {
		this.ctx = ctx;
		this.handler = handler;
		this.list = list;
	}

	/**
	 * 获取新闻列表
	 * 
	 * @param pageNo
	 * @param status
	 */
	public void getNewslist(int pageNo, int status) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			String url = "http://app.service.example/clients/newsPage";
			Map<String, String> map = new HashMap<String, String>();
			map.put("page.curPage", pageNo + "");
			map.put("article.status", status + "");
			map.putAll(SysParam.praram(ctx, Constants.findnews));
			// Loading starts only after the network check passes, so it is shown only when a
			// request is really made.
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx, url, map,
					new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int state = jsonObject
											.getInt("state");
									if (state == 99) {
										// totalpage is read before the news array, so a reply
										// missing it fails before anything is added to the list.
										int totalpage = jsonObject
												.getInt("totalpage");
										JSONArray jsonArray = jsonObject
												.getJSONArray("news");
										// Articles are appended without clearing the list. After
										// two pages of ten items, the list holds 20 and the second
										// message carries all 20. A JSONException part-way through
										// keeps that page's earlier items but sends no message.
										for (int i = 0; i < jsonArray.length(); i++) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("id", jsonArray
													.getJSONObject(i)
													.getString("id"));
											map.put(
													"createtime",
													jsonArray
															.getJSONObject(i)
															.getString(
																	"createtime"));
											map.put("title", jsonArray
													.getJSONObject(i).getString(
															"title"));
											map.put("summary", jsonArray
													.getJSONObject(i).getString(
															"summary"));
											map.put("image", jsonArray
													.getJSONObject(i).getString(
															"image"));
											list.add(map);
										}
										Message msg = new Message();
										Bundle b = new Bundle();
										// The shared list is the only element of a raw ArrayList
										// under "newslist", so the receiver gets, at element 0,
										// the same list object this class keeps appending to.
										ArrayList arraylist = new ArrayList();
										arraylist.add(list);
										b.putStringArrayList("newslist",
												arraylist);
										b.putInt("totalpage", totalpage);
										msg.setData(b);
										msg.what = 0;
										handler.sendMessage(msg);

									} else {
										String msg = jsonObject
												.getString("msg");
										// A non-99 state shows the server's msg in a hint dialog,
										// and nothing is posted to the handler.
										Common.showHintDialog(ctx, msg, true);
									}

								} catch (JSONException e) {
									Common.showHintDialog(ctx, "获取新闻列表失败",
											true);
								}
							} else {
								Common.showHintDialog(ctx, "获取新闻列表失败", true);
							}
						}
					});
		} else
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取新闻信息
	 * 
	 * @param id
	 */
	public void getNewinfo(String id) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			String url = "http://app.service.example/clients/newsDetails";
			Common.Loading(ctx, "正在加载");
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.putAll(SysParam.praram(ctx, Constants.newsinfo));
			RequestTask.getInstance().PostBase(ctx, url, map,
					new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int state = jsonObject
											.getInt("state");
									if (state == 99) {
										Message msg = new Message();
										Bundle b = new Bundle();
										// On success the complete response string is passed on, so
										// parsing the detail fields is left to the handler.
										b.putString("newsinfo", responseJSONStr);
										msg.setData(b);
										msg.what = 0;
										handler.sendMessage(msg);
									} else {
										String msg = jsonObject
												.getString("msg");
										Common.showHintDialog(ctx, msg, true);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "获取新闻信息失败",
											true);
								}
							} else {
								Common.showHintDialog(ctx, "获取新闻信息失败", true);
							}
						}
					});
		} else
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
	}

	/**
	 * SDCARD is joined directly with "myImage/", so it needs a trailing separator. For example,
	 * "/sdcard/" and "a.jpg" give "/sdcard/myImage/a.jpg".
	 */
	public void writeImg(String SDCARD, Bitmap bmp, Context ctx, String filename) {
		File file = new File(SDCARD + "myImage/");
		// If the directory cannot be made, the stream below fails with FileNotFoundException,
		// which is only printed.
		file.mkdirs();
		String fileName = SDCARD + "myImage/" + filename;
		try {
			FileOutputStream b = new FileOutputStream(fileName);
			// The bitmap is written as JPEG at quality 100, the top of the 0 to 100 range that
			// compress accepts.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

}
