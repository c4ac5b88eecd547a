// Stand-in backend: the account area's server paths (data: data/account.json).
package server;

import basic.param.SysParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class AccountHandler {

	/** accessInfo fields and the fillInData parameter each one is saved from. */
	private static final String[][] INFO = { { "NickName", "nickName" }, { "Email", "email" }, { "RealName", "realName" },
			{ "NJob", "njob" }, { "NOffice", "noffice" }, { "IdentityNumber", "identityNumber" }, { "Interest", "" },
			{ "Address", "address" }, { "Birthday", "birthday" }, { "GenderName", "genderName" },
			{ "NPaperWork", "npaperWork" }, { "Provency", "province" }, { "City", "city" }, { "Area", "area" },
			{ "NMainContact", "nmainContact" }, { "NMainTelePhone", "nmainTelePhone" }, { "NTelePhone", "ntelePhone" },
			{ "NTransactionTime", "ntransactionTime" }, { "NIsMarriage", "nisMarriage" }, { "NEducational", "neducational" },
			{ "NMarriageDay", "nmarriageDay" }, { "NRemark", "nremark" } };
	private static final String[] OWNER = { "name", "sex", "birthday", "mob", "email", "province", "city", "country",
			"address", "cartype", "vin", "carno", "buydate", "saler" };

	static void register(Router r) {
		r.on("/sntAccess/login", AccountHandler::login);
		r.on("/sntAccess/sendCode", req -> sendCode(req.p("mobile")));
		r.on("/sntAccess/validateCode", req -> sendCode(req.p("mobile").isEmpty() ? req.p("mob") : req.p("mobile")));
		r.on("/clients/getcode", req -> sendCode(req.p("mob")));
		r.on("/sntAccess/checkIdentity", req -> Router.ok("result", userWith("IdentityNumber", req.p("identityNumber")) != null));
		r.on("/sntAccess/doRegister", AccountHandler::doRegister);
		r.on("/access/regByMobile", AccountHandler::regByMobile);
		r.on("/sntAccess/resetPass", AccountHandler::resetPass);
		r.on("/sntAccess/changePassword", AccountHandler::changePassword);
		r.on("/sntAccess/changeAccount", AccountHandler::changeAccount);
		r.on("/clients/getcarowner", AccountHandler::owner);
		r.on("/clients/getowner", AccountHandler::owner);
		r.on("/clients/updatecarowenr", AccountHandler::updateOwner);
		r.on("/clients/updateowenr", AccountHandler::updateOwner);
		r.on("/sntAccess/currentMembershipData", req -> membership(req, false));
		r.on("/sntAccess/findTlcAccessInfo", req -> membership(req, true));
		r.on("/sntAccess/findBuyCarInfo", AccountHandler::buyCarInfo);
		r.on("/sntAccess/fillInData", AccountHandler::fillInData);
		r.on("/sntAccess/findCertificate", req -> Router.ok("certificate", State.data("account").get("certificate")));
		r.on("/sntAccess/findProfession", req -> Router.ok("profession", State.data("account").get("profession")));
		r.on("/sntAccess/findPosition", req -> Router.ok("position", State.data("account").get("position")));
		r.on("/sntAccess/memberCard", AccountHandler::memberCard);
		r.on("/sntAccess/findCarByGuid", AccountHandler::cars);
		r.on("/sntSonataServer/serviceNumber", AccountHandler::serviceNumber);
		r.on("/access/jihuoByCJ", AccountHandler::activate);
		r.on("/sntAccess/getDealerProvince", req -> Router.ok("provinces", distinct("province", "", "")));
		r.on("/sntAccess/getDealerCitys", req -> Router.ok("citys", distinct("city", "province", req.p("province"))));
		r.on("/sntAccess/getDealerList", req -> Router.ok("dealerList", dealers(req)));
		r.on("/sntAccess/findPayDealers", req -> Router.ok("dealers", dealers(req)));
		r.on("/sntAccess/payDealer", AccountHandler::payDealer);
		r.on("/sntAccess/payCode", AccountHandler::payCode);
		r.on("/mOrderRecord/applyH2H", AccountHandler::applyH2H);
		r.on("/item.htm", AccountHandler::feePage);
	}

	private static Map<String, Object> byPhoneOrName(String id) {
		Map<String, Object> u = userWith("PhoneNumber", id);
		return u == null ? userWith("NickName", id) : u;
	}

	private static Map<String, Object> userWith(String key, String value) {
		for (Map<String, Object> u : State.users().values()) {
			if (!value.isEmpty() && value.equals(u.get(key))) {
				return u;
			}
		}
		return null;
	}

	private static String str(Map<String, Object> u, String key) {
		Object v = u.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	private static Map<String, Object> buyer(String key, String value) {
		return value.isEmpty() ? null : State.find(State.rows("account", "buyers"), key, value);
	}

	/** The password as typed, or the SysParam.getpwd (Des) text that RegisteredAct and InvoiceSuccessRegiAct register with. */
	private static boolean isPassword(String typed, Map<String, Object> u) {
		return typed.equals(u.get("password")) || SysParam.getpwd(typed).equals(u.get("password"));
	}

	private static Object login(Req req) {
		Map<String, Object> u = byPhoneOrName(req.p("userid"));
		if (u == null) {
			return Router.fail(0, "用户不存在");
		}
		if (!isPassword(req.p("password"), u)) {
			return Router.fail(0, "密码错误");
		}
		u.put("LastLogonTime", now());
		return Router.ok("IsNeedModifyPw", State.num(u.get("IsNeedModifyPw")), "usid", State.login(u), "guid", u.get("guid"),
				"msg", "登录成功");
	}

	/** A 6-digit code for the mobile, kept until it is used. */
	private static Object sendCode(String mobile) {
		if (!mobile.matches("1[3-9]\\d{9}")) {
			return Router.fail(0, "手机号格式不正确");
		}
		List<Map<String, Object>> codes = State.rows("account", "codes");
		synchronized (codes) {
			codes.remove(State.find(codes, "mobile", mobile));
			// Nothing is sent to the phone; the code is only kept in the codes rows, where useCode
			// checks it.
			codes.add(Router.map("mobile", mobile, "code", String.format("%06d", new Random().nextInt(1000000))));
		}
		return Router.ok("msg", "验证码已发送");
	}

	/** True when code is the one last sent to mobile; a matching code is used up. */
	private static boolean useCode(String mobile, String code) {
		List<Map<String, Object>> codes = State.rows("account", "codes");
		synchronized (codes) {
			Map<String, Object> c = State.find(codes, "mobile", mobile);
			if (c == null || !code.equals(c.get("code"))) {
				return false;
			}
			codes.remove(c);
			return true;
		}
	}

	private static Object doRegister(Req req) {
		String mobile = req.p("mobile").isEmpty() ? req.p("phoneNumber") : req.p("mobile");
		int type = req.i("myType", 1);
		if (byPhoneOrName(mobile) != null) {
			return Router.fail(0, "该手机号已注册");
		}
		if (byPhoneOrName(req.p("nickName")) != null) {
			return Router.fail(0, "该昵称已被使用");
		}
		Map<String, Object> b = type == 1 ? null : buyer("IdentityNumber", req.p("identityNumber"));
		boolean owns = b != null && b.get("VIN").equals(req.p("vin"));
		if (type != 1 && userWith("IdentityNumber", req.p("identityNumber")) != null && !owns) {
			return Router.fail(2, "该证件号已被注册，请输入购车时的VIN码");
		}
		if (!useCode(mobile, req.p("valideCode"))) {
			return Router.fail(0, "验证码错误");
		}
		Map<String, Object> u = State.addUser(mobile, req.p("password"), req.p("nickName"), type);
		u.put("IdentityNumber", req.p("identityNumber"));
		u.put("CreateTime", now());
		for (String k : new String[] { "dealerId", "payNumber", "activityType", "customerType" }) {
			u.put(k, req.p(k));
		}
		if (owns) {
			u.put("cars", new ArrayList<Object>(List.of(b.get("VIN"))));
		}
		return Router.ok("msg", "注册成功，请使用手机号登录");
	}

	private static Object regByMobile(Req req) {
		String mobile = req.p("mobile");
		if (byPhoneOrName(mobile) != null) {
			return Router.fail(5, "该手机号已注册，请直接登录");
		}
		if (!useCode(mobile, req.p("code"))) {
			return Router.fail(0, "验证码错误");
		}
		State.addUser(mobile, req.p("password"), mobile, 1).put("CreateTime", now());
		return Router.map("state", 4, "msg", "注册成功，请登录");
	}

	private static Object resetPass(Req req) {
		Map<String, Object> u = byPhoneOrName(req.p("phoneNumber"));
		if (u == null || !u.get("PhoneNumber").equals(req.p("phoneNumber"))) {
			return Router.fail(0, "该手机号未注册");
		}
		if (!req.p("newPassword").equals(req.p("confirmPassword"))) {
			return Router.fail(0, "两次输入密码不一致");
		}
		if (!useCode(req.p("phoneNumber"), req.p("valideCode"))) {
			return Router.fail(0, "验证码错误");
		}
		u.put("password", req.p("newPassword"));
		u.remove("IsNeedModifyPw");
		return Router.ok("msg", "密码已重置，请重新登录");
	}

	private static Object changePassword(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		if (!isPassword(req.p("oldPassword"), u)) {
			return Router.fail(0, "原密码错误");
		}
		if (!req.p("mobile").equals(u.get("PhoneNumber"))) {
			return Router.fail(0, "手机号与账号不符");
		}
		if (!req.p("newPassword").equals(req.p("confirmPassword"))) {
			return Router.fail(0, "两次输入密码不一致");
		}
		u.put("password", req.p("newPassword"));
		return Router.ok("msg", "密码修改成功");
	}

	private static Object changeAccount(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		if (byPhoneOrName(req.p("mobile")) != null) {
			return Router.fail(0, "该手机号已注册");
		}
		if (!useCode(req.p("mobile"), req.p("valideCode"))) {
			return Router.fail(0, "验证码错误");
		}
		u.put("PhoneNumber", req.p("mobile"));
		return Router.ok("msg", "手机号修改成功");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> ownerOf(Map<String, Object> u) {
		return (Map<String, Object>) u.computeIfAbsent("owner", k -> Router.map("mob", u.get("PhoneNumber")));
	}

	private static Object owner(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		Map<String, Object> out = Router.ok("msg", "");
		for (String k : OWNER) {
			out.put(k, str(ownerOf(u), k));
		}
		return out;
	}

	private static Object updateOwner(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		for (String k : OWNER) {
			if (req.params.containsKey(k)) {
				ownerOf(u).put(k, req.p(k));
			}
		}
		return Router.ok("msg", "更新成功");
	}

	@SuppressWarnings("unchecked")
	private static Object membership(Req req, boolean tlc) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		int exp = State.num(u.get("JingYanZhi")), level = 0;
		String levelName = "";
		List<Object> levels = (List<Object>) State.data("account").get("levels");
		for (int i = 0; i < levels.size(); i++) {
			Map<String, Object> l = (Map<String, Object>) levels.get(i);
			if (exp >= State.num(l.get("min"))) {
				level = i + 1;
				levelName = (String) l.get("name");
			}
		}
		Map<String, Object> info = Router.map("PhoneNumber", str(u, "PhoneNumber"), "LevelName", levelName,
				"CreateTime", str(u, "CreateTime"), "LastLogonTime", str(u, "LastLogonTime"),
				"BeMembershipTime", str(u, "CreateTime"), "MemberCardNumber", str(u, "guid"),
				"Integral", str(u, "Integral"), "JingYanZhi", str(u, "JingYanZhi"), "BlueBean", str(u, "BlueBean"),
				"UserTypeInt", State.num(u.get("UserTypeInt")), "IsPay", State.num(u.get("IsPay")), "tlc", tlc);
		for (String[] f : INFO) {
			info.put(f[0], str(u, f[0]));
		}
		return Router.ok("level", level, "accessInfo", info, "msg", "");
	}

	private static Object buyCarInfo(Req req) {
		if (req.user() == null) {
			return Router.fail(-1, "请重新登录");
		}
		Map<String, Object> b = buyer("IdentityNumber", req.p("identityNumber"));
		return b == null ? Router.fail(0, "没有您的购车信息") : Router.ok("CarUser", b, "msg", "");
	}

	private static Object fillInData(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		for (String[] f : INFO) {
			if (!f[1].isEmpty() && req.params.containsKey(f[1])) {
				u.put(f[0], req.p(f[1]));
			}
		}
		return Router.ok("msg", "资料已保存");
	}

	private static Object memberCard(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		int type = State.num(u.get("UserTypeInt"));
		return Router.ok("carer", type == 1 ? "非车主" : "车主", "member", str(u, "guid"), "name", str(u, "NickName"),
				"realName", str(u, "RealName"), "time", str(u, "CreateTime"), "type", String.valueOf(type));
	}

	@SuppressWarnings("unchecked")
	private static Object cars(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		List<Object> out = new ArrayList<Object>();
		for (Object vin : (List<Object>) u.getOrDefault("cars", new ArrayList<Object>())) {
			Map<String, Object> car = Router.map("VIN", vin);
			Map<String, Object> b = State.find(State.rows("account", "buyers"), "VIN", vin);
			for (String k : new String[] { "CarType", "DealerName", "LicencePlate", "BuyTime", "BuyTimeYear", "Mileage" }) {
				car.put(k, b == null ? "" : b.getOrDefault(k, ""));
			}
			out.add(car);
		}
		return Router.ok("cars", out);
	}

	/** Free services left: the member's quota (paid members only) less the user's bookings of the service's OrderType; lounge visits as the airport area counts them. */
	@SuppressWarnings("unchecked")
	private static Object serviceNumber(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		Map<String, Object> quota = (Map<String, Object>) State.data("account").get("serviceQuota");
		boolean paid = State.num(u.get("IsPay")) == 1;
		Map<String, Object> out = Router.ok();
		for (String k : quota.keySet()) {
			Map<String, Object> q = (Map<String, Object>) quota.get(k);
			int used = 0;
			for (Map<String, Object> b : State.rows("booking", "bookings")) {
				used += u.get("guid").equals(b.get("guid")) && String.valueOf(q.get("type")).equals(b.get("OrderType")) ? 1 : 0;
			}
			out.put(k, String.valueOf("airport".equals(q.get("type")) ? OfferHandler.freeLeft(u) : paid ? Math.max(0, State.num(q.get("quota")) - used) : 0));
		}
		return out;
	}

	/** Owner activation by VIN: the buyer record's phone must be the user's (3); another phone goes to review (2). */
	@SuppressWarnings("unchecked")
	private static Object activate(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		Map<String, Object> b = buyer("VIN", req.p("vin"));
		if (b == null) {
			u.put("activate", 1);
			return Router.fail(5, "激活失败，未找到该VIN码的购车记录");
		}
		if (!b.get("CustMobile").equals(u.get("PhoneNumber"))) {
			u.put("activate", 0);
			return Router.fail(2, "已提交审核，请耐心等待");
		}
		u.put("activate", 2);
		u.put("UserTypeInt", Math.max(2, State.num(u.get("UserTypeInt"))));
		List<Object> cars = (List<Object>) u.computeIfAbsent("cars", k -> new ArrayList<Object>());
		if (!cars.contains(b.get("VIN"))) {
			cars.add(b.get("VIN"));
		}
		return Router.map("state", 3, "msg", "激活成功");
	}

	private static List<Object> distinct(String field, String key, String value) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> d : State.rows("dealer", "dealers")) {
			if ((key.isEmpty() || value.equals(d.get(key))) && !out.contains(d.get(field))) {
				out.add(d.get(field));
			}
		}
		return out;
	}

	private static List<Object> dealers(Req req) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> d : State.rows("dealer", "dealers")) {
			if (req.p("province").equals(d.get("province")) && req.p("city").equals(d.get("city"))) {
				out.add(Router.map("DealerId", d.get("id"), "Name", d.get("name")));
			}
		}
		return out;
	}

	/** The dealer chosen for membership is kept; the fee is not paid by this call. */
	private static Object payDealer(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		if (State.find(State.rows("dealer", "dealers"), "id", req.p("dealerId")) == null) {
			return Router.fail(0, "请选择经销商");
		}
		u.put("payDealer", req.p("dealerId"));
		return Router.ok("msg", "已选择特约店，请到店缴纳会员费后激活");
	}

	private static Object payCode(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		u.put("payNumber", req.p("payNumber"));
		return Router.fail(0, "订单尚未支付");
	}

	/** A home-care (OrderType 0) booking, listed with the user's other service bookings. */
	private static Object applyH2H(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请重新登录");
		}
		if (State.num(u.get("IsPay")) != 1) {
			return Router.fail(0, "此服务需要激活会员后才能使用");
		}
		Map<String, Object> d = State.find(State.rows("dealer", "dealers"), "id", req.p("dealerId"));
		if (d == null) {
			return Router.fail(0, "请选择经销商");
		}
		String id = String.valueOf(State.nextId());
		State.rows("booking", "bookings").add(Router.map("Id", id, "guid", u.get("guid"), "OrderNo", "SV" + id, "OrderType", "0",
				"CreateTime", now(), "ScheduleDate", now().substring(0, 10), "state", 1, "stateTime", now(), "DealerId", d.get("id"),
				"DealerName", d.get("name"), "DealerProvince", d.get("province"), "DealerCity", d.get("city"),
				"Mobile", u.get("PhoneNumber"), "TakeAddress", req.p("address"), "ScoreNum", "0"));
		return Router.ok("msg", "申请成功，经销商将尽快与您联系");
	}

	/** The membership fee's shop page (the app's shop link), naming the dealer when one is given; it takes no payment. */
	private static Object feePage(Req req) {
		Map<String, Object> d = State.find(State.rows("dealer", "dealers"), "id", req.p("dealerId"));
		return "<html><body><h3>会员费</h3><p>" + (d == null ? "" : "入会特约店：" + d.get("name"))
				+ "</p><p>请在店铺完成支付后，凭订单号激活会员。</p></body></html>";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
