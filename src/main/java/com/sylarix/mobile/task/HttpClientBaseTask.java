/*
 * Makes a single service call off the main thread and hands the response, with the caller's method
 * number, to the activity's afterWeakAsyncTask.
 */
package com.sylarix.mobile.task;

import android.os.AsyncTask;

import com.sylarix.mobile.BaseActivity;
import com.sylarix.mobile.net.HttpClient;
import com.sylarix.mobile.net.HttpClientResponse;

import java.lang.ref.WeakReference;

/**
 * 异步调用一个服务，参数：method, service, type, params(String[][] 或 Map)；应答交给 afterWeakAsyncTask
 */
public class HttpClientBaseTask extends AsyncTask<Object, Void, HttpClientResponse> {

	/**
	 * Held weakly so a pending call does not keep a closed activity alive.
	 */
	private final WeakReference<BaseActivity> activity;
	private int method;

	public HttpClientBaseTask(BaseActivity activity) {
		this.activity = new WeakReference<BaseActivity>(activity);
	}

	@Override
	protected HttpClientResponse doInBackground(Object... args) {
		// args must be method, service, type, params in that order; a wrong type throws a cast
		// exception in the background.
		method = (Integer) args[0];
		return HttpClient.call((String) args[1], (String) args[2], args[3]);
	}

	@Override
	protected void onPostExecute(HttpClientResponse result) {
		BaseActivity a = activity.get();
		// The callback is skipped once the activity is collected or finishing.
		if (a != null && !a.isFinishing()) {
			a.afterWeakAsyncTask(method, result);
		}
	}
}
