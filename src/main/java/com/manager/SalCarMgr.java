/*
 * Submits a discount application given as a prebuilt JSON string and reports the outcome only
 * through dialogs or a toast. On state 99 the server's "msg" is shown, -1 triggers
 * LoginMgr.Relogin with the given model, and any other state, blank reply or parse error shows a
 * generic failure hint.
 */
package com.manager;

import android.content.Context;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class SalCarMgr {

	private Context ctx;

	public SalCarMgr(Context sctx) {

		ctx = sctx;
	}

	public void postSalcar(String paramJSONSTR, final String model) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在提交");
			// requestBase takes the JSON string as is, unlike the map-based PostBase calls
			// elsewhere.
			RequestTask.getInstance().requestBase(ctx,
					"http://app.carservice.example/clients/discounts", paramJSONSTR,
					new IHandleBack() {

						@Override
						public void iHandleBack(String response) {
							// Cancelling before branching means the indicator never stays open
							// once a reply arrives.
							Common.cancelLoading();
							if (StringUtil.isNotBlank(response)) {
								try {
									JSONObject jsonObject = new JSONObject(
											response);

									int code = jsonObject.getInt("state");
									// 请求成功
									if (code == 99) {
										String msg = jsonObject
												.getString("msg");
										Common.showHintDialog(ctx, msg);

									}
									// 重登陆
									else if (code == -1) {
										LoginMgr loginMgr = new LoginMgr(ctx);
										loginMgr.Relogin(model);
									}
									// 提示错误，弹窗
									else {

										Common.showHintDialog(ctx, "申请失败");
									}
								} catch (JSONException e) {
									// 提示出错
									Common.showHintDialog(ctx, "申请失败");
									e.printStackTrace();
								}

							} else {
								Common.showHintDialog(ctx, "申请失败");
							}

						}
					});
		}

		else {
			Toast.makeText(ctx, "网络不同,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

}
