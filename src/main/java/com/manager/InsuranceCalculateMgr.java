/*
 * Submits the insurance calculator input and reports the outcome only through hint dialogs,
 * returning nothing to the caller.
 */
package com.manager;

import android.content.Context;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 保险计算器manager
 */
public class InsuranceCalculateMgr {

	private Context ctx;
	
	public InsuranceCalculateMgr(Context c){
		this.ctx=c;
	}
	
	/** 提交 */
	public void ComitInsuranceCalcula(String prarms,int mouid) {
		if(HttpUtil.isNetworkAvailable(ctx)){
			Common.Loading(ctx, "正在提交");
			// prarms is joined to SysParam.commonparam for mouid with an inserted "&", so it must
			// already be an encoded query string. For example, "a=1" is sent as "a=1&" followed by
			// the common parameters.
			RequestTask.getInstance().requestBase(
					ctx,
					"http://app.carclub.example/clients/insurance",
					prarms + "&" + SysParam.commonparam(ctx,mouid),
			new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseJSONStr);
							int code = jsonObject.getInt("state");
							// State 99 shows a fixed success text, and any other state shows the
							// server's msg.
							if (code == 99) {
								Common.showHintDialog(ctx, "提交成功", true);
							} else {
								String message = jsonObject.getString("msg");
								Common.showHintDialog(ctx, message, true);
							}
						} catch (JSONException e) {
							// Reached when the reply is not valid JSON or lacks state or msg.
							Common.showHintDialog(ctx, "提交失败", true);
						}
					} else {
						Common.showHintDialog(ctx, "提交失败", true);
					}
				}
			});
		}else{
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

}
