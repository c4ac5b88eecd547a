/*
 * Reads the default display's pixel size from an Activity and converts between dip and px using
 * the screen density. Each call queries the display metrics afresh.
 */
package basic.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 * 
 * 
 */
public class DevInfoUtil {
	// 保存屏幕高度、宽度

	public static int[] getDeviceWidthHeight(Activity act) {
		// Returns {width, height} in pixels.
		int[] deviceWidthHeight = new int[2];
		if ((deviceWidthHeight[0] == 0) && (deviceWidthHeight[1] == 0)) {
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay()
					.getMetrics(localDisplayMetrics);
			deviceWidthHeight[0] = localDisplayMetrics.widthPixels;
			deviceWidthHeight[1] = localDisplayMetrics.heightPixels;
		}
		return deviceWidthHeight;
	}

	public static int getDeviceWidth(Activity act) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		return localDisplayMetrics.widthPixels;
	}

	public static int getDeviceHeight(Activity act) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		return localDisplayMetrics.heightPixels;
	}

	/** 根据设备分辨率从 dip 的单位 转成为 px(像素) */
	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest integer: 11 dip at
		// density 1.5 is 16.5, plus 0.5 gives 17 px.
		return (int) (0.5f + dip * density);
	}

	/**
	 * 根据设备分辨率从 px(像素) 的单位 转成为 dip
	 */
	public static int pxToDip(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 100 px at density 3 is 33.3, plus 0.5 truncates to 33 dip.
		return (int) (0.5f + px / density);
	}
}
