/*
 * Uploads text fields and then one file as multipart/form-data on a new thread, and sends one
 * message to the handler when done. The reply must be JSON with an integer "state", and 99 counts
 * as success. The context argument is not used.
 */
package basic.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a nearby message with its photo as multipart form data; reports to the handler what 0 (ok),
 * 1 (failed) or 2 (refused, text in data "message").
 */
public class MessageUploadUtil {
	private static final String BOUNDARY = "----MessageUploadBoundary";
	private static MessageUploadUtil instance;

	public static MessageUploadUtil getInstance() {
		if (instance == null) {
			instance = new MessageUploadUtil();
		}
		return instance;
	}

	public void uploadFile(final Handler handler, Context context, final String path, final String fileKey,
			final String url, final Map<String, String> params) {
		new Thread() {
			public void run() {
				// what starts at 1, so a non-200 status, which throws nothing, also reports
				// failure.
				Message msg = handler.obtainMessage(1);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					// Each parameter becomes one part; a null value is sent as the text "null" by
					// string concatenation, and a null map throws and reports 1.
					for (Map.Entry<String, String> e : params.entrySet()) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
					}
					File file = new File(path);
					// The part's filename is the file's last path segment; a missing file throws
					// at the read and reports 1.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey
							+ "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					in.close();
					out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
					out.flush();
					// Reading the status code completes the request before the reply is read.
					if (conn.getResponseCode() == 200) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						InputStream res = conn.getInputStream();
						for (int n; (n = res.read(buf)) != -1;) {
							body.write(buf, 0, n);
						}
						JSONObject json = new JSONObject(body.toString("UTF-8"));
						// getInt throws when "state" is missing or not a number, which reports 1.
						// With state 99 it reports 0; with state 5 it reports 2, and "msg" (empty
						// if absent) goes in data "message".
						if (json.getInt("state") == 99) {
							msg.what = 0;
						} else {
							msg.what = 2;
							Bundle b = new Bundle();
							b.putString("message", json.optString("msg"));
							msg.setData(b);
						}
					}
					conn.disconnect();
				} catch (Exception e) {
					msg.what = 1;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
