/*
 * Posts text fields and one file as multipart/form-data on a new thread, then sends one message to
 * the caller's handler. The calling activity's class picks the message codes, and a JSON reply
 * with state "99" counts as success. post writes the body and returns the whole reply as text.
 */
package basic.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dormelio.activity.InvoiceConfirmAct;
import com.dormelio.activity.InvoicecodeAct;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 发票上传：multipart 表单提交文字字段和图片，按调用方的 handler 发消息：
 * InvoiceConfirmAct 成功 what 0(vcodestatus)、失败 2(message)、出错 1；
 * InvoicecodeAct 成功 3(id)，InvoicePostNoOwnerAct 成功 0(responseJSONStr)，二者失败 4(message)、出错 6
 */
public class UploadUtil {
	private static UploadUtil instance;
	private static final String BOUNDARY = "----upload7e0a2b";

	public static UploadUtil getInstance() {
		if (instance == null) {
			instance = new UploadUtil();
		}
		return instance;
	}

	public void uploadFile(final Handler handler, Activity activity, final String path, final String fileKey,
			final String url, final Map<String, String> params, int condition) {
		// Order is {success, refused, error}: InvoiceConfirmAct gives {0, 2, 1}, InvoicecodeAct
		// {3, 4, 6}, any other activity {0, 4, 6}. The condition argument is not used.
		final int[] whats = activity instanceof InvoiceConfirmAct ? new int[] { 0, 2, 1 }
				: new int[] { activity instanceof InvoicecodeAct ? 3 : 0, 4, 6 };
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage(whats[2]);
				try {
					String reply = post(path, fileKey, url, params);
					JSONObject json = new JSONObject(reply);
					Bundle data = new Bundle();
					// Every field goes into the bundle whatever the outcome, so each receiver
					// reads its own key; absent fields are "".
					data.putString("responseJSONStr", reply);
					data.putString("message", json.optString("msg"));
					data.putString("id", json.optString("id"));
					data.putString("vcodestatus", json.optString("vcodestatus"));
					// optString turns a numeric 99 into "99" too, so both forms count as success.
					msg.what = "99".equals(json.optString("state")) ? whats[0] : whats[1];
					msg.setData(data);
				} catch (Exception e) {
					msg.what = whats[2];
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * A connection failure, a missing file or an HTTP error status (getInputStream throws then)
	 * ends in the caller's catch with the error code.
	 */
	private String post(String path, String fileKey, String url, Map<String, String> params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> e : params.entrySet()) {
			// A null value is sent as an empty field.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
					+ (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
		}
		// A path without '/' is used whole as the filename, since lastIndexOf gives -1 and the
		// substring starts at 0.
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
				+ path.substring(path.lastIndexOf('/') + 1) + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
				.getBytes("UTF-8"));
		InputStream in = new FileInputStream(path);
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		InputStream res = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int n; (n = res.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		res.close();
		conn.disconnect();
		return bytes.toString("UTF-8");
	}
}
