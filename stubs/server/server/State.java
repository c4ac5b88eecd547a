// Stand-in backend: its state (users with sessions, each area's rows from data/<area>.json), shared by all areas and tests.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

public final class State {

	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.serializeNulls().disableHtmlEscaping().create();

	private State() {
	}

	/** The state lives in the system properties, so each class loader's copy of this class (Robolectric) sees the same. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> root() {
		System.getProperties().putIfAbsent("stubserver.state", new ConcurrentHashMap<String, Object>());
		return (Map<String, Object>) System.getProperties().get("stubserver.state");
	}

	@SuppressWarnings("unchecked")
	private static <T> T slot(String key, Supplier<T> make) {
		Object v = root().get(key);
		if (v == null) {
			root().putIfAbsent(key, make.get());
			v = root().get(key);
		}
		return (T) v;
	}

	/** Forgets every user and change; data files are read again on next use. */
	public static void reset() {
		root().clear();
	}

	/** The area's data file as a mutable map (top-level keys: tables and settings). */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> data(String area) {
		return slot("data:" + area, () -> {
			File f = new File("stubs/server/data/" + area + ".json");
			try {
				return f.exists() ? GSON.fromJson(Files.readString(f.toPath(), StandardCharsets.UTF_8), Map.class)
						: new LinkedHashMap<String, Object>();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** A table of the area's data file (created empty if absent); handlers add, change and remove rows. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> rows(String area, String table) {
		return (List<Map<String, Object>>) data(area).computeIfAbsent(table, k -> new ArrayList<Object>());
	}

	/** The row whose key field equals value (compared as text), or null; read under the table's lock, as handlers change it. */
	public static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
		synchronized (rows) {
			for (Map<String, Object> row : rows) {
				if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
					return row;
				}
			}
		}
		return null;
	}

	/** A number field of a row or user as int; 0 if absent or not a number. */
	public static int num(Object v) {
		try {
			return v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(String.valueOf(v));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static long nextId() {
		return State.<AtomicLong>slot("seq", () -> new AtomicLong(1000)).incrementAndGet();
	}

	/** Users by guid (the app's userid/acount). */
	public static Map<String, Map<String, Object>> users() {
		return slot("users", () -> new ConcurrentHashMap<String, Map<String, Object>>());
	}

	/** Stores a new unpaid user; field names are the ones the app reads (accessInfo). */
	public static Map<String, Object> addUser(String phone, String password, String nickName, int userType) {
		Map<String, Object> u = Collections.synchronizedMap(Router.map("guid", String.valueOf(nextId()),
				"PhoneNumber", phone, "password", password, "NickName", nickName, "RealName", "", "Birthday", "",
				"UserTypeInt", userType, "IsPay", 0, "Integral", 0, "JingYanZhi", 0, "BlueBean", 0));
		users().put((String) u.get("guid"), u);
		return u;
	}

	public static Map<String, Object> user(String guid) {
		return users().get(guid);
	}

	/** Opens a session for the user and returns its usid. */
	public static String login(Map<String, Object> u) {
		String usid = UUID.randomUUID().toString().replace("-", "");
		u.put("usid", usid);
		return usid;
	}

	public static void logout(Map<String, Object> u) {
		u.remove("usid");
	}

	/** The user holding session usid (and with that guid, when one is given); null if none. */
	public static Map<String, Object> session(String usid, String guid) {
		for (Map<String, Object> u : users().values()) {
			if (!usid.isEmpty() && usid.equals(u.get("usid")) && (guid.isEmpty() || guid.equals(u.get("guid")))) {
				return u;
			}
		}
		return null;
	}

	/** For tests only: marks the user as having paid the membership fee. No handler calls this. */
	public static void setPaid(String guid) {
		user(guid).put("IsPay", 1);
	}
}
