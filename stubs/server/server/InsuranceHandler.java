// Stand-in backend: the insurance area's server paths (data: data/insurance.json).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class InsuranceHandler {

	static void register(Router r) {
		r.on("/MobileInsurance/MobileServlet2", InsuranceHandler::servlet);
		r.on("/clients/insurance", InsuranceHandler::quote);
		r.on("/cars/insur.htm", req -> page());
	}

	/** The insurance service: form fields security, service, type and params (JSON); replies {success, error, flag, data}. */
	@SuppressWarnings("unchecked")
	private static Object servlet(Req req) {
		if (!req.p("security").contains("udid")) {
			return fail("非法请求");
		}
		Map<String, Object> p = State.GSON.fromJson(req.p("params"), Map.class);
		String call = req.p("service") + "/" + req.p("type");
		if (call.equals("PolicyQueryDetail/")) {
			Map<String, Object> policy = policy(p);
			return policy == null ? fail("未查询到保单，请核对查询条件") : reply("", policyDetail(policy, str(p, "QueryTypeCode")));
		}
		if (call.equals("Claim/QueryClaim")) {
			Map<String, Object> policy = policy(p);
			if (policy == null) {
				return fail("未查询到保单，请核对查询条件");
			}
			List<Map<String, Object>> claims = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : State.rows("insurance", "claims")) {
				if (c.get("PolicyNo").equals(policy.get("PolicyNo"))) {
					claims.add(c);
				}
			}
			if (claims.isEmpty()) {
				return fail("该保单暂无理赔记录");
			}
			if (claims.size() == 1) {
				return reply("YB", claimDetail(claims.get(0), str(p, "QueryTypeCode")));
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> c : claims) {
				list.add(Router.map("RegistNo", c.get("RegistNo")));
			}
			return reply("", Router.map("RegistList", list));
		}
		if (call.equals("Claim/ClaimMessage")) {
			Map<String, Object> claim = State.find(State.rows("insurance", "claims"), "RegistNo", str(p, "RegistNo"));
			return claim == null ? fail("未查询到该案件") : reply("", claimDetail(claim, str(p, "QueryTypeCode")));
		}
		return fail("未知的服务：" + call);
	}

	/** The stored policy of that query type whose identifiers match the ones the type asks for. */
	private static Map<String, Object> policy(Map<String, Object> p) {
		String type = str(p, "QueryTypeCode");
		String[] keys = type.equals("1") ? new String[] { "PolicyNo", "InsIdentifyNumber" }
				: type.equals("3") ? new String[] { "PolicyNo", "CardNo" } : new String[] { "PolicyNo", "InsureName", "InsIdentifyNumber" };
		for (Map<String, Object> row : State.rows("insurance", "policies")) {
			boolean same = type.equals(row.get("QueryTypeCode"));
			for (String k : keys) {
				same &= !str(p, k).isEmpty() && str(p, k).equalsIgnoreCase(str(row, k));
			}
			if (same && (!p.containsKey("AddressCode") || str(p, "AddressCode").equals(row.get("AddressCode")))) {
				return row;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> policyDetail(Map<String, Object> policy, String type) {
		Map<String, Object> base = new LinkedHashMap<String, Object>((Map<String, Object>) policy.get("BasePart"));
		base.put("PolicyNo", policy.get("PolicyNo"));
		base.put("InsuredName", policy.get("InsureName"));
		List<Map<String, Object>> kinds = (List<Map<String, Object>>) policy.get("ItemKindList");
		int sum = 0;
		for (Map<String, Object> k : kinds) {
			sum += State.num(k.get("Premium"));
		}
		Map<String, Object> d = Router.map("BasePart", base, "HashMapSum", "合计保费" + sum + "元", "ItemKindList", kinds);
		if (type.equals("1")) {
			d.put("CarInfo", policy.get("CarInfo"));
		}
		return d;
	}

	/** A claim as the app reads it: car policies (type 1) with loss assessment, others with the payments. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> claimDetail(Map<String, Object> claim, String type) {
		Map<String, Object> policy = State.find(State.rows("insurance", "policies"), "PolicyNo", claim.get("PolicyNo"));
		List<Map<String, Object>> pay = (List<Map<String, Object>>) claim.get("Pay");
		int paid = 0;
		for (Map<String, Object> p : pay) {
			paid += State.num(p.get("PayRefFee"));
		}
		if (!type.equals("1")) {
			Map<String, Object> regist = new LinkedHashMap<String, Object>(claim);
			regist.remove("Pay");
			regist.remove("HeSun");
			regist.put("InsuredName", policy.get("InsureName"));
			regist.put("EndCaseAmount", String.valueOf(paid));
			return Router.map("Regist", regist, "Pay", pay);
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>(claim);
		info.putAll((Map<String, Object>) policy.get("CarInfo"));
		Map<String, Object> heSun = new LinkedHashMap<String, Object>((Map<String, Object>) claim.get("HeSun"));
		List<Object> cars = new ArrayList<Object>();
		for (Map<String, Object> car : (List<Map<String, Object>>) heSun.get("CheSunList")) {
			Map<String, Object> c = new LinkedHashMap<String, Object>(car);
			c.put("TotalAmount", String.valueOf(sum(car, "GengHuan", "Amount") + sum(car, "WeiXiu", "Amount") + sum(car, "FuLiao", "Amount")));
			cars.add(c);
		}
		heSun.put("CheSunList", cars);
		heSun.put("Person", "人伤合计" + sum(heSun, "PersonList", "TotalAmount") + "元");
		heSun.put("Property", "财损合计" + sum(heSun, "PropertyList", "TotalAmount") + "元");
		return Router.map("RegistDetailInfo", info, "HeSun", heSun, "MaterialInfo", claim.get("MaterialInfo"), "PayInfo",
				pay.isEmpty() ? "尚未支付" : "已支付" + paid + "元");
	}

	@SuppressWarnings("unchecked")
	private static int sum(Map<String, Object> m, String list, String key) {
		int s = 0;
		Object l = m.get(list);
		for (Object o : l == null ? new ArrayList<Object>() : (List<Object>) l) {
			s += State.num(((Map<String, Object>) o).get(key));
		}
		return s;
	}

	/** The app's quote request: prices the covers named in insuranceType for the car price and stores it for the user. */
	private static Object quote(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return Router.fail(-1, "请先登录");
		}
		int price = req.i("price", 0);
		String types = req.p("insuranceType");
		if (price <= 0) {
			return Router.fail(0, "请输入正确的车价");
		}
		if (!types.startsWith("A1") && !types.startsWith("A2")) {
			return Router.fail(0, "请选择交强险");
		}
		int premium = premium(price, types.split(","));
		Map<String, Object> q = Router.map("id", State.nextId(), "userid", u.get("guid"), "sid", req.p("sid"), "name", req.p("name"),
				"mob", req.p("mob"), "status", req.p("status"), "price", price, "cartype", req.p("cartype"), "insuranceType", types,
				"premium", premium);
		State.rows("insurance", "quotes").add(q);
		return Router.ok("msg", "提交成功，预估保费" + premium + "元", "premium", premium);
	}

	/** Compulsory covers at their fixed price; others base + rate × price (or share × third party and damage), with the commercial discount. */
	private static int premium(int price, String[] codes) {
		Map<String, Object> rates = castMap(State.data("insurance").get("rates"));
		double fixed = 0, commercial = 0, shared = 0, shareRate = 0;
		for (String code : codes) {
			Map<String, Object> r = castMap(rates.get(code));
			double p = num(r, "base") + num(r, "rate") * price;
			if (code.startsWith("A")) {
				fixed += p;
			} else if (r.containsKey("share")) {
				shareRate += num(r, "share");
			} else {
				commercial += p;
				shared += code.startsWith("B") || code.equals("C0") ? p : 0;
			}
		}
		return (int) (fixed + (commercial + shared * shareRate) * num(castMap(rates), "discount"));
	}

	/** The trial-calculation page: the covers and their rates from the data file. */
	private static String page() {
		StringBuilder s = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body><h3>车险试算</h3><table>");
		for (Map.Entry<String, Object> e : castMap(State.data("insurance").get("rates")).entrySet()) {
			if (e.getValue() instanceof Map) {
				Map<String, Object> r = castMap(e.getValue());
				s.append("<tr><td>").append(r.get("name")).append("</td><td>").append(r.containsKey("share")
						? "三者险与车损险保费的" + Math.round(num(r, "share") * 100) + "%"
						: (int) num(r, "base") + "元 + 车价×" + num(r, "rate") * 100 + "%").append("</td></tr>");
			}
		}
		return s.append("</table><p>商业险按").append(num(castMap(State.data("insurance").get("rates")), "discount") * 10)
				.append("折计算</p></body></html>").toString();
	}

	private static double num(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> castMap(Object o) {
		return o == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) o;
	}

	private static String str(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	private static Map<String, Object> reply(String flag, Object data) {
		return Router.map("success", true, "error", "", "flag", flag, "data", data);
	}

	private static Map<String, Object> fail(String error) {
		return Router.map("success", false, "error", error);
	}
}
