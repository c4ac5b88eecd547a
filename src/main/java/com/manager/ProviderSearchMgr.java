/*
 * Drives the dealer lookup screens: each public method checks connectivity, shows a loading
 * indicator, sends one HTTP request and handles the JSON reply in a callback. A reply counts as a
 * success only when its "state" field equals 99; otherwise its "msg" text, or a fixed failure
 * text, is shown to the user. Parsed results either go to the constructor's Handler as a Message
 * (a "what" code plus a Bundle) or fill a picker dialog whose adapter is given that same Handler.
 * Several methods share a what code for different payloads, so a screen should call only the
 * methods whose codes its handleMessage expects. The dialog and layout fields hold the latest
 * picker of each kind and are replaced on every successful call.
 */
package com.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.adapter.SpinnerAdapter;
import com.adapter.SpinnerCityAdapter;
import com.adapter.SpinnerSalerAdapter;
import com.common.Common;
import com.entity.Dealers;
import com.entity.MyListItem;
import com.entity.Provider;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经销商查询业务管理层
 */
public class ProviderSearchMgr {

	/**
	 * Log tag; only dosearch uses it, to log the raw response.
	 */
	private String tag = "经销商查询业务处理层:::"+ProviderSearchMgr.class.getSimpleName();
	private Context ctx;
	/**
	 * Receives every result message from this class and is also handed to the picker adapters. Its
	 * Bundle keys are "dealers", "list", "dealerInfo", "totalpage", "position" and "favourite".
	 */
	private Handler handler;
	/**
	 * Province picker from searchProvince and ProviderProvince. It is reassigned on each
	 * successful load, and the new dialog is passed to the adapter together with the handler.
	 */
	private Dialog dialog;
	/**
	 * City picker from searchCity and ProviderCity. It is kept apart from the province dialog, so
	 * opening a city picker leaves that reference in place.
	 */
	private Dialog citydialog;
	/**
	 * Dealer picker built by searchSaler.
	 */
	private Dialog dealerdialog;
	private View dialoaglayout;
	private View citylayout;
	private View dealerlayout;
	/**
	 * Built by dosearch: a fresh list on each successful reply, placeholder first, then one entry
	 * per dealer.
	 */
	private List<Dealers> dealers;
	/**
	 * ctx is used for connectivity checks, dialogs, toasts and request parameters; handler is the
	 * target for every result message.
	 */
	public ProviderSearchMgr(Context ctx,Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}

	/**
	 *
	 * 经销商查询
	 *
	 */
	public void dosearch(String province, String city) {

		// Offline, the only result is a toast: no loading indicator, no request and no handler
		// message.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在查询");
			// Form-style body, with the values inserted as given and the shared parameters from
			// SysParam.commonparam appended. For province "A" and city "B" the body starts
			// "province=A&city=B&" and is followed by those shared parameters.
			String prarms = "province=" + province + "&city=" + city + "&"
					+ SysParam.commonparam(ctx, 6);
			// requestBase sends a string body, whereas the map-based methods below use PostBase.
			RequestTask.getInstance().requestBase(ctx,
					"http://app.dealer-portal.example/clients/finddealerlist", prarms, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					// The loading indicator is cleared first, so every branch below leaves it
					// closed.
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							Log.i(tag, responseJSONStr);
							JSONObject jsonObject = new JSONObject(
									responseJSONStr);
							int state = jsonObject.getInt("state");
							// 99 is the success state used by every state check here.
							if (state == 99) {
								// Index 0 is a placeholder prompt with id "1", so real dealers
								// start at index 1. A reply with two "salers" yields a list of
								// three.
								dealers = new ArrayList<Dealers>();
								JSONArray array = jsonObject.getJSONArray("salers");
								Dealers mydealer1 = new Dealers();
								mydealer1.setId("1");
								mydealer1.setName("请选择");
								dealers.add(mydealer1);
								for (int i = 0; i < array.length(); i++) {

									// Each entry is parsed in its own try block. A bad entry shows
									// a hint and is left out, and the loop continues, so two bad
									// entries produce two hints and the rest are still sent.
									try {
										Dealers mydealer = new Dealers();
										JSONObject o = array.getJSONObject(i);
										mydealer.setId(o.getString("id"));
										mydealer.setName(o.getString("name"));
										mydealer.setAddress(o.getString("address"));
										mydealer.setTel(o.getString("tel"));
										mydealer.setImgUrl(o.getString("imgurl"));
										dealers.add(mydealer);
									} catch (JSONException e) {
										Common.showHintDialog(ctx, "查询经销商失败", true);
									}

								}
								Message msg = new Message();
								Bundle b = new Bundle();
								// The typed list is wrapped as the single element of an outer list
								// so that it can go into putParcelableArrayList. The receiver has
								// to take element 0 of "dealers" to reach the dealer list.
								ArrayList list = new ArrayList();
								list.add(dealers);
								b.putParcelableArrayList("dealers", list);
								msg.setData(b);
								// what 0 carries the dealer list.
								msg.what = 0;
								handler.sendMessage(msg);
							} else {
								// state不对
								String msg = jsonObject.getString("msg");
								// For a non-success state the server's message is shown and the
								// handler is not notified.
								Common.showHintDialog(ctx, msg, true);

							}
						}catch (JSONException e) {
							Common.showHintDialog(ctx, "查询经销商失败", true);

						}

					}else{
						// A blank reply gets the same hint as a parse failure.
						Common.showHintDialog(ctx, "查询经销商失败", true);
					}
				}
			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}
	/*
	 *
	 * 查询经销商详细信息
	 *
	 */
	public void getDealerInfo(final Map<String, String> map){
		// Takes the request fields as a map, posted unchanged to the detail endpoint.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx,"正在查询");
			// Runs on its own thread because requestByHttpPost returns the reply directly instead
			// of through a callback.
			new Thread(){
				public void run() {
					HttpUtil httpUtil = new HttpUtil(ctx);

					// This call blocks the worker thread until the reply arrives.
					String responseJSONStr = httpUtil.requestByHttpPost("http://app.dealer-portal.example/searchDealer/findDealerdetail", map, ctx);
					// The indicator is closed before the reply is checked, as in the
					// callback-based methods.
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){

				  		try {
				  			JSONObject jsonObject = new JSONObject(responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {
								Message msg = new Message();
				  				Bundle b = new Bundle();
				  				// The raw JSON text is passed on unparsed, so the receiver must
				  				// parse "dealerInfo" again itself. The Handler delivers the
				  				// message on its own looper even though it is sent from this
				  				// thread.
				  				b.putString("dealerInfo", responseJSONStr);
				  				msg.setData(b);
				  				// what 1 carries the detail JSON.
				  				msg.what = 1;
								handler.sendMessage(msg);
							} else {
								//state不对
								String msg = jsonObject.getString("msg");
								// Dialogs cannot be shown from this worker thread, so every hint
								// in this method goes through the main looper.
								showHintOnMainThread(msg);

							}
						} catch (JSONException e1) {
							showHintOnMainThread("获取经销商信息失败");
						}

					}else{
						showHintOnMainThread("获取经销商信息失败");

					}

				};
			}.start();
		}else{
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 获取省
	 *
	 */
	public void searchProvince() {

		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			// An empty parameter map: the province list takes no filter.
			Map<String, String> map = new HashMap<String, String>();
			RequestTask.getInstance().PostBase(ctx,
					"http://app.dealer-portal.example/clients/findProvince", map, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(
									responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {

								// Province names come from the "province" field of each array
								// object, in server order.
								List<String> local = new ArrayList<String>();
								JSONArray array = jsonObject
										.getJSONArray("provinces");

								for (int i = 0; i < array.length(); i++) {
									local.add(array.getJSONObject(i).getString(
											"province"));
								}
								// On success this method builds the picker itself instead of
								// sending a handler message. The choice reaches the screen only
								// through SpinnerAdapter, which gets the dialog and the handler.
								dialoaglayout = LayoutInflater.from(ctx)
										.inflate(R.layout.spinner_dialog, null);
								dialog = new Dialog(ctx,
										R.style.MyDialog);
								dialog.setContentView(dialoaglayout);
								dialog.show();
								ListView lvlist = (ListView) dialoaglayout
										.findViewById(R.id.lv_spinner);
								SpinnerAdapter adapter = new SpinnerAdapter(ctx, R.layout.item_spinner_dialog, local, dialog, handler);
								lvlist.setAdapter(adapter);
							} else {
								// state不对
								String msg = jsonObject.getString("msg");
								Common.showHintDialog(ctx, msg, true);

							}

						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取省失败", true);

						}
					}else{
						Common.showHintDialog(ctx, "获取省失败", true);

					}

				}

			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}



	/**
	 * 获取后服务经销商省
	 *
	 */
	public void searchApplyProvince(Map<String, String> map, String url) {

		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			// The endpoint and the parameters both come from the caller, so one method serves
			// every screen that needs this list.
			RequestTask.getInstance().PostBase(ctx,
					url, map, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(
									responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {
								JSONArray array = jsonObject
										.getJSONArray("provinces");

								List<MyListItem> poiItems = new ArrayList<MyListItem>();
								for (int i = 0; i < array.length(); i++) {

									MyListItem poiItem = new MyListItem();
									// Each array element is stringified as a whole, so the reply
									// is read as plain names. A JSON object element would become
									// its full JSON text.
									poiItem.setName(array.get(i).toString());

									poiItems.add(poiItem);

								}

								Message msg = new Message();
								Bundle b = new Bundle();
								ArrayList list = new ArrayList();
								list.add(poiItems);
								b.putParcelableArrayList("list", list);
								msg.setData(b);
								// what 1, with the item list under "list" wrapped as a single
								// element.
								msg.what = 1;
								handler.sendMessage(msg);

							} else {
								// state不对
								String msg = jsonObject.getString("msg");
								// A non-success state is shown as a short toast here, not as a
								// hint dialog.
								ToastUtil.show(ctx, msg);

							}

						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取省失败", true);

						}
					}else{
						Common.showHintDialog(ctx, "获取省失败", true);

					}

				}

			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 经销商查询获取省
	 *
	 */
	public void ProviderProvince() {

		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");

			// requestBase with an empty body, because this endpoint takes no parameters.
			RequestTask.getInstance().requestBase(ctx,
					"http://app.dealer-portal.example/clients/findProvince", "", new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(
									responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {

								List<String> local = new ArrayList<String>();
								JSONArray array = jsonObject
										.getJSONArray("provinces");
								// "全部" sits at index 0 so the picker offers an all-provinces
								// choice ahead of the real ones. Three provinces from the server
								// give four rows.
								local.add("全部");
								for (int i = 0; i < array.length(); i++) {
									local.add(array.getJSONObject(i).getString(
											"province"));
								}
								// The same spinner layout and dialog style as searchProvince; only
								// the leading entry differs.
								dialoaglayout = LayoutInflater.from(ctx)
										.inflate(R.layout.spinner_dialog, null);
								dialog = new Dialog(ctx,
										R.style.MyDialog);
								dialog.setContentView(dialoaglayout);
								dialog.show();
								ListView lvlist = (ListView) dialoaglayout
										.findViewById(R.id.lv_spinner);
								SpinnerAdapter adapter = new SpinnerAdapter(ctx, R.layout.item_spinner_dialog, local, dialog, handler);
								lvlist.setAdapter(adapter);
							} else {
								// state不对
								String msg = jsonObject.getString("msg");
								Common.showHintDialog(ctx, msg, true);

							}

						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取省失败", true);

						}
					}else{
						Common.showHintDialog(ctx, "获取省失败", true);

					}

				}

			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}
	/*
	 * 查询市
	 *
	 *
	 */
	public void searchCity(String province) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx,"正在加载");
			Map<String, String> map = new HashMap<String, String>();
			// The chosen province name is the only filter.
			map.put("province", province);
			RequestTask.getInstance().PostBase(ctx,
					"http://app.dealer-portal.example/clients/findCity", map, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(
									responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {

								List<MyListItem> citys = new ArrayList<MyListItem>();

								JSONArray array = jsonObject
										.getJSONArray("citys");

								for (int i = 0; i < array.length(); i++) {

									JSONObject o = array.getJSONObject(i);
									MyListItem listItem = new MyListItem();
									// Each row keeps both the display name and its "cityid", so
									// the picker can pass on the id as well as the label.
									listItem.setCity(o.getString("city"));
									listItem.setCityid(o.getString("cityid"));
									citys.add(listItem);
								}

								// The city picker is inflated separately so that it does not
								// overwrite the province dialog fields.
								citylayout = LayoutInflater.from(ctx).inflate(
										R.layout.spinner_dialog, null);
								citydialog = new Dialog(ctx,
										R.style.MyDialog);
								citydialog.setContentView(citylayout);
								citydialog.show();
								ListView lvlist = (ListView) citylayout
										.findViewById(R.id.lv_spinner);
								// SpinnerCityAdapter takes MyListItem rows, whereas the province
								// adapter takes plain strings.
								SpinnerCityAdapter adapter = new SpinnerCityAdapter(ctx, R.layout.item_spinner_dialog, citys, citydialog, handler);
								lvlist.setAdapter(adapter);

							} else {
								// state不对
								String msg = jsonObject.getString("msg");
								Common.showHintDialog(ctx, msg, true);

							}

						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取市失败", true);

						}
					}else{
						Common.showHintDialog(ctx, "获取市失败", true);

					}

				}

			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 获取后服务经销商市
	 *
	 */
	public void searchApplyCity(Map<String, String> map, String url) {

		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			RequestTask.getInstance().PostBase(ctx,
					url, map, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(
									responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {
								JSONArray array = jsonObject
										.getJSONArray("citys");

								List<MyListItem> poiItems = new ArrayList<MyListItem>();
								for (int i = 0; i < array.length(); i++) {

									MyListItem poiItem = new MyListItem();
									// As with the provinces above, each element is stringified
									// into a name and no city id is set.
									poiItem.setName(array.get(i).toString());

									poiItems.add(poiItem);

								}

								Message msg = new Message();
								Bundle b = new Bundle();
								ArrayList list = new ArrayList();
								list.add(poiItems);
								b.putParcelableArrayList("list", list);
								msg.setData(b);
								// what 2 marks a city list, so it can share a handler with the
								// apply-province call (what 1).
								msg.what = 2;
								handler.sendMessage(msg);

							} else {
								// state不对
								String msg = jsonObject.getString("msg");
								ToastUtil.show(ctx, msg);

							}

						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取市失败", true);

						}
					}else{
						Common.showHintDialog(ctx, "获取市失败", true);

					}

				}

			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}
	/*
	 * 经销商查询获取市
	 *
	 *
	 */
	public void ProviderCity(String province) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			// The province is passed as a raw form string through requestBase, not as a map.
			String param = "province=" + province;
			RequestTask.getInstance().requestBase(ctx,
					"http://app.dealer-portal.example/clients/findCity", param, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(
									responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {

								List<MyListItem> citys = new ArrayList<MyListItem>();

								JSONArray array = jsonObject
										.getJSONArray("citys");

								// The leading "全部" row sets only the city name; its city id stays
								// unset, unlike every row parsed below.
								MyListItem listItems = new MyListItem();
								listItems.setCity("全部");
								citys.add(listItems);
								for (int i = 0; i < array.length(); i++) {

									JSONObject o = array.getJSONObject(i);
									MyListItem listItem = new MyListItem();
									listItem.setCity(o.getString("city"));
									listItem.setCityid(o.getString("cityid"));
									citys.add(listItem);
								}

								citylayout = LayoutInflater.from(ctx).inflate(
										R.layout.spinner_dialog, null);
								citydialog = new Dialog(ctx,
										R.style.MyDialog);
								citydialog.setContentView(citylayout);
								citydialog.show();
								ListView lvlist = (ListView) citylayout
										.findViewById(R.id.lv_spinner);
								SpinnerCityAdapter adapter = new SpinnerCityAdapter(ctx, R.layout.item_spinner_dialog, citys, citydialog, handler);
								lvlist.setAdapter(adapter);

							} else {
								// state不对
								String msg = jsonObject.getString("msg");
								Common.showHintDialog(ctx, msg, true);

							}

						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取市失败", true);

						}
					}else{
						Common.showHintDialog(ctx, "获取市失败", true);

					}

				}

			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 获取经销商
	 *
	 */
	public void searchSaler(String cityid) {

		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			Map<String, String> map = new HashMap<String, String>();
			// The city id is sent under the key "id". The shared parameters are merged afterwards,
			// so a key "id" among them would replace it.
			map.put("id", cityid);
			map.putAll(SysParam.praram(ctx, 6));
			RequestTask.getInstance().PostBase(ctx,
					"http://app.dealer-portal.example/clients/findDealer", map, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(
									responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {
								List<Dealers> Dealers = new ArrayList<Dealers>();
								JSONArray array = jsonObject
										.getJSONArray("dealers");
								for (int i = 0; i < array.length(); i++) {
									JSONObject o = array.getJSONObject(i);
									Dealers dealers = new Dealers();
									// The dealer id is read from "sid", not "id" as in the other
									// dealer parsers.
									dealers.setId(o.getString("sid"));
									dealers.setName(o.getString("name"));
									Dealers.add(dealers);
								}
								// The dealer picker uses its own layout and dialog fields, so the
								// province and city picker references survive.
								dealerlayout = LayoutInflater.from(ctx)
										.inflate(R.layout.spinner_dialog, null);
								dealerdialog = new Dialog(ctx,
										R.style.MyDialog);
								dealerdialog.setContentView(dealerlayout);
								dealerdialog.show();
								ListView lvlist = (ListView) dealerlayout
										.findViewById(R.id.lv_spinner);
								// SpinnerSalerAdapter gets Dealers rows, the dealer dialog and the
								// handler.
								SpinnerSalerAdapter adapter = new SpinnerSalerAdapter(ctx, R.layout.item_spinner_dialog, Dealers, dealerdialog, handler);
								lvlist.setAdapter(adapter);
							} else {
								// state不对
								String msg = jsonObject.getString("msg");
								Common.showHintDialog(ctx, msg, true);

							}

						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取市失败", true);

						}
					}else{
						Common.showHintDialog(ctx, "获取市失败", true);

					}

				}

			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 获取后服务经销商
	 *
	 */
	public void searchApplySaler(Map<String, String> map,String url) {

		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			RequestTask.getInstance().PostBase(ctx,
					url, map, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(
									responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {

								JSONArray array = jsonObject
										.getJSONArray("dealers");

								List<MyListItem> poiItems = new ArrayList<MyListItem>();
								for (int i = 0; i < array.length(); i++) {

									MyListItem poiItem = new MyListItem();
									// The dealer id is stored in MyListItem's city id field and
									// the display text in its name.
									poiItem.setCityid(array.getJSONObject(i).getString("DealerId"));
									poiItem.setName(array.getJSONObject(i).getString("Name"));
									poiItems.add(poiItem);

								}

								Message msg = new Message();
								Bundle b = new Bundle();
								ArrayList list = new ArrayList();
								list.add(poiItems);
								b.putParcelableArrayList("list", list);
								msg.setData(b);
								// what 3 marks a dealer list under "list".
								msg.what = 3;
								handler.sendMessage(msg);

							} else {
								// state不对
								String msg = jsonObject.getString("msg");
								ToastUtil.show(ctx, msg);

							}

						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取经销商失败", true);

						}
					}else{
						Common.showHintDialog(ctx, "获取经销商失败", true);

					}

				}

			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Same parsing and the same what 3 as searchApplySaler, but it reads the "dealerList" array. A
	 * handler cannot tell the two apart by code, so they should not feed the same screen at once.
	 */
	public void getDealerList(Map<String, String> map,String url){
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			RequestTask.getInstance().PostBase(ctx,
					url, map, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(
									responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {

								JSONArray array = jsonObject
										.getJSONArray("dealerList");

								List<MyListItem> poiItems = new ArrayList<MyListItem>();
								for (int i = 0; i < array.length(); i++) {

									MyListItem poiItem = new MyListItem();
									poiItem.setCityid(array.getJSONObject(i).getString("DealerId"));
									poiItem.setName(array.getJSONObject(i).getString("Name"));
									poiItems.add(poiItem);

								}

								Message msg = new Message();
								Bundle b = new Bundle();
								ArrayList list = new ArrayList();
								list.add(poiItems);
								b.putParcelableArrayList("list", list);
								msg.setData(b);
								msg.what = 3;
								handler.sendMessage(msg);

							} else {
								// state不对
								String msg = jsonObject.getString("msg");
								ToastUtil.show(ctx, msg);

							}

						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取经销商失败", true);

						}
					}else{
						Common.showHintDialog(ctx, "获取经销商失败", true);

					}

				}

			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}
	/**
	 *
	 * 收藏经销商列表
	 *
	 */
	public void dealerList(Map<String, String> map,final  List<Provider> liProviders){
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			// Loads one page of favourite dealers; the map carries whatever paging and user fields
			// the server expects.
			RequestTask.getInstance().PostBase(ctx,
							"http://app.dealer-portal.example/userFavourite/dealerList", map, new IHandleBack() {

								@Override
								public void iHandleBack(String responseJSONStr) {
									Common.cancelLoading();
									try {
										JSONObject jsonObject = new JSONObject(
												responseJSONStr);
										int state = jsonObject.getInt("state");
										if (state == 99) {
											// The page count is read from the key "totoPage" as
											// the server spells it, and is returned as
											// "totalpage".
											int totalpage = jsonObject.getInt("totoPage");
					  						JSONArray array = jsonObject.getJSONArray("dealers");
											for (int i = 0; i < array.length(); i++) {
												JSONObject o= array.getJSONObject(i);

												Provider provider= new Provider();
		  										provider.setId(o.getString("id"));
		  										provider.setAddress(o.getString("address"));
		  										provider.setImgUrl(o.getString("img"));
		  										provider.setName(o.getString("name"));
		  										provider.setPhone(o.getString("tel"));
		  										provider.setHelptel(o.getString("rescuecall"));
		  										provider.setScore(o.getString("grade"));
		  										// Rows are appended to the caller's list, so
		  										// successive pages build up in one list that the
		  										// caller owns.
		  										liProviders.add(provider);

											}
											// The check counts everything in the caller's list,
											// earlier pages included. With 10 rows from page 1 and
											// none from page 2, the size is 10, so what 0 is still
											// sent.
											if (liProviders.size() > 0) {
												Message msg = new Message();
												Bundle b = new Bundle();
												ArrayList list = new ArrayList();
												list.add(liProviders);
												b.putParcelableArrayList("dealers", list);
												b.putInt("totalpage", totalpage);
												msg.setData(b);
												msg.what = 0;
												handler.sendMessage(msg);
											} else {
												// what 1 means there is nothing to show: an empty
												// list, or a non-success state below.
												handler.sendEmptyMessage(1);
											}
										}else{
											handler.sendEmptyMessage(1);
										}
									} catch (JSONException e) {
									}


								}

							});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}
	/**
	 *
	 * 查询经销商列表
	 *
	 */
	public void searchDealer(Map<String, String> map,final  List<Provider> liProviders){
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			RequestTask.getInstance().PostBase(ctx,
					"http://app.dealer-portal.example/searchDealer/dealerDistancePage", map, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {
								// Page count again from "totoPage".
								int totalpage = jsonObject.getInt("totoPage");
			  					JSONArray array = jsonObject.getJSONArray("dealers");
								// Every field is read with getString, so a missing key throws and
								// discards the whole page, not just that row.
								for (int i = 0; i < array.length(); i++) {

									JSONObject o= array.getJSONObject(i);
									Provider provider= new Provider();
		  							provider.setId(o.getString("id"));

		  							// Distance and coordinates are kept as the server's strings,
		  							// without conversion.
		  							provider.setDistance(o.getString("distance"));
		  							provider.setProvince(o.getString("province"));
		  							provider.setCity(o.getString("city"));

		  							provider.setAddress(o.getString("address"));
		  							provider.setImgUrl(o.getString("img"));
		  							provider.setName(o.getString("name"));
		  							provider.setPhone(o.getString("tel"));
									provider.setLat(o.getString("latitude"));
									provider.setLon(o.getString("longitude"));

		  							provider.setHelptel(o.getString("rescuecall"));
		  							provider.setScore(o.getString("grade"));
		  							// "favourite" is stored as a string on each row; saveOrdel
		  							// uses the same kind of string to choose between save and
		  							// delete.
		  							provider.setFavourite(o.getString("favourite"));
		  							liProviders.add(provider);
								}
								// As in dealerList, the size counts rows accumulated from earlier
								// pages.
								if (liProviders.size() > 0) {
										Message msg = new Message();
										Bundle b = new Bundle();
										ArrayList list = new ArrayList();
										list.add(liProviders);
										b.putParcelableArrayList("dealers", list);
										b.putInt("totalpage", totalpage);
										msg.setData(b);
										msg.what = 0;
										handler.sendMessage(msg);
								} else {
									handler.sendEmptyMessage(1);
		  						}
							} else {
		  						// state不对
		  						String msg = jsonObject.getString("msg");
		  						Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		  						// After the toast, what 1 is still sent so the screen can react as
		  						// it does to an empty page.
		  						handler.sendEmptyMessage(1);
							}

						} catch (JSONException e) {

							Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
					}

				}

			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}
	/**
	 *
	 * 查询附近经销商
	 *
	 */
	public void searchNearDealer(Map<String, String> map,final List<Provider> liProviders){
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			RequestTask.getInstance().PostBase(ctx,
					"http://app.dealer-portal.example/sntSonataServer/findByOnePoint", map, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {
								// Reads the "dealerList" array and PascalCase field names, a
								// different reply shape from searchDealer.
								JSONArray array = jsonObject.getJSONArray("dealerList");
								for (int i = 0; i < array.length(); i++) {

									JSONObject o= array.getJSONObject(i);
									Provider provider= new Provider();
		  							provider.setId(o.getString("DealerId"));
		  							provider.setProvince(o.getString("Province"));
		  							provider.setCity(o.getString("City"));
									// "X" becomes the latitude and "Y" the longitude, taken as
									// given.
									provider.setLat(o.getString("X"));
									provider.setLon(o.getString("Y"));
		  							provider.setName(o.getString("Name"));
									liProviders.add(provider);
								}
								if (liProviders.size() > 0) {
										Message msg = new Message();
										Bundle b = new Bundle();
										ArrayList list = new ArrayList();
										list.add(liProviders);
										b.putParcelableArrayList("dealers", list);
										msg.setData(b);
										msg.what = 0;
										handler.sendMessage(msg);
								} else {
									// An empty result here only shows a toast and sends no handler
									// message, whereas searchNearDealer2 sends what 1 in this
									// case.
									ToastUtil.show(ctx, "没有经销商");
		  						}
							} else {
		  						String msg = jsonObject.getString("msg");
		  						Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		  						handler.sendEmptyMessage(1);
							}

						} catch (JSONException e) {

							Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
					}

				}

			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}
	/**
	 *
	 * 查询附近经销商
	 *
	 */
	public void searchNearDealer2(Map<String, String> map,final List<Provider> liProviders){
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			// Same reply shape and parsing as searchNearDealer, against the two-point endpoint.
			RequestTask.getInstance().PostBase(ctx,
					"http://app.dealer-portal.example/sntSonataServer/findByTwoPoint", map, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {
								JSONArray array = jsonObject.getJSONArray("dealerList");
								for (int i = 0; i < array.length(); i++) {

									JSONObject o= array.getJSONObject(i);
									Provider provider= new Provider();
		  							provider.setId(o.getString("DealerId"));
		  							provider.setProvince(o.getString("Province"));
		  							provider.setCity(o.getString("City"));
									provider.setLat(o.getString("X"));
									provider.setLon(o.getString("Y"));
		  							provider.setName(o.getString("Name"));
									liProviders.add(provider);
								}
								if (liProviders.size() > 0) {
										Message msg = new Message();
										Bundle b = new Bundle();
										ArrayList list = new ArrayList();
										list.add(liProviders);
										b.putParcelableArrayList("dealers", list);
										msg.setData(b);
										msg.what = 0;
										handler.sendMessage(msg);
								} else {
									// No rows: what 1, as for a non-success state.
									handler.sendEmptyMessage(1);
		  						}
							} else {
		  						// state不对
		  						String msg = jsonObject.getString("msg");
		  						Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		  						handler.sendEmptyMessage(1);
							}

						} catch (JSONException e) {

							Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
					}

				}

			});
		} else {
			// 网络不通
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 *
	 * 收藏或删除经销商
	 *
	 */
	public void saveOrdel(Map<String, String> map, final String favourite, final int position){
		// Offline, nothing happens here at all: there is no toast and no handler message.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			String prarm;
			// "0" selects save; any other value, null included, selects delete, since
			// "0".equals(null) is false.
			if("0".equals(favourite)){
				prarm="http://app.dealer-portal.example/userFavourite/save";
			}else{
				prarm = "http://app.dealer-portal.example/userFavourite/delete";
			}
			RequestTask.getInstance().PostBase(ctx, prarm, map, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							// The state field is not checked. Any parsable reply shows its msg and
							// notifies the handler.
							String msg = jsonObject.getString("msg");
							Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
							Message message = new Message();
							Bundle b = new Bundle();
							// Position and the original favourite value are returned so the screen
							// can update the matching row.
							b.putInt("position", position);
							b.putString("favourite", favourite);
							message.setData(b);
							// what 0 reports a finished save or delete; JSON errors and blank
							// replies send nothing.
							message.what = 0;
							handler.sendMessage(message);

						}catch (JSONException e) {
						}
					}

				}

			});
		}
	}
	/**
	 *
	 * 收藏或删除经销商
	 *
	 */
	public void saveOrdelProvider(Map<String, String> map, final String favourite){
		if (HttpUtil.isNetworkAvailable(ctx)) {
			// 网络可用
			Common.Loading(ctx,"正在加载");
			String prarm;
			// The same save/delete rule as saveOrdel: only "0" saves.
			if("0".equals(favourite)){
				prarm="http://app.dealer-portal.example/userFavourite/save";
			}else{
				prarm = "http://app.dealer-portal.example/userFavourite/delete";
			}
			RequestTask.getInstance().PostBase(ctx, prarm, map, new IHandleBack() {

				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							String msg = jsonObject.getString("msg");
							Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
							Message message = new Message();
							Bundle b = new Bundle();
							// Only the favourite value is returned, because this variant has no
							// list row to update.
							b.putString("favourite", favourite);
							message.setData(b);
							// what 2 sets this reply apart from the list messages (what 0 and what
							// 1) a detail screen may also receive.
							message.what = 2;
							handler.sendMessage(message);

						}catch (JSONException e) {
						}
					}

				}

			});
		}
	}

	/** Shows the hint dialog on the main thread, for callers on a worker thread, which has no looper. */
	private void showHintOnMainThread(final String msg) {
		// A Handler bound to the main looper runs the hint on the UI thread whichever thread calls
		// it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Common.showHintDialog(ctx, msg, true);
			}
		});
	}
}
