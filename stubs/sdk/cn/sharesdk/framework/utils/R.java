// Stand-in for ShareSDK (cn.sharesdk.framework.utils).
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {
	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), "ShareSDK/" + (category == null ? "" : category));
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
