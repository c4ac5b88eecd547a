/*
 * Holds app-wide static state: the user's login fields, device identity, server endpoint setup, a
 * small in-memory cache, and the JSON identity block built by getSecurity. init does its setup
 * only on the first call, while udid is still null. getSecurity serializes whatever the fields
 * hold at the time, so init must run first for udid and buildTime to have values.
 */
package com.example.chinalife_lib;

import android.app.Activity;
import android.content.Context;

import com.sylarix.mobile.datastore.DatabaseHelper;
import com.sylarix.mobile.net.HttpClient;
import com.sylarix.mobile.util.DeviceParams;
import com.sylarix.mobile.util.DeviceUuidFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

public class CustomApp 
{
	public static final boolean isLibrary = true;
	public static Activity activity;
	
	public static String userId;		// 用户ID
	public static String userName;      // 用户名称
	public static String password;	// 用户密码
	public static String state;         // 用户状态
	public static String role ;         // 用户角色
	public static String  manageCom;  // 用户机构
	
	public static String appversion = "1.0";
	public static String enterprise = "N";
	public static String buildTime;
	public static String udid;
	
	public static boolean testFlag = false;
	public static String session;
	
	/**
	 * This is a plain HashMap with no synchronization; it accepts null values, and isCached tells
	 * a key stored with null apart from a key that is absent.
	 */
	private static Map<String,Object> cacheMap = new HashMap<String,Object>();
	
	public static void init(Context context)
	{
		// udid doubles as the first-run guard; once the device UUID string is set, later calls
		// skip all of this setup.
		if(udid == null) 
		{
			appversion = "1.0";
			enterprise = "N";
			buildTime = "150730"; 
			udid = new DeviceUuidFactory(context).getDeviceUuid().toString();
			
			// testFlag is forced to false just before it is read, so the first endpoint branch is
			// the one taken.
			testFlag = false;
			// The database is set up from a bundled raw resource under the given file name.
			DatabaseHelper.initDatabase(context, "chinalife.sqlite", R.raw.chinalife);
			if(!testFlag)
			{
				HttpClient.URL = "http://service.example:9081/MobileInsurance/MobileServlet2";
			}
			else
			{
				HttpClient.URL = "http://203.0.113.10:9080/MobileInsurance/MobileServlet";
			}
		}
	}
	
	public static void cached(String key,Object value)
	{
		cacheMap.put(key,value);
	}
	
	public static boolean isCached(String key)
	{
		return cacheMap.containsKey(key);
	}
	
	public static Object getCached(String key)
	{
		return cacheMap.get(key);
	}
	
	/**
	 * The user id, password, session and udid are written as empty strings when null; enterprise,
	 * buildversion and appversion are written as they stand, and devicemodel is always "android".
	 */
	public static String getSecurity() throws JSONException 
	{
		JSONStringer json = new JSONStringer().object();

		json.key("id").value(userId == null ? "" : userId);
		json.key("password").value(password == null ? "" : password);
		json.key("session").value(session == null ? "" : session);
		json.key("udid").value(udid == null ? "" : udid);
		json.key("enterprise").value(enterprise);
		json.key("buildversion").value(buildTime);
		json.key("appversion").value(appversion);
		json.key("sysversion").value(DeviceParams.osVersion());
		json.key("devicemodel").value("android");
		json.key("manufacturer").value(DeviceParams.getManufacturer());
		json.key("model").value(DeviceParams.getModel());
		json.endObject();

		return json.toString();
	}
}
