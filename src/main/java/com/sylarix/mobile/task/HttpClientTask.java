/*
 * Makes a single service call in the background and on success converts its data into rows by the
 * column names given, delivering success, error text and rows to the activity.
 */
package com.sylarix.mobile.task;

import android.os.AsyncTask;

import com.sylarix.mobile.BaseActivity;
import com.sylarix.mobile.net.HttpClient;
import com.sylarix.mobile.net.HttpClientResponse;

import java.lang.ref.WeakReference;

/**
 * 异步调用一个服务，参数：method, service, type, params, 列名；应答数据按列名取成二维数组
 */
public class HttpClientTask extends AsyncTask<Object, Void, HttpClientResponse> {

	private final WeakReference<BaseActivity> activity;
	private int method;
	/**
	 * Columns are saved in doInBackground so onPostExecute, which runs later on the main thread,
	 * can use them.
	 */
	private String[] columns;

	public HttpClientTask(BaseActivity activity) {
		this.activity = new WeakReference<BaseActivity>(activity);
	}

	@Override
	protected HttpClientResponse doInBackground(Object... args) {
		method = (Integer) args[0];
		columns = (String[]) args[4];
		// args are method, service, type, params and columns; the columns at index 4 are read
		// before the call.
		return HttpClient.call((String) args[1], (String) args[2], args[3]);
	}

	@Override
	protected void onPostExecute(HttpClientResponse result) {
		BaseActivity a = activity.get();
		if (a != null && !a.isFinishing()) {
			// Rows are built only on success; on failure the activity gets null rows along with
			// the error text.
			a.afterWeakAsyncTask(method, result.isSuccess(), result.getError(),
					result.isSuccess() ? result.getRows(columns) : null);
		}
	}
}
