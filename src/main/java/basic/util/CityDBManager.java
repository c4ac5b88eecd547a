/*
 * Gives access to a city database shipped as the raw resource mycity. On first use, opening copies
 * that resource to DB_PATH; the query methods then read provinces, cities, districts, points rules
 * and violation city data from it. openDatabase() must run before any query, because every query
 * uses the database field, which stays null until then and after a failed open. Each query walks
 * its cursor into a list or string and closes the cursor before returning, and closeDatabase()
 * releases the shared connection.
 */
package basic.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.common.Common;
import com.dormelio.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 读取城市数据列表类
 * 
 */
public class CityDBManager {

	/**
	 * Appended as the last segment of DB_PATH, which is "/data" followed by the absolute data
	 * directory path and this name.
	 */
	public final static String PACKAGE_NAME = "com.dormelio";
	/**
	 * 保存的数据库文件名
	 */
	public final static String DB_NAME = "mycity.db";

	/**
	 * 保存在手机里的路径,放在包名下
	 */
	public final static String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;

	/**
	 * Shared connection set through openDatabase() and read by every query method; it is null
	 * before opening and after a failed open.
	 */
	private SQLiteDatabase database;

	// 缓冲区字节大小
	private final int BUFFER_SIZE = 8192;

	private Context context;

	/**
	 * File object for the last path opened; its existence decides whether the raw resource is
	 * copied again.
	 */
	private File file = null;
	
	public CityDBManager(Context context) {
		super();
		this.context = context;
	}

	// 打开城市数据列表
	public void openDatabase() {
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
	 
    // 查询省份
	@SuppressWarnings("unchecked")
	public List<String> queryProvince() {
		// The inner query takes distinct (provice, codes) pairs and the outer query sorts them by
		// codes descending, so a province name appears once per distinct codes value it has.
		Cursor c = database.rawQuery(
				"select provice from (select distinct provice,codes from mycitys order by code) order by codes desc", null);
		int length = c.getCount();
		List<String> provinces = new ArrayList<String>();
		while (c.moveToNext()) {
			provinces.add(c.getString(c.getColumnIndex("provice")));
		}

		c.close();

		return provinces;
	}
	// 查询城市
	@SuppressWarnings("unchecked")
	public List<String> queryCities(String province) {
		// Rows are ordered by citycode; a province with no rows gives an empty list.
		Cursor c = database.rawQuery(
				"select city from mycitys where provice=? order by citycode",
				new String[] { String.valueOf(province) });
		int length = c.getCount();
		List<String> cities = new ArrayList<String>();
		Common.log("" + length);
		while (c.moveToNext()) {
			cities.add(c.getString(c.getColumnIndex("city")));
		}

		c.close();

		return cities;
	}

	// 查询区县
	@SuppressWarnings("unchecked")
	public List<String> queryCounties(String pcode) {
		// Reads the city column of district rows whose pcode matches, sorted by name.
		String sql="select * from district where pcode=? order by name";
		Cursor c = database.rawQuery(sql, new String[] { String.valueOf(pcode) });
		int length = c.getCount();
		List<String> cities = new ArrayList<String>();
		Common.log("" + length);
		while (c.moveToNext()) {
			cities.add(c.getString(c.getColumnIndex("city")));
		}

		c.close();
		return cities;
	}
	//违章省份
	@SuppressWarnings("unchecked")
	public List<String> queryIllegalProvince() {
		Cursor c = database.rawQuery(
				"select distinct province from illegalcity", null);
		int length = c.getCount();
		List<String> provinces = new ArrayList<String>();
		Common.log("" + length);
		while (c.moveToNext()) {
			provinces.add(c.getString(c.getColumnIndex("province")));
		}

		c.close();

		return provinces;
	}
	//违章计分规则
	@SuppressWarnings("unchecked")
	public ArrayList<HashMap<String, String>> querRules(){
		// Each pointsRules row becomes a map whose keys are the column names and whose values are
		// the column values read as strings.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		
		Cursor c = database.rawQuery(
				"select * from pointsRules", null);
		int length = c.getCount();
		Common.log("" + length);
		while (c.moveToNext()) {
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("regular", c.getString(c.getColumnIndex("regular")));
			map.put("owner", c.getString(c.getColumnIndex("owner")));
			map.put("vip", c.getString(c.getColumnIndex("vip")));
			map.put("mode", c.getString(c.getColumnIndex("mode")));
			map.put("remark", c.getString(c.getColumnIndex("remark")));
			map.put("regularNum", c.getString(c.getColumnIndex("regularNum")));
			map.put("ownerNum", c.getString(c.getColumnIndex("ownerNum")));
			map.put("vipNum", c.getString(c.getColumnIndex("vipNum")));
			map.put("modeInfo", c.getString(c.getColumnIndex("modeInfo")));
			map.put("remarkInfo", c.getString(c.getColumnIndex("remarkInfo")));
			list.add(map);
		}

		c.close();
		return list;
	}
	
	//违章城市
	@SuppressWarnings("unchecked")
	public List<String> queryIllegalCities(String province) {
		Cursor c = database.rawQuery(
				"select city from illegalcity where province=?",
				new String[] { String.valueOf(province) });
		int length = c.getCount();
		List<String> cities = new ArrayList<String>();
		Common.log("" + length);
		while (c.moveToNext()) {
			cities.add(c.getString(c.getColumnIndex("city")));
		}
		
		c.close();
		return cities;
	}
	/**
	 * When several rows share the city name, the loop keeps the last row's citycode; with no match
	 * it returns null.
	 */
	public String queryIllegalCityCode(String city) {
		Cursor c = database.rawQuery(
				"select citycode from illegalcity where city=?",
				new String[] { String.valueOf(city) });
		int length = c.getCount();
		String citycode = null;
		Common.log("" + length);
		while (c.moveToNext()) {
			citycode = c.getString(c.getColumnIndex("citycode"));
		}
		
		c.close();
		return citycode;
	}
	/**
	 * Same lookup rules as queryIllegalCityCode, reading the citycarno column instead.
	 */
	public String queryIllegalCitycarno(String city) {
		Cursor c = database.rawQuery(
				"select citycarno from illegalcity where city=?",
				new String[] { String.valueOf(city) });
		int length = c.getCount();
		String citycode = null;
		Common.log("" + length);
		while (c.moveToNext()) {
			citycode = c.getString(c.getColumnIndex("citycarno"));
		}
		
		c.close();
		return citycode;
	}
	
	/**
	 * Copies the resource to dbfile + ".tmp" and renames it only after the whole stream is
	 * written, so the existence check on dbfile only ever sees a finished copy. It then opens the
	 * file and stores the connection in the field. Any exception is logged and null is returned,
	 * which the public openDatabase() then stores.
	 */
	private SQLiteDatabase openDatabase(String dbfile) {

		SQLiteDatabase database = null;

		try {
			file = new File(dbfile);
			if (!file.exists()) {

				InputStream is = this.context.getResources().openRawResource(
						R.raw.mycity);

				FileOutputStream fos = new FileOutputStream(dbfile + ".tmp");

				byte[] buffer = new byte[BUFFER_SIZE];

				int count = 0;

				// read returns -1 at end of stream; the loop also stops on 0, and each chunk is
				// written and flushed before the next read.
				while ((count = is.read(buffer)) > 0) {

					fos.write(buffer, 0, count);

					fos.flush();
				}

				fos.close();
				is.close();
				new File(dbfile + ".tmp").renameTo(file);
			}

			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);

			this.database = database;

		} catch (FileNotFoundException e) {

			Log.e("cc", "File not found");

			e.printStackTrace();

		} catch (IOException e) {

			Log.e("cc", "IO exception");

			e.printStackTrace();
		}catch (Exception e) {
			Log.e("cc", "exception "+e.toString());
		}

		return database;
	}

	private Context getApplicationContext() {
		return null;
	}

	/**
	 * Closes the shared connection if one was opened. The field keeps the closed object, so
	 * further queries need another openDatabase() call first.
	 */
	public void closeDatabase() {

		Log.e("cc", "closeDatabase()");
		
		if (this.database != null) {
			this.database.close();
		}
	}
}
