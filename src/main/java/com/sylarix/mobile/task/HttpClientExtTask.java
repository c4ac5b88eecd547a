/*
 * Runs several service calls in order and turns each successful reply into a two-dimensional array
 * using that task's own column names, then delivers the list to the activity's afterWeakAsyncTask.
 */
package com.sylarix.mobile.task;

import android.os.AsyncTask;

import com.sylarix.mobile.BaseActivity;
import com.sylarix.mobile.net.HttpClient;
import com.sylarix.mobile.net.HttpClientResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 依次调用多个服务，参数：method, {{service, type, params, 列名}, ...}；各应答按列名取成二维数组（失败为 null）
 */
public class HttpClientExtTask extends AsyncTask<Object, Void, List<String[][]>> {

	/**
	 * Held weakly so background work does not keep the activity alive.
	 */
	private final WeakReference<BaseActivity> activity;
	private int method;

	public HttpClientExtTask(BaseActivity activity) {
		this.activity = new WeakReference<BaseActivity>(activity);
	}

	@Override
	protected List<String[][]> doInBackground(Object... args) {
		method = (Integer) args[0];
		List<String[][]> results = new ArrayList<String[][]>();
		// Each task is service, type, params and columns, in that order; a shorter task array
		// throws.
		for (Object[] task : (Object[][]) args[1]) {
			HttpClientResponse result = HttpClient.call((String) task[0], (String) task[1], task[2]);
			// A failed call adds null, so the list always has one entry per task and list index i
			// matches task i.
			results.add(result.isSuccess() ? result.getRows((String[]) task[3]) : null);
		}
		return results;
	}

	@Override
	protected void onPostExecute(List<String[][]> results) {
		BaseActivity a = activity.get();
		// Results are dropped if the activity is gone or finishing.
		if (a != null && !a.isFinishing()) {
			a.afterWeakAsyncTask(method, results);
		}
	}
}
