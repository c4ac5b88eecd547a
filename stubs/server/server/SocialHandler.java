// Stand-in backend: the social area's server paths (data: data/social.json): riders, messages, follows, feed, news, chat.
package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class SocialHandler {

	private static final int PAGE = 10;
	private static final Map<String, Object> RELOGIN = Router.fail(-1, "登录已过期,请重新登录");

	static void register(Router r) {
		r.on("/clients/findAroundUser", SocialHandler::aroundUsers);
		r.on("/clients/findAroundInfo", SocialHandler::aroundInfos);
		r.on("/clients/findInfo", SocialHandler::info);
		r.on("/clients/replyInfo", SocialHandler::reply);
		r.on("/clients/responseReply", SocialHandler::answer);
		r.on("/clients/addAroundInfo", SocialHandler::addInfo);
		r.on("/clients/aroundPic", req -> {
			Map<String, Object> i = State.find(rows("infos"), "id", req.p("id"));
			return i == null || i.get("photo") == null ? Router.fail(0, "图片不存在") : i.get("photo");
		});
		r.on("/clients/addAttention", SocialHandler::follow);
		r.on("/clients/removeAttention", SocialHandler::unfollow);
		r.on("/clients/findMeForAttention", req -> friends(req, true));
		r.on("/clients/findAttentionForMe", req -> friends(req, false));
		r.on("/clients/updateLogLai", SocialHandler::updatePosition);
		r.on("/clients/findAttInfo", SocialHandler::feed);
		r.on("/clients/newsPage", SocialHandler::newsPage);
		r.on("/clients/newsDetails", SocialHandler::newsDetails);
		r.on("/clients/getLatestMagazine", SocialHandler::magazine);
		r.on("/clients/magazinePage", req -> {
			Map<String, Object> m = State.find(rows("magazines"), "issue", req.p("issue"));
			return m == null ? "<html><body>没有这一期</body></html>"
					: "<html><body><h1>" + m.get("issue") + "</h1><p>" + m.get("content") + "</p></body></html>";
		});
		r.on("/sntHalo/basic", req -> Router.ok("robot", State.data("social").get("robot")));
		r.on("/sntHalo/semantic", SocialHandler::semantic);
		r.on("/sntHalo/degree", SocialHandler::degree);
		r.on("/clients/saveNewReply", SocialHandler::saveChat);
		r.on("/clients/findReplyByGuid", SocialHandler::agentReplies);
	}

	private static List<Map<String, Object>> rows(String table) {
		return State.rows("social", table);
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private static Double dbl(Object v) {
		try {
			return v == null || String.valueOf(v).isEmpty() ? null : Double.valueOf(String.valueOf(v));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Great-circle distance in km. */
	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Distance from the sent coordinates to the row's lat/lon, or -1 if either is unknown. */
	private static double km(Req req, Map<String, Object> row) {
		Double lat = dbl(req.p("latitude")), lon = dbl(req.p("longitude")), rl = dbl(row.get("lat")), ro = dbl(row.get("lon"));
		return lat == null || lon == null || rl == null || ro == null ? -1 : km(lat, lon, rl, ro);
	}

	private static String name(Map<String, Object> u) {
		String n = String.valueOf(u.get("NickName"));
		return n.isEmpty() || "null".equals(n) ? String.valueOf(u.get("PhoneNumber")) : n;
	}

	/** The user's position row (created with the user's name if absent). */
	private static Map<String, Object> rider(Map<String, Object> u) {
		Map<String, Object> p = State.find(rows("riders"), "userid", u.get("guid"));
		if (p == null) {
			p = Router.map("userid", u.get("guid"), "username", name(u), "lat", null, "lon", null, "locateTime", "");
			rows("riders").add(p);
		}
		return p;
	}

	/** Stores the sent coordinates as the user's last position; empty ones hide it. */
	private static void locate(Req req, Map<String, Object> u) {
		Map<String, Object> p = rider(u);
		p.put("lat", dbl(req.p("latitude")));
		p.put("lon", dbl(req.p("longitude")));
		p.put("locateTime", now());
	}

	private static boolean follows(Object who, Object target) {
		for (Map<String, Object> f : rows("follows")) {
			if (f.get("userid").equals(who) && f.get("target").equals(target)) {
				return true;
			}
		}
		return false;
	}

	private static String latest(Object userid) {
		String at = "", content = "";
		for (Map<String, Object> i : rows("infos")) {
			if (i.get("userId").equals(userid) && String.valueOf(i.get("createTime")).compareTo(at) > 0) {
				at = (String) i.get("createTime");
				content = (String) i.get("content");
			}
		}
		return content;
	}

	/** One page of the list with page and totalpage, under the given key. */
	private static Map<String, Object> page(Req req, String key, List<?> all) {
		int page = Math.max(1, req.i("page.curPage", 1)), n = all.size();
		return Router.ok(key, all.subList(Math.min(n, (page - 1) * PAGE), Math.min(n, page * PAGE)), "page", page,
				"totalpage", Math.max(1, (n + PAGE - 1) / PAGE), "msg", "");
	}

	private static Object aroundUsers(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		locate(req, u);
		double radius = dbl(req.p("distance")) == null ? 3 : dbl(req.p("distance"));
		List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : rows("riders")) {
			double d = km(req, p);
			if (!p.get("userid").equals(u.get("guid")) && d >= 0 && d <= radius) {
				near.add(Router.map("distance", String.format("%.1f", d), "lat", p.get("lat"), "lon", p.get("lon"),
						"locateTime", p.get("locateTime"), "userid", p.get("userid"), "username", p.get("username"),
						"usid", "", "latestInfo", latest(p.get("userid")), "hasAttented", follows(u.get("guid"), p.get("userid"))));
			}
		}
		near.sort(Comparator.comparingDouble(m -> Double.parseDouble((String) m.get("distance"))));
		return page(req, "users", near);
	}

	private static Map<String, Object> infoJson(Map<String, Object> i) {
		int replies = 0;
		for (Map<String, Object> r : rows("replies")) {
			replies += r.get("infoId").equals(i.get("id")) ? 1 : 0;
		}
		return Router.map("id", i.get("id"), "userId", i.get("userId"), "content", i.get("content"), "area", i.get("area"),
				"createTime", i.get("createTime"), "imgPath", i.get("imgPath"), "lat", i.get("lat"), "lon", i.get("lon"),
				"replyCount", replies);
	}

	private static Object aroundInfos(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		locate(req, u);
		double radius = dbl(req.p("distance")) == null ? 3 : dbl(req.p("distance"));
		List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> i : rows("infos")) {
			double d = km(req, i);
			if (d >= 0 && d <= radius) {
				near.add(infoJson(i));
			}
		}
		near.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
		Map<String, Object> m = page(req, "infos", near);
		m.put("hyinfo", State.data("social").get("hyinfo"));
		return m;
	}

	@SuppressWarnings("unchecked")
	private static Object info(Req req) {
		Map<String, Object> i = State.find(rows("infos"), "id", req.p("id"));
		if (i == null) {
			Map<String, Object> hy = (Map<String, Object>) State.data("social").get("hyinfo");
			if (!req.p("id").equals(hy.get("id"))) {
				return Router.fail(0, "消息不存在");
			}
			i = hy;
		}
		List<Map<String, Object>> ars = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows("replies")) {
			if (r.get("infoId").equals(i.get("id"))) {
				ars.add(Router.map("id", r.get("id"), "userId", r.get("userId"), "content", r.get("content"), "createTime",
						r.get("createTime"), "replyResponse", Router.map("content", r.get("answer"), "createTime", r.get("answerTime"))));
			}
		}
		Map<String, Object> m = page(req, "ars", ars);
		m.put("info", infoJson(i));
		return m;
	}

	private static Object reply(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		if (State.find(rows("infos"), "id", req.p("id")) == null
				&& !req.p("id").equals(((Map<?, ?>) State.data("social").get("hyinfo")).get("id"))) {
			return Router.fail(0, "消息不存在");
		}
		if (req.p("content").trim().isEmpty()) {
			return Router.fail(0, "评论内容不能为空");
		}
		rows("replies").add(Router.map("id", String.valueOf(State.nextId()), "infoId", req.p("id"), "userId", u.get("guid"),
				"content", req.p("content"), "createTime", now(), "answer", "", "answerTime", ""));
		return Router.ok("msg", "发表成功");
	}

	/** The message's author answers one comment. */
	private static Object answer(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		Map<String, Object> r = State.find(rows("replies"), "id", req.p("id"));
		Map<String, Object> i = r == null ? null : State.find(rows("infos"), "id", r.get("infoId"));
		if (i == null) {
			return Router.fail(0, "评论不存在");
		}
		if (!u.get("guid").equals(i.get("userId"))) {
			return Router.fail(0, "只有消息作者可以回复");
		}
		r.put("answer", req.p("content"));
		r.put("answerTime", now());
		return Router.ok("msg", "回复成功");
	}

	/** A nearby message, with its photo when the multipart field upLoad carries one; followers see it in their feed. */
	private static Object addInfo(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		if (req.p("content").trim().isEmpty()) {
			return Router.fail(0, "请输入消息内容");
		}
		String id = String.valueOf(State.nextId());
		byte[] photo = req.files.get("upLoad");
		String img = photo == null ? "" : "http://app.riders-club.example/clients/aroundPic?size=thumbnail&id=" + id;
		Map<String, Object> i = Router.map("id", id, "userId", u.get("guid"), "content", req.p("content"), "area",
				req.p("address"), "createTime", now(), "imgPath", img, "lat", dbl(req.p("latitude")), "lon",
				dbl(req.p("longitude")), "photo", photo);
		rows("infos").add(i);
		rows("actions").add(Router.map("id", id, "userId", u.get("guid"), "op", img, "para", req.p("address"), "content",
				req.p("content"), "createTime", i.get("createTime")));
		return Router.ok("msg", "发表成功");
	}

	/** The rider or user whose name is id. */
	private static Object target(String username) {
		Map<String, Object> p = State.find(rows("riders"), "username", username);
		if (p != null) {
			return p.get("userid");
		}
		for (Map<String, Object> u : State.users().values()) {
			if (name(u).equals(username)) {
				return u.get("guid");
			}
		}
		return null;
	}

	private static Object follow(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		Object t = target(req.p("id"));
		if (t == null || t.equals(u.get("guid"))) {
			return Router.fail(0, "无法关注该车友");
		}
		if (follows(u.get("guid"), t)) {
			return Router.fail(0, "已经关注过了");
		}
		rows("follows").add(Router.map("userid", u.get("guid"), "target", t));
		return Router.ok("msg", "关注成功");
	}

	private static Object unfollow(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		Object t = target(req.p("id"));
		return rows("follows").removeIf(f -> f.get("userid").equals(u.get("guid")) && f.get("target").equals(t))
				? Router.ok("msg", "已取消关注") : Router.fail(0, "没有关注该车友");
	}

	/** Whom I follow (mine) or who follows me, with their distance from the sent coordinates. */
	private static Object friends(Req req, boolean mine) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		locate(req, u);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : rows("follows")) {
			Object other = mine ? f.get("target") : f.get("userid");
			if ((mine ? f.get("userid") : f.get("target")).equals(u.get("guid"))) {
				Map<String, Object> p = State.find(rows("riders"), "userid", other);
				Map<String, Object> o = State.user(String.valueOf(other));
				Map<String, Object> at = p == null ? Router.map() : p;
				list.add(Router.map("username", p != null ? p.get("username") : o == null ? other : name(o), "distance",
						String.format("%.1f", km(req, at)), "latestInfo", latest(other), "locateTime",
						at.get("locateTime") == null ? "" : at.get("locateTime"), "lon", at.get("lon") == null ? "" : String.valueOf(at.get("lon")),
						"lat", at.get("lat") == null ? "" : String.valueOf(at.get("lat"))));
			}
		}
		return page(req, "users", list);
	}

	private static Object updatePosition(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		locate(req, u);
		return Router.ok("msg", "");
	}

	/** What the users I follow did, newest first. */
	private static Object feed(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : rows("actions")) {
			if (follows(u.get("guid"), a.get("userId"))) {
				list.add(a);
			}
		}
		list.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
		return page(req, "infos", list);
	}

	/** The news of the core data file with the asked status, newest first. */
	private static Object newsPage(Req req) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> n : State.rows("core", "news")) {
			if (req.p("article.status").isEmpty() || req.p("article.status").equals(String.valueOf(n.get("status")))) {
				list.add(Router.map("id", n.get("id"), "createtime", n.get("createtime"), "title", n.get("title"), "summary",
						n.get("summary"), "image", n.get("image")));
			}
		}
		list.sort((a, b) -> String.valueOf(b.get("createtime")).compareTo(String.valueOf(a.get("createtime"))));
		return page(req, "news", list);
	}

	private static Object newsDetails(Req req) {
		Map<String, Object> n = State.find(State.rows("core", "news"), "id", req.p("id"));
		return n == null ? Router.fail(0, "新闻不存在")
				: Router.ok("id", n.get("id"), "title", n.get("title"), "content", n.get("content"), "image", n.get("image"), "msg", "");
	}

	private static Object magazine(Req req) {
		Map<String, Object> last = null;
		for (Map<String, Object> m : rows("magazines")) {
			if (last == null || String.valueOf(m.get("date")).compareTo(String.valueOf(last.get("date"))) > 0) {
				last = m;
			}
		}
		return last == null ? Router.fail(0, "暂无杂志")
				: Router.ok("location", "http://app.carowners.example/clients/magazinePage?issue=" + last.get("issue"), "msg", "");
	}

	/** The answers whose keyword the question contains; none is state 0 (the app then says it did not understand). */
	private static Object semantic(Req req) {
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : rows("robotAnswers")) {
			if (req.p("s").contains(String.valueOf(a.get("keyword")))) {
				results.add(Router.map("summary", a.get("answer")));
			}
		}
		return results.isEmpty() ? Router.fail(0, "没有找到答案") : Router.ok("type", "text", "results", results, "msg", "");
	}

	private static Object degree(Req req) {
		int score = req.i("score", -1);
		if (score < 0 || score > 2) {
			return Router.fail(0, "评价无效");
		}
		rows("ratings").add(Router.map("guid", req.p("guid"), "type", req.p("type"), "score", score, "time", now()));
		return Router.ok("msg", "感谢您的评价");
	}

	private static Object saveChat(Req req) {
		if (!req.p("userid").isEmpty()) {
			return DealerHandler.saveMessage(req);
		}
		if (req.p("content").trim().isEmpty()) {
			return Router.fail(0, "不能发送空消息");
		}
		rows("chat").add(Router.map("guid", req.p("guid"), "content", req.p("content"), "time", now()));
		return Router.ok("msg", "");
	}

	/** The agent's replies to guid not yet fetched (a test posts them into the table agentReplies). */
	private static Object agentReplies(Req req) {
		if (!req.p("userid").isEmpty()) {
			return DealerHandler.messages(req);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows("agentReplies")) {
			if (req.p("guid").equals(r.get("guid")) && r.get("fetched") == null) {
				r.put("fetched", true);
				list.add(Router.map("time", r.get("time"), "admin", r.get("admin"), "reply", r.get("reply")));
			}
		}
		return Router.ok("replys", list);
	}
}
