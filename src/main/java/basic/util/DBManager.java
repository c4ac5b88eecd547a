/*
 * Opens a province, city and district SQLite database shipped as a raw resource, copying it into
 * the app's database path on first use. openDatabase must run before the query methods, and
 * closeDatabase when done. Each row becomes a MyListItem whose pcode holds the row's own code,
 * which the caller passes as the parent code of the next level.
 */
package basic.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.entity.MyListItem;
import com.dormelio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区县数据库（raw/city，名称为 GBK 编码），首次使用时复制到应用数据库目录
 */
public class DBManager {

	public final static String DB_NAME = "city.db";

	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File file = context.getDatabasePath(DB_NAME);
		try {
			// The copy goes to a .tmp file that is renamed only once it is complete, so an
			// interrupted copy leaves no city.db and is retried on the next open.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream is = context.getResources().openRawResource(R.raw.city);
				FileOutputStream fos = new FileOutputStream(file + ".tmp");
				byte[] buffer = new byte[8192];
				int count;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				new File(file + ".tmp").renameTo(file);
			}
			// On any failure database stays null, and getDatabase then returns null.
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}

	public List<MyListItem> queryProvince() {
		return query("select * from province order by code", null);
	}

	public List<MyListItem> queryCities(String pcode) {
		return query("select * from city where pcode=? order by code", new String[] { pcode });
	}

	public List<MyListItem> queryCounties(String pcode) {
		return query("select * from district where pcode=? order by code", new String[] { pcode });
	}

	/**
	 * E.g. a province row with code "11" yields pcode "11", and queryCities("11") then lists the
	 * cities whose pcode column is "11".
	 */
	private List<MyListItem> query(String sql, String[] args) {
		List<MyListItem> list = new ArrayList<MyListItem>();
		Cursor c = database.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				MyListItem item = new MyListItem();
				// Names are stored as GBK bytes, so they are read as a blob and decoded rather
				// than read with getString.
				item.setName(new String(c.getBlob(c.getColumnIndex("name")), "gbk"));
				item.setPcode(c.getString(c.getColumnIndex("code")));
				list.add(item);
			}
		} catch (Exception e) {
			// A failing row ends the loop; the rows read so far are still returned, and the cursor
			// is closed below.
			e.printStackTrace();
		}
		c.close();
		return list;
	}
}
