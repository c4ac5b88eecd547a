/*
 * Forwards broadcasts to the Handler passed at construction. Without a "notice" extra it sends
 * message what=1, carrying the "url" extra in a Bundle. With any non-null "notice" extra it sends
 * an empty what=0 message.
 */
package com.ixranix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MainHome extends BroadcastReceiver {
	private Handler handler;
	public MainHome(Handler handler) {
		this.handler = handler;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		//更新指定url页面
		if (intent.getStringExtra("notice")==null) {
			Message message = new Message();
			Bundle data = new Bundle();
			data.putString("url", intent.getStringExtra("url"));
			message.what=1;
			message.setData(data);
			handler.sendMessage(message);
		}else{
			//更新公告界面
			handler.sendEmptyMessage(0);
		}
	}
}
