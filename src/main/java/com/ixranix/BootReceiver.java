/*
 * Starts the app's background services by action name when this receiver fires; the comment says
 * this is at boot. Each intent is limited to this package. The notice service starts only when
 * "limitinfo" is stored as false. The hot-info and news services always start.
 */
package com.ixranix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootReceiver extends BroadcastReceiver {
	private SharedPreferences sp;

	@Override
	public void onReceive(Context context, Intent intent) {
		sp = context.getSharedPreferences("common_data",
				context.MODE_PRIVATE);
		//开机
		if (!sp.getBoolean("limitinfo", true)) {
			Intent myintent = new Intent();
			myintent.setAction("noticeService");
			// setPackage makes the implicit action resolve only to this app's own services.
			myintent.setPackage(context.getPackageName());
			context.startService(myintent);
		}
		//启动热门信息定时
		Intent hotintent = new Intent();
		hotintent.setAction("hotsService");
		hotintent.setPackage(context.getPackageName());
		context.startService(hotintent);
		//启动新闻信息定时
		Intent newstent = new Intent();
		newstent.setAction("newsService");
		newstent.setPackage(context.getPackageName());
		context.startService(newstent);
		//账户信息不为空时车主即活认证
		if(!"".equals(sp.getString("acount", ""))&&!"".equals(sp.getString("usid", ""))){
			Intent activate = new Intent();
			activate.setAction("activateService");
			activate.setPackage(context.getPackageName());
			context.startService(activate);
		}
	}
}
