/*
 * Fetches weather and activity data from a remote service and saves the user's chosen city in the
 * "common_data" preferences. The three city setters follow one pattern. Each validates the name,
 * derives a lookup key, resolves a numeric id through CityDBManager and commits it along with the
 * name and province, each under its own set of keys. getWeather and activitys post from a new
 * background thread and report back through the Handler given to the constructor: what 0 or 1 for
 * weather, and what 3 for an activity. refresh is static and runs on the caller's thread,
 * returning the parsed list directly.
 */
package com.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.StringUtil;
import basic.util.WeatherJsonUtils;

import com.common.CityDBManager;
import com.entity.WeatherInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMgr {

	private Context ctx;
	private Handler handler;
	private List<WeatherInfo> infos;
	/**
	 * Reassigned at the start of each city setter, so it only holds preferences once one of those
	 * methods has run.
	 */
	private SharedPreferences sp;
	
	/**
	 * ctx serves preferences, toasts, the city database and HTTP calls; handler receives every
	 * result produced on the background threads.
	 */
	public MainMgr(Context ctx,Handler handler){
		this.ctx = ctx;
		this.handler = handler;
	}
	
	/**
	 * 根据城市加载天气
	 */
	public static List<WeatherInfo> refresh(String cityid, final int mPage, Context context) {
		
		//解析的天气数据
		List<WeatherInfo> infos = new ArrayList<WeatherInfo>();
		//默认城市为北京
		if(cityid == null){
			cityid = "101010100";
		}
		
		// A null cityid has already been replaced by a fixed default id, so the request always
		// carries a city parameter.
		WeatherJsonUtils weatherJsonUtils=new WeatherJsonUtils();
        Map<String, String> map = new HashMap<String, String>();
        map.put("city", cityid);
      String url = "http://app.autoservice.example/clients/weather";
		
		String str=weatherJsonUtils.connServerForResult(url, context,  map);
		// When the response string is empty the method returns the empty list created above rather
		// than null, so callers can iterate without a null check.
		if(str.length() != 0){
			infos=weatherJsonUtils.parseJson(str, context);
		}
		
		return infos;
	}
	
	/**
	 * Stores the located city under logcity/logprovince, plus the resolved cityid, leaving
	 * city/province untouched.
	 */
	public void setLogCity(String city,String pp){
		sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		// Empty, null or the placeholder "请选择" shows a toast and writes nothing.
		if("".equals(city) || city == null || "请选择".equals(city)){
			Toast.makeText(ctx, "请选择正确的省市", Toast.LENGTH_SHORT).show();
		}else{
			// A name containing 市 after its first character loses its last character, so "杭州市" is
			// looked up and stored as "杭州". Any other name is looked up by its first two
			// characters but stored whole, so "海淀区" looks up "海淀" and stores "海淀区".
			int  vv = city.indexOf("市");
			if(vv > 0){
				String newc = city.substring(0, city.length()-1);
				CityDBManager cityDBManager = new CityDBManager(ctx);
				cityDBManager.openDatabase();
				String number = cityDBManager.getNumber(newc);
				// Each put is committed on its own, giving three separate synchronous disk writes.
				sp.edit().putString("cityid", number).commit();
				sp.edit().putString("logcity", newc).commit();
				sp.edit().putString("logprovince", pp).commit(); //定位地址
				
			}else{
				String newc = city.substring(0, 2);
				CityDBManager cityDBManager = new CityDBManager(ctx);
				cityDBManager.openDatabase();
				String number = cityDBManager.getNumber(newc);
				sp.edit().putString("cityid", number).commit();
				sp.edit().putString("logcity", city).commit();
				sp.edit().putString("logprovince", pp).commit();
			}
		}
	}
	/**
	 * Same key derivation as setLogCity, but it writes the selected city under city/province
	 * instead of the located one.
	 */
	public void getWeathercode(String city,String pp){
		sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		if("".equals(city) || city == null || "请选择".equals(city)){
			Toast.makeText(ctx, "请选择正确的省市", Toast.LENGTH_SHORT).show();
		}else{
			int  vv = city.indexOf("市");
			if(vv > 0){
				String newc = city.substring(0, city.length()-1);
				CityDBManager cityDBManager = new CityDBManager(ctx);
				cityDBManager.openDatabase();
				String number = cityDBManager.getNumber(newc);
				sp.edit().putString("cityid", number).commit();
				sp.edit().putString("city", newc).commit();
				sp.edit().putString("province", pp).commit();
				
			}else{
				String newc = city.substring(0, 2);
				CityDBManager cityDBManager = new CityDBManager(ctx);
				cityDBManager.openDatabase();
				String number = cityDBManager.getNumber(newc);
				sp.edit().putString("cityid", number).commit();
				sp.edit().putString("city", city).commit();
				sp.edit().putString("province", pp).commit();
			}
		}
	}
	/**
	 * Writes both key sets at once, so the located and selected city start out equal.
	 */
	public void InitSetCity(String city,String pp){
		sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		if("".equals(city) || city == null || "请选择".equals(city)){
			Toast.makeText(ctx, "请选择正确的省市", Toast.LENGTH_SHORT).show();
		}else{
			int  vv = city.indexOf("市");
			if(vv > 0){
				String newc = city.substring(0, city.length()-1);
				CityDBManager cityDBManager = new CityDBManager(ctx);
				cityDBManager.openDatabase();
				String number = cityDBManager.getNumber(newc);
				sp.edit().putString("cityid", number).commit();
				sp.edit().putString("logcity", newc).commit();
				sp.edit().putString("logprovince", pp).commit();
				sp.edit().putString("city", newc).commit();
				sp.edit().putString("province", pp).commit();
				
				
			}else{
				String newc = city.substring(0, 2);
				CityDBManager cityDBManager = new CityDBManager(ctx);
				cityDBManager.openDatabase();
				String number = cityDBManager.getNumber(newc);
				sp.edit().putString("cityid", number).commit();
				sp.edit().putString("logcity", city).commit();
				sp.edit().putString("logprovince", pp).commit();
				sp.edit().putString("city", city).commit();
				sp.edit().putString("province", pp).commit();
			}
		}
	}
	
	
	/**
	 * The network check runs on the calling thread. With no network only a toast appears and the
	 * handler receives nothing.
	 */
	public void getWeather(final String city){
		if(HttpUtil.isNetworkAvailable(ctx)){
			final Map<String, String> map=new HashMap<String, String>();
			map.put("city", city);
			// The HTTP call runs on a new thread because Android forbids network access on the
			// main thread; the handler delivers results back to its own thread.
			new Thread() {
				public void run() {
					HttpUtil httpUtil = new HttpUtil(ctx);
					String responseJSONStr = httpUtil.requestByHttpPost("http://app.autoservice.example/clients/weather", map, ctx);
					if(StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int state = jsonObject.getInt("state");
							// Only state 99 counts as success; any other state, a blank response
							// or a JSON error sends what 1.
							if(state == 99){
								WeatherInfo ent = null;
								JSONArray jsonArray = jsonObject.getJSONArray("forecast");
								// With an empty forecast array, ent stays null and a what 0
								// message still goes out carrying a null entity.
								if(jsonArray.length() > 0){
									ent = new WeatherInfo();
									// Only the first forecast entry is used; scene and time come
									// from the top-level object.
									ent.setWindDirection(jsonArray.getJSONObject(0).getString("wind"));
									ent.setWeather(jsonArray.getJSONObject(0).getString("weather"));
									ent.setTemp(jsonArray.getJSONObject(0).getString("temp"));
									ent.setScene(jsonObject.getString("scene"));
									ent.setTime(jsonObject.getString("time"));
								}
								
								Message message = new Message();
								Bundle b = new Bundle();
								b.putSerializable("entity", ent);
								message.setData(b);
								message.what = 0;
								handler.sendMessage(message);
							}else{
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(1);
						}
					} else{
						handler.sendEmptyMessage(1);
					}
				};
			}.start();
		}else{
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Posts with no parameters. Note that this endpoint's success field is "status", not "state".
	 */
	public void activitys(){
		if(HttpUtil.isNetworkAvailable(ctx)){
			final Map<String, String> map = new HashMap<String, String>();
			new Thread() {
				public void run() {
					HttpUtil httpUtil = new HttpUtil(ctx);
					String responseJSONStr = httpUtil.requestByHttpPost("http://app.autoservice.example/showActivity/activitys", map, ctx);
					if(StringUtil.isNotBlank(responseJSONStr)) {
						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int status = jsonObject.getInt("status");
							// Any status other than 99, a blank response or a JSON error sends
							// nothing to the handler.
							if(status == 99){
								// The activity value is read as a string and parsed again as its
								// own JSON object.
								String message2 = jsonObject.getString("activity");
								JSONObject jj = new JSONObject(message2);
								String img = jj.getString("img");
								String path = jj.getString("path");
								
								Message message = new Message();
								Bundle b = new Bundle();
								b.putString("img", img);
								b.putString("path", path);
								message.setData(b);
								message.what = 3;
								handler.sendMessage(message);
							}
						} catch (JSONException e) {
						}
					}
				};
			}.start();
		}else{
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
