/*
 * Loads one page of exchange history for an account, appends each record to a list shared with the
 * caller, and tells the caller's Handler how many pages exist. State 99 fills the list and sends
 * what 0. State 2 shows a no-records dialog, other states show the server msg, and a blank or
 * unparsable reply shows a failure dialog. The request sends userid, usid and pages together with
 * the SysParam values for code 35.
 */
package com.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class PointsHistoryMgr {
	private Context ctx;
	private Handler handler;
	/**
	 * The constructor replaces this with the caller's list, so records from successive pages build
	 * up there and the caller sees them directly. Nothing here clears it.
	 */
	private ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
	public PointsHistoryMgr(Context ctx,Handler handler,ArrayList<HashMap<String, String>> list )
	{
		this.ctx=ctx;
		this.handler=handler;
		this.list=list;
	}
	/**
	 * 获取兑换历史
	 * @param acount
	 * @param pageNo
	 * @param usid
	 */
	public void getHistory(String acount,int pageNo,String usid)
	{
		if(HttpUtil.isNetworkAvailable(ctx))
		{
			Common.Loading(ctx, "正在查询");
			String url="http://app.autoclub.example/clients/queryConventHistory";
			Map<String,String> map =new HashMap<String, String>();
			map.put("userid", acount);
			map.put("usid", usid);
			map.put("pages", pageNo+"");
			// putAll runs last, so any SysParam entry whose key is userid, usid or pages overrides
			// the value set above.
			map.putAll(SysParam.praram(ctx, 35));
			RequestTask.getInstance().PostBase(ctx, url, map, new IHandleBack(){
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr))
					{
						try {
							JSONObject jsonObject=new JSONObject(responseJSONStr);
							Log.i("输出兑换历史中的返回值》》》》》》》", responseJSONStr);
							int code=jsonObject.getInt("state");
							if(code==99)
							{
								HashMap<String, String> map=null;
								int totalpage=jsonObject.getInt("totalpage");
								JSONArray jsonArray=jsonObject.getJSONArray("results");
								// Each record must carry name, quantity, date and credit. If one
								// is missing, the failure dialog is shown, but the records already
								// added stay in the list.
								for(int i=0;i<jsonArray.length();i++)
								{
									 map=new HashMap<String, String>();
							 
									 map.put("name", jsonArray.getJSONObject(i).getString("name"));
									 map.put("quantity", jsonArray.getJSONObject(i).getString("quantity"));
									 map.put("date", jsonArray.getJSONObject(i).getString("date"));
									 map.put("credit", jsonArray.getJSONObject(i).getString("credit"));
									 list.add(map);
								}
								Message msg=new Message();
								Bundle b=new Bundle();
								// The shared list goes in as the single element of results, so the
								// receiver gets every record collected so far, not only this page.
								ArrayList arraylist=new ArrayList();
								arraylist.add(list);
								b.putStringArrayList("results", arraylist);
								b.putInt("totalpage", totalpage);
								msg.setData(b);
								msg.what=0;
								handler.sendMessage(msg);
							}else
							{
								if(code==2){
									Common.showHintDialog(ctx, "没有兑换记录", true);
								}else
								{
									String message=jsonObject.getString("msg");
									Common.showHintDialog(ctx, message, true);
								}
								
							}
						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取历史兑换记录失败", true);
						}
					}else
					{
						Common.showHintDialog(ctx, "获取历史兑换记录失败", true);
					}
					
				}});
		}else
		{
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
