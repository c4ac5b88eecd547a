/*
 * Fetches a page of accessory entries through the shared RequestTask and turns each element of the
 * response's cs array into a Fitting. The list is then handed to the caller's Handler. The network
 * is checked first, and a loading indicator is shown before the request.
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
import com.entity.Fitting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FittingMgr {
	private Context ctx;

	public FittingMgr(Context ctx) {
		super();
		this.ctx = ctx;
	}
	
	public void getAccessoriesPage(Map<String, String> map,final Handler h ) { 
			if (!HttpUtil.isNetworkAvailable(ctx)) {// 判断网络是否连接
				Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
			}
			else {
				Common.Loading(ctx, "正在加载");
				RequestTask.getInstance().PostBase(ctx, "https://app.carservice.example/carGuide/getAccessoriesPage", map, new IHandleBack() {
					@Override
					public void iHandleBack(String json) {
						if (StringUtil.isNotBlank(json)) {
							try {
								JSONObject demoJson = new JSONObject(json);
								// A state other than 99 shows the server's msg in a dialog and
								// sends the handler nothing.
								if (demoJson.getInt("state") != 99) {
									String msg = demoJson.getString("msg").toString();
									Common.showHintDialog(ctx, msg, true);
								} else {
									// 返回正确数据
									JSONArray array = demoJson.getJSONArray("cs");
									List<Fitting> fittingList=new ArrayList<Fitting>();
									if (array.length()>0){
										// Each element must carry id, title, img, url and type;
										// one missing key throws JSONException, and the whole page
										// falls to the failure dialog.
										for (int i = 0; i < array.length(); i++) {
											Fitting fitting=new Fitting();
											JSONObject object = array.getJSONObject(i);
											fitting.setId(object.getString("id"));
											fitting.setTitle(object.getString("title"));
											fitting.setImg(object.getString("img"));
											fitting.setUrl(object.getString("url"));
											fitting.setType(object.getString("type"));
											fittingList.add(fitting);
										}
									}
									if (fittingList.size()>0) {
										Message m = new Message();
										Bundle b = new Bundle();
										// The list is wrapped as the single element of another
										// ArrayList under fittingList, so the receiver reads
										// element 0 of that list to get the Fitting list.
										ArrayList lists=new ArrayList();
										lists.add(fittingList);
										b.putParcelableArrayList("fittingList", lists);
										m.setData(b);
										m.what = 0;
										h.sendMessage(m);
									}
									else {
										// An empty cs array gives a toast and what=2 instead of
										// what=0.
										Toast.makeText(ctx, "暂时没有数据", Toast.LENGTH_SHORT).show();
										h.sendEmptyMessage(2);
									}
								}
							} catch (JSONException e) {
								Common.showHintDialog(ctx, "获取失败", true);
								Common.cancelLoading();
							}
						} else {
							Common.showHintDialog(ctx, "获取失败", true);
							Common.cancelLoading();
						}
					}
				});
			}
	}
}
