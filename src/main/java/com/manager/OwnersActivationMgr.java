/*
 * Sends car-owner registration and activation requests to the server and turns each reply's
 * numeric state into navigation, a hint dialog, a toast or an empty Handler message whose what
 * code tells the caller the outcome. Most calls post through RequestTask.PostBase and handle the
 * reply in an IHandleBack callback that first cancels the loading indicator. checkActivate instead
 * waits for HttpUtil's result on the calling thread, and updateActivate posts from a new thread
 * and ignores the reply. A state of -1 hands the caller's key to LoginMgr.Relogin.
 */
package com.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;
import com.dormelio.activity.LoginAct;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnersActivationMgr {
	private Context ctx;
	private SharedPreferences sp;
	private Handler handler;
	public OwnersActivationMgr(Context ctx){
		this.ctx=ctx;
		this.handler=handler;
	}
	/**
	 * State 99 shows a success dialog, opens LoginAct and finishes the current screen, so ctx must
	 * be an Activity. Other states show the server's msg, and a blank or unparsable reply shows a
	 * fixed failure dialog.
	 */
	public void RegisterOwners(Map<String ,String> map)
	{
		Common.Loading(ctx, "正在提交");
		String url="http://app.autoclub.example/clients/registerCarowner";
		RequestTask.getInstance().PostBase(ctx, url,map, new IHandleBack(){
			@Override
			public void iHandleBack(String responseJSONStr) {
				Common.cancelLoading();
				if(StringUtil.isNotBlank(responseJSONStr))
				{
					try {
						JSONObject jsonObject=new JSONObject(responseJSONStr);
						if(jsonObject.getInt("state")==99)
						{
							Common.showHintDialog(ctx, "注册成功", true);
							Intent intent=new Intent(ctx,LoginAct.class);
							ctx.startActivity(intent);
							((Activity)ctx).finish();
						}else
						{
							String message=jsonObject.getString("msg");
							Common.showHintDialog(ctx, message, true);
						}
					} catch (JSONException e) {
						Common.showHintDialog(ctx, "注册失败", true);
					}
				}else
				{
					Common.showHintDialog(ctx, "注册失败", true);
				}
				
			}});
	}
	/**
	 * Stores the returned state under activateState in common_data before branching, so the last
	 * state is kept even when only a toast follows. Code 3 sends message 0 and saves usertype
	 * true, 2 sends 1, 5 sends 2, and a blank reply sends 4. Other codes toast the server msg, and
	 * an unparsable reply does nothing.
	 */
	public void jihuoByCJ(Map<String,String> map,final Handler handler,final String key) {
		sp=ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		if(HttpUtil.isNetworkAvailable(ctx))
		{
			Common.Loading(ctx, "正在提交");
			String url="http://app.autoclub.example/access/jihuoByCJ";
			RequestTask.getInstance().PostBase(ctx, url, map, new IHandleBack(){
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr))
					{
						try {
							JSONObject jsonObject=new JSONObject(responseJSONStr);
							int code=jsonObject.getInt("state");
							sp.edit().putInt("activateState", code).commit();
							if(code==3)
							{
								handler.sendEmptyMessage(0);
								sp.edit().putBoolean("usertype", true).commit();
							}else if(code==2)
							{
								handler.sendEmptyMessage(1);
							}else if (code==-1) {
								 LoginMgr loginMgr=new LoginMgr(ctx);
								 loginMgr.Relogin(key);
							}else if(code==5)
							{
								handler.sendEmptyMessage(2);
							}else
							{
								String message =jsonObject.getString("msg");
								Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
							}
						
						} catch (JSONException e) {
						}
						
					}else
					{
						handler.sendEmptyMessage(4);
					}

				}});
			
		}else
		{
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * Returns only after the reply arrives. Under state 99 with inform 0, status 1 sends message 1
	 * and status 2 sends 0. A nonzero inform, or a state other than 99, sends 2. Offline, blank or
	 * unparsable replies send nothing.
	 */
	public  void checkActivate(Map<String,String>  map,
			final Handler handler) {
		if(HttpUtil.isNetworkAvailable(ctx))
		{
			HttpUtil httpUtil=new HttpUtil(ctx);
			 String url="http://app.autoclub.example/access/checkActivate";
			 String result=httpUtil.requestByHttpPost(url, map, ctx);
				if(StringUtil.isNotBlank(result))
				{
					try {
						JSONObject jsonObject=new JSONObject(result);
						int state=jsonObject.getInt("state");
						if(state==99){
							// access is read as text and then parsed again, so it may arrive
							// either as a nested object or as a JSON string.
							String access=jsonObject.getString("access");
							JSONObject jObject=new JSONObject(access);
							int inform=jObject.getInt("inform");
							if(inform==0)
							{
								int stauts=jObject.getInt("status");
								if(stauts==1)
								{
									handler.sendEmptyMessage(1);
								}
								//积分有效
								if(stauts==2)
								{
									handler.sendEmptyMessage(0);
								}
							}else
							{
								handler.sendEmptyMessage(2);
							}
						}else
						{
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
					}
				}
		}
	}
	/**
	 * Unlike checkActivate, inform is not read here: status 0 sends message 1, status 1 sends 2,
	 * and status 2 sends 0 and saves usertype true. Other states send 3, a blank reply sends 5,
	 * and when offline the request is skipped silently.
	 */
	public void checkActivateState( Map<String,String>  map,final Handler handler,final String key)
	{
		sp=ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		if(HttpUtil.isNetworkAvailable(ctx))
		{
			Common.Loading(ctx, "正在加载");
					String url="http://app.autoclub.example/access/checkActivate";
				
					RequestTask.getInstance().PostBase(ctx, url, map, new IHandleBack(){
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if(StringUtil.isNotBlank(responseJSONStr))
							{
								try {
									JSONObject jsonObject=new JSONObject(responseJSONStr);
									int state=jsonObject.getInt("state");
									if(state==99){
										String access=jsonObject.getString("access");
										JSONObject jObject=new JSONObject(access);
											//积分是否有效
											int stauts=jObject.getInt("status");
											if(stauts==1)
											{
												handler.sendEmptyMessage(2);
											}
											//积分有效
											if(stauts==2)
											{
												handler.sendEmptyMessage(0);
												//保存车主类型
												sp.edit().putBoolean("usertype", true).commit();
											}
											if(stauts==0)
											{
												handler.sendEmptyMessage(1);
											}
											
									}else if (state==-1) {
										LoginMgr loginMgr=new LoginMgr(ctx);
										loginMgr.Relogin(key);
									}
									else
									{
										handler.sendEmptyMessage(3);
									}
								} catch (JSONException e) {
								}
							}else
							{
								handler.sendEmptyMessage(5);
							}
					}});
		}
	}
	/**
	 * Posts the saved acount and usid, each defaulting to an empty string when missing. map is
	 * final so the thread can capture it.
	 */
	public void updateActivate()
	{
		if(HttpUtil.isNetworkAvailable(ctx))
		{
		    sp=ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
			final Map<String,String> map=new HashMap<String, String>();
			map.put("userid", sp.getString("acount", ""));
			map.put("usid",sp.getString("usid", ""));
			new Thread(){
				public void run() {  
					HttpUtil httpUtil=new  HttpUtil(ctx);
					String url="http://app.autoclub.example/access/updateActivate";
					httpUtil.requestByHttpPost(url, map, ctx);
							
				};
			}.start();
		}
	}
}
