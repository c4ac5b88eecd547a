/*
 * Singleton handler that, once init is called, logs each uncaught exception with the thread name
 * and then hands it to the handler that was installed before it.
 */
package com.sylarix.mobile.exception;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录日志后交给系统默认处理
 */
public class CustomException implements Thread.UncaughtExceptionHandler {

	private static final CustomException instance = new CustomException();
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CustomException getInstance() {
		return instance;
	}

	public void init(Context context) {
		// The previous default is saved before this one replaces it, so after logging the process
		// can still end the usual way.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CustomException", thread.getName(), ex);
		// With no earlier handler, the exception is only logged and nothing else handles it.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
