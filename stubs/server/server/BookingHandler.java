// Stand-in backend: the booking area's server paths (service bookings, maintenance records, test drives, ratings; data: data/booking.json).
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BookingHandler {

	private static final String[] TYPE_NAMES = { "上门保养", "免费检测", "免费取送车", "定制服务", "一键维保", "长途旅行关怀" };
	private static final String[] STATES = { "", "已预约", "", "已完成", "已取消" };

	static void register(Router r) {
		r.on("/sntSonataServer/applySonataServer", BookingHandler::apply);
		r.on("/sntSonataServer/findServerByGuid", req -> services(req, req.p("type")));
		r.on("/sntSonataServer/findScheduleService", req -> services(req, ""));
		r.on("/sntSonataServer/repairReport", BookingHandler::repairReport);
		r.on("/mfix/findFixRecords", BookingHandler::fixRecords);
		r.on("/clients/findFixRecord", BookingHandler::oldFixRecords);
		r.on("/mfix/cancel", BookingHandler::cancel);
		r.on("/clients/applyForDrive", BookingHandler::applyDrive);
		r.on("/clients/findTestDriver", BookingHandler::drives);
		r.on("/mscore/findDealerScore", req -> comments(req, req.p("type"), ""));
		r.on("/mfix/findDealerScore", req -> comments(req, "", ""));
		r.on("/mfix/findDealerScoreWithBizId", req -> comments(req, "", req.p("bizId")));
		r.on("/mscore/saveDealerScore", req -> saveScore(req, false));
		r.on("/mscore/saveScore", req -> saveScore(req, true));
		r.on("/mscore/findRescue", BookingHandler::rescue);
		r.on("/mscore/saveRescueScore", BookingHandler::saveRescue);
	}

	private static List<Map<String, Object>> bookings() {
		return State.rows("booking", "bookings");
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** A date as yyyy-M-d or yyyy-MM-dd (time ignored), or null. */
	private static LocalDate date(Object s) {
		String[] p = String.valueOf(s).trim().split("[ T]")[0].split("-");
		try {
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 1 booked, 3 done (its date has passed), 4 cancelled. */
	private static int state(Map<String, Object> b) {
		if (State.num(b.get("state")) == 4) {
			return 4;
		}
		LocalDate d = date(b.get("ScheduleDate"));
		return d != null && d.isBefore(LocalDate.now()) ? 3 : 1;
	}

	private static Map<String, Object> mine(Map<String, Object> u, String id) {
		Map<String, Object> b = State.find(bookings(), "Id", id);
		return b != null && u.get("guid").equals(b.get("guid")) ? b : null;
	}

	private static Object apply(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		Map<String, Object> d = State.find(DealerHandler.dealers(), "id", req.p("dealerId"));
		int type = req.i("type", -1);
		LocalDate day = date(req.p("scheduleDate"));
		if (d == null) {
			return Router.fail(0, "请选择经销商");
		}
		if (type < 0 || type >= TYPE_NAMES.length) {
			return Router.fail(0, "服务类型有误");
		}
		if (day == null || day.isBefore(LocalDate.now())) {
			return Router.fail(0, "请选择正确的预约时间");
		}
		String id = String.valueOf(State.nextId());
		String purchase = req.p("purchaseYear").isEmpty() ? req.p("purchaseDate") : req.p("purchaseYear");
		bookings().add(Router.map("Id", id, "guid", u.get("guid"), "OrderNo", "SV" + id, "OrderType", String.valueOf(type),
				"CreateTime", now(), "ScheduleDate", req.p("scheduleDate"), "state", 1, "stateTime", now(), "DealerId", d.get("id"),
				"DealerName", d.get("name"), "DealerProvince", d.get("province"), "DealerCity", d.get("city"),
				"CarSeries", req.p("carSeries"), "LicensePlate", req.p("licensePlate"), "MileAge", req.p("mileAge"),
				"PurchaseYear", purchase, "MaintainType", req.p("serviceType"), "UserName", req.p("userName"), "Email", req.p("email"),
				"Mobile", req.p("phone"), "Comment", req.p("comment"), "ConsultantName", req.p("consultantName"),
				"TakeAddress", req.p("takeAddress"), "ReturnDate", req.p("returnDate"), "ReturnAddress", req.p("returnAddress"),
				"ScoreNum", "0"));
		return Router.ok("id", id, "msg", "预约成功");
	}

	/** The user's bookings of type (all if empty), newest first, page index of itemsPerPage (20). */
	private static Object services(Req req, String type) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		int per = Math.max(1, req.i("itemsPerPage", 20)), index = Math.max(1, req.i("index", 1));
		List<Object> found = new ArrayList<Object>();
		for (Map<String, Object> b : bookings()) {
			if (u.get("guid").equals(b.get("guid")) && (type.isEmpty() || type.equals(b.get("OrderType")))) {
				Map<String, Object> row = Router.map("Status", STATES[state(b)],
						"OrderTypeName", TYPE_NAMES[State.num(b.get("OrderType"))],
						"Address", State.find(DealerHandler.dealers(), "id", b.get("DealerId")).get("address"));
				row.putAll(b);
				found.add(0, row);
			}
		}
		int n = found.size();
		return Router.ok("totalPage", Math.max(1, (n + per - 1) / per),
				"serviceList", new ArrayList<Object>(found.subList(Math.min(n, (index - 1) * per), Math.min(n, index * per))));
	}

	/** A repair report for each done booking of OrderType type ("-1" or empty: all), with the type's costs. */
	private static Object repairReport(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		String type = "-1".equals(req.p("type")) ? "" : req.p("type");
		Map<String, Object> costs = castMap(State.data("booking").get("repairCosts"));
		List<Object> found = new ArrayList<Object>();
		for (Map<String, Object> b : bookings()) {
			if (u.get("guid").equals(b.get("guid")) && state(b) == 3 && (type.isEmpty() || type.equals(b.get("OrderType")))) {
				Map<String, Object> row = Router.map("RepairReportId", "RR" + b.get("Id"), "OrderType", b.get("OrderType"),
						"ServiceType", TYPE_NAMES[State.num(b.get("OrderType"))], "Status", STATES[3], "RepairTime", b.get("ScheduleDate"),
						"FinishTime", b.get("ScheduleDate"), "DealerName", b.get("DealerName"));
				row.putAll(castMap(costs.get(b.get("OrderType"))));
				found.add(0, row);
			}
		}
		int page = Math.max(1, req.i("index", 1)), n = found.size();
		return Router.ok("totalPage", Math.max(1, (n + 9) / 10),
				"serviceList", new ArrayList<Object>(found.subList(Math.min(n, (page - 1) * 10), Math.min(n, page * 10))));
	}

	private static List<Map<String, Object>> maintenance(Map<String, Object> u) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : bookings()) {
			if (u.get("guid").equals(b.get("guid")) && "4".equals(b.get("OrderType"))) {
				out.add(0, b);
			}
		}
		return out;
	}

	/** The user's maintenance bookings, newest first, ten a page. */
	private static Object fixRecords(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		List<Map<String, Object>> all = maintenance(u);
		int page = Math.max(1, req.i("page.curPage", 1)), n = all.size();
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> b : all.subList(Math.min(n, (page - 1) * 10), Math.min(n, page * 10))) {
			Map<String, Object> d = State.find(DealerHandler.dealers(), "id", b.get("DealerId"));
			int s = state(b);
			list.add(Router.map("id", b.get("Id"), "did", b.get("OrderNo"), "curorderstatus", STATES[s], "lastorderstatus", b.get("stateTime"),
					"orderstatus", String.valueOf(s), "salerid", b.get("DealerId"), "saler", b.get("DealerName"),
					"saleraddr", d.get("address"), "salertel", d.get("tel"), "userid", b.get("guid"), "carno", b.get("LicensePlate"),
					"cartype", b.get("CarSeries"), "date", b.get("ScheduleDate"), "createtime", b.get("CreateTime"),
					"buyyear", b.get("PurchaseYear"), "name", b.get("UserName"), "province", b.get("DealerProvince"),
					"service", "1".equals(b.get("MaintainType")) ? "保养" : "维修", "trip", b.get("MileAge"),
					"scored", "0".equals(b.get("ScoreNum")) ? "0" : "3"));
		}
		return Router.ok("totalpage", Math.max(1, (n + 9) / 10), "list", list);
	}

	private static Object oldFixRecords(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> b : maintenance(u)) {
			list.add(Router.map("saler", b.get("DealerName"), "trip", b.get("MileAge"), "service", b.get("MaintainType"),
					"date", b.get("ScheduleDate"), "cartype", b.get("CarSeries"), "carno", b.get("LicensePlate"),
					"buyyear", b.get("PurchaseYear"), "name", b.get("UserName"), "email", b.get("Email"), "mob", b.get("Mobile"),
					"memo", b.get("Comment")));
		}
		return Router.ok("list", list);
	}

	/** Cancels the user's booking if it is still booked. */
	private static Object cancel(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		Map<String, Object> b = mine(u, req.p("frid"));
		if (b == null) {
			return Router.fail(0, "预约不存在");
		}
		if (state(b) != 1) {
			return Router.fail(0, state(b) == 4 ? "预约已取消" : "服务已完成，不能取消");
		}
		b.put("state", 4);
		b.put("stateTime", now());
		return Router.ok("msg", "取消成功");
	}

	private static Object applyDrive(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		Map<String, Object> d = State.find(DealerHandler.dealers(), "id", req.p("salerid"));
		LocalDate day = date(req.p("date"));
		if (d == null) {
			return Router.fail(0, "请选择经销商");
		}
		if (day == null || day.isBefore(LocalDate.now())) {
			return Router.fail(0, "请选择正确的试驾时间");
		}
		String id = String.valueOf(State.nextId());
		State.rows("booking", "drives").add(Router.map("id", id, "guid", u.get("guid"), "cartype", req.p("cartype"), "saler", d.get("name"),
				"salerid", d.get("id"), "province", d.get("province"), "city", d.get("city"), "date", req.p("date"), "plan", req.p("plan"),
				"mob", req.p("mob"), "name", req.p("name"), "address", req.p("address"), "sex", req.p("sex"), "createtime", now()));
		return Router.ok("id", id, "msg", "预约成功");
	}

	private static Object drives(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> t : State.rows("booking", "drives")) {
			if (u.get("guid").equals(t.get("guid"))) {
				list.add(0, t);
			}
		}
		return Router.ok("list", list);
	}

	/** The dealer's ratings, of the score type or booking when given, newest first, with its grade. */
	private static Object comments(Req req, String type, String bizId) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> s : State.rows("booking", "ratings")) {
			if (req.p("sid").equals(s.get("sid")) && (type.isEmpty() || type.equals(s.get("type")))
					&& (bizId.isEmpty() || bizId.equals(s.get("bizId")))) {
				out.add(0, s);
			}
		}
		return Router.ok("comments", out, "grade", DealerHandler.grade(req.p("sid")));
	}

	/** Stores a 0..100 rating of the dealer; with a booking (bizId), only once and only after the service is done. */
	private static Object saveScore(Req req, boolean booking) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		int score = req.i("score", -1);
		if (State.find(DealerHandler.dealers(), "id", req.p("sid")) == null || score < 0 || score > 100
				|| req.p("appraise").trim().isEmpty()) {
			return Router.fail(0, "评论内容有误");
		}
		Map<String, Object> b = null;
		if (booking) {
			b = mine(u, req.p("bizId"));
			if (b == null || state(b) != 3) {
				return Router.fail(0, "服务完成后才能评论");
			}
			if (!"0".equals(b.get("ScoreNum"))) {
				return Router.fail(0, "您已评论过");
			}
			b.put("ScoreNum", String.valueOf(score));
		}
		State.rows("booking", "ratings").add(Router.map("id", "r" + State.nextId(), "sid", req.p("sid"), "userid", u.get("NickName"),
				"score", score, "appraise", req.p("appraise"), "explain", "", "type", booking ? req.p("type") : "0",
				"bizId", booking ? req.p("bizId") : "", "appraisetime", now()));
		return Router.ok("msg", "评论成功");
	}

	private static Object rescue(Req req) {
		if (req.user() == null) {
			return Router.fail(-1, "请重新登录");
		}
		List<Object> out = new ArrayList<Object>();
		int sum = 0;
		for (Map<String, Object> s : State.rows("booking", "rescueRatings")) {
			out.add(0, s);
			sum += State.num(s.get("score"));
		}
		return Router.ok("comments", out, "average", out.isEmpty() ? "0" : String.format("%.1f", sum / (double) out.size() / 20));
	}

	private static Object saveRescue(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		int score = req.i("score", -1);
		if (score < 0 || score > 100 || req.p("appraise").trim().isEmpty()) {
			return Router.fail(0, "评论内容有误");
		}
		State.rows("booking", "rescueRatings").add(Router.map("id", "s" + State.nextId(), "userId", u.get("NickName"), "score", score,
				"appraise", req.p("appraise"), "explain", "", "type", "0", "appraisetime", now()));
		return Router.ok("msg", "评论成功");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> castMap(Object o) {
		return (Map<String, Object>) o;
	}
}
