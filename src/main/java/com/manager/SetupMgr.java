/*
 * Asks the server for the android version record and forwards the raw JSON text to the caller's
 * Handler under "responseJSONStr", leaving parsing to the receiver.
 */
package com.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;

public class SetupMgr {
	
	 private Context ctx=null;
	 private Handler handler=null;
	 public SetupMgr(Context ctx,Handler handler) {
			this.ctx=ctx;
			this.handler=handler;
		}
	 
     /**
      * A key of 1 sends what 10 and any other value sends what 1, so one handler can tell the two
      * callers apart; a blank reply shows a failure dialog and sends nothing.
      */
     public void getVersion(final int key) {

		Common.Loading(ctx, "正在加载");
		String url="http://app.carservice.example/clients/findVer";
		String prarms="name=android";
		RequestTask.getInstance().requestBase(ctx, url, prarms, new IHandleBack()
         {
			@Override
			public void iHandleBack(String responseJSONStr) {
				Common.cancelLoading();
				if (StringUtil.isNotBlank(responseJSONStr)) {
					
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("responseJSONStr", responseJSONStr);
					msg.setData(data);
					if(key==1){
						msg.what=10;
					}else {
						msg.what=1;
					}
					handler.sendMessage(msg);
				} else {
					Common.showHintDialog(ctx, "更新失败");
					
				}

			}
		});		
	}
}
