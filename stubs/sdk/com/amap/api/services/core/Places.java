// Stand-in for the AMap search server's place data (com.amap.api.services): a small table of places in Beijing.
package com.amap.api.services.core;

public final class Places {
	public static final String CITY = "北京市";
	/** name, types, district, address (lines for bus stops), tel, latitude, longitude */
	public static final String[][] ROWS = {
			{ "中石化东单加油站", "加油站", "东城区", "东单北大街18号", "010-65120001", "39.9135", "116.4180" },
			{ "中石油崇文门加油站", "加油站", "东城区", "崇文门外大街9号", "010-67110002", "39.8985", "116.4170" },
			{ "中石化西单加油站", "加油站", "西城区", "西单北大街120号", "010-66010003", "39.9120", "116.3740" },
			{ "王府井地下停车场", "停车场", "东城区", "王府井大街255号", "010-65250004", "39.9140", "116.4110" },
			{ "前门公共停车场", "停车场", "东城区", "前门东大街3号", "010-67020005", "39.8990", "116.4010" },
			{ "东直门停车场", "停车场", "东城区", "东直门外大街42号", "010-64170006", "39.9410", "116.4350" },
			{ "东四十条汽车4S店", "4S店;汽车维修", "东城区", "东四十条68号", "010-64030007", "39.9330", "116.4270" },
			{ "东三环汽车4S店", "4S店;汽车维修", "朝阳区", "东三环中路55号", "010-65900008", "39.9150", "116.4610" },
			{ "广渠门汽车维修中心", "汽车维修", "东城区", "广渠门内大街12号", "010-67150009", "39.8950", "116.4300" },
			{ "建国门汽车租赁", "汽车租赁", "东城区", "建国门内大街7号", "010-65120010", "39.9080", "116.4330" },
			{ "东华门饺子馆", "中餐;餐厅", "东城区", "东华门大街21号", "010-65130011", "39.9130", "116.4050" },
			{ "正义路快餐店", "快餐;餐厅", "东城区", "正义路5号", "010-65120012", "39.9035", "116.4085" },
			{ "台基厂西餐厅", "西餐;餐厅", "东城区", "台基厂大街1号", "010-65250013", "39.9050", "116.4130" },
			{ "东单咖啡厅", "咖啡厅", "东城区", "东单北大街2号", "010-65130014", "39.9090", "116.4170" },
			{ "长安街快捷酒店", "快捷酒店;酒店", "东城区", "东长安街33号", "010-65120015", "39.9070", "116.4120" },
			{ "王府井大饭店", "五星级;酒店", "东城区", "王府井大街8号", "010-65120016", "39.9100", "116.4100" },
			{ "天安门东", "公交站", "东城区", "1路;52路;120路", "", "39.9075", "116.4010" },
			{ "王府井", "公交站", "东城区", "1路;52路;103路", "", "39.9080", "116.4110" },
			{ "东单路口东", "公交站", "东城区", "1路;52路;120路", "", "39.9085", "116.4185" },
			{ "前门", "公交站", "东城区", "2路;120路", "", "39.8990", "116.3980" },
			{ "西单路口东", "公交站", "西城区", "1路;52路;22路", "", "39.9075", "116.3760" },
			{ "北京站", "火车站", "东城区", "毛家湾胡同甲13号", "12306", "39.9030", "116.4270" },
			{ "工商银行ATM(东单)", "ATM;银行", "东城区", "东单北大街6号", "95588", "39.9100", "116.4160" },
			{ "正义路药店", "药店", "东城区", "正义路10号", "010-65120019", "39.9060", "116.4080" } };

	private Places() {
	}

	public static LatLonPoint point(String[] row) {
		return new LatLonPoint(Double.parseDouble(row[5]), Double.parseDouble(row[6]));
	}

	/** Great-circle distance in metres. */
	public static double distance(LatLonPoint a, LatLonPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** The row nearest to p whose types contain type (any row if type is null). */
	public static String[] nearest(LatLonPoint p, String type) {
		// Searches only this fixed Beijing table, whereas AMap's search queries live place data; a
		// tie keeps the earlier row, and a type that no row matches gives null.
		String[] best = null;
		for (String[] row : ROWS) {
			if ((type == null || row[1].contains(type))
					&& (best == null || distance(p, point(row)) < distance(p, point(best)))) {
				best = row;
			}
		}
		return best;
	}
}
