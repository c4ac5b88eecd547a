// Stand-in for ShareSDK (cn.sharesdk.framework): no network, each action reports success to its listener.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_FOLLOWING_USER = 6;
	private PlatformActionListener listener;

	public static class ShareParams {
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * No network follow, as ShareSDK does: onComplete is posted with only the account.
	 */
	public void followFriend(final String account) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("account", account);
				l.onComplete(Platform.this, ACTION_FOLLOWING_USER, res);
			}
		});
	}
}
