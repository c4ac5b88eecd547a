/*
 * Holds a Context; getVin only checks the network and shows a toast when it is unavailable.
 */
package com.manager;

import android.content.Context;
import android.widget.Toast;

import basic.util.HttpUtil;

public class FreeTestMgr {
	private Context ctx;

	public FreeTestMgr(Context ctx) {
		super();
		this.ctx = ctx;
	}
	
	public void getVin() {
		if (!HttpUtil.isNetworkAvailable(ctx)) {// 判断网络是否连接
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
