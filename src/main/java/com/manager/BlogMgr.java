/*
 * Fetches a user timeline from the Weibo statuses API on a background thread and passes the raw
 * JSON to the caller's Handler. The caller supplies the Context for the loading indicator and
 * messages, and the Handler that gets a message with what 0 and the body under responseJSONStr.
 */
package com.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import basic.util.HttpUtil;
import basic.util.ToastUtil;

import com.common.Common;

public class BlogMgr {
	private Context ctx;
	private Handler handler;
	
	public BlogMgr(Context ctx,Handler handler) {
	
		this.ctx = ctx;
		this.handler=handler;
	}

	public void getWeibo(final String pramrs){
		Common.Loading(ctx, "正在获取");
		new Thread(){
			@Override
			public void run() {
				String responseJSONStr=null;
				HttpUtil util=new HttpUtil(ctx);
				// pramrs is appended unchanged after the existing query, so extra parameters must
				// begin with an ampersand.
				String posturl="https://api.weibo.com/2/statuses/user_timeline.json?uid=YOUR_WEIBO_UID&access_token=YOUR_ACCESS_TOKEN"+pramrs;
				try {
					responseJSONStr=util.postAccessServer1(posturl);
				} catch (Exception e) {
					Common.showHintDialog(ctx, "获取失败");
				}
				// After an exception responseJSONStr stays null, so the hint dialog and this toast
				// both appear.
				if(!"null".equals(responseJSONStr)&&!"".equals(responseJSONStr)&&responseJSONStr!=null){
					Message msg=new Message();
					Bundle b=new Bundle();
					b.putString("responseJSONStr", responseJSONStr);
					msg.setData(b);
					msg.what=0;
					handler.sendMessage(msg);
				}else{
					ToastUtil.showOnMainThread(ctx, "获取失败");
				}
				
			};
		}.start();
		
			
	}
	
	
}
