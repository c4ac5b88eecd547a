/*
 * Wipes every key in the weibo token preferences file; commit() writes synchronously before
 * returning.
 */
package basic.util;

import android.content.Context;

/**
 * 微博授权令牌的本地保存
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void clear(Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND).edit().clear().commit();
	}
}
