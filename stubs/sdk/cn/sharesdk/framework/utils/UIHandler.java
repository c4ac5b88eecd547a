// Stand-in for ShareSDK (cn.sharesdk.framework.utils).
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {
	public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
	}
}
