/*
 * Application subclass that holds process-wide state: user login fields, session, role, location,
 * an object cache keyed by string and a fixed thread pool built on demand. onCreate stores the
 * instance in a static returned by sharedApp, so sharedApp returns null until onCreate has run. It
 * also initialises CustomException and takes the device id from DeviceUuidFactory. getSecurity
 * writes the login fields and device details into a JSON object string.
 */
package com.sylarix.mobile;

import android.app.Activity;
import android.app.Application;
import android.location.Location;

import com.sylarix.mobile.exception.CustomException;
import com.sylarix.mobile.util.DeviceParams;
import com.sylarix.mobile.util.DeviceUuidFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONStringer;

// 全局变量放在application类里,保存用户登录信息
public class CustomApplication extends Application {

	/**
	 * Defaults; userId, password, session and the other fields stay null until their setters run.
	 */
	protected String installDir = "sylarix/";
	protected String userId;
	protected String userName;
	protected String password;
	protected String session;
	protected String state;
	protected String role, manageCom;
	protected String buildTime;
	protected String appversion = "1.0";
	protected String udid;
	protected String enterprise = "N";
	/**
	 * Keys are chosen by callers, and putting an existing key replaces its old value.
	 */
	private Map<String, Object> cacheMap = new HashMap<String, Object>();

	public static Activity activity;

	// 当前地理位置
	protected Location currentLocation;

	public void onCreate() {
		super.onCreate();
		// Assigned before the other setup steps, so sharedApp is non-null from here on.
		mApp = this;
		CustomException mCustomException = CustomException.getInstance();
		mCustomException.init(getApplicationContext());
		// udid is filled from the device UUID here and can be replaced later with setUuid.
		udid = new DeviceUuidFactory(this).getDeviceUuid().toString();
	}

	private static CustomApplication mApp = null;

	public String getSecurity() throws JSONException {
		// A null id, password, session or udid is written as an empty string. buildTime has no
		// setter in this class, so it is written as null unless a subclass assigns it.
		JSONStringer stringer = new JSONStringer().object();

		stringer.key("id").value(userId == null ? "" : userId);
		stringer.key("password").value(password == null ? "" : password);
		stringer.key("session").value(session == null ? "" : session);
		stringer.key("udid").value(udid == null ? "" : udid);
		stringer.key("enterprise").value(enterprise);
		stringer.key("buildversion").value(buildTime);
		stringer.key("appversion").value(appversion);
		stringer.key("sysversion").value(DeviceParams.osVersion());
		// Always the literal android; the device model goes under the key that follows.
		stringer.key("devicemodel").value("android");
		stringer.key("manufacturer").value(DeviceParams.getManufacturer());
		stringer.key("model ").value(DeviceParams.getModel());
		stringer.endObject();
		return stringer.toString();
	}

	public String getUserId_2() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getManageCom() {
		return manageCom;
	}

	public void setManageCom(String manageCom) {
		this.manageCom = manageCom;
	}

	public String getUuid() {
		return udid;
	}

	public void setUuid(String uuid) {
		this.udid = uuid;
	}

	public String getInstallDir() {
		return installDir;
	}

	public String getAppversion() {
		return appversion;
	}

	public String getEnterprise() {
		return enterprise;
	}

	public String getBuildTime() {
		return buildTime;
	}

	public void cached(String key, Object obj) {
		cacheMap.put(key, obj);
	}

	public boolean isCached(String key) {
		// Tells a key stored with a null value apart from an absent key, which getCached alone
		// cannot.
		return cacheMap.containsKey(key);
	}

	public Object getCached(String key) {
		return cacheMap.get(key);
	}

	public Location getLocation() {
		return currentLocation;
	}

	public void setLocation(Location currentLocation) {
		this.currentLocation = currentLocation;
	}

	public static CustomApplication sharedApp() {
		return mApp;
	}

	// 图片载入线程池
	private static final int CORE_POOL_SIZE = 5;
	private static ExecutorService mExecutorService = null;

	/**
	 * Counts from 1, so each pool thread gets a distinct numbered name.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "CustomApplication Thread[ImageCache]#" + mCount.getAndIncrement());
		}
	};
	
	public ExecutorService getExecutor(){
		// Built on the first request with five threads and reused after that.
		if (mExecutorService==null){
			mExecutorService=Executors.newFixedThreadPool(CORE_POOL_SIZE, sThreadFactory);
		}
		return mExecutorService;
	}
}
