// Stand-in backend: one request with its parameters from the query string and a form, raw form, JSON or multipart body.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {

	final String method, host, path;
	/** Query, form, multipart text fields and the JSON body's plain values; a file field holds its file name. */
	final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Uploaded files by field name. */
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	@SuppressWarnings("unchecked")
	Req(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
		path = ex.getRequestURI().getPath();
		form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.toLowerCase().startsWith("multipart/form-data") && b.find()) {
			multipart(body, b.group(1));
			return;
		}
		String s = new String(body, StandardCharsets.UTF_8).trim();
		if (s.startsWith("{")) {
			Map<String, Object> json = State.GSON.fromJson(s, Map.class);
			for (Map.Entry<String, Object> e : json.entrySet()) {
				if (!(e.getValue() instanceof Map || e.getValue() instanceof List || e.getValue() == null)) {
					params.put(e.getKey(), String.valueOf(e.getValue()));
				}
			}
		} else if (s.contains("=")) {
			form(s);
		}
	}

	/** The parameter, or "" when absent. */
	String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	int i(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The user whose session (usid) this is, checked against userid or guid when sent; null if none. */
	Map<String, Object> user() {
		return State.session(p("usid"), p("userid").isEmpty() ? p("guid") : p("userid"));
	}

	private void form(String s) {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (!kv.isEmpty()) {
				params.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private void multipart(byte[] body, String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			String name = attr(head, "name"), file = attr(head, "filename");
			byte[] data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length())
					.getBytes(StandardCharsets.ISO_8859_1);
			if (name == null) {
				continue;
			}
			if (file != null) {
				files.put(name, data);
				params.put(name, file);
			} else {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}
}
