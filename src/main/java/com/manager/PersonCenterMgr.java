/*
 * Wraps the user-profile and vehicle-related server requests for a screen. Each public method runs
 * the same pipeline: check connectivity, read credentials from the "common_data" preferences into
 * the shared fields, build a parameter map or query string, post it through RequestTask, and
 * handle the reply in an IHandleBack callback. A reply with state 99 is turned into a Message for
 * the injected Handler, or into a hint dialog for the update calls. State -1 triggers
 * LoginMgr.Relogin in some methods, and any other state shows the server's "msg" text. The Handler
 * must tell replies apart by Message.what (0, 1, 3, 4 or 5) and by Bundle keys, because several
 * methods share the same what value.
 */
package com.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.entity.MemberCard;
import com.entity.MyListItem;
import com.entity.PersonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterMgr {

	/**
	 * Used for preference reads, connectivity checks, loading indicators, dialogs, toasts and as
	 * the request context, so it must be a Context that can host dialogs when the callbacks fire.
	 */
	private Context ctx;
	/**
	 * Receives every success Message except in getVin, which posts to the Handler passed to it
	 * instead; the receiver is expected to switch on msg.what.
	 */
	private Handler handler;
	/**
	 * Reassigned on every fetch call rather than once in the constructor, so the preferences are
	 * looked up again each time.
	 */
	private SharedPreferences sp;
	/**
	 * Overwritten by each call with the "usid" preference, or an empty string if it is absent; the
	 * callbacks never read these fields, so a later call changing them does not affect a reply
	 * already in flight.
	 */
	private String usid;
	private String acount;
	/**
	 * Holds the "usertype" preference, which defaults to true when unset; true selects the
	 * car-owner endpoint and the value 47, false the other endpoint and 49.
	 */
	private Boolean userType ;
	/**
	 * Only stores its arguments; no preference or network access happens until a fetch method is
	 * called.
	 */
	public PersonCenterMgr(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	/**
	 * Unlike the other profile fetches, the caller supplies mon here instead of it being derived
	 * from usertype. When offline, only a toast is shown and no request or callback happens.
	 */
	public void getPerson(String key, int mon) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			sp = ctx.getSharedPreferences("common_data",
					Context.MODE_PRIVATE);
			usid = sp.getString("usid", "");
			acount = sp.getString("acount", "");
			userType = sp.getBoolean("usertype", true);
			// The account is sent as "userid" here, while the sntAccess calls further down send
			// the same value as "guid".
			Map<String, String> map = new HashMap<String, String>();;
			map.put("userid", acount);
			map.put("usid", usid);
			// putAll runs after userid and usid are put, so any key of the same name returned by
			// SysParam.praram replaces them.
			map.putAll(SysParam.praram(ctx, mon));


			// The loading indicator opened here is closed as the first step of the callback, so
			// every reply branch dismisses it.
			Common.Loading(ctx, "正在查询");
			// With usertype unset the default true picks getcarowner; only an explicit false
			// reaches getowner.
			String s= userType ? "http://app.automaker.example/clients/getcarowner":"http://app.automaker.example/clients/getowner";			RequestTask.getInstance().PostBase(ctx,
					s, map,
					new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							// Dismissed before parsing, so a JSONException or an error dialog
							// never leaves the indicator showing.
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									// getInt throws JSONException when "state" is missing or not
									// numeric, and that lands in the catch below with the generic
									// failure dialog.
									int code = jsonObject.getInt("state");
									// On success the raw JSON text is forwarded untouched under
									// "responseJSONStr" with what 0, leaving all field parsing to
									// the Handler.
									if (code == 99) {
										Message msg = new Message();
										Bundle b = new Bundle();
										b.putString("responseJSONStr", responseJSONStr);
										msg.setData(b);
										msg.what = 0;
										handler.sendMessage(msg);

									} else if (code == -1) {

										// The key argument is passed straight to Relogin; this
										// class does not interpret it.
										LoginMgr loginMgr = new LoginMgr(ctx);
										loginMgr.Relogin(key);
									} else {
										// If the error reply has no "msg", getString throws and
										// the catch shows the generic failure dialog instead.
										String msg = jsonObject.getString("msg");

										Common.showHintDialog(ctx, msg);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "查询失败");
									e.printStackTrace();
								}
							} else {
								Common.showHintDialog(ctx, "查询失败");

							}

						}
					});

		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

		}

	/**
	 * Same request as getPerson(key, mon), but mon comes from usertype and there is no
	 * connectivity check, so the request is handed to RequestTask even when offline. It shows no
	 * loading indicator itself, yet the callback still calls Common.cancelLoading.
	 */
	public void getPerson1(String key) {
		sp = ctx.getSharedPreferences("common_data",
				Context.MODE_PRIVATE);
		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");
		userType = sp.getBoolean("usertype", true);
	// Example: with usertype stored as false, mon is 49 and the getowner endpoint is used; with
	// nothing stored it is 47 and getcarowner.
	int mon = userType ? 47:49;
		Map<String, String> map = new HashMap<String, String>();;
		map.put("userid", acount);
		map.put("usid", usid);
		map.putAll(SysParam.praram(ctx, mon));

		String s= userType ? "http://app.automaker.example/clients/getcarowner":"http://app.automaker.example/clients/getowner";			RequestTask.getInstance().PostBase(ctx,
				s, map,
				new IHandleBack() {
					@Override
					public void iHandleBack(String responseJSONStr) {
						Common.cancelLoading();
						if (StringUtil.isNotBlank(responseJSONStr)) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseJSONStr);
								int code = jsonObject.getInt("state");
								if (code == 99) {
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("responseJSONStr", responseJSONStr);
									msg.setData(b);
									msg.what = 0;
									handler.sendMessage(msg);

								} else if (code == -1) {

									LoginMgr loginMgr = new LoginMgr(ctx);
									loginMgr.Relogin(key);
								} else {
									String msg = jsonObject.getString("msg");

									Common.showHintDialog(ctx, msg);
								}
							} catch (JSONException e) {
								Common.showHintDialog(ctx, "查询失败");
								e.printStackTrace();
							}
						} else {
							Common.showHintDialog(ctx, "查询失败");

						}

					}
				});



	}

	/**
	 * Fetches the same owner record as getPerson but with a query-string request and its own
	 * ProgressDialog. Every failure except state -1 offers a retry dialog that calls this method
	 * again.
	 */
	public void getPersonInvoice(final String key) {
		if (HttpUtil.isNetworkAvailable(ctx)) {

			// Declared final so the anonymous callback can dismiss it; this dialog is separate
			// from Common.Loading, so Common.cancelLoading would not close it.
			final ProgressDialog dialogLoading = new ProgressDialog(
					ctx);
			dialogLoading.setTitle("请稍后");
			dialogLoading.setMessage("正在加载");
			// Being cancelable, the user may close it early; the request keeps running and the
			// callback still dismisses it and handles the reply.
			dialogLoading.setCancelable(true);
			dialogLoading.show();

			sp = ctx.getSharedPreferences("common_data",
          Context.MODE_PRIVATE);
			usid = sp.getString("usid", "");
			acount = sp.getString("acount", "");
			userType = sp.getBoolean("usertype", true);
            int mon =userType ? 47:49;
			// Built by plain concatenation, e.g. account "a1" and usid "u9" give
			// "userid=a1&usid=u9&" followed by whatever SysParam.commonparam returns; no encoding
			// is applied.
			String prarms = "userid=" + acount + "&usid=" + usid
					+ "&" + SysParam.commonparam(ctx, mon);
			String s= userType ? "http://app.automaker.example/clients/getcarowner":"http://app.automaker.example/clients/getowner";

			// requestBase takes the parameter string, whereas the other methods use PostBase with
			// a map.
			RequestTask.getInstance().requestBase(ctx,
                    s,prarms,
					new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							dialogLoading.dismiss();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int code = jsonObject.getInt("state");
									if (code == 99) {
										Message msg = new Message();
										Bundle b = new Bundle();
										b.putString("responseJSONStr", responseJSONStr);
										msg.setData(b);
										msg.what = 0;
										handler.sendMessage(msg);

									} else if (code == -1) {
										String msg = jsonObject.getString("msg");
										Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
									} else {
										String msg = jsonObject.getString("msg");

										// For other states the server message gets a suffix asking
										// the user to fetch again, and the positive button repeats
										// the whole request.
										new AlertDialog.Builder(ctx)
												.setTitle("温馨提示").setMessage(msg+",请重新获取")
												.setPositiveButton("确定", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														// The retry always passes the fixed key
														// "InvoicePostNoOwnerAct", whatever key the first
														// call received, and it re-reads preferences and
														// opens a new ProgressDialog.
														getPersonInvoice("InvoicePostNoOwnerAct");
														dialog.cancel();
													}
												}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.cancel();
											}
										}).show();

									}
								} catch (JSONException e) {
									// A reply that is not valid JSON, or lacks "state" or "msg",
									// gets the same retry dialog with a generic network-error
									// text.
									new AlertDialog.Builder(ctx)
											.setTitle("温馨提示").setMessage("网络异常,请重新获取")
											.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											getPersonInvoice("InvoicePostNoOwnerAct");
											dialog.cancel();
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.cancel();
										}
									}).show();

								}
							} else {
								// A blank reply is treated like a network error and also offers
								// the retry.
								new AlertDialog.Builder(ctx)
										.setTitle("温馨提示").setMessage("网络异常,请重新获取")
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										getPersonInvoice("InvoicePostNoOwnerAct");
										dialog.cancel();
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								}).show();

							}

						}
					});

		} else {
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 获取VIN
	 * */
	public void getVin(Map<String, String> map,
			final Handler handler) {
		// Looks up frame numbers for the caller-supplied map, which is sent as is without
		// credentials or SysParam values added. The result is posted to the handler parameter, not
		// the field.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			RequestTask.getInstance().PostBase(ctx,
					"http://app.automaker.example/sntAccess/findCarByGuid", map,
					new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int code = jsonObject.getInt("state");
									if (code == 99) {
										// getJSONArray throws if "cars" is missing, and that
										// exception is swallowed by the empty catch below, so no
										// toast or message appears.
										JSONArray array = jsonObject
												.getJSONArray("cars");
										MyListItem item;
										List<MyListItem> poiItems = new ArrayList<MyListItem>();
										for (int i = 0; i < array.length(); i++) {
											item = new MyListItem();
											// Each array element must be an object with a "VIN"
											// string; that string becomes the item's name and
											// nothing else is copied.
											item.setName(array.getJSONObject(i).getString("VIN"));
											poiItems.add(item);
										}
										// An empty "cars" array shows a toast instead of sending a
										// message, so the Handler only ever receives a non-empty
										// list.
										if (poiItems.size() > 0) {
											Message msg = new Message();
											Bundle b = new Bundle();
											// The item list is wrapped as the single element of a
											// raw ArrayList under "list", so the receiver must
											// take index 0 to get the items.
											ArrayList lists = new ArrayList();
											lists.add(poiItems);
											b.putParcelableArrayList("list", lists);
											msg.setData(b);
											// what 1 is also used by getServiceNum and
											// getOwnerPerson, but this method posts to its handler
											// parameter, which may be a different Handler.
											msg.what = 1;
											handler.sendMessage(msg);
										} else {
											ToastUtil.show(
													ctx,
													"没有找到车架号");
										}
									}else {
										String message = jsonObject.getString("msg");
										ToastUtil.show(ctx,message);
									}
								} catch (JSONException e) {

								}
							} else {
								// A blank reply gets a short connection-error toast rather than a
								// dialog.
								Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
							}

						}
					});
		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	// 更新个人信息
	public void updateUser(Map<String, String> map, boolean usertype, final String key) {
		// Sends the caller's map unchanged to one of two update endpoints, chosen by the usertype
		// argument rather than by the stored preference; success only shows a dialog and sends no
		// Message.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在提交");
			// The connectivity check is repeated inside the first one, so both checks must pass
			// before the request is sent.
			String s= usertype ? "http://app.automaker.example/clients/updatecarowenr":"http://app.automaker.example/clients/updateowenr";			if (HttpUtil.isNetworkAvailable(ctx)) {
				RequestTask.getInstance().PostBase(ctx,
						s, map,
						new IHandleBack() {
							@Override
							public void iHandleBack(String responseJSONStr) {
								Common.cancelLoading();
								if (StringUtil.isNotBlank(responseJSONStr)) {
									try {
										JSONObject jsonObject = new JSONObject(
												responseJSONStr);
										int code = jsonObject.getInt("state");
										if (code == 99) {
											Common.showHintDialog(ctx, "更新成功");
										} else if (code == -1) {
											// State -1 re-logs in with the caller's key; the
											// update is not resent afterwards by this code.
											LoginMgr loginMgr = new LoginMgr(ctx);
											loginMgr.Relogin(key);
										} else {
											String message = jsonObject.getString("msg");
											Common.showHintDialog(ctx, message);
										}

									} catch (JSONException e) {
										// Any JSON problem, including a missing "state", ends in
										// the same retry-later dialog as a blank reply.
										Common.showHintDialog(ctx, "更新失败,请稍后再试");
									}
								} else {
									Common.showHintDialog(ctx, "更新失败,请稍后再试");
								}
							}
						});
			}

		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Single-argument overload that posts the caller's map to fillInData; it has no relogin
	 * branch, so state -1 shows the server's "msg" like any other error.
	 */
	public void updateUser(Map<String, String> map) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在提交");
			String url =  "http://app.automaker.example/sntAccess/fillInData";			if (HttpUtil.isNetworkAvailable(ctx)) {
				RequestTask.getInstance().PostBase(ctx,
						url, map,
						new IHandleBack() {
							@Override
							public void iHandleBack(String responseJSONStr) {
								Common.cancelLoading();
								if (StringUtil.isNotBlank(responseJSONStr)) {
									try {
										JSONObject jsonObject = new JSONObject(
												responseJSONStr);
										int code = jsonObject.getInt("state");
										if (code == 99) {
											Common.showHintDialog(ctx, "更新成功");
										} else {
											String message = jsonObject.getString("msg");
											Common.showHintDialog(ctx, message);
										}

									} catch (JSONException e) {
										Common.showHintDialog(ctx, "更新失败,请稍后再试");
									}
								} else {
									Common.showHintDialog(ctx, "更新失败,请稍后再试");
								}
							}
						});
			}

		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

	//获取保养次数
	public void getServiceNum(Map<String, String> map){
		// Fetches counts for the caller's map and sends them with what 1 under the keys "h2h",
		// "freeCkeck", "care" and "travel"; no credentials are added here.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在获取");
			String url =  "http://app.automaker.example/sntSonataServer/serviceNumber";			if (HttpUtil.isNetworkAvailable(ctx)) {
				RequestTask.getInstance().PostBase(ctx,
						url, map,
						new IHandleBack() {
							@Override
							public void iHandleBack(String responseJSONStr) {
								Common.cancelLoading();
								if (StringUtil.isNotBlank(responseJSONStr)) {
									try {
										JSONObject jsonObject = new JSONObject(
												responseJSONStr);
										int code = jsonObject.getInt("state");
										if (code == 99) {
											// All four values are read with getString, so a number
											// in the reply is taken as its text; if any of them is
											// missing, the whole reply falls to the failure dialog
											// and no message is sent.
											String h2h=jsonObject.getString("h2h");
											String freeCkeck=jsonObject.getString("freeCheck");
											String care=jsonObject.getString("airFreeNum");
											String travel=jsonObject.getString("travel");
											Message message=new Message();
											Bundle b=new Bundle();
											b.putString("h2h",h2h);
											// The Bundle key is spelled "freeCkeck" although the
											// JSON field is "freeCheck"; the receiver must use the
											// Bundle spelling.
											b.putString("freeCkeck",freeCkeck);
											// The JSON field "airFreeNum" is stored under the
											// Bundle key "care".
											b.putString("care",care);
											b.putString("travel",travel);
											message.setData(b);
											message.what=1;
											handler.sendMessage(message);
										} else {
											String message = jsonObject.getString("msg");
											Common.showHintDialog(ctx, message);
										}

									} catch (JSONException e) {
										Common.showHintDialog(ctx, "获取失败,请稍后再试");
									}
								} else {
									Common.showHintDialog(ctx, "获取失败,请稍后再试");
								}
							}
						});
			}

		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}



	/**
	 * 个人信息
	 * */
	public void getPerson(final String key) {
		// Does the same request and reply handling as getPerson1, with the key made final for the
		// callback. It has no connectivity check and no loading indicator of its own, but the
		// callback still calls Common.cancelLoading.
		sp = ctx.getSharedPreferences("common_data",
				Context.MODE_PRIVATE);
		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");
		userType = sp.getBoolean("usertype", true);
		int mon = userType ? 47:49;

		Map<String, String> map = new HashMap<String, String>();;
		map.put("userid", acount);
		map.put("usid", usid);
		map.putAll(SysParam.praram(ctx, mon));

		String s= userType ? "http://app.automaker.example/clients/getcarowner":"http://app.automaker.example/clients/getowner";			RequestTask.getInstance().PostBase(ctx,
				s, map,
				new IHandleBack() {
					@Override
					public void iHandleBack(String responseJSONStr) {
						Common.cancelLoading();
						if (StringUtil.isNotBlank(responseJSONStr)) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseJSONStr);
								int code = jsonObject.getInt("state");
								if (code == 99) {
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("responseJSONStr", responseJSONStr);
									msg.setData(b);
									msg.what = 0;
									handler.sendMessage(msg);

								} else if (code == -1) {

									LoginMgr loginMgr = new LoginMgr(ctx);
									loginMgr.Relogin(key);
								} else {
									String msg = jsonObject.getString("msg");

									Common.showHintDialog(ctx, msg);
								}
							} catch (JSONException e) {
								Common.showHintDialog(ctx, "查询失败");
								e.printStackTrace();
							}
						} else {
							Common.showHintDialog(ctx, "查询失败");

						}

					}
				});



	}

	/**
	 * 获取车主信息
	 *
	 * **/
	public void getOwnerPerson( final String idCard){
		// Preferences are read before the connectivity check, so the fields are updated even when
		// the call ends with the offline toast; usertype is not read here.
		sp = ctx.getSharedPreferences("common_data",
Context.MODE_PRIVATE);
		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");
		if (HttpUtil.isNetworkAvailable(ctx)) {

			Common.Loading(ctx, "正在获取信息");
			Map<String, String> map = new HashMap<String, String>();;
			map.put("guid", acount);
			map.put("usid", usid);
			// The identity number is sent exactly as passed; this method does not validate it.
			map.put("identityNumber",idCard);
			// 10041 is a fixed value here, unlike the 47/49 choice in the profile fetches.
			map.putAll(SysParam.praram(ctx, 10041));
			String posturl = "http://app.automaker.example/sntAccess/findBuyCarInfo";
			RequestTask.getInstance().PostBase(ctx,
					posturl, map, new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int code = jsonObject.getInt("state");
									if (code == 99) {
										// The "CarUser" value is read as text and parsed again, so
										// it must hold JSON object text; otherwise the new
										// JSONObject throws and the failure dialog is shown.
										String message=jsonObject.getString("CarUser");
										JSONObject jsonObject1=new JSONObject(message);
										PersonInfo info = new PersonInfo();
										info.setPhone(jsonObject1.getString("CustMobile"));
										info.setSex(jsonObject1.getString("Gender"));
										info.setName(jsonObject1.getString("CustName"));
										info.setName(jsonObject1.getString("CustName"));
										// Every field is read with getString, so a single missing
										// key aborts the whole parse and no partial PersonInfo is
										// sent.
										info.setCardType(jsonObject1.getString("PaperWork"));
										info.setEmail(jsonObject1.getString("Email"));
										info.setIdcard(jsonObject1.getString("IdentityNumber"));
										info.setAddress(jsonObject1.getString("Address"));

										Message msg = new Message();
										Bundle b = new Bundle();
										// putSerializable requires PersonInfo to be Serializable,
										// so the receiver gets the object back with
										// getSerializable("entity").
										b.putSerializable("entity", info);
										msg.setData(b);
										// Sent as what 1, unlike the profile fetches that use what
										// 0 for PersonInfo.
										msg.what = 1;
										handler.sendMessage(msg);
									} else {
										String msg = jsonObject.getString("msg");
										Common.showHintDialog(ctx, msg);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "查询失败");
									e.printStackTrace();
								}
							} else {
								Common.showHintDialog(ctx, "查询失败");

							}
						}
					});
		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}


	}




	/**
	 * 个人信息
	 * */
	public void getPerson() {
		// Fetches the member profile from findTlcAccessInfo using only guid and usid. No SysParam
		// values are added, unlike getPersonInfo, and usertype is read but does not change the
		// request.
		sp = ctx.getSharedPreferences("common_data",
Context.MODE_PRIVATE);
		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");
		userType = sp.getBoolean("usertype", true);

		if (userType) {

		}
		if (HttpUtil.isNetworkAvailable(ctx)) {

			Common.Loading(ctx, "正在获取信息");
			Map<String, String> map = new HashMap<String, String>();;
			map.put("guid", acount);
			map.put("usid", usid);
			String posturl = "http://app.automaker.example/sntAccess/findTlcAccessInfo";
			RequestTask.getInstance().PostBase(ctx,
					posturl, map, new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int code = jsonObject.getInt("state");
									if (code == 99) {
										// "level" is read from the top-level reply, while every
										// other field comes from the nested "accessInfo" text
										// parsed below.
										int level = jsonObject.getInt("level");
										String message=jsonObject.getString("accessInfo");
										JSONObject jsonObject1=new JSONObject(message);
										PersonInfo info = new PersonInfo();
										// The "NickName" field is stored through setPickName.
										info.setPickName(jsonObject1.getString("NickName"));
										info.setPhone(jsonObject1
												.getString("PhoneNumber"));
										info.setMemberLevel(jsonObject1
												.getString("LevelName"));
										info.setRegistTime(jsonObject1
												.getString("CreateTime"));
										info.setLoginTime(jsonObject1
												.getString("LastLogonTime"));
										info.setMembershipTime(jsonObject1
												.getString("BeMembershipTime"));
										info.setName(jsonObject1
												.getString("RealName"));
										info.setIdcard(jsonObject1
												.getString("IdentityNumber"));
										info.setHobby(jsonObject1
												.getString("Interest"));
										info.setAddress(jsonObject1
												.getString("Address"));
										info.setBirth(jsonObject1
												.getString("Birthday"));
										info.setSex(jsonObject1
												.getString("GenderName"));
										info.setMemberCarnum(jsonObject1
												.getString("MemberCardNumber"));
										info.setIntegral(jsonObject1
												.getString("Integral"));
										info.setJingYanZhi(jsonObject1
												.getString("JingYanZhi"));
										info.setBlueBean(jsonObject1
												.getString("BlueBean"));
										// getInt and getBoolean throw if the value is absent or
										// cannot be read as that type, so a reply lacking
										// "UserTypeInt", "IsPay" or "tlc" yields the failure
										// dialog and no message.
										info.setType(jsonObject1
												.getInt("UserTypeInt"));
										info.setIsPay(jsonObject1
												.getInt("IsPay"));
										info.setTlc(jsonObject1.getBoolean("tlc"));



										// The level is applied last, after all nested fields
										// parse, so the entity is only sent once it is complete.
										info.setLevel(level);
										Message msg = new Message();
										Bundle b = new Bundle();
										b.putSerializable("entity", info);
										msg.setData(b);
										msg.what = 0;
										handler.sendMessage(msg);
									} else {
										String msg = jsonObject.getString("msg");
										Common.showHintDialog(ctx, msg);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "查询失败");
									e.printStackTrace();
								}
							} else {
								Common.showHintDialog(ctx, "查询失败");

							}
						}
					});
		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}


	}
	/**
	 * 个人信息
	 * */
	public void getPersonInfo() {

		// Fetches a larger member profile from currentMembershipData, adding SysParam values for
		// 10041. It fills the same fields as getPerson() plus Email, workplace, region, contacts
		// and family details, but not "tlc".
		sp = ctx.getSharedPreferences("common_data",
Context.MODE_PRIVATE);
		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");
		userType = sp.getBoolean("usertype", true);
		if (userType) {

		}

		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在获取信息");
			Map<String, String> map = new HashMap<String, String>();;
			map.put("guid", acount);
			map.put("usid", usid);
			map.putAll(SysParam.praram(ctx, 10041));

			String posturl = "http://app.automaker.example/sntAccess/currentMembershipData";
			RequestTask.getInstance().PostBase(ctx,
					posturl, map, new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {

							Common.cancelLoading();

							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int code = jsonObject.getInt("state");

									if (code == 99) {
										// As in getPerson(), "level" sits at the top level and the
										// profile fields inside the nested "accessInfo" text.
										int level = jsonObject.getInt("level");
										String message=jsonObject.getString("accessInfo");
										JSONObject jsonObject1=new JSONObject(message);
										PersonInfo info = new PersonInfo();
										info.setPickName(jsonObject1.getString("NickName"));
										info.setEmail(jsonObject1.getString("Email"));
										info.setPhone(jsonObject1
												.getString("PhoneNumber"));
										info.setMemberLevel(jsonObject1
												.getString("LevelName"));
										info.setRegistTime(jsonObject1
												.getString("CreateTime"));
										info.setLoginTime(jsonObject1
												.getString("LastLogonTime"));
										info.setMembershipTime(jsonObject1
												.getString("BeMembershipTime"));
										info.setName(jsonObject1
												.getString("RealName"));
										info.setNJob(jsonObject1
												.getString("NJob"));// 工作单位
										info.setNOffice(jsonObject1
												.getString("NOffice"));// 部门
										info.setIdcard(jsonObject1
												.getString("IdentityNumber"));
										info.setHobby(jsonObject1
												.getString("Interest"));
										info.setAddress(jsonObject1
												.getString("Address"));
										info.setBirth(jsonObject1
												.getString("Birthday"));
										info.setSex(jsonObject1
												.getString("GenderName"));
										info.setMemberCarnum(jsonObject1
												.getString("MemberCardNumber"));
										info.setIntegral(jsonObject1
												.getString("Integral"));
										info.setJingYanZhi(jsonObject1
												.getString("JingYanZhi"));
										info.setBlueBean(jsonObject1
												.getString("BlueBean"));
										info.setType(jsonObject1
												.getInt("UserTypeInt"));
										info.setIsPay(jsonObject1
												.getInt("IsPay"));
										// The card type comes from "NPaperWork" here, whereas
										// getOwnerPerson reads "PaperWork".
										info.setCardType(jsonObject1.getString("NPaperWork"));
										// The JSON field is spelled "Provency" and is stored
										// through setProvince.
										info.setProvince(jsonObject1.getString("Provency"));
										info.setCity(jsonObject1.getString("City"));
										info.setArea(jsonObject1.getString("Area"));
										info.setNMainContact(jsonObject1.getString("NMainContact"));
										info.setNMainTelePhone(jsonObject1.getString("NMainTelePhone"));
										info.setNTelePhone(jsonObject1.getString("NTelePhone"));
										info.setNTransactionTime(jsonObject1.getString("NTransactionTime"));
										info.setNIsMarriage(jsonObject1.getString("NIsMarriage"));
										info.setNEducational(jsonObject1.getString("NEducational"));
										info.setNMarriageDay(jsonObject1.getString("NMarriageDay"));
										info.setNRemark(jsonObject1.getString("NRemark"));
										// Sent as what 0 under "entity", the same what and key as
										// getPerson(), so one Handler branch can serve both if it
										// checks the fields it needs.
										info.setLevel(level);
										Message msg = new Message();
										Bundle b = new Bundle();
										b.putSerializable("entity", info);
										msg.setData(b);
										msg.what = 0;
										handler.sendMessage(msg);
									} else {
										String msg = jsonObject.getString("msg");
										Common.showHintDialog(ctx, msg);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "查询失败");
									e.printStackTrace();
								}
							} else {
								Common.showHintDialog(ctx, "查询失败");

							}
						}
					});
		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}


	}

	/**
	 * 会员卡
	 * */
	public void getMemberCard() {
		// Fetches the member card. Unlike the profile calls, all card fields are read from the top
		// level of the reply rather than a nested object.
		sp = ctx.getSharedPreferences("common_data",
Context.MODE_PRIVATE);
		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");
		if (HttpUtil.isNetworkAvailable(ctx)) {

			Common.Loading(ctx, "正在获取信息");
			Map<String, String> map = new HashMap<String, String>();;

			map.put("guid", acount);
			map.put("usid", usid);
			map.putAll(SysParam.praram(ctx, 10041));

			String posturl = "http://app.automaker.example/sntAccess/memberCard";
			RequestTask.getInstance().PostBase(ctx,
					posturl, map, new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int code = jsonObject.getInt("state");
									if (code == 99) {
										MemberCard info = new MemberCard();
										info.setCarer(jsonObject
												.getString("carer"));
										// The card id comes from the "member" field.
										info.setId(jsonObject
												.getString("member"));
										info.setName(jsonObject
												.getString("name"));
										info.setRealName(jsonObject
												.getString("realName"));
										info.setTime(jsonObject
												.getString("time"));
										// Every field is read with getString, so one missing key
										// abandons the whole card and shows the failure dialog.
										info.setType(jsonObject
												.getString("type"));

										Message msg = new Message();
										Bundle b = new Bundle();
										b.putSerializable("entity", info);
										msg.setData(b);
										msg.what = 0;
										// what 0 matches the profile fetches, but the "entity"
										// here is a MemberCard, so a Handler shared with those
										// methods must check the object's type.
										handler.sendMessage(msg);
									} else {
										String msg = jsonObject.getString("msg");
										Common.showHintDialog(ctx, msg);
									}
								} catch (JSONException e) {
									Common.showHintDialog(ctx, "查询失败");
									e.printStackTrace();
								}
							} else {
								Common.showHintDialog(ctx, "查询失败");

							}
						}
					});
		}else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}


	}

	// 查询证件
	public void findCertificate() {

		// Loads the certificate-type list with an empty parameter map, so no credentials are sent.
		// On success it posts what 3 with the list under "result".
		if (HttpUtil.isNetworkAvailable(ctx)) {

			Common.Loading(ctx, "正在获取信息");
			Map<String, String> map = new HashMap<String, String>();;
			RequestTask.getInstance().PostBase(ctx,
					"http://app.automaker.example/sntAccess/findCertificate", map, new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							// A blank reply only closes the loading indicator; no dialog, toast or
							// message follows.
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									// There is no "state" check here: any reply that has a
									// "certificate" array counts as success.
									JSONArray array = jsonObject
											.getJSONArray("certificate");
									MyListItem item;
									List<MyListItem> poiItems = new ArrayList<MyListItem>();
									for (int i = 0; i < array.length(); i++) {
										 item = new MyListItem();
										 // Elements are turned into names with toString, so
										 // strings pass through as is and numbers or objects
										 // become their text form.
										 item.setName(array.get(i).toString());
										 poiItems.add(item);
									}
									Message msg = new Message();
									Bundle b = new Bundle();
									// The list is wrapped as the single element of a serializable
									// ArrayList; the receiver takes index 0 after
									// getSerializable("result").
									ArrayList<List<MyListItem>> lists = new ArrayList<List<MyListItem>>();
									lists.add(poiItems);
									b.putSerializable("result", lists);
									msg.setData(b);
									msg.what = 3;
									handler.sendMessage(msg);
								} catch (JSONException e) {
								}

							}

						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

	// 查询职业
	public void findProfession() {

		// Same flow as findCertificate but reads the "profession" array and posts what 4; an empty
		// map is sent and a blank or malformed reply produces nothing after the indicator closes.
		if (HttpUtil.isNetworkAvailable(ctx)) {

			Common.Loading(ctx, "正在获取信息");
			Map<String, String> map = new HashMap<String, String>();;
			RequestTask.getInstance().PostBase(ctx,
					"http://app.automaker.example/sntAccess/findProfession", map, new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									JSONArray array = jsonObject
											.getJSONArray("profession");
									MyListItem item;
									List<MyListItem> poiItems = new ArrayList<MyListItem>();
									// An empty array still sends a message, holding an empty inner
									// list, unlike getVin which toasts instead.
									for (int i = 0; i < array.length(); i++) {
										item = new MyListItem();
										item.setName(array.get(i).toString());
										poiItems.add(item);
									}
									Message msg = new Message();
									Bundle b = new Bundle();
									ArrayList<List<MyListItem>> lists = new ArrayList<List<MyListItem>>();
									lists.add(poiItems);
									b.putSerializable("result", lists);
									msg.setData(b);
									msg.what = 4;
									handler.sendMessage(msg);
								} catch (JSONException e) {
								}

							}

						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

	// 查询职务
	public void findPosition() {

		// Same flow again for the "position" array, posting what 5 under "result"; the three
		// lookup methods differ only in endpoint, array name and what value.
		if (HttpUtil.isNetworkAvailable(ctx)) {

			Common.Loading(ctx, "正在获取信息");
			Map<String, String> map = new HashMap<String, String>();;
			RequestTask.getInstance().PostBase(ctx,
					"http://app.automaker.example/sntAccess/findPosition", map, new IHandleBack() {
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									JSONArray array = jsonObject
											.getJSONArray("position");
									MyListItem item;
									List<MyListItem> poiItems = new ArrayList<MyListItem>();
									for (int i = 0; i < array.length(); i++) {
										item = new MyListItem();
										item.setName(array.get(i).toString());
										poiItems.add(item);
									}
									Message msg = new Message();
									Bundle b = new Bundle();
									// The receiver unwraps index 0 of this outer list to get the
									// position items.
									ArrayList<List<MyListItem>> lists = new ArrayList<List<MyListItem>>();
									lists.add(poiItems);
									b.putSerializable("result", lists);
									msg.setData(b);
									msg.what = 5;
									handler.sendMessage(msg);
								} catch (JSONException e) {
								}

							}

						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}
}
