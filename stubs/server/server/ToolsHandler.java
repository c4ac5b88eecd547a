// Stand-in backend: the tools area's server paths (data: data/tools.json; city weather seeds and restriction digits from core.json).
package server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ToolsHandler {

	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	static void register(Router r) {
		r.on("/weather/getWeather", ToolsHandler::weathers);
		r.on("/weather/getCityWeather", ToolsHandler::cityWeather);
		r.on("/clients/limtline", ToolsHandler::limitLine);
		r.on("/clients/limitcity", req -> {
			List<Object> citys = new ArrayList<Object>();
			for (String c : rules().keySet()) {
				citys.add(Router.map("city", c));
			}
			return Router.ok("citys", citys);
		});
		r.on("/clients/findSign", req -> Router.ok("signs", pick("signs", req.p("name"))));
		r.on("/clients/findLight", req -> Router.ok("lights", pick("lights", "")));
	}

	/** One entry per non-blank name of cityNames ("a|b|c"), in order; a city without weather answers state 0. */
	private static Object weathers(Req req) {
		List<Object> list = new ArrayList<Object>();
		for (String name : req.p("cityNames").split("\\|", -1)) {
			if (name.trim().isEmpty()) {
				continue;
			}
			Map<String, Object> c = city(name);
			if (c == null) {
				list.add(Router.fail(0, "暂无该城市天气"));
				continue;
			}
			List<Object> days = new ArrayList<Object>();
			for (int i = 0; i < 3; i++) {
				days.add(day(c, i));
			}
			list.add(Router.ok("city", name.trim(), "time", LocalDate.now().toString(), "scene", scene(c) + "℃",
					"limit", today((String) c.get("name")), "forecast", days));
		}
		return Router.map("cityWeather", list);
	}

	private static Object cityWeather(Req req) {
		Map<String, Object> c = city(req.p("city"));
		if (c == null) {
			return Router.fail(0, "暂无该城市天气");
		}
		Map<String, Object> d = day(c, 0);
		return Router.ok("city", req.p("city").trim(), "weather", d.get("weather"), "temp", d.get("temp"));
	}

	/** The restriction of cityname: Monday..Sunday digits ("1".."7"), today, time, scope and car type. */
	private static Object limitLine(Req req) {
		String city = name(req.p("cityname"));
		Map<String, Object> rule = cast(rules().get(city));
		List<?> days = (List<?>) cast(State.data("core").get("limits")).get(city);
		if (rule == null || days == null) {
			return Router.fail(0, city + "暂无限行信息");
		}
		Map<String, Object> m = Router.ok("msg", "", "today", today(city));
		for (int i = 0; i < 7; i++) {
			m.put(String.valueOf(i + 1), "".equals(days.get(i)) ? "不限行" : days.get(i));
		}
		m.putAll(rule);
		return m;
	}

	private static String today(String city) {
		List<?> days = (List<?>) cast(State.data("core").get("limits")).get(city);
		if (days == null) {
			return "暂无限行信息";
		}
		String d = (String) days.get(LocalDate.now().getDayOfWeek().getValue() - 1);
		return d.isEmpty() ? "今日不限行" : "限行尾号" + d;
	}

	/** Rows of the table whose category is cat (all if cat is empty), without the category. */
	private static List<Object> pick(String table, String cat) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> row : State.rows("tools", table)) {
			if (cat.isEmpty() || cat.equals(row.get("category"))) {
				out.add(Router.map("id", row.get("id"), "name", row.get("name"), "descn", row.get("descn"), "path",
						row.get("path")));
			}
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}

	private static Map<String, Object> rules() {
		return cast(State.data("tools").get("limitRules"));
	}

	private static String name(String s) {
		s = s.trim();
		return s.length() > 1 && s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
	}

	private static Map<String, Object> city(String q) {
		return State.find(State.rows("core", "cities"), "name", name(q));
	}

	/** Day i from today, from the city's seeds cycled by day of year (as /clients/weather does). */
	private static Map<String, Object> day(Map<String, Object> c, int i) {
		List<?> kinds = (List<?>) c.get("weather"), winds = (List<?>) c.get("wind");
		LocalDate d = LocalDate.now().plusDays(i);
		int k = LocalDate.now().getDayOfYear() + i;
		return Router.map("week", WEEK[d.getDayOfWeek().getValue() - 1], "weather", kinds.get(k % kinds.size()), "wind",
				winds.get(k % winds.size()), "temp", (State.num(c.get("low")) + k % 3) + "℃~" + (State.num(c.get("high")) + k % 4) + "℃");
	}

	private static int scene(Map<String, Object> c) {
		int k = LocalDate.now().getDayOfYear(), lo = State.num(c.get("low")) + k % 3, hi = State.num(c.get("high")) + k % 4;
		return lo + (hi - lo) * (14 - Math.abs(14 - LocalTime.now().getHour())) / 14;
	}
}
