/*
 * Fetches one product's detail and hands the product field, still as a string, to the caller's
 * Handler under the giftinfo key with what 0. With no network it shows a toast instead. A non-99
 * state shows the server msg in a hint dialog, and a blank or unparsable reply shows a fixed
 * failure dialog.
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsDetailMgr {
	private String tag="商品详细信息业务处理层:::PointsDetailMgr";
	private Context ctx;
	private Handler handler;
	public PointsDetailMgr(Context ctx,Handler handler)
	{
		this.ctx=ctx;
		this.handler=handler;
	}
	
	
	public void getGiftinfo(Map<String,String> map)
	{
		if(HttpUtil.isNetworkAvailable(ctx))
		{
			Common.Loading(ctx, "正在加载");
			String url="http://app.autoclub.example/sntProduct/detail";
			RequestTask.getInstance().PostBase(ctx, url, map, new IHandleBack(){
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr))
					{
						
						try {
							JSONObject jsonObject=new JSONObject(responseJSONStr);
							if(jsonObject.getInt("state")==99)
							{
								// getString returns the product value as JSON text, so whoever
								// receives giftinfo has to parse it.
								String giftinfo=jsonObject.getString("product");
								Message msg=new Message();
								Bundle b=new Bundle();
								b.putString("giftinfo", giftinfo);
								msg.setData(b);
								msg.what=0;
								handler.sendMessage(msg);
								
							}else
							{
								String messag=jsonObject.getString("msg");
								Common.showHintDialog(ctx, messag, true);
							}
							
						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取商品信息失败", true);
						}
					}else
					{
						Common.showHintDialog(ctx, "获取商品信息失败", true);
					}
					
				}});
		}else
		{
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
		
	}
}
