// Stand-in backend: the offer area's server paths (dealer offers, daily gifts, consultants, airport lounges, designated-driver coupons, invoices and SMS codes; data: data/offer.json).
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class OfferHandler {

	private static final int PAGE = 10;
	private static final Map<String, Object> RELOGIN = Router.fail(-1, "登录已过期,请重新登录");

	static void register(Router r) {
		r.on("/clients/couponPage", OfferHandler::dealerCoupons);
		r.on("/dealerCoupon/getCouponPage", OfferHandler::nearCoupons);
		r.on("/dealerCoupon/findCoupon", req -> {
			rows("pv").add(Router.map("mod", req.p("mod"), "time", now()));
			return Router.ok();
		});
		r.on("/mgift/getGiftPage", OfferHandler::gifts);
		r.on("/clients/gainGift", OfferHandler::gainGift);
		r.on("/sntSonataServer/findConsultantList", req -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : rows("consultants")) {
				if (req.p("dealerId").equals(c.get("dealerId"))) {
					out.add(Router.map("Id", c.get("Id"), "Name", c.get("Name"), "Sex", c.get("Sex"), "Photo", PointsHandler.IMG + c.get("Id")));
				}
			}
			return Router.ok("tradeList", out);
		});
		r.on("/sntAirport/findFreeNum", req -> req.user() == null ? RELOGIN
				: Router.ok("freeNum", String.valueOf(freeLeft(req.user())), "credit", PointsHandler.num(req.user(), "Integral"), "integral",
						PointsHandler.num(lounge(), "integral")));
		r.on("/sntAirport/findProvinceList", req -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> a : rows("airports")) {
				if (!out.contains(a.get("province"))) {
					out.add(a.get("province"));
				}
			}
			return Router.ok("provinceList", out);
		});
		r.on("/sntAirport/findAirportList", req -> {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> a : rows("airports")) {
				if (req.p("province").equals(a.get("province"))) {
					out.add(Router.map("Id", a.get("Id"), "AirportName", a.get("AirportName")));
				}
			}
			return Router.ok("airportList", out);
		});
		r.on("/sntAirport/findRoomList", req -> {
			Map<String, Object> a = State.find(rows("airports"), "AirportName", req.p("airportName"));
			return a == null ? Router.fail(0, "请先选择机场") : Router.ok("roomList", a.get("rooms"));
		});
		r.on("/sntAirport/applyAirportService", OfferHandler::applyLounge);
		r.on("/sntAirport/findServiceList", req -> {
			Map<String, Object> u = req.user();
			if (u == null) {
				return RELOGIN;
			}
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> s : rows("lounges")) {
				if (u.get("guid").equals(s.get("guid")) && req.p("status").equals(s.get("status"))) {
					out.add(0, s);
				}
			}
			return Router.ok("serviceList", out);
		});
		r.on("/clients/getEDriveStatus", req -> {
			Map<String, Object> e = edrive();
			return Router.ok("open", e.get("open"), "count", String.valueOf(State.num(e.get("count")) - rows("edriveCoupons").size()),
					"startday", e.get("startday"), "deadline", e.get("deadline"));
		});
		r.on("/clients/bindEDriveCoupon", OfferHandler::bindEDrive);
		r.on("/clients/sendVcode", req -> {
			if (!req.p("mob").matches("1\\d{10}")) {
				return Router.fail(0, "请输入正确的手机号");
			}
			codes().put(req.p("mob"), String.valueOf(100000 + (int) (Math.random() * 900000)));
			return Router.ok("msg", "验证码已发送");
		});
		r.on("/clients/verifyCode", req -> req.p("vcode").equals(codes().get(req.p("mob"))) && !req.p("vcode").isEmpty()
				? Router.ok("msg", "验证成功") : Router.fail(0, "验证码错误"));
		r.on("/clients/newInvoice", OfferHandler::newInvoice);
		r.on("/clients/newInvoicePage", OfferHandler::invoices);
		r.on("/clients/registerInvoice", req -> registerInvoice(req, false));
		r.on("/clients/invoiceRegister", req -> registerInvoice(req, true));
	}

	static List<Map<String, Object>> rows(String table) {
		return State.rows("offer", table);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> lounge() {
		return (Map<String, Object>) State.data("offer").get("lounge");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> edrive() {
		return (Map<String, Object>) State.data("offer").get("edrive");
	}

	/** SMS codes sent, by phone number. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> codes() {
		return (Map<String, Object>) State.data("offer").computeIfAbsent("codes", k -> new java.util.concurrent.ConcurrentHashMap<String, Object>());
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private static Map<String, Object> dealer(Object id) {
		return State.find(DealerHandler.dealers(), "id", id);
	}

	/** One dealer's (sid) offers of one kind (id: 0 decoration, 1 maintenance, 2 car purchase). */
	private static Object dealerCoupons(Req req) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : rows("coupons")) {
			if (req.p("sid").equals(c.get("sid")) && (req.p("id").isEmpty() || req.p("id").equals(c.get("type")))) {
				out.add(Router.map("id", c.get("id"), "title", c.get("title"), "content", c.get("content")));
			}
		}
		return Router.ok("coupons", out);
	}

	/** Offers filtered by the dealer's province and city, couponType and keyword, nearest first from the sent place. */
	private static Object nearCoupons(Req req) {
		double lat = dbl(req.p("latitude")), lon = dbl(req.p("longitude"));
		String key = req.p("content"), type = req.p("couponType");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : rows("coupons")) {
			Map<String, Object> d = dealer(c.get("sid"));
			if (d != null && (req.p("province").isEmpty() || req.p("province").equals(d.get("province")))
					&& (req.p("city").isEmpty() || req.p("city").equals(d.get("city"))) && (type.isEmpty() || type.equals(c.get("type")))
					&& (key.isEmpty() || (c.get("title") + "" + c.get("content") + d.get("name")).contains(key))) {
				double km = Double.isNaN(lat) || Double.isNaN(lon) ? Double.NaN : km(lat, lon, dbl(d.get("latitude")), dbl(d.get("longitude")));
				found.add(Router.map("id", c.get("id"), "km", km, "name", d.get("name"), "title", c.get("title"), "mobs", c.get("mobs"),
						"mob", c.get("mob"), "content", c.get("content")));
			}
		}
		found.sort(Comparator.comparingDouble(m -> Double.isNaN((Double) m.get("km")) ? Double.MAX_VALUE : (Double) m.get("km")));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> m : found) {
			double km = (Double) m.remove("km");
			m.put("distance", Double.isNaN(km) ? "" : String.format("%.1fkm", km));
			out.add(m);
		}
		int n = out.size(), from = Math.min(n, (Math.max(1, req.i("page.curPage", 1)) - 1) * PAGE);
		return Router.ok("totoPage", Math.max(1, (n + PAGE - 1) / PAGE), "coupons", new ArrayList<Object>(out.subList(from, Math.min(n, from + PAGE))));
	}

	private static double dbl(Object s) {
		try {
			return Double.parseDouble(String.valueOf(s));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	private static boolean claimed(Object guid, Object gift) {
		for (Map<String, Object> c : rows("claims")) {
			if (c.get("guid").equals(guid) && c.get("gift").equals(gift)) {
				return true;
			}
		}
		return false;
	}

	/** Gifts still valid; status 0 claimed by this user, 2 none left, 1 claimable. */
	private static Object gifts(Req req) {
		Map<String, Object> u = req.user();
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> g : rows("gifts")) {
			if (!LocalDate.parse(String.valueOf(g.get("deadLine"))).isBefore(LocalDate.now())) {
				int status = u != null && claimed(u.get("guid"), g.get("id")) ? 0 : State.num(g.get("stock")) < 1 ? 2 : 1;
				out.add(Router.map("id", g.get("id"), "bigPic", PointsHandler.IMG + g.get("id"), "smallPic", PointsHandler.IMG + g.get("id") + "-s",
						"deadLine", g.get("deadLine"), "price", g.get("price"), "discount", g.get("discount"), "status", String.valueOf(status),
						"descn", g.get("descn")));
			}
		}
		int n = out.size(), from = Math.min(n, (Math.max(1, req.i("page.curPage", 1)) - 1) * PAGE);
		return Router.ok("totalpage", Math.max(1, (n + PAGE - 1) / PAGE), "gifts", new ArrayList<Object>(out.subList(from, Math.min(n, from + PAGE))));
	}

	private static synchronized Object gainGift(Req req) {
		Map<String, Object> u = req.user();
		Map<String, Object> g = State.find(rows("gifts"), "id", req.p("gift.id"));
		if (u == null) {
			return RELOGIN;
		}
		if (g == null || LocalDate.parse(String.valueOf(g.get("deadLine"))).isBefore(LocalDate.now())) {
			return Router.fail(0, "活动已结束");
		}
		if (claimed(u.get("guid"), g.get("id"))) {
			return Router.fail(0, "您已经领取过该礼品");
		}
		if (State.num(g.get("stock")) < 1) {
			return Router.fail(0, "礼品已领完");
		}
		g.put("stock", State.num(g.get("stock")) - 1);
		rows("claims").add(Router.map("guid", u.get("guid"), "gift", g.get("id"), "time", now()));
		return Router.ok("type", g.get("type"), "msg", "领取成功");
	}

	/** Free lounge visits left: paid members get the yearly allowance, less the free visits used. */
	static int freeLeft(Map<String, Object> u) {
		if (State.num(u.get("IsPay")) != 1) {
			return 0;
		}
		int used = 0;
		for (Map<String, Object> s : rows("lounges")) {
			used += u.get("guid").equals(s.get("guid")) && "1".equals(s.get("free")) ? 1 : 0;
		}
		return Math.max(0, State.num(lounge().get("freeNum")) - used);
	}

	private static Object applyLounge(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		boolean room = false;
		for (Map<String, Object> a : rows("airports")) {
			for (Object rm : (List<?>) a.get("rooms")) {
				room |= req.p("airportId").equals(((Map<?, ?>) rm).get("Id"));
			}
		}
		int free = req.i("freeNum", 0), paid = req.i("convertNum", 0), cost = paid * State.num(lounge().get("integral"));
		if (!room) {
			return Router.fail(0, "请选择候机室");
		}
		if (free < 0 || paid < 0 || free + paid == 0 || free > freeLeft(u)) {
			return Router.fail(0, "免费预约次数不足");
		}
		synchronized (u) {
			if (State.num(u.get("Integral")) < cost) {
				return Router.fail(0, "您的积分不足");
			}
			u.put("Integral", State.num(u.get("Integral")) - cost);
		}
		List<Object> made = new ArrayList<Object>();
		for (int i = 0; i < free + paid; i++) {
			String id = String.valueOf(State.nextId());
			Map<String, Object> s = Router.map("Id", id, "guid", u.get("guid"), "SNCode", "SN" + id, "CreateTime", now(), "StatusName", "未使用",
					"status", "2", "free", i < free ? "1" : "0", "qr", "/upload/img?id=SN" + id, "phone", req.p("phoneNumber"));
			rows("lounges").add(s);
			made.add(s);
		}
		return Router.ok("airportList", made, "msg", "预约成功");
	}

	private static synchronized Object bindEDrive(Req req) {
		Map<String, Object> e = edrive();
		if (!req.p("mob").matches("1\\d{10}")) {
			return Router.fail(0, "请输入正确的手机号");
		}
		if (!"1".equals(e.get("open")) || rows("edriveCoupons").size() >= State.num(e.get("count"))) {
			return Router.fail(0, "优惠券已领完");
		}
		if (State.find(rows("edriveCoupons"), "mob", req.p("mob")) != null) {
			return Router.fail(0, "该手机号已领取过优惠券");
		}
		String code = "ED" + State.nextId();
		rows("edriveCoupons").add(Router.map("mob", req.p("mob"), "vcode", code));
		return Router.ok("deadline", e.get("valid"), "vcode", code);
	}

	private static Map<String, Object> invoiceRow(Map<String, Object> i) {
		Map<String, Object> m = Router.map("id", i.get("id"), "status", i.get("status"), "reason", i.get("reason"));
		for (String k : new String[] { "createTime", "number", "buyer", "phone", "idCard", "carNum", "carType", "price", "saler" }) {
			m.put(k, i.get(k));
		}
		return m;
	}

	/** An uploaded invoice with its picture, under review (status 1); three per account. vcodestatus 0: the phone is the user's, no SMS check. */
	private static Object newInvoice(Req req) {
		Map<String, Object> u = req.user();
		String owner = u == null ? "" : String.valueOf(u.get("guid"));
		if (req.p("invoice.number").isEmpty() || req.p("invoice.buyer").isEmpty()) {
			return Router.fail(0, "发票信息不完整");
		}
		int mine = 0;
		for (Map<String, Object> i : rows("invoices")) {
			mine += !owner.isEmpty() && owner.equals(i.get("userId")) ? 1 : 0;
			if (req.p("invoice.number").equals(i.get("number"))) {
				return Router.fail(0, "该发票已上传");
			}
		}
		if (mine >= 3) {
			return Router.fail(0, "一个账号只有三次提交发票机会");
		}
		String id = String.valueOf(State.nextId());
		Map<String, Object> i = Router.map("id", id, "userId", owner, "status", "1", "reason", "", "picture", req.files.get("upLoad"));
		for (String k : new String[] { "createTime", "number", "buyer", "phone", "idCard", "carNum", "carType", "price", "saler" }) {
			i.put(k, req.p("invoice." + k));
		}
		rows("invoices").add(i);
		boolean known = u != null && req.p("invoice.phone").equals(u.get("PhoneNumber"));
		return Router.ok("id", id, "msg", "上传成功", "vcodestatus", known ? "0" : "1", "account", owner, "mob", req.p("invoice.phone"));
	}

	/** The user's invoices, or the one invoice id when no one is logged in. */
	private static Object invoices(Req req) {
		Map<String, Object> u = req.user();
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> i : rows("invoices")) {
			if (u != null ? u.get("guid").equals(i.get("userId")) : !req.p("id").isEmpty() && req.p("id").equals(i.get("id"))) {
				out.add(invoiceRow(i));
			}
		}
		return u == null && req.p("id").isEmpty() ? RELOGIN : Router.ok("invoices", out);
	}

	/** A club account made for the uploaded invoice (id) and logged in; state 2 asks for another phone and its SMS code (/clients/getcode). */
	private static Object registerInvoice(Req req, boolean withCode) {
		String mob = req.p("mob");
		Map<String, Object> code = State.find(State.rows("account", "codes"), "mobile", mob);
		if (withCode && (code == null || !req.p("vcode").equals(code.get("code")))) {
			return Router.fail(0, "验证码错误");
		}
		for (Map<String, Object> u : State.users().values()) {
			if (mob.equals(u.get("PhoneNumber")) || req.p("userid").equals(u.get("NickName"))) {
				return Router.fail(withCode ? 0 : 2, "该手机号或帐号已注册，请填写新的手机号并获取验证码");
			}
		}
		if (!mob.matches("1\\d{10}")) {
			return Router.fail(withCode ? 0 : 2, "请填写手机号并获取验证码");
		}
		Map<String, Object> u = State.addUser(mob, req.p("password"), req.p("userid"), 1);
		u.put("RealName", req.p("name"));
		Map<String, Object> inv = State.find(rows("invoices"), "id", req.p("id"));
		if (inv != null && "".equals(inv.get("userId"))) {
			inv.put("userId", u.get("guid"));
		}
		return Router.ok("userid", u.get("guid"), "usid", State.login(u), "usertype", String.valueOf(u.get("UserTypeInt")), "msg", "注册成功");
	}
}
