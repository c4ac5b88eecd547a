/*
 * ORMLite open helper whose database file name is set by initDatabase, which copies a bundled raw
 * resource into the app's database path before first use. The constructor reads that static name,
 * so initDatabase must run before any helper is created, or the helper opens under a null name.
 */
package com.sylarix.mobile.datastore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.chinalife.bean.PolicyHistory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * ORMLite 数据库管理器，数据库由 initDatabase 从随包的 raw 资源复制而来
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	/**
	 * Static and shared by every helper instance; null until initDatabase assigns it.
	 */
	private static String databaseName;

	public DatabaseHelper(Context context) {
		super(context, databaseName, null, DATABASE_VERSION);
	}

	/** 首次使用时把 raw 资源中的数据库复制到应用的数据库目录 */
	public static void initDatabase(Context context, String name, int rawRes) {
		// The name is recorded before the existence check, so it is set even when the file is
		// already present and the method returns early.
		databaseName = name;
		File file = context.getDatabasePath(name);
		// An existing file is left as is, so the copy happens only once per install.
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		try {
			InputStream in = context.getResources().openRawResource(rawRes);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			// The loop stops when read returns -1 at end of stream; each pass writes only the n
			// bytes actually read.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			// On any failure the partial file is deleted, so the next call retries the copy
			// instead of keeping a truncated database.
			file.delete();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, PolicyHistory.class);
		} catch (SQLException e) {
			// The checked SQLException is rethrown unchecked, so table creation failure aborts
			// database creation.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}
