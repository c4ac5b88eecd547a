/*
 * Holds the process's Application in a static field set in onCreate, plus a list of open
 * activities. addActivity first drops any listed activity that is already finishing and then adds
 * the given one only if absent. exit finishes every listed activity and empties the list.
 */
package com.common;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存打开过的界面，退出时逐个关闭
 */
public class MyApp extends Application {

	private static MyApp instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApp getInstance() {
		if (instance == null) {
			instance = new MyApp();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Screens already closed are dropped, so they are not kept in memory.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// The list is cleared after the loop and not inside it, because removing from a LinkedList
		// while a for-each walks it throws ConcurrentModificationException.
		activityList.clear();
	}
}
