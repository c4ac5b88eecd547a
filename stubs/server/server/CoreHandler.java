// Stand-in backend: start and core paths (version, promo, restriction, weather, hots, push ids, activation, birthday, logout, share, usage log, car list).
package server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoreHandler {

	private static final int PAGE = 10;

	static void register(Router r) {
		r.on("/clients/findVer", CoreHandler::findVer);
		r.on("/showActivity/activitys", CoreHandler::activitys);
		r.on("/clients/limitHomePage", CoreHandler::limit);
		r.on("/clients/limit", CoreHandler::limit);
		r.on("/clients/weather", CoreHandler::weather);
		r.on("/clients/LogPV", CoreHandler::logPv);
		r.on("/clients/hotPage", CoreHandler::hotPage);
		r.on("/clients/hotDetails", CoreHandler::hotDetails);
		r.on("/clients/findNewsid", CoreHandler::findNewsid);
		r.on("/access/checkActivate", CoreHandler::checkActivate);
		r.on("/access/updateActivate", CoreHandler::updateActivate);
		r.on("/clients/findbirth", req -> birth(req, false));
		r.on("/clients/findbirthowenr", req -> birth(req, true));
		r.on("/clients/logout", CoreHandler::logout);
		r.on("/clients/share", CoreHandler::share);
		r.on("/clients/findInvoiceCar", req -> Router.ok("cars", State.rows("core", "cars"), "msg", ""));
	}

	private static Map<String, Object> setting(String key) {
		return castMap(State.data("core").get(key));
	}

	/** The configured current version for the client named by name; verStr is not compared. */
	private static Object findVer(Req req) {
		Object v = setting("versions").get(req.p("name"));
		if (v == null) {
			return Router.fail(0, "未知的客户端");
		}
		Map<String, Object> m = Router.ok();
		m.putAll(castMap(v));
		return m;
	}

	/** The first promotion whose from..to dates hold today. */
	private static Object activitys(Req req) {
		String today = LocalDate.now().toString();
		for (Map<String, Object> a : State.rows("core", "activities")) {
			if (today.compareTo((String) a.get("from")) >= 0 && today.compareTo((String) a.get("to")) <= 0) {
				return Router.map("status", 99, "activity", Router.map("img", a.get("img"), "path", a.get("path")));
			}
		}
		return Router.map("status", 0, "msg", "暂无活动");
	}

	/** Today's restricted plate digits for cityname, from the city's Monday..Sunday rule. */
	private static Object limit(Req req) {
		String city = cityName(req.p("cityname"));
		Object days = setting("limits").get(city);
		String today;
		if (days == null) {
			today = city + "暂无限行信息";
		} else {
			String d = (String) ((List<?>) days).get(LocalDate.now().getDayOfWeek().getValue() - 1);
			today = d.isEmpty() ? city + "今日不限行" : city + "今日限行尾号：" + d;
		}
		return Router.ok("cityname", city, "today", today);
	}

	private static String cityName(String s) {
		s = s.trim();
		return s.length() > 1 && s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
	}

	/** A five-day forecast for city (name or code), cycled through the city's seeds by day of year. */
	@SuppressWarnings("unchecked")
	private static Object weather(Req req) {
		String q = cityName(req.p("city"));
		Map<String, Object> c = null;
		for (Map<String, Object> row : State.rows("core", "cities")) {
			if (q.equals(row.get("name")) || q.equals(row.get("code"))) {
				c = row;
			}
		}
		if (c == null) {
			return Router.fail(0, "暂无该城市天气");
		}
		List<Object> kinds = (List<Object>) c.get("weather"), winds = (List<Object>) c.get("wind");
		int low = State.num(c.get("low")), high = State.num(c.get("high"));
		LocalDate d = LocalDate.now();
		List<Object> forecast = new ArrayList<Object>();
		for (int i = 0; i < 5; i++) {
			int k = d.getDayOfYear() + i;
			forecast.add(Router.map("date", d.plusDays(i).toString(), "weather", kinds.get(k % kinds.size()),
					"wind", winds.get(k % winds.size()), "temp", (low + k % 3) + "℃~" + (high + k % 4) + "℃"));
		}
		int k = d.getDayOfYear(), lo = low + k % 3, hi = high + k % 4;
		LocalTime now = LocalTime.now();
		int scene = lo + (hi - lo) * (14 - Math.abs(14 - now.getHour())) / 14;
		return Router.ok("city", c.get("name"), "forecast", forecast, "scene", scene + "℃",
				"time", now.format(DateTimeFormatter.ofPattern("HH:mm")));
	}

	/** Counts page views per mod. */
	private static Object logPv(Req req) {
		Map<String, Object> pv = castMap(State.data("core").computeIfAbsent("pv", k -> new LinkedHashMap<String, Object>()));
		synchronized (pv) {
			pv.merge(req.p("mod"), 1, (a, b) -> State.num(a) + 1);
		}
		return Router.ok();
	}

	/** Hots of status hot.status (all if absent), newest first, page page.curPage. */
	private static Object hotPage(Req req) {
		String status = req.p("hot.status");
		List<Map<String, Object>> hots = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : State.rows("core", "hots")) {
			if (status.isEmpty() || status.equals(String.valueOf(h.get("status")))) {
				hots.add(h);
			}
		}
		hots.sort((a, b) -> String.valueOf(b.get("createtime")).compareTo(String.valueOf(a.get("createtime"))));
		int page = Math.max(1, req.i("page.curPage", 1)), n = hots.size();
		return Router.ok("totalpage", Math.max(1, (n + PAGE - 1) / PAGE), "msg", "",
				"hots", new ArrayList<Object>(hots.subList(Math.min(n, (page - 1) * PAGE), Math.min(n, page * PAGE))));
	}

	private static Object hotDetails(Req req) {
		Map<String, Object> h = State.find(State.rows("core", "hots"), "id", req.p("id"));
		if (h == null) {
			return Router.fail(0, "活动不存在");
		}
		Map<String, Object> m = Router.ok("msg", "");
		m.putAll(h);
		return m;
	}

	/** The newest hot (mod 2) or news row (mod 1): its id and title. */
	private static Object findNewsid(Req req) {
		Map<String, Object> last = null;
		for (Map<String, Object> row : State.rows("core", req.i("mod", 1) == 2 ? "hots" : "news")) {
			if (last == null || String.valueOf(row.get("createtime")).compareTo(String.valueOf(last.get("createtime"))) > 0) {
				last = row;
			}
		}
		return last == null ? Router.fail(0, "暂无消息") : Router.ok("newsid", String.valueOf(last.get("id")), "title", last.get("title"));
	}

	/** The user's owner activation: status 0 review, 1 failed, 2 done; inform 1 once the app has been told. */
	private static Object checkActivate(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		if (u.get("activate") == null) {
			return Router.fail(0, "尚未申请车主激活");
		}
		return Router.ok("access", Router.map("status", State.num(u.get("activate")), "inform", State.num(u.get("inform"))));
	}

	private static Object updateActivate(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		u.put("inform", 1);
		return Router.ok("msg", "");
	}

	/** Days until the user's birthday ("0" today), or "" when unknown or further off than birthdayNoticeDays. */
	private static Object birth(Req req, boolean owner) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		String b = String.valueOf(u.get("Birthday")), real = String.valueOf(u.get("RealName")), day = "";
		if (b.matches("\\d{4}-\\d{2}-\\d{2}")) {
			LocalDate today = LocalDate.now(), next = LocalDate.parse(b).withYear(today.getYear());
			long days = ChronoUnit.DAYS.between(today, next.isBefore(today) ? next.plusYears(1) : next);
			day = days <= State.num(State.data("core").get("birthdayNoticeDays")) ? String.valueOf(days) : "";
		}
		return Router.ok("day", day, "name", owner && !real.isEmpty() && !"null".equals(real) ? real : u.get("NickName"));
	}

	private static Object logout(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "未登录");
		}
		State.logout(u);
		return Router.ok("msg", "注销成功");
	}

	/** Share reward: the key's points from shareRewards, once a day per key. */
	private static Object share(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		Object reward = setting("shareRewards").get(req.p("key"));
		if (reward == null) {
			return Router.fail(0, "分享失败");
		}
		String today = LocalDate.now().toString();
		if (today.equals(u.put("shared:" + req.p("key"), today))) {
			return Router.ok("msg", "分享成功");
		}
		u.put("Integral", State.num(u.get("Integral")) + State.num(reward));
		return Router.ok("msg", "分享成功，获得" + State.num(reward) + "积分");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> castMap(Object o) {
		return (Map<String, Object>) o;
	}
}
