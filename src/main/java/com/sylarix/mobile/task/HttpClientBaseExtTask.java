/*
 * Runs several service calls in order on a background thread and passes all responses, indexed
 * like the request list, to the activity's afterWeakAsyncTask together with the caller's method
 * number.
 */
package com.sylarix.mobile.task;

import android.os.AsyncTask;

import com.sylarix.mobile.BaseActivity;
import com.sylarix.mobile.net.HttpClient;
import com.sylarix.mobile.net.HttpClientResponse;

import java.lang.ref.WeakReference;

/**
 * 依次调用多个服务，参数：method, {{service, type, params}, ...}；各应答按顺序交给 afterWeakAsyncTask
 */
public class HttpClientBaseExtTask extends AsyncTask<Object, Void, HttpClientResponse[]> {

	/**
	 * A weak reference lets the activity be collected while calls are still running.
	 */
	private final WeakReference<BaseActivity> activity;
	private int method;

	public HttpClientBaseExtTask(BaseActivity activity) {
		this.activity = new WeakReference<BaseActivity>(activity);
	}

	@Override
	protected HttpClientResponse[] doInBackground(Object... args) {
		// The method number is stored so onPostExecute can pass it back and the activity can tell
		// which request finished.
		method = (Integer) args[0];
		Object[][] tasks = (Object[][]) args[1];
		HttpClientResponse[] results = new HttpClientResponse[tasks.length];
		for (int i = 0; i < tasks.length; i++) {
			// Calls run one after another, so response i always answers task i; each result is a
			// response even on failure, never null.
			results[i] = HttpClient.call((String) tasks[i][0], (String) tasks[i][1], tasks[i][2]);
		}
		return results;
	}

	@Override
	protected void onPostExecute(HttpClientResponse[] results) {
		BaseActivity a = activity.get();
		// Results are dropped if the activity is gone or finishing, so no callback reaches a
		// closing screen.
		if (a != null && !a.isFinishing()) {
			a.afterWeakAsyncTask(method, results);
		}
	}
}
