// Stand-in for the Umeng analytics SDK (com.umeng.analytics): records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onKillProcess(Context context) {
	}
}
