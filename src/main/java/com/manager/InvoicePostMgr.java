/*
 * Wraps the invoice flow's server calls and a modal countdown for a caller that supplies a
 * Context, which must be an Activity, and a Handler. Each request method checks connectivity and
 * shows the shared loading indicator. It then sends through RequestTask and cancels loading first
 * in the callback before parsing JSON. Success is reported by a Message with a what code and a
 * Bundle, and failure by a Toast. A successful code request starts thread(), which uses the
 * dialog, dialoaglayout and number fields that every countdown call overwrites.
 */
package com.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;
import com.dormelio.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
* Description: 开发票逻辑处理
*/

public class InvoicePostMgr {
	/** 上下文对象 */
	private Context ctx;
	/** 处理句柄 */
	private Handler handler;

	/** 网络问题标志 */
	public boolean netConnection;
	// 弹窗
	private View dialoaglayout;
	// 弹出框
	private Dialog dialog;
	// 数字
	private int number;
	
	/**
	 * The handler gets every result, so the owner must switch on the what codes 0 to 3 sent below;
	 * code 7 goes to whichever handler is passed to threadvcodestatus.
	 */
	public InvoicePostMgr(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}
	Runnable rs;

	/**
	 * 描述：获取验证码
	 */
	public void getActivationinvoice(final String params,final EditText edCheck) {
		// 判断当前网络是否可用
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// Loading is shown before the request and cancelled first in the callback, so every
			// outcome clears it, including blank or malformed replies.
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().requestBase(ctx, "http://app.vendor.example/clients/sendVcode", params,
					new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							// A blank reply, a reply that is not JSON, and one lacking "state" or
							// "msg" all end in the same generic failure Toast.
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									int i = jsonObject.getInt("state");
									// State 99 means the code was sent, so the countdown dialog
									// opens and watches edCheck; any other state shows the
									// server's msg text.
									if (i == 99) {
											thread(edCheck);
									} else {
										// 返回错误提示
										String message = jsonObject.getString("msg");
										Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(ctx, "获取失败,请稍后重试", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ctx, "获取失败,请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 描述：判断通道是否可得
	 */
	public void ChannelStatus() {
		// 判断当前网络是否可用
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			// Sends an empty parameter string. The reply is parsed only to confirm it is JSON and
			// is then forwarded whole, so the handler reads the fields itself.
			RequestTask.getInstance().requestBase(ctx, "http://app.vendor.example/clients/vcodeStatus", "",
					new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									// 仅校验返回数据是否为合法JSON
									@SuppressWarnings("unused")
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									Message msg = new Message();
					            	Bundle b = new Bundle();
					            	b.putString("responseJSONStr", responseJSONStr);
					            	msg.setData(b);
					            	// what 3 carries the raw JSON under "responseJSONStr".
					            	msg.what = 3;
					            	handler.sendMessage(msg);
								} catch (JSONException e) {
									Toast.makeText(ctx, "获取失败,请稍后重试", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ctx, "获取失败,请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 描述：倒计时
	 */
	public void thread(final EditText edCheck) {
		// 倒计时弹窗
		dialoaglayout = LayoutInflater.from(ctx).inflate(R.layout.dialog_jishiqi, null);
		// Made non-cancelable below, so the back key cannot close it; it closes only when the
		// countdown reaches zero or edCheck becomes non-empty.
		dialog = new Dialog(ctx, R.style.MyDialog);
		//将布局设置给Dialog
		dialog.setContentView(dialoaglayout);
		dialog.show();//显示对话框
		dialog.setCancelable(false);
		final TextView tvJishi = (TextView) dialoaglayout.findViewById(R.id.tv_jishi);
			new Thread() {
				public void run() {
					// i counts down from 30 and i <= 30 stays true, so the loop ends only through
					// the breaks: at i == 0 or once text is entered. With an empty field the label
					// shows 30秒 down to 1秒, one second apart, about 30 seconds in all.
					for (int i = 30; i <= 30; i--) {
						if (i == 0) {
							dialog.dismiss();
							break;
						}
						// number is a field read later by the UI-thread Runnable, so the label
						// shows whatever number holds when that Runnable runs, not a captured copy
						// of i.
						number = i;
						// The text is re-read on every tick, so typing any character ends the
						// countdown within about a second.
						if ("".equals(edCheck.getText().toString())) {
							((Activity) ctx).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									tvJishi.setText(number + "秒");
								}
							});
						} else {
							// 已填入验证码，取消对话框
							dialog.dismiss();
							break;
						}
						try {
							// An interrupt is swallowed, so that tick is only shortened and
							// counting goes on.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					}
				};
			}.start();
	}

	
	/**
	 * 描述：倒计时，结束时通知handler
	 */
	public void threadvcodestatus(final EditText edCheck,final Handler handler) {
		// 倒计时弹窗
		dialoaglayout = LayoutInflater.from(ctx).inflate(R.layout.dialog_jishiqi, null);
		dialog = new Dialog(ctx, R.style.MyDialog);
		//将布局设置给Dialog
		dialog.setContentView(dialoaglayout);
		dialog.show();//显示对话框
		dialog.setCancelable(false);
		final TextView tvJishi = (TextView) dialoaglayout.findViewById(R.id.tv_jishi);
				new Thread() {
					public void run() {
						// Same countdown as thread() but starting from 10, so it lasts about 10
						// seconds.
						for (int i = 10; i <= 10; i--) {
							if (i == 0) {
								dialog.dismiss();
								// Only a timeout reaches here. The handler argument, not the
								// field, receives what 7, and an entered code closes the dialog
								// without any message.
								handler.sendEmptyMessage(7);
								break;
							}
							number = i;
							if ("".equals(edCheck.getText().toString())) {
								((Activity) ctx).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										tvJishi.setText(number + "秒");
									}
								});
							} else {
								// 已填入验证码，取消对话框
								dialog.dismiss();
								break;
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
						}
					};
				}.start();
		
	}
	
	/**
	 * 发票提交请求数据
	 * @param params
	 */
	public void postText(final String params) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			// 请求HTTP数据
			RequestTask.getInstance().requestBase(ctx, "http://app.vendor.example/clients/newInvoice", params, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							// 状态返回值
							int i = jsonObject.getInt("state");
							// State 99 sends what 0 with vcodestatus, account and msg. All three
							// keys must be present, or the JSONException path shows the failure
							// Toast and nothing is sent.
							if (i == 99) {
								String message = jsonObject.getString("msg");
								Message msg = new Message();
				            	Bundle b = new Bundle();
				            	//获取通道状态
				            	b.putString("vcodestatus", jsonObject.getString("vcodestatus"));
				            	// 账户
				                b.putString("account", jsonObject.getString("account"));
				                // 提示信息
				            	b.putString("msg", message);
				            	msg.setData(b);
				            	msg.what = 0;
				            	handler.sendMessage(msg);
							}else{
								// Any other state sends what 2. State 1 reads only account and
								// invoiceStatus, so invoicepath stays ""; every other non-99 state
								// also requires invoicepath.
								String message;
								String invoicepath = "";
								String invoiceacount;
								String invoiceStatus;
								if(i == 1){
									invoiceacount = jsonObject.getString("account");
									invoiceStatus = jsonObject.getString("invoiceStatus");
								}else{
									invoiceacount = jsonObject.getString("account");
									invoiceStatus = jsonObject.getString("invoiceStatus");
									invoicepath = jsonObject.getString("invoicepath");
								}
								// 返回提示
								message = jsonObject.getString("msg");
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putString("message", message);
								b.putString("invoiceacount", invoiceacount);
								b.putString("invoiceStatus", invoiceStatus);
								b.putString("invoicepath", invoicepath);
								// The keys differ from the what 0 message: "message" and
								// "invoiceacount" here, "msg" and "account" there.
								msg.what = 2;
								msg.setData(b);
								handler.sendMessage(msg);
								
							}
						} catch (JSONException e) {
							Toast.makeText(ctx, "提交失败", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ctx, "提交失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 验证验证码
	 */
	public void verifyCode(final String params) {
		// 判断当前网络是否可用
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().requestBase(ctx, "http://app.vendor.example/clients/verifyCode", params, new IHandleBack() {
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if (StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							// 状态返回值
							int i = jsonObject.getInt("state");
							// State 99 sends an empty message with what 1. Any other state shows
							// the server's msg and sends nothing, so the handler only ever hears
							// of success.
							if (i == 99) {
								handler.sendEmptyMessage(1);
							} else {
								String message = jsonObject.getString("msg");
								Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(ctx, "验证失败，请重试", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ctx, "验证失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
