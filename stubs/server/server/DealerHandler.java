// Stand-in backend: the dealer area's server paths (regions, dealer search and detail, favourites, nearby dealers, inquiries, packages, guides, fittings, models; data: data/dealer.json).
package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class DealerHandler {

	private static final int PAGE = 10;

	static void register(Router r) {
		r.on("/clients/findProvince", req -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> p : State.rows("dealer", "regions")) {
				out.add(Router.map("province", p.get("province")));
			}
			return Router.ok("provinces", out);
		});
		r.on("/clients/findCity", req -> {
			Map<String, Object> p = State.find(State.rows("dealer", "regions"), "province", req.p("province"));
			return p == null ? Router.fail(0, "没有该省份") : Router.ok("citys", p.get("cities"));
		});
		r.on("/clients/findDealer", req -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> d : dealers()) {
				if (req.p("id").equals(d.get("cityid"))) {
					out.add(Router.map("sid", d.get("id"), "name", d.get("name")));
				}
			}
			return Router.ok("dealers", out);
		});
		r.on("/clients/finddealerlist", req -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> d : region(req.p("province"), req.p("city"))) {
				out.add(Router.map("id", d.get("id"), "name", d.get("name"), "address", d.get("address"), "tel", d.get("tel"),
						"imgurl", d.get("img")));
			}
			return Router.ok("salers", out);
		});
		r.on("/searchDealer/dealerDistancePage", DealerHandler::distancePage);
		r.on("/searchDealer/findDealerdetail", DealerHandler::detail);
		r.on("/userFavourite/save", req -> favourite(req, true));
		r.on("/userFavourite/delete", req -> favourite(req, false));
		r.on("/userFavourite/dealerList", DealerHandler::favouriteList);
		r.on("/sntSonataServer/findByOnePoint", req -> near(req, false));
		r.on("/sntSonataServer/findByTwoPoint", req -> near(req, true));
		r.on("/clients/inquiryCost", DealerHandler::inquiry);
		r.on("/clients/getInquiryCost", DealerHandler::inquiries);
		r.on("/dealerCombo/getComboPage", DealerHandler::comboNear);
		r.on("/clients/comboPage", req -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : State.rows("dealer", "combos")) {
				if (req.p("sid").equals(c.get("sid"))) {
					out.add(Router.map("id", c.get("id"), "name", c.get("name"), "price", String.valueOf(price(c, true))));
				}
			}
			return Router.ok("combos", out);
		});
		r.on("/clients/comboDetails", DealerHandler::comboDetails);
		r.on("/carGuide/getCommSensePage", req -> {
			List<Map<String, Object>> all = State.rows("dealer", "guides");
			int page = Math.max(1, req.i("page.curPage", 1));
			List<Object> cs = new ArrayList<Object>();
			for (Map<String, Object> g : page(all, page)) {
				cs.add(Router.map("id", g.get("id"), "title", g.get("title"), "picUrl", g.get("picUrl")));
			}
			return Router.ok("cs", cs, "page", page, "totalpage", pages(all.size()));
		});
		r.on("/carGuide/viewCommSense", req -> html(State.find(State.rows("dealer", "guides"), "id", req.p("id"))));
		r.on("/carGuide/getAccessoriesPage", req -> {
			List<Object> cs = new ArrayList<Object>();
			for (Map<String, Object> f : State.rows("dealer", "fittings")) {
				cs.add(Router.map("id", f.get("id"), "title", f.get("title"), "img", f.get("img"), "type", f.get("type"),
						"url", "http://api.motorsite.example/carGuide/viewAccessory?id=" + f.get("id")));
			}
			return Router.ok("cs", cs);
		});
		r.on("/carGuide/viewAccessory", req -> html(State.find(State.rows("dealer", "fittings"), "id", req.p("id"))));
		r.on("/clients/carInfos", req -> {
			Map<String, Object> m = State.find(State.rows("dealer", "models"), "id", req.p("id"));
			if (m == null) {
				return Router.fail(0, "没有该车型");
			}
			List<Object> infos = new ArrayList<Object>();
			for (Map.Entry<String, Object> e : castMap(m.get("specs")).entrySet()) {
				infos.add(Router.map(e.getKey(), State.GSON.toJson(e.getValue())));
			}
			return Router.ok("infos", infos);
		});
	}

	static List<Map<String, Object>> dealers() {
		return State.rows("dealer", "dealers");
	}

	/** Dealers of the province and city; an empty name matches all. */
	private static List<Map<String, Object>> region(String province, String city) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : dealers()) {
			if ((province.isEmpty() || province.equals(d.get("province"))) && (city.isEmpty() || city.equals(d.get("city")))) {
				out.add(d);
			}
		}
		return out;
	}

	/** Kilometres between the dealer and the point, or -1 when the point is not a number. */
	private static double km(Map<String, Object> d, String lat, String lon) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(((Number) d.get("latitude")).doubleValue());
			double dl = Math.toRadians(((Number) d.get("longitude")).doubleValue() - Double.parseDouble(lon));
			double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
			return 6371 * 2 * Math.asin(Math.sqrt(a));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String distance(double km) {
		return km < 0 ? "" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
	}

	/** The dealer's grade (0..5 stars in halves) from its stored ratings of 0..100. */
	static String grade(Object sid) {
		int n = 0, sum = 0;
		for (Map<String, Object> s : State.rows("booking", "ratings")) {
			if (String.valueOf(sid).equals(s.get("sid"))) {
				n++;
				sum += State.num(s.get("score"));
			}
		}
		return n == 0 ? "0" : String.valueOf(Math.round(sum / (double) n / 10) / 2.0);
	}

	private static String userOf(Req req) {
		return req.p("userid").isEmpty() ? req.p("user") : req.p("userid");
	}

	private static boolean isFavourite(String user, Object dealerId) {
		for (Map<String, Object> f : State.rows("dealer", "favourites")) {
			if (user.equals(f.get("userid")) && String.valueOf(dealerId).equals(f.get("dealerId"))) {
				return true;
			}
		}
		return false;
	}

	/** Favourites plus ratings of the dealer. */
	private static int popularity(Map<String, Object> d) {
		int n = 0;
		for (Map<String, Object> f : State.rows("dealer", "favourites")) {
			n += d.get("id").equals(f.get("dealerId")) ? 1 : 0;
		}
		for (Map<String, Object> s : State.rows("booking", "ratings")) {
			n += d.get("id").equals(s.get("sid")) ? 1 : 0;
		}
		return n;
	}

	private static int pages(int n) {
		return Math.max(1, (n + PAGE - 1) / PAGE);
	}

	private static <T> List<T> page(List<T> all, int page) {
		int n = all.size();
		return new ArrayList<T>(all.subList(Math.min(n, (page - 1) * PAGE), Math.min(n, page * PAGE)));
	}

	/** Dealers of the region whose name or address holds the keyword; type 0 nearest first, 1 best graded, 2 most popular. */
	private static Object distancePage(Req req) {
		String kw = req.p("address"), lat = req.p("latitude"), lon = req.p("longitude"), user = userOf(req);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : region(req.p("province"), req.p("city"))) {
			if (String.valueOf(d.get("name")).contains(kw) || String.valueOf(d.get("address")).contains(kw)) {
				found.add(d);
			}
		}
		Comparator<Map<String, Object>> near = Comparator.comparingDouble(d -> km(d, lat, lon));
		int type = req.i("type", 0);
		found.sort(type == 1 ? Comparator.comparing((Map<String, Object> d) -> Double.parseDouble(grade(d.get("id")))).reversed()
				.thenComparing(near) : type == 2 ? Comparator.comparingInt(DealerHandler::popularity).reversed().thenComparing(near) : near);
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> d : page(found, Math.max(1, req.i("page.curPage", 1)))) {
			out.add(Router.map("id", d.get("id"), "distance", distance(km(d, lat, lon)), "province", d.get("province"),
					"city", d.get("city"), "address", d.get("address"), "img", d.get("img"), "name", d.get("name"),
					"tel", d.get("tel"), "latitude", String.valueOf(d.get("latitude")), "longitude", String.valueOf(d.get("longitude")),
					"rescuecall", d.get("rescuecall"), "grade", grade(d.get("id")), "favourite", isFavourite(user, d.get("id")) ? "1" : "0"));
		}
		return Router.ok("totoPage", pages(found.size()), "dealers", out);
	}

	private static Object detail(Req req) {
		Map<String, Object> d = State.find(dealers(), "id", req.p("sid"));
		if (d == null) {
			return Router.fail(0, "经销商不存在");
		}
		String svc = (String) d.get("service");
		List<Object> service = new ArrayList<Object>();
		for (int i = 0; i < 4; i++) {
			service.add(Router.map(String.valueOf(i), svc.substring(i, i + 1)));
		}
		return Router.ok("img", d.get("img"), "address", d.get("address"), "tel", d.get("tel"), "name", d.get("name"),
				"rescuecall", d.get("rescuecall"), "longitude", String.valueOf(d.get("longitude")),
				"latitude", String.valueOf(d.get("latitude")), "favourite", isFavourite(userOf(req), d.get("id")) ? "1" : "0",
				"grade", grade(d.get("id")), "service", service);
	}

	private static Object favourite(Req req, boolean save) {
		String user = req.p("userid"), id = req.p("dealerId");
		if (user.isEmpty() || State.user(user) == null) {
			return Router.fail(-1, "请重新登录");
		}
		if (State.find(dealers(), "id", id) == null) {
			return Router.fail(0, "经销商不存在");
		}
		List<Map<String, Object>> favs = State.rows("dealer", "favourites");
		synchronized (favs) {
			favs.removeIf(f -> user.equals(f.get("userid")) && id.equals(f.get("dealerId")));
			if (save) {
				favs.add(Router.map("userid", user, "dealerId", id));
			}
		}
		return Router.ok("msg", save ? "收藏成功" : "已取消收藏");
	}

	private static Object favouriteList(Req req) {
		String user = req.p("userid");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : dealers()) {
			if (!user.isEmpty() && isFavourite(user, d.get("id"))) {
				found.add(d);
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> d : page(found, Math.max(1, req.i("page.curPage", 1)))) {
			out.add(Router.map("id", d.get("id"), "address", d.get("address"), "img", d.get("img"), "name", d.get("name"),
					"tel", d.get("tel"), "rescuecall", d.get("rescuecall"), "grade", grade(d.get("id"))));
		}
		return Router.ok("totoPage", pages(found.size()), "dealers", out);
	}

	/** Dealers of the region nearest the point (or, with two points, nearest both together), at most PAGE. */
	private static Object near(Req req, boolean two) {
		String lat = req.p("latitude"), lon = req.p("longitude"), lat2 = req.p("lat2"), lon2 = req.p("long2");
		List<Map<String, Object>> found = region(req.p("province"), req.p("city"));
		found.sort(Comparator.comparingDouble(d -> km(d, lat, lon) + (two ? km(d, lat2, lon2) : 0)));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> d : page(found, 1)) {
			out.add(Router.map("DealerId", d.get("id"), "Province", d.get("province"), "City", d.get("city"),
					"X", String.valueOf(d.get("latitude")), "Y", String.valueOf(d.get("longitude")), "Name", d.get("name")));
		}
		return Router.ok("dealerList", out);
	}

	/** Stores the question; a question naming a model is answered with its list price. */
	private static Object inquiry(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		Map<String, Object> d = State.find(dealers(), "id", req.p("sid"));
		if (d == null || req.p("question").trim().isEmpty()) {
			return Router.fail(0, d == null ? "请选择经销商" : "请输入询价内容");
		}
		String answer = "";
		for (Map<String, Object> m : State.rows("dealer", "models")) {
			String series = String.valueOf(m.get("name")).split(" ")[0];
			if (req.p("question").contains(series)) {
				answer += m.get("name") + "指导价" + m.get("price") + "元；";
			}
		}
		State.rows("dealer", "inquiries").add(Router.map("userid", u.get("guid"), "dealer", d.get("name"), "question", req.p("question"),
				"answer", answer, "time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
		return Router.ok("msg", "提交成功");
	}

	private static Object inquiries(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> q : State.rows("dealer", "inquiries")) {
			if (u.get("guid").equals(q.get("userid"))) {
				out.add(0, q);
			}
		}
		return Router.ok("inquiry", out);
	}

	/** ServiceCenterAct (sends userid; SocialHandler passes it on): stores the user's message; the service desk answers at once when a faq row's key occurs in it. */
	static Object saveMessage(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		String content = req.p("content").trim(), reply = "";
		if (content.isEmpty()) {
			return Router.fail(0, "请输入留言内容");
		}
		for (Map<String, Object> f : State.rows("dealer", "faq")) {
			for (Object k : (List<?>) f.get("keys")) {
				reply = reply.isEmpty() && content.contains(String.valueOf(k)) ? String.valueOf(f.get("answer")) : reply;
			}
		}
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		State.rows("dealer", "messages").add(Router.map("userid", u.get("guid"), "content", content, "createtime", now,
				"reply", reply, "replytime", reply.isEmpty() ? "" : now, "time", now, "admin", "客服中心"));
		return Router.ok("msg", "留言成功");
	}

	/** The user's messages with their replies, newest first, page page.curPage. */
	static Object messages(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : State.rows("dealer", "messages")) {
			if (u.get("guid").equals(m.get("userid"))) {
				mine.add(0, m);
			}
		}
		return Router.ok("totalpage", pages(mine.size()), "replys", page(mine, Math.max(1, req.i("page.curPage", 1))));
	}

	private static List<?> items(Map<String, Object> c) {
		return (List<?>) castMap(State.data("dealer").get("kits")).get(c.get("kit"));
	}

	/** Sum of the package's items (price x count); paid, that less the package's rate (percent). */
	private static int price(Map<String, Object> c, boolean paid) {
		int sum = 0;
		for (Object o : items(c)) {
			sum += State.num(castMap(o).get("price")) * State.num(castMap(o).get("count"));
		}
		return paid ? sum * State.num(c.get("rate")) / 100 : sum;
	}

	/** Packages of the region's dealers, of couponType (all if empty) and holding content, nearest first. */
	private static Object comboNear(Req req) {
		String lat = req.p("latitude"), lon = req.p("longitude"), type = req.p("couponType"), kw = req.p("content");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : State.rows("dealer", "combos")) {
			Map<String, Object> d = State.find(dealers(), "id", c.get("sid"));
			boolean inRegion = (req.p("province").isEmpty() || req.p("province").equals(d.get("province")))
					&& (req.p("city").isEmpty() || req.p("city").equals(d.get("city")));
			if (inRegion && (type.isEmpty() || type.equals(c.get("couponType")))
					&& (String.valueOf(c.get("name")).contains(kw) || String.valueOf(c.get("content")).contains(kw))) {
				found.add(c);
			}
		}
		found.sort(Comparator.comparingDouble(c -> km(State.find(dealers(), "id", c.get("sid")), lat, lon)));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : page(found, Math.max(1, req.i("page.curPage", 1)))) {
			Map<String, Object> d = State.find(dealers(), "id", c.get("sid"));
			String tel = String.valueOf(d.get("tel")), help = String.valueOf(d.get("rescuecall"));
			out.add(Router.map("id", c.get("id"), "distance", distance(km(d, lat, lon)), "name", d.get("name"), "title", c.get("name"),
					"mobs", help.isEmpty() ? tel : tel + "\n" + help, "discount", String.valueOf(price(c, true)),
					"price", String.valueOf(price(c, false)), "mob", tel,
					"content", c.get("content"), "expiryDate", c.get("availableDate"), "bookremind", c.get("bookRemind"),
					"userule", c.get("useRule"), "usetime", c.get("useTime")));
		}
		return Router.ok("totoPage", pages(found.size()), "coupons", out);
	}

	private static Object comboDetails(Req req) {
		Map<String, Object> c = State.find(State.rows("dealer", "combos"), "id", req.p("id"));
		if (c == null) {
			return Router.fail(0, "套餐不存在");
		}
		List<Object> items = new ArrayList<Object>();
		for (Object o : items(c)) {
			Map<String, Object> i = castMap(o);
			items.add(Router.map("name", i.get("name"), "price", i.get("price"), "unit", i.get("unit"),
					"subtotal", String.valueOf(State.num(i.get("price")) * State.num(i.get("count")))));
		}
		String combo = State.GSON.toJson(Router.map("name", c.get("name"), "price", String.valueOf(price(c, true)),
				"availableDate", c.get("availableDate"), "bookRemind", c.get("bookRemind"), "useTime", c.get("useTime"),
				"useRule", c.get("useRule"), "discountPrice", String.valueOf(price(c, false)), "content", c.get("content")));
		return Router.ok("combo", combo, "comboItems", items);
	}

	private static String html(Map<String, Object> row) {
		return row == null ? "<html><body>内容不存在</body></html>"
				: "<html><body><h3>" + row.get("title") + "</h3><p>" + row.get("body") + "</p></body></html>";
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> castMap(Object o) {
		return (Map<String, Object>) o;
	}
}
