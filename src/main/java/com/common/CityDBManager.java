/*
 * Copies the SQLite file bundled as raw resource mobileguide into the app's data directory and
 * queries it. A caller must first call openDatabase(), which copies only when the file is missing,
 * or readRaw(), which always overwrites abc.db with the same resource; both store the handle in
 * database. CityWeather lookups leave the handle open, but findAll, queryProvince1 and
 * queryProvince0 close it after reading, so another open call is needed before further queries.
 * addqueryProvince and delqueryProvince switch a Guessyoulike row's state between 1 and 0.
 */
package com.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.entity.Guessyoulike;
import com.dormelio.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CityDBManager {
	/**
	 * Chunk size for copying the raw resource; any positive size gives the same file.
	 */
	private final int BUFFER_SIZE = 8192;

	public static final String DB_NAME = "mobileguide.db";

	public static final String PACKAGE_NAME = "com.dormelio";

	/**
	 * For example, this gives /data/data/com.dormelio when the data directory is /data.
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;

	private Context context;
	private SQLiteDatabase database;

	/**
	 * Holds the path last passed to openDatabase or readRaw.
	 */
	private File file = null;

	public CityDBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}
	
	public void readRaw(){
		this.database = this.readRaw(DB_PATH + "/" + "abc.db");
	}

	public SQLiteDatabase getDatabase() {
		return this.database;
	}

	public void closeDatabase() {
		Log.e("cc", "closeDatabase()");
		// Closing before any open call, or after a failed open that left the field null, does
		// nothing.
		if (null != this.database) {
			this.database.close();
		}
	}

	/**
	 * * 函数功能：从指定天气表中获取所有城市名 * 返回值 : ArraryList<HashMap<String,String>>
	 * */
	public ArrayList<HashMap<String, String>> getCitylist() {

		// 用一个ArrayList来接收返回来的list
		ArrayList<HashMap<String, String>> citylist = new ArrayList<HashMap<String, String>>();

		String sql = "select * from CityWeather";

		Cursor cursor = database.rawQuery(sql, null);
		int i = cursor.getCount();
		Common.log("" + i);
		// Each row becomes a map with keys "cityName" and "city_id", taken from the columns
		// cityname and citycode.
		if (i > 0) {
			while (cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("cityName", cursor.getString(cursor
						.getColumnIndex("cityname")));
				map.put("city_id", cursor.getString(cursor
						.getColumnIndex("citycode")));
				citylist.add(map);
			}
			cursor.close();
		}
		return citylist;
	}
	
	/**
	 * Matches names containing the argument anywhere, so a short fragment can match several cities
	 * and only the first row's code is used.
	 */
	public String getNumber(String cityName){
		Cursor cursor = database.rawQuery(
				"select citycode  from CityWeather where cityname like ?",
				new String[] { "%" + cityName + "%" });
		List<Integer> lists = new ArrayList<Integer>();
		while (cursor.moveToNext()) {
			int number = cursor.getInt(cursor.getColumnIndex("citycode"));
			lists.add(number);
		}
		cursor.close();
		
		// Returns "" when nothing matches, so callers must check for an empty string rather than
		// null.
		return lists.size()>0 ? String.valueOf(lists.get(0)):"";
		
	}
	
	public List<Guessyoulike>  findAll(){
		Cursor cursor = database.rawQuery(
				"select * from Guessyoulike where 1= 1", null);
		int i = cursor.getCount();
		List<Guessyoulike> provinces = new ArrayList<Guessyoulike>();
		Common.log("" + i);
		if (i > 0) {
			while (cursor.moveToNext()) {
				Guessyoulike gyl  = new Guessyoulike();
				gyl.setName(cursor.getString(cursor.getColumnIndex("name")));
				gyl.setState(cursor.getInt(cursor.getColumnIndex("state")));
				gyl.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
				provinces.add(gyl);
			}
			cursor.close();
		}
		// Closes the shared handle, so a following query on this manager fails until the database
		// is opened again.
		database.close();
		return provinces;
	}
	
	public List<Guessyoulike>  queryProvince1(){
		Cursor cursor = database.rawQuery(
				"select * from Guessyoulike where state = 1 order by hometime asc" , null);
		int i = cursor.getCount();
		List<Guessyoulike> provinces = new ArrayList<Guessyoulike>();
		Common.log("" + i);
		if (i > 0) {
			while (cursor.moveToNext()) {
				Guessyoulike gyl  = new Guessyoulike();
				gyl.setName(cursor.getString(cursor.getColumnIndex("name")));
				gyl.setState(cursor.getInt(cursor.getColumnIndex("state")));
				gyl.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
				provinces.add(gyl);
			}
			cursor.close();
		}
		database.close();
		return provinces;
	}
	public List<Guessyoulike>  queryProvince0(){
		Log.i(">>>>>>>>>>>", "dddd");
		Cursor cursor = database.rawQuery(
				"select * from Guessyoulike where state = 0" , null);
		int i = cursor.getCount();
		List<Guessyoulike> provinces = new ArrayList<Guessyoulike>();
		if (i > 0) {
			while (cursor.moveToNext()) {
				Guessyoulike gyl  = new Guessyoulike();
				gyl.setName(cursor.getString(cursor.getColumnIndex("name")));
				gyl.setState(cursor.getInt(cursor.getColumnIndex("state")));
				gyl.setImgUrl(cursor.getString(cursor.getColumnIndex("imgUrl")));
				provinces.add(gyl);
			}
			cursor.close();
		}
		database.close();
		return provinces;
	}
	
	public void  addqueryProvince(String titile){
		 // A fixed 14-digit timestamp such as yyyyMMddHHmmss sorts as text in time order, which is
		 // what queryProvince1's order by relies on.
		 SimpleDateFormat sdf  =   new  SimpleDateFormat("yyyyMMddHHmmss");
		 Date date = new Date();
		 String hometime = sdf.format(date);
		 Log.i("输出系统当前时间", hometime);
		ContentValues cv = new ContentValues();
		cv.put("state", 1);
		// Every row whose name equals the argument is updated; a name matching no row changes
		// nothing.
		cv.put("hometime", hometime);
		//##更新数据
		database.update("Guessyoulike", cv, "name=?", new String[] { String.valueOf(titile) });
		
	}
	
	public void  delqueryProvince(String titile){
		
		ContentValues cv = new ContentValues();
		// Only state is reset; the old hometime stays and counts again only after the next
		// addqueryProvince.
		cv.put("state", 0);
		//##更新数据
		database.update("Guessyoulike", cv, "name=?", new String[] { String.valueOf(titile) });
		
	}
	

	/**
	 * check if the database existence
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase database = null;
		try {
			file = new File(dbfile);
			// An existing file is kept as is, so earlier updates survive restarts.
			if (!file.exists()) {
				InputStream is = context.getResources().openRawResource(
						R.raw.mobileguide);
				// Writing to a .tmp name and renaming afterwards keeps an interrupted copy from
				// sitting under the final name, where the exists check would accept it.
				FileOutputStream fos = new FileOutputStream(dbfile + ".tmp");
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at end of stream, which ends the loop.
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
			return database;
		} catch (FileNotFoundException e) {
			Log.e("cc", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("cc", "IO exception");
			e.printStackTrace();
		} catch (Exception e) {
			// On any failure the method returns null, and openDatabase() then stores null in the
			// field.
			Log.e("cc", "exception " + e.toString());
		}
		return database;
	}
	
	private SQLiteDatabase readRaw(String dbfile) {
		SQLiteDatabase database = null;
		try {
			file = new File(dbfile);
			// Unlike openDatabase, this always deletes and recopies, discarding any changes made
			// to abc.db.
			if (file.exists()) {
				file.delete();
			}
				InputStream is = context.getResources().openRawResource(
						R.raw.mobileguide);
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();

			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			this.database = database;
			
			return database;
		} catch (FileNotFoundException e) {
			Log.e("cc", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("cc", "IO exception");
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("cc", "exception " + e.toString());
		}
		return database;
	}


}
