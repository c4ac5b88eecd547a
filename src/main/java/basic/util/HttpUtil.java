/*
 * Form POST helper. requestByHttpPost URL-encodes the map into a body and hands it to
 * postAccessServer, which sends it and reads the reply as UTF-8 text. Every failure returns "":
 * encoding, connection, timeout or a non-200 status. Callers therefore test for an empty string.
 * isNetworkAvailable is a separate connectivity check.
 */
package basic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 访问服务器：表单方式提交，返回服务器的应答；失败时返回空串
 */
public class HttpUtil {

	private static HttpUtil instance;
	private Context context;

	public HttpUtil(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates one shared instance; later calls get the same object holding the first
	 * caller's context.
	 */
	public static HttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new HttpUtil(context);
		}
		return instance;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means no connection at all.
		return info != null && info.isConnected();
	}

	/**
	 * The context argument is not used. E.g. {a="1", b=null} is sent as "a=1&b=", and a null map
	 * sends an empty body.
	 */
	public String requestByHttpPost(String url, Map<String, String> map, Context context) {
		StringBuilder form = new StringBuilder();
		if (map != null) {
			try {
				for (Map.Entry<String, String> e : map.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			} catch (Exception e) {
				return "";
			}
		}
		return postAccessServer(url, form.toString());
	}

	public String postAccessServer1(String url) throws Exception {
		return postAccessServer(url, "");
	}

	public static String postAccessServer(String url, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 10 s and reading up to 20 s before the catch returns "".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write((form == null ? "" : form).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read() returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
