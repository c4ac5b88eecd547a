// Stand-in backend: path → handler table that each area fills in its register(Router), plus reply builders.
package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Router {

	interface Handler {
		Object handle(Req req) throws Exception;
	}

	private final Map<String, Handler> routes = new HashMap<String, Handler>();

	void on(String path, Handler h) {
		if (routes.put(path, h) != null) {
			throw new IllegalStateException("stub server: path registered twice: " + path);
		}
	}

	Handler get(String path) {
		return routes.get(path);
	}

	/** A JSON object from key, value pairs, in order. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** A success reply: state 99 and the given pairs. */
	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("state", 99);
		m.putAll(map(kv));
		return m;
	}

	/** A refusal: the given state and msg (-1 is the app's "log in again"). */
	static Map<String, Object> fail(int state, String msg) {
		return map("state", state, "msg", msg);
	}
}
