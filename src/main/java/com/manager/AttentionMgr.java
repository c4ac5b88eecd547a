/*
 * Sends add-attention and remove-attention requests built from values stored in the "common_data"
 * preferences, and reports the outcome. Both methods take the same path: check connectivity, start
 * the loading indicator, build a query string, then in the callback cancel the indicator, parse
 * the JSON and show the server's "msg" in a hint dialog. Only a state of 99 also notifies the
 * Handler given to the constructor, with what=1, so its owner can react after either action.
 */
package com.manager;

import android.content.Context;
import android.content.SharedPreferences;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionMgr {
	private Context ctx;
	private String tag = " 关注>>>>"+"ScoreMgr";
	private SharedPreferences sp;
	/**
	 * Receives what=1 after a successful add or remove; the message carries no data, so the
	 * receiver cannot tell which of the two actions succeeded.
	 */
	private Handler handler;

	public AttentionMgr(Context ctx,Handler handler) {
		this.ctx = ctx;
		this.handler=handler;
	}
	
	public void addAttention(){
		if(HttpUtil.isNetworkAvailable(ctx)){
			Common.Loading(ctx, "正在加载");
			sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
			// Sends the stored "acount" as userid, "gz_username" as id and "usid"; a missing key
			// becomes an empty value rather than stopping the request.
			String prarms="userid="+sp.getString("acount", "")+
			"&id="+sp.getString("gz_username", "")+"&usid="+sp.getString("usid", "")+
			"&"+SysParam.commonparam(ctx, 86);
			RequestTask.getInstance().requestBase(ctx, "http://app.carowners.example/clients/addAttention", prarms,new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try{
							JSONObject jsonObject=new JSONObject(responseJSONStr);
							if(jsonObject.getInt("state")==99){
								// The message is read before the Handler is notified, so a 99
								// response without "msg" throws, falls into the catch below and
								// shows the failure text instead of sending what=1.
								String message=jsonObject.getString("msg");
								Common.showHintDialog(ctx, message, true);
								Message msg=new Message();
								msg.what=1;
								handler.sendMessage(msg);
							}else{
								String message=jsonObject.getString("msg");
								Common.showHintDialog(ctx, message, true);
							}
						}catch(JSONException e){
							Common.showHintDialog(ctx, "添加关注失败", true);
						}
					}else{
						Common.showHintDialog(ctx, "添加关注失败", true);
					}

				}
			});
		}else{
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void removeAttention(){
		if(HttpUtil.isNetworkAvailable(ctx)){
			Common.Loading(ctx, "正在加载");
			sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
			String prarms="userid="+sp.getString("acount", "")+
			"&id="+sp.getString("gz_username", "")+"&usid="+sp.getString("usid", "")+
			"&"+SysParam.commonparam(ctx, Constants.removeAttention);
			RequestTask.getInstance().requestBase(ctx, "http://app.carowners.example/clients/removeAttention", prarms,new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try{
							JSONObject jsonObject=new JSONObject(responseJSONStr);
							if(jsonObject.getInt("state")==99){
								String message=jsonObject.getString("msg");
								Common.showHintDialog(ctx, message, true);
								Message msg=new Message();
								msg.what=1;
								handler.sendMessage(msg);
							}else{
								String message=jsonObject.getString("msg");
								Common.showHintDialog(ctx, message, true);
							}
						}catch(JSONException e){
							Common.showHintDialog(ctx, "移除关注失败", true);
						}
					}else{
						Common.showHintDialog(ctx, "移除关注失败", true);
					}

				}
			});
		}else{
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

}
