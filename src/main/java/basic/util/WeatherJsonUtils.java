/*
 * Fetches weather data by form POST through HttpUtil and parses two JSON shapes into WeatherInfo.
 * The list parser accepts a response only when state is 99. It takes the first forecast entry plus
 * the top-level scene and time, and caches scene in the common_data preferences. The other parser
 * fills a caller-supplied WeatherInfo from the weatherinfo object using keys suffixed with a day
 * number j.
 */
package basic.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.entity.WeatherInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherJsonUtils {
	private SharedPreferences sp;

	public String connServerForResult(String strUrl, Context context, Map<String, String> map) {
		HttpUtil httpUtil = new HttpUtil(context);
		String response = httpUtil.requestByHttpPost(strUrl, map, context);
		return response;
	}
	
	public List<WeatherInfo> parseJson(String strResult ,Context context) {
		sp = context.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		List<WeatherInfo> infos = new ArrayList<WeatherInfo>();
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			// Any other state leaves the list empty and caches nothing.
			if (jsonObject.getInt("state") == 99) {
				JSONArray jsonArray = jsonObject.getJSONArray("forecast");
				if(jsonArray.length()>0){
					// Only index 0 is read, so the list holds at most one entry.
					int tag = 0;
					WeatherInfo info = new WeatherInfo();
						info.setWindDirection(jsonArray.getJSONObject(tag).getString("wind")); // 风向
						info.setWeather(jsonArray.getJSONObject(tag).getString("weather")); // 天气
						info.setTemp(jsonArray.getJSONObject(tag).getString("temp"));
					info.setScene(jsonObject.getString("scene"));
					info.setTime(jsonObject.getString("time"));
					infos.add(info);
				}

				String temps = jsonObject.getString("scene");
				// Runs even when forecast is an empty array, so scene is cached without a list
				// entry.
				sp.edit().putString("scene", temps).commit();// 缓存天气信息
			}

		} catch (JSONException e) {
			// malformed response: return what has been parsed so far
		}
		return infos;
	}

	public WeatherInfo parseJson(String strResult ,WeatherInfo info ,int j) {
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONObject jsonObjectResult = jsonObject
					.getJSONObject("weatherinfo");
			// j picks the suffix, so j = 1 reads temp1, wind1 and weather1. All reads come before
			// the setters, so a missing key leaves info unchanged.
			String temp = jsonObjectResult.getString("temp"+ j);
			String city = jsonObjectResult.getString("city");
			String wind_direction = jsonObjectResult.getString("wind"+ j);
			String weather_01 = jsonObjectResult.getString("weather"+ j);
			String adivise = jsonObjectResult.getString("index_xc");
			String comfort = jsonObjectResult.getString("index_co");

			info.setWeather(weather_01);
			info.setAdivise(adivise);
			info.setWindDirection(wind_direction);
			info.setTemp(temp);
			info.setCity(city);
			info.setComfort(comfort);

		} catch (JSONException e) {
			// malformed response: return the info unchanged
		}
		return info;
	}
}
