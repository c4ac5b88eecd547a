/*
 * Fetches the indicator-light status from the server and hands the raw reply to the caller's
 * Handler without parsing it. getMsg checks connectivity, shows Common's loading indicator and
 * sends SysParam.commonparam(ctx, 72) through requestBase. A non-blank reply is posted as message
 * what 0 with its text under "responseJSONStr"; a blank reply shows a hint dialog.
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

/**
 * 指示灯查询manager
 */
public class IndicatorMgr {

	private Context ctx;

	private Handler handler;

	public IndicatorMgr(Context c, Handler handler) {
		this.ctx = c;
		this.handler = handler;
	}

	/**
	 * 获取状态
	 */
	public void getMsg() {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().requestBase(ctx,
					"http://app.carclub.example/clients/findLight",
					SysParam.commonparam(ctx, 72), new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							// Cleared before the branch, so the indicator goes away on every
							// reply.
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putString("responseJSONStr", responseJSONStr);
								msg.what = 0;
								msg.setData(b);
								handler.sendMessage(msg);
							} else {
								Common.showHintDialog(ctx, "获取失败");
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}
}
