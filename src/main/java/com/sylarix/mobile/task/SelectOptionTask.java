/*
 * Fetches dropdown options in the background and passes success, error text and code-name rows for
 * the given SelectView to the activity's afterSetOption.
 */
package com.sylarix.mobile.task;

import android.os.AsyncTask;

import com.sylarix.mobile.BaseActivity;
import com.sylarix.mobile.net.HttpClient;
import com.sylarix.mobile.net.HttpClientResponse;
import com.sylarix.mobile.widget.SelectView;

import java.lang.ref.WeakReference;

/**
 * 异步取下拉选项，参数：SelectView, service, type, params, 代码列名, 名称列名；选项交给 afterSetOption
 */
public class SelectOptionTask extends AsyncTask<Object, Void, HttpClientResponse> {

	/**
	 * Held weakly so a slow option request does not keep a closed activity alive.
	 */
	private final WeakReference<BaseActivity> activity;
	private SelectView dropDown;
	private String[] columns;

	public SelectOptionTask(BaseActivity activity) {
		this.activity = new WeakReference<BaseActivity>(activity);
	}

	@Override
	protected HttpClientResponse doInBackground(Object... args) {
		dropDown = (SelectView) args[0];
		// Code and name column names come from args 4 and 5, so each row is {code, name}, matching
		// the layout FDCode uses for local options.
		columns = new String[] { (String) args[4], (String) args[5] };
		return HttpClient.call((String) args[1], (String) args[2], args[3]);
	}

	@Override
	protected void onPostExecute(HttpClientResponse result) {
		BaseActivity a = activity.get();
		// The callback is skipped if the activity is gone or finishing, leaving the dropdown
		// unchanged.
		if (a != null && !a.isFinishing()) {
			a.afterSetOption(dropDown, result.isSuccess(), result.getError(),
					result.isSuccess() ? result.getRows(columns) : null);
		}
	}
}
