/*
 * Holds two static helpers. One rebuilds a JSON object's BusInfo array into a map: it keeps every
 * entry whose KindCode is not BZ and adds two fixed relation flags. The other brings MainActivity
 * to the front on top of a cleared task.
 */
package com.example.chinalife_lib;

import android.content.Context;
import android.content.Intent;

import com.sylarix.mobile.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsureUtil {
	
	private static Context context ;
	
	/**
	 * Builds the array as text, one object per kept entry, then parses it back. For example,
	 * entries with kind codes A, BZ and C give a two-element BusInfo array.
	 */
	private static Map<String,Object> getRiskInfo(JSONObject json) throws JSONException {
		Map<String,Object> map = new HashMap<String,Object>() ;
		map.put("BussRealationFlag", "Y") ;
		map.put("BZRealationFlag", "N") ;
		StringBuilder b = new StringBuilder() ;
		JSONArray jsonArray = json.getJSONArray("BusInfo") ;
		JSONObject j ;
		for (int i = 0, len = jsonArray.length() ;i < len ;i ++) {
			j = jsonArray.optJSONObject(i);
			String deductableFlag = j.optString("DeductableFlag") ;
			// getString throws JSONException when Amount, KindCode or Code is absent; a missing
			// DeductableFlag becomes an empty string through optString.
			String amntName = j.getString("Amount") ;
			String kindCode = j.getString("KindCode") ;
			if ("BZ".equals(kindCode))
				continue ;
			b.append(",{\"Amount\":\"").append(amntName).
			append("\",\"DeductableFlag\":\"").append(deductableFlag).
			append("\",\"KindCode\":\"").append(kindCode).
			append("\",\"Code\":\"").append(j.getString("Code")).append("\"}") ;
		}
		String str = b.toString() ;
		// Each object is written with a leading comma, so only the first one is stripped. When
		// nothing is kept, str stays empty and the result is an empty array.
		if (str.length() > 0)
			str = str.substring(1) ;
		map.put("BusInfo", new JSONArray("[" + str + "]")) ;
		
		return map ;
	}
	
	public static void toLauncher(BaseActivity activity) {
		Intent intent = new Intent(activity , MainActivity.class) ; 
		// CLEAR_TOP finishes any activities above an existing MainActivity in its task instead of
		// stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK) ; 
		activity.startActivity(intent) ;
	}

}
