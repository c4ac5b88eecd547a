/*
 * Wraps a service reply as success flag, error text, flag text and raw data, built either from a
 * failure message or from the reply JSON.
 */
package com.sylarix.mobile.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务应答：{success, error, flag, data}
 */
public class HttpClientResponse {

	private boolean success;
	private String error;
	private String flag;
	private Object data;

	public HttpClientResponse(boolean success, String error) {
		this.success = success;
		this.error = error;
	}

	/**
	 * Missing keys fall back to false or empty strings, so a reply without success counts as a
	 * failure.
	 */
	public HttpClientResponse(JSONObject json) {
		success = json.optBoolean("success");
		error = json.optString("error");
		flag = json.optString("flag");
		data = json.opt("data");
	}

	public boolean isSuccess() {
		return success;
	}

	public String getError() {
		return error;
	}

	public String getFlag() {
		return flag;
	}

	public Object getData() {
		return data;
	}

	/** 应答数据按列名取成二维数组：data 为数组时每个元素一行，为对象时一行 */
	public String[][] getRows(String[] columns) {
		// A single object is wrapped into a one-element array so both shapes go through the same
		// loop.
		JSONArray list = data instanceof JSONArray ? (JSONArray) data : new JSONArray().put(data);
		// Example: data {"a":1} with columns ["a","b"] gives one row ["1",""]; null data gives
		// zero rows, and an element that is not an object gives a row of empty strings.
		String[][] rows = new String[data == null ? 0 : list.length()][columns.length];
		for (int i = 0; i < rows.length; i++) {
			JSONObject row = list.optJSONObject(i);
			for (int j = 0; j < columns.length; j++) {
				rows[i][j] = row == null ? "" : row.optString(columns[j]);
			}
		}
		return rows;
	}
}
