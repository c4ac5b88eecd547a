/*
 * Static helpers that read screen metrics from the context resources and build details from the
 * platform, plus the app version name.
 */
package com.sylarix.mobile.util;

import android.content.Context;
import android.os.Build;

/**
 * 设备参数
 */
public class DeviceParams {

	/**
	 * Sizes are in physical pixels for the current orientation, so width and height swap when the
	 * device rotates.
	 */
	public static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int screenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Density is the scale from dp to pixels; for example, 1.5 makes 100 dp span 150 pixels.
	 */
	public static float density(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static String osVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String appVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// If the package lookup fails, a fixed "1.0" is returned instead of throwing.
			return "1.0";
		}
	}
}
