/*
 * Sends one form-encoded POST per call to the static URL, carrying the app security value, service
 * name, type and parameters as JSON, and turns the reply into an HttpClientResponse. Every failure
 * is returned as a response instead of thrown, so callers only need to check isSuccess.
 */
package com.sylarix.mobile.net;

import com.example.chinalife_lib.CustomApp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 业务服务调用：向 URL 提交 security、service、type、params（JSON）表单，应答为 JSON
 */
public class HttpClient {

	/**
	 * Shared endpoint for every call; it must be set before call runs, since a null address makes
	 * the connection fail and return the generic network error.
	 */
	public static String URL;

	/** 参数转 JSON：String[][] 为键值对，Map 直接转换 */
	@SuppressWarnings("unchecked")
	public static JSONObject params(Object params) throws Exception {
		// Any input that is neither a Map nor a String[][] fails the cast and throws, which call
		// turns into the generic network failure.
		if (params instanceof Map) {
			return new JSONObject((Map<String, Object>) params);
		}
		JSONObject json = new JSONObject();
		for (String[] pair : (String[][]) params) {
			// Each pair is read as key then value; a repeated key keeps its last value because put
			// overwrites, and a pair shorter than two elements throws.
			json.put(pair[0], pair[1]);
		}
		return json;
	}

	public static HttpClientResponse call(String service, String type, Object params) {
		try {
			// Each field is URL-encoded as UTF-8 so the JSON text in params survives inside the
			// form body.
			String body = "security=" + URLEncoder.encode(CustomApp.getSecurity(), "UTF-8") + "&service="
					+ URLEncoder.encode(service, "UTF-8") + "&type=" + URLEncoder.encode(type, "UTF-8") + "&params="
					+ URLEncoder.encode(params(params).toString(), "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new java.net.URL(URL).openConnection();
			// Waits at most 15 seconds to connect and 30 seconds for each read before an exception
			// leads to the failure response.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns failure with the code in the message, before the
			// body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new HttpClientResponse(false, "服务器错误：" + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			in.close();
			// The collected bytes are decoded as UTF-8 and must form a JSON object; a non-JSON
			// reply throws and falls to the catch below.
			return new HttpClientResponse(new JSONObject(text.toString("UTF-8")));
		} catch (Exception e) {
			// Every exception, including bad encoding, I/O and JSON parse errors, becomes the same
			// failure message.
			return new HttpClientResponse(false, "网络连接失败，请稍后再试！");
		}
	}
}
