/*
 * Keeps a lazily created shared instance that remembers a single activity so exit can finish it;
 * adding another activity replaces the earlier one.
 */
package basic.util;

import android.app.Activity;
import android.app.Application;

/**
 * application应用程序工具类
 * 
 * @Class MainApplication
 */
public class MainApplication extends Application {

	private static MainApplication instance;
	private Activity activity;

	private MainApplication() {
	}

	public static MainApplication getInstance() {
		if (instance == null) {
			instance = new MainApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		this.activity = activity;
	}

	public void deleteActivity() {
		this.activity = null;
	}

	/**
	 * 退出应用
	 */
	public void exit() {
		if (null != activity) {
			activity.finish();
		}
	}
}
