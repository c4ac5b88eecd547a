// Stand-in for ShareSDK (cn.sharesdk.framework).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		// Only Sina Weibo; ShareSDK serves every configured platform.
		return SinaWeibo.NAME.equals(name) ? new SinaWeibo() : null;
	}
}
