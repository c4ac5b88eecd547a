/*
 * Reports a share action to the server, building the form from stored account data and toasting
 * the server's msg back to the user.
 */
package com.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareMgr {

	/**
	 * Loaded on each Share call rather than in the constructor.
	 */
	private SharedPreferences sp;
	private Context ctx;
	public ShareMgr(Context ctx)
	{
		this.ctx = ctx;
	}
	
	/**
	 * Reads "acount" and "usid" from the common_data preferences, each defaulting to an empty
	 * string, and sends them as userid and usid, with prarm sent as ss.
	 */
	public void Share(final String key,final String prarm)
	{
	
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在分享，请稍后");
			sp=ctx.getSharedPreferences("common_data",
					Context.MODE_PRIVATE);
		    Map<String,String> map = new HashMap<String,String>();
		    map.put("userid", sp.getString("acount", ""));
		    map.put("key", key);
		    map.put("ss", prarm);
		    map.put("usid", sp.getString("usid", ""));
			RequestTask.getInstance().PostBase(ctx, "http://app.carservice.example/clients/share", map, new IHandleBack(){

				@Override
				public void iHandleBack(String resopnseJSONStr) {
					// An unparseable reply, or one without "msg", only dismisses the loading
					// indicator and shows nothing else.
					Common.cancelLoading();
					if (StringUtil.isNotBlank(resopnseJSONStr))
					{
						try
						{
							JSONObject jsonObject = new JSONObject(resopnseJSONStr);
							String msg = jsonObject.getString("msg");
							Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
						}catch(JSONException e)
						{
							
						}
					}else
					{
						Toast.makeText(ctx, "分享失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else
		{
			// When offline no loading indicator is shown and no request is sent.
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
