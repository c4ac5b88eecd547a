/*
 * Requests one page of car-guide entries with caller-supplied POST fields, converts the "cs" array
 * into CarGuide objects, and posts them with paging data to a Handler supplied per call. An empty
 * result sends what=2 instead of what=0, and a state other than 99 only shows a toast.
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
import com.entity.CarGuide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarGuideMgr {
	private Context ctx;

	public CarGuideMgr(Context ctx) {
		this.ctx = ctx;
	}
	
	public void getCommSensePage(final Map<String, String> map,final Handler handler){
		if(HttpUtil.isNetworkAvailable(ctx)){
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx, "http://app.carowners.example/carGuide/getCommSensePage", map, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
				Common.cancelLoading();
				if(StringUtil.isNotBlank(responseJSONStr)){
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(responseJSONStr);
						if(jsonObject.getInt("state")==99){
							List<CarGuide> aroundridersList=new ArrayList<CarGuide>();
							JSONArray array=jsonObject.getJSONArray("cs");
							// A malformed entry is caught inside the loop: it shows a toast and is
							// skipped, so the rest of the page still loads.
							for (int i = 0; i < array.length(); i++) {
								try{
									CarGuide carGuide=new CarGuide();
									JSONObject o=array.getJSONObject(i);
									carGuide.setImgUrl(o.getString("picUrl"));
									carGuide.setTitle(o.getString("title"));
									carGuide.setId(o.getString("id"));
									aroundridersList.add(carGuide);
									
								}catch (JSONException e) {
									Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
								}
							}
							if(aroundridersList.size()>0){
								// page and totalpage are read only when at least one entry was
								// parsed; if either is missing, the outer catch shows the failure
								// toast and nothing is sent.
								int page=jsonObject.getInt("page");
								int totalpage=jsonObject.getInt("totalpage");
								Message msg=new Message();
								Bundle b=new Bundle();
								// The entry list is wrapped as the single element of a raw
								// ArrayList to fit putParcelableArrayList, so the receiver reads
								// "carguides" and takes element 0 to get the List<CarGuide>.
								ArrayList list=new ArrayList();
								list.add(aroundridersList);
								b.putParcelableArrayList("carguides", list);
								b.putInt("page", page);
								b.putInt("totalpage", totalpage);
								msg.setData(b);
								msg.what=0;
								handler.sendMessage(msg);
							}else{
								Toast.makeText(ctx, "暂无信息", Toast.LENGTH_SHORT).show();
								handler.sendEmptyMessage(2);
							}
						}else{
							String message=jsonObject.getString("msg");
							Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}else{
		Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
	}
	}
	
}
