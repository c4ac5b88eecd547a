/*
 * Fetches weather from the server through RequestTask.PostBase while a loading dialog is shown,
 * then parses the JSON reply in the callback. The single-city call stores one Weather row through
 * BaseDao and signals the handler with what=0. The all-cities call builds a list of WeathDetail,
 * each holding a forecast list, and sends it inside a Bundle as what=0. Both show a toast instead
 * of requesting when no network is available, and again when the reply is blank.
 */
package com.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import basic.dao.BaseDao;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;
import com.entity.WeathDetail;
import com.entity.Weather;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherMgr {
	private Context ctx;
	/**
	 * Opened once in the constructor and read inside the all-cities callback to mark the located
	 * city.
	 */
	private SharedPreferences sp;

	public WeatherMgr(Context ctx) {
		this.ctx = ctx;
		sp = ctx.getSharedPreferences("common_data", ctx.MODE_PRIVATE);
	}

	/**
	 * 获取指定城市天气
	 * 
	 * @param para
	 * @param handler
	 */
	public void getCityWeather(final Map<String, String> para, final Handler handler) {
		// Checked before the loader is shown, so offline no dialog appears, no request is made and
		// the handler never receives a message.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			RequestTask rt = RequestTask.getInstance();
			rt.PostBase(ctx,
					"http://app.motorclub.example/weather/getCityWeather",
					para, new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							// Dismissed first so the loader closes for every reply, including
							// blank replies and replies that fail to parse.
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									// A missing key or malformed JSON jumps to the empty catch, so
									// no row is saved and no message reaches the handler.
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									int state = jsonObject.getInt("state");
									// Only state 99 takes the city, weather and temp from the
									// server. Any other state still saves a row for the requested
									// city, with empty weather and temp "-----". Both branches
									// send what=0, so the screen always reloads.
									if (state == 99) {
										Weather weath = new Weather();
										weath.setCityName(jsonObject
												.getString("city"));
										weath.setWeateher(jsonObject
												.getString("weather"));
										weath.setTemp(jsonObject
												.getString("temp"));
										BaseDao<Weather> basedao = new BaseDao<Weather>(
												ctx);
										basedao.save(weath);
										handler.sendEmptyMessage(0);
									} else {
										Weather weath = new Weather();
										weath.setCityName(para.get("city"));
										weath.setWeateher("");
										weath.setTemp("-----");
										BaseDao<Weather> basedao = new BaseDao<Weather>(
												ctx);
										basedao.save(weath);
										handler.sendEmptyMessage(0);
									}
								} catch (JSONException e) {

								}
							}

							else {
								Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});

		}

		else {
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获去全部天气
	 * 
	 * @param para
	 * @param handler
	 */
	public void getWeather(Map<String, String> para, final Handler handler) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			RequestTask rt = RequestTask.getInstance();
			rt.PostBase(ctx,
					"http://app.motorclub.example/weather/getWeather",
					para, new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(
											responseJSONStr);
									// Each element of "cityWeather" yields one WeathDetail even
									// when its state is not 99. Such a detail is added with no
									// date, limit, scene or forecast list.
									JSONArray jsondata = jsonObject
											.getJSONArray("cityWeather");
									List<WeathDetail> details = new ArrayList<WeathDetail>();
									for (int i = 0; i < jsondata.length(); i++) {
										JSONObject json = jsondata
												.getJSONObject(i);
										int state = json.getInt("state");
										WeathDetail weatherdtail = new WeathDetail();
										if (state == 99) {
											String scene = json
													.getString("scene");
											String limit = json
													.getString("limit");
											String time = json
													.getString("time");
											String city = json.getString("city");
											weatherdtail.setDate(time);
											weatherdtail.setLimit(limit);
											weatherdtail.setScene(scene);

											JSONArray jsondetail = json
													.getJSONArray("forecast");
											List<Weather> weathers = new ArrayList<Weather>();
											for (int j = 0; j < jsondetail
													.length(); j++) {
												JSONObject weathjson = jsondetail
														.getJSONObject(j);
												Weather weath = new Weather();
												weath.setTemp(weathjson
														.getString("temp"));
												weath.setWeateher(weathjson
														.getString("weather"));
												weath.setWeek(weathjson
														.getString("week"));
												weath.setWind(weathjson
														.getString("wind"));
												weath.setCityName(city);
												// Every forecast row whose city equals the stored
												// "dingweiCity" gets state 1. For example, if
												// "dingweiCity" matches this element's city, all of
												// its forecast days are flagged and rows for other
												// cities keep the default.
												if (city.equals(sp.getString(
														"dingweiCity", ""))) {
													weath.setState(1);
												}
												weathers.add(weath);
											}
											weatherdtail.setWeathers(weathers);
										}
										details.add(weatherdtail);

									}

									// An empty "cityWeather" array produces no message.
									if (details.size() > 0) {
										Message message = new Message();
										Bundle data = new Bundle();
										// the whole detail list travels as the single element
										ArrayList cityWeather = new ArrayList();
										cityWeather.add(details);
										data.putParcelableArrayList("weathers",
												cityWeather);
										message.setData(data);
										message.what = 0;
										handler.sendMessage(message);
									}

								} catch (JSONException e) {

								}
							}

							else {
								Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});

		}

		else {
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
