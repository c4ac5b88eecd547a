/*
 * Sends the registration-flow requests: activation and verification codes, the identity check, and
 * several forms of registration. Every method posts through RequestTask, dismisses the loading
 * indicator in its callback, and treats "state" 99 as success. Results reach the user as hint
 * dialogs, as a move to LoginAct or RegistSuccessAct, or as what 4 on the Handler that
 * checkIdentity or regCable9 receives. saveReg, doRegister and regCable9 cast the context to
 * Activity in order to finish it, so instances used for those calls must be built with an
 * Activity.
 */
package com.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;
import com.dormelio.activity.LoginAct;
import com.dormelio.activity.RegistSuccessAct;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册管理
 */
public class RegisteredMgr {
	private Context ctx;
	private Dialog dialog;
	private View dialoaglayout;
	private int number;
	private int resultcode = 0;
	public int mystate = 0;
	public boolean netConnection;
	Runnable rs;
	private SharedPreferences sp;

	public RegisteredMgr(Context ctx) {
		this.ctx = ctx;
		// Opened once for each instance, from the private "common_data" preferences file.
		this.sp=ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
	}

	/**
	 * 获取激活码
	 * 
	 * @param params
	 */
	public void Verification(String params) {
		// There is no network check here, unlike checkIdentity, so the loading indicator is shown
		// and the request is sent even when offline.
		Common.Loading(ctx, "正在获取激活码");
		RequestTask.getInstance().requestBase(ctx, "http://app.carclub.example/clients/getcarcodeowenr", params, new IHandleBack() {
			@Override
			public void iHandleBack(String responseJSONStr) {
				Common.cancelLoading();
				if (StringUtil.isNotBlank(responseJSONStr)) {
					try {
						JSONObject jsonObject = new JSONObject(responseJSONStr);
						int status_code = jsonObject.getInt("state");
						if (status_code == 99) {
							Common.showHintDialog(ctx, "验证码已经发送至手机，请注意查收", true);
						} else if(status_code !=1) {
							String message = jsonObject.getString("msg");
							Common.showHintDialog(ctx, message, true);
						}
					} catch (JSONException e) {
						Common.showHintDialog(ctx, "获取失败", true);
					}
				} else {
					Common.showHintDialog(ctx, "获取失败", true);
				}
			}
		});
	}

	/**
	 * 验证用户身份信息
	 * 
	 * @param params
	 * @param handler
	 */
	public void checkIdentity(final Map<String, String> params, final Handler handler) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在验证...");
			RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/sntAccess/checkIdentity", params, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int status_code = jsonObject.getInt("state");
							// Only state 99 together with "result" true sends what 4; state 99
							// with "result" false dismisses the indicator and shows nothing.
							if (status_code == 99) {
								boolean status = jsonObject.getBoolean("result");
								if (status) {
									handler.sendEmptyMessage(4);
								}
							} else {
								// optString supplies a fallback text, so a reply without "msg"
								// still shows a dialog instead of falling into the catch.
								Common.showHintDialog(ctx, jsonObject.optString("msg", "验证失败"), true);
							}
						} catch (JSONException e) {
							Common.showHintDialog(ctx, "验证失败", true);

						}
					} else {
						Common.showHintDialog(ctx, "验证失败", true);
					}
				}

			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param params
	 */
	public void getVcode(String params) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在获取验证码");

			final Map<String, String> map = new HashMap<String, String>();
			// The single string argument is sent as the "mobile" field.
			map.put("mobile", params);
			RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/sntAccess/sendCode", map, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int status_code = jsonObject.getInt("state");
							if (status_code == 99) {
								Common.showHintDialog(ctx, "验证码已经发送至手机，请注意查收", true);
							} else {
								String message = jsonObject.getString("msg");
								Common.showHintDialog(ctx, message, true);
							}
						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取失败", true);
						}
					} else {
						Common.showHintDialog(ctx, "获取失败", true);
					}
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 保存注册信息
	 * 
	 * @param params
	 */
	public void saveReg(Map<String, String> params) {
		Common.Loading(ctx, "正在提交");
		// There is no network check here, and a blank reply has no else branch, so it only
		// dismisses the loading indicator without telling the user.
		RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/clients/savecareowenr", params, new IHandleBack() {
			@Override
			public void iHandleBack(String responseJSONStr) {
				Common.cancelLoading();
				if (StringUtil.isNotBlank(responseJSONStr)) {
					try {
						JSONObject jsonObject = new JSONObject(responseJSONStr);
						int status_code = jsonObject.getInt("state");
						if (status_code == 99) {
							AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
							builder.setMessage("注册成功,如在”个人中心”完善客户信息，即可获积分");
							builder.setTitle("温馨提示");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Confirming opens LoginAct and finishes the current activity,
									// so the user cannot go back to the registration form.
									Intent intent = new Intent(ctx, LoginAct.class);
									ctx.startActivity(intent);
									((Activity) ctx).finish();
									dialog.dismiss();

								}
							});
							builder.create().show();
						} else if( status_code !=1) {
							String message = jsonObject.getString("msg");
							Common.showHintDialog(ctx, message, true);
						}
					} catch (JSONException e) {
						Common.showHintDialog(ctx, "注册失败", true);
						// Besides the dialog, the parse failure is printed to the log.
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 获取激活码
	 * 
	 * @param params
	 */
	public void getActivation(String params) {
		Common.Loading(ctx, "正在获取验证码");
		// Sends the caller's string unchanged as the request parameters; state 99 shows a notice
		// that the code was sent, and any other state shows "msg".
		RequestTask.getInstance().requestBase(ctx, "http://app.carclub.example/clients/getcode", params, new IHandleBack() {

			@Override
			public void iHandleBack(String responseJSONStr) {
				Common.cancelLoading();
				if (StringUtil.isNotBlank(responseJSONStr)) {
					try {
						JSONObject jsonObject = new JSONObject(responseJSONStr);
						int status_code = jsonObject.getInt("state");
						if(status_code == 99){
							Common.showHintDialog(ctx, "验证码已发送至手机，注意接收", true);
						}else{
							String message = jsonObject.getString("msg");
							Common.showHintDialog(ctx, message, true);
						}
					} catch (JSONException e) {
						Common.showHintDialog(ctx, "获取失败，请稍后再试", true);
					}
				}else{
					Common.showHintDialog(ctx, "获取失败，请稍后再试", true);
				}
			}
		});
	}

	/**
	 * 执行注册
	 * 
	 * @param params
	 */
	public void doRegister(Map<String, String> params) {
		Common.Loading(ctx, "正在提交");
		// Follows the same success flow as saveReg, but every non-99 state shows "msg" and a blank
		// reply shows a failure dialog.
		RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/clients/clients/savaowner", params, new IHandleBack() {
			@Override
			public void iHandleBack(String responseJSONStr) {
				Common.cancelLoading();
				if (StringUtil.isNotBlank(responseJSONStr)) {
					try {
						JSONObject jsonObject = new JSONObject(responseJSONStr);
						int status_code = jsonObject.getInt("state");
						if (status_code == 99) {
							AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
							builder.setMessage("注册成功,如在”个人中心”完善客户信息，即可获积分");
							builder.setTitle("温馨提示");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(ctx, LoginAct.class);
									// The extra "loginkey" set to "PremierAct" lets LoginAct tell
									// that it was opened after this registration.
									intent.putExtra("loginkey", "PremierAct");
									ctx.startActivity(intent);
									((Activity) ctx).finish();
									dialog.dismiss();

								}
							});
							builder.create().show();
						} else {
							String message = jsonObject.getString("msg");
							Common.showHintDialog(ctx, message, true);
						}
					} catch (JSONException e) {
						Common.showHintDialog(ctx, "注册失败", true);
					}
				} else {
					Common.showHintDialog(ctx, "注册失败", true);
				}
			}
		});

	}

	/**
	 * 手机号注册
	 * 
	 * @param map
	 */
	public void regByMobile(Map<String, String> map) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在提交");
			RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/access/regByMobile", map, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int status_code = jsonObject.getInt("state");
							// "msg" is read and shown for every state before branching, so a reply
							// missing "msg" ends in the catch, whatever its state.
							String message = jsonObject.getString("msg");
							Common.showHintDialog(ctx, message, true);
							// States 4 and 5 also open LoginAct, but this activity is not
							// finished, so it stays on the back stack.
							if (status_code == 4 || status_code == 5) {
								Intent intent = new Intent(ctx, LoginAct.class);
								ctx.startActivity(intent);
							}
						} catch (JSONException e) {
							Common.showHintDialog(ctx, "注册失败", true);
						}
					} else {
						Common.showHintDialog(ctx, "注册失败", true);
					}
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * cable9注册
	 * 
	 * @param map
	 */
	public void regCable9(Map<String, String> map, final Handler handler) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在提交");
			RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/sntAccess/doRegister", map, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int status_code = jsonObject.getInt("state");
							// Read before the state check, so even a state-99 reply without "msg"
							// is reported as a failed registration.
							String message = jsonObject.getString("msg");
							if (status_code == 99) {
								// On success, RegistSuccessAct receives the server's message as
								// "msg", and this activity is finished.
								Intent intent = new Intent(ctx, RegistSuccessAct.class);
								intent.putExtra("msg", message);
								ctx.startActivity(intent);
								((Activity) ctx).finish();
							} else if (status_code == 2) {
								// State 2 shows no dialog and instead sends what 4, leaving the
								// next step to the caller's Handler.
								handler.sendEmptyMessage(4);
							} else {
								Common.showHintDialog(ctx, message, true);
							}
						} catch (JSONException e) {
							Common.showHintDialog(ctx, "注册失败", true);
						}
					} else {
						Common.showHintDialog(ctx, "注册失败", true);
					}
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
