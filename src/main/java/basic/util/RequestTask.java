/*
 * Runs HTTP requests off the main thread through a lazily created shared instance. requestBase
 * starts a TaskBase that sends an optional JSON string via postAccessServer, and PostBase starts a
 * PostTaskBase that posts form fields via requestByHttpPost. Each start stores its task in
 * currentTask, so killTask reaches only the most recent request. Both tasks skip the request and
 * yield null when the URL is null, then pass the response string to IHandleBack on the main
 * thread.
 */
package basic.util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

public class RequestTask {

	private static RequestTask instance;
	public AsyncTask currentTask;

	private RequestTask() {
	}

	public static RequestTask getInstance() {
		if (instance == null) {
			instance = new RequestTask();
		}
		return instance;
	}

	/**
	 * kill current task
	 * 
	 */
	public final boolean killTask() {
		// Returns true also when no task is pending; false only if cancel throws.
		boolean killTask = true;
		try {
			if (currentTask != null) {
				currentTask.cancel(true);
				currentTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			killTask = false;
		}
		return killTask;
	}

	/**
	 * request of get server method
	 * 
	 * @param context
	 * @param url
	 * @param iHandleBack
	 * 
	 */
	public final void requestBase(Context context, String url, IHandleBack iHandleBack) {
		// Delegates with a null body, so TaskBase receives null in params[0].
		requestBase(context, url, null, iHandleBack);
	}

	public final void requestBase(Context context, String url, String requestJSONStr,
			IHandleBack iHandleBack) {
		// Overwrites currentTask without cancelling the task stored there before.
		currentTask = new TaskBase(context, url, iHandleBack).execute(requestJSONStr);
	}
	
	/**
	 * post request with form parameters
	 * 
	 * @param context
	 * @param url
	 * @param map
	 * @param iHandleBack
	 * 
	 */
	public final void PostBase(Context context, String url, Map<String, String> map,IHandleBack iHandleBack) {
		currentTask = new PostTaskBase(context, url, map, iHandleBack).execute();
	}

	class PostTaskBase extends AsyncTask<String, String, String> {

		private Context context;
		private String url;
		private Map<String, String> map;
		private IHandleBack iHandleBack;

		public PostTaskBase(Context context, String url, Map<String, String> map, IHandleBack iHandleBack) {
			this.context = context;
			this.url = url;
			this.map = map;
			this.iHandleBack = iHandleBack;
		}

		@Override
		protected String doInBackground(String... params) {
			if (url == null) {
				return null;
			} else {
				return HttpUtil.getInstance(context).requestByHttpPost(url, map, context);
			}
		}

		@Override
		protected void onPostExecute(String responseJSONStr) {
			super.onPostExecute(responseJSONStr);
			// Runs even for a null response, so the callback must accept null.
			iHandleBack.iHandleBack(responseJSONStr);
		}
	}
	
	class TaskBase extends AsyncTask<String, String, String> {

		private Context context;
		private String url;
		private IHandleBack iHandleBack;

		public TaskBase(Context context, String url, IHandleBack iHandleBack) {
			this.context = context;
			this.url = url;
			this.iHandleBack = iHandleBack;
		}

		@Override
		protected String doInBackground(String... params) {
			if (url == null) {
				return null;
			} else {
				// params[0] is the JSON body given to requestBase, possibly null.
				return HttpUtil.getInstance(context).postAccessServer(url, params[0]);
			}
		}

		@Override
		protected void onPostExecute(String responseJSONStr) {
			super.onPostExecute(responseJSONStr);
			iHandleBack.iHandleBack(responseJSONStr);
		}
	}


}
