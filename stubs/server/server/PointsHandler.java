// Stand-in backend: the points area's server paths (balance, mall, exchanges and their history, shipping addresses; data: data/points.json).
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class PointsHandler {

	private static final int PAGE = 10;
	private static final Map<String, Object> RELOGIN = Router.fail(-1, "登录已过期,请重新登录");
	static final String IMG = "http://files.motorsite.example/upload/img?id=";

	static void register(Router r) {
		r.on("/upload/img", req -> png(req.p("id")));
		r.on("/clients/queryjifen", req -> req.user() == null ? RELOGIN : Router.ok("credit", num(req.user(), "Integral")));
		r.on("/clients/queryConventHistory", PointsHandler::history);
		r.on("/sntProduct/findCateGoryList", req -> Router.ok("cateGoryList", rows("categories")));
		r.on("/sntProduct/getProductList", PointsHandler::products);
		r.on("/sntProduct/detail", PointsHandler::detail);
		r.on("/sntProduct/tradeProduct", PointsHandler::trade);
		r.on("/sntAddress/findUserAddress", PointsHandler::addresses);
		r.on("/sntAddress/addAddress", PointsHandler::addAddress);
		r.on("/sntAddress/provinceList", req -> Router.ok("provinceList", places(rows("provinces"))));
		r.on("/sntAddress/cityList", req -> Router.ok("cityList", places(children(rows("provinces"), req.p("provinceCode"), "cities"))));
		r.on("/sntAddress/areaList", req -> {
			List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : rows("provinces")) {
				cities.addAll(children(rows("provinces"), String.valueOf(p.get("Code")), "cities"));
			}
			return Router.ok("areaList", places(children(cities, req.p("cityCode"), "areas")));
		});
	}

	static List<Map<String, Object>> rows(String table) {
		return State.rows("points", table);
	}

	static String num(Map<String, Object> row, String key) {
		return String.valueOf(State.num(row.get(key)));
	}

	/** A solid-colour picture whose colour follows the id: product, gift and QR pictures. */
	static byte[] png(String id) throws Exception {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, id.hashCode() & 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> children(List<Map<String, Object>> parents, String code, String key) {
		Map<String, Object> p = State.find(parents, "Code", code);
		return p == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) p.get(key);
	}

	private static List<Object> places(List<Map<String, Object>> list) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> p : list) {
			out.add(Router.map("Code", p.get("Code"), "ID", p.get("ID"), "Name", p.get("Name")));
		}
		return out;
	}

	private static List<Object> page(List<?> all, int page) {
		int n = all.size(), from = Math.min(n, (Math.max(1, page) - 1) * PAGE);
		return new ArrayList<Object>(all.subList(from, Math.min(n, from + PAGE)));
	}

	private static Object history(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		List<Object> mine = new ArrayList<Object>();
		for (Map<String, Object> o : rows("orders")) {
			if (u.get("guid").equals(o.get("guid"))) {
				mine.add(0, Router.map("name", o.get("name"), "quantity", o.get("quantity"), "date", o.get("date"), "credit", o.get("credit")));
			}
		}
		if (mine.isEmpty()) {
			return Router.fail(2, "没有兑换记录");
		}
		return Router.ok("totalpage", (mine.size() + PAGE - 1) / PAGE, "results", page(mine, req.i("pages", 1)));
	}

	/** Category type ("0" all), payType 2 points / 4 blue beans ("0" all), sorted by pxModel 1 sales, 2 points, 3 blue beans. */
	private static Object products(Req req) {
		String type = req.p("type"), pay = req.p("payType");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : rows("products")) {
			if (("0".equals(type) || type.isEmpty() || type.equals(p.get("type")))
					&& (!"2".equals(pay) || State.num(p.get("credit")) > 0) && (!"4".equals(pay) || State.num(p.get("BlueBean")) > 0)) {
				found.add(p);
			}
		}
		String px = req.p("pxModel");
		found.sort("2".equals(px) ? Comparator.comparingInt(p -> State.num(p.get("credit")))
				: "3".equals(px) ? Comparator.comparingInt(p -> State.num(p.get("BlueBean")))
						: Comparator.comparingInt(p -> -State.num(p.get("sold"))));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> p : found) {
			out.add(Router.map("id", p.get("id"), "BlueBean", num(p, "BlueBean"), "expire", p.get("expire"), "addtime", p.get("addtime"),
					"name", p.get("name"), "credit", num(p, "credit"), "imgurl", IMG + p.get("id")));
		}
		return Router.ok("totalPage", Math.max(1, (out.size() + PAGE - 1) / PAGE), "productList", page(out, req.i("curpagenum", 1)));
	}

	private static Object detail(Req req) {
		Map<String, Object> p = State.find(rows("products"), "id", req.p("goodsId"));
		if (p == null) {
			return Router.fail(0, "该商品不存在");
		}
		return Router.ok("product", Router.map("name", p.get("name"), "credit", num(p, "credit"), "maxPer", num(p, "maxPer"),
				"expire", p.get("expire"), "imgurls", IMG + p.get("id") + "," + IMG + p.get("id") + "-2", "BlueBean", num(p, "BlueBean"),
				"addtime", p.get("addtime"), "identity", p.get("identity"), "total",
				String.valueOf(State.num(p.get("total")) - State.num(p.get("sold"))), "type", p.get("type")));
	}

	/** Exchanges the listed products (ids and quantities comma-separated) for points (payType 2) or blue beans (4). */
	private static Object trade(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		String[] ids = req.p("id").split(","), qs = req.p("quantity").split(",");
		String field = "2".equals(req.p("payType")) ? "Integral" : "BlueBean", price = "Integral".equals(field) ? "credit" : "BlueBean";
		if (ids.length != qs.length || req.p("receiveName").isEmpty()) {
			return Router.fail(0, "兑换信息不完整");
		}
		int cost = 0;
		for (int i = 0; i < ids.length; i++) {
			Map<String, Object> p = State.find(rows("products"), "id", ids[i]);
			int q = State.num(qs[i]);
			if (p == null || q < 1 || State.num(p.get(price)) < 1) {
				return Router.fail(0, "该商品不能用此方式兑换");
			}
			if (q > State.num(p.get("total")) - State.num(p.get("sold"))) {
				return Router.fail(0, p.get("name") + "库存不足");
			}
			cost += q * State.num(p.get(price));
		}
		synchronized (u) {
			if (State.num(u.get(field)) < cost) {
				return Router.fail(0, "Integral".equals(field) ? "您的积分不足" : "您的蓝豆不足");
			}
			u.put(field, State.num(u.get(field)) - cost);
		}
		for (int i = 0; i < ids.length; i++) {
			Map<String, Object> p = State.find(rows("products"), "id", ids[i]);
			p.put("sold", State.num(p.get("sold")) + State.num(qs[i]));
			rows("orders").add(Router.map("guid", u.get("guid"), "name", p.get("name"), "quantity", qs[i], "date", LocalDate.now().toString(),
					"credit", String.valueOf(State.num(qs[i]) * State.num(p.get(price))), "address", req.p("pCC") + req.p("detail")));
		}
		return Router.ok("msg", "兑换成功");
	}

	private static Object addresses(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : rows("addresses")) {
			if (u.get("guid").equals(a.get("guid"))) {
				out.add(a);
			}
		}
		return Router.ok("addressList", out);
	}

	private static Object addAddress(Req req) {
		Map<String, Object> u = req.user();
		if (u == null) {
			return RELOGIN;
		}
		if (req.p("receiveName").trim().isEmpty() || req.p("phone").trim().isEmpty() || req.p("detail").trim().isEmpty()) {
			return Router.fail(0, "请填写收货人、电话和详细地址");
		}
		boolean def = "true".equals(req.p("isDefault"));
		for (Map<String, Object> a : rows("addresses")) {
			if (def && u.get("guid").equals(a.get("guid"))) {
				a.put("IsDefault", "false");
			}
		}
		rows("addresses").add(Router.map("guid", u.get("guid"), "ReceiveName", req.p("receiveName"), "PCC", req.p("pCC"), "Detail",
				req.p("detail"), "Phone", req.p("phone"), "IsDefault", String.valueOf(def), "ProvinceID", req.p("provinceId"), "CityID",
				req.p("cityId"), "CountyID", req.p("countyId"), "ZipCode", req.p("zipCode")));
		return Router.ok("msg", "添加成功");
	}
}
