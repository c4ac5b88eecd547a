/*
 * Loads a paged list and single-item details from the server and forwards the results to the
 * Handler passed to the constructor. Both methods deliver what=0, so the receiver tells them apart
 * by the Bundle key: "responseJSONStr" for a page, "newsinfo" for details.
 */
package com.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CarClassroomMgr {
	private Context ctx;
	private Handler handler;
	/**
	 * The empty list created here is replaced by the constructor argument, so the field refers to
	 * the caller's list.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	
	public CarClassroomMgr(Context ctx, Handler handler, ArrayList<HashMap<String, Object>> list) {
		super();
		this.ctx = ctx;
		this.list = list;
		this.handler = handler;
	}
	
	/**
	 * Pages are fixed at 15 entries and pageNo is passed unchanged as page.curPage. The response
	 * is forwarded without reading its state, so any non-blank body, including an error reply,
	 * reaches the Handler.
	 */
	public void getMsg(int pageNo){
		Common.Loading(ctx, "正在加载");
		RequestTask.getInstance().requestBase(ctx, "http://app.carowners.example/clients/lovelyCarsPage", "page.curPage="+pageNo+"&page.pageSize=15&"+SysParam.commonparam(ctx, 70), new IHandleBack() {
				
				@Override
				public void iHandleBack(String responseJSONStr) {
				Common.cancelLoading();
				if(StringUtil.isNotBlank(responseJSONStr)){
					Message msg=new Message();
					Bundle b=new Bundle();
					b.putString("responseJSONStr", responseJSONStr);
					msg.what=0;
					msg.setData(b);
					handler.sendMessage(msg);
				}else{
					Common.showHintDialog(ctx, "获取失败");
				}
			}
		});
	}
	
	
	public void getCarClassroom(String id){
		if(HttpUtil.isNetworkAvailable(ctx)){
			String prarms="id="+id+"&"+SysParam.commonparam(ctx, 71);
			RequestTask.getInstance().requestBase(ctx, "http://app.carowners.example/clients/lovelyCarDetails", prarms,new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try{
							JSONObject jsonObject=new JSONObject(responseJSONStr);
							// Only state 99 forwards the full response; other states show the
							// server's message, and malformed JSON or a missing "msg" shows the
							// generic failure dialog.
							if(jsonObject.getInt("state")==99){
								Message msg=new Message();
								Bundle b=new Bundle();
								b.putString("newsinfo", responseJSONStr);
								msg.setData(b);
								msg.what=0;
								handler.sendMessage(msg);
								
							}else{
								String message=jsonObject.getString("msg");
								Common.showHintDialog(ctx, message, true);
							}
						}catch(JSONException e){
							Common.showHintDialog(ctx, "获取信息失败", true);
						}
					}else{
						Common.showHintDialog(ctx, "获取信息失败", true);
					}

				}
			});
		}else{
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	
}
