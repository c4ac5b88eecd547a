// Stand-in for afinal's FinalDb (net.tsz.afinal): a small ORM over SQLite (table = @Table name or class name, key = field id).
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Table;

public class FinalDb {
	private static final Map<String, FinalDb> DAOS = new HashMap<String, FinalDb>();
	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized FinalDb create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		FinalDb dao = DAOS.get(path);
		if (dao == null || !dao.db.isOpen()) {
			dao = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			DAOS.put(path, dao);
		}
		return dao;
	}

	public void save(Object entity) {
		ContentValues values = values(entity);
		Field id = idField(entity.getClass());
		if (!autoId(id)) {
			put(values, "id", get(id, entity));
		}
		db.insertOrThrow(table(entity.getClass()), null, values);
	}

	public void update(Object entity) {
		ContentValues values = values(entity);
		if (values.size() > 0) {
			db.update(table(entity.getClass()), values, "id=?", idArg(get(idField(entity.getClass()), entity)));
		}
	}

	public void delete(Object entity) {
		deleteById(entity.getClass(), get(idField(entity.getClass()), entity));
	}

	public void deleteById(Class<?> clazz, Object id) {
		db.delete(table(clazz), "id=?", idArg(id));
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		db.execSQL("DELETE FROM " + table(clazz) + (TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere));
	}

	public <T> T findById(Object id, Class<T> clazz) {
		List<T> list = query(clazz, "SELECT * FROM " + table(clazz) + " WHERE id=?", idArg(id));
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return findByWhereOrderPage(clazz, strWhere, null, 0, 0);
	}

	public <T> List<T> findByPage(Class<T> clazz, int pageNo, int pageSize) {
		return findByWhereOrderPage(clazz, null, null, pageNo, pageSize);
	}

	public <T> List<T> findByPage(Class<T> clazz, String strOrder, int pageNo, int pageSize) {
		return findByWhereOrderPage(clazz, null, strOrder, pageNo, pageSize);
	}

	public <T> List<T> findByWherePage(Class<T> clazz, String strWhere, int pageNo, int pageSize) {
		return findByWhereOrderPage(clazz, strWhere, null, pageNo, pageSize);
	}

	/** pageNo counts from 1; pageSize 0 means all rows. */
	public <T> List<T> findByWhereOrderPage(Class<T> clazz, String strWhere, String strOrder, int pageNo,
			int pageSize) {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table(clazz));
		if (!TextUtils.isEmpty(strWhere)) {
			sql.append(" WHERE ").append(strWhere);
		}
		if (!TextUtils.isEmpty(strOrder)) {
			sql.append(" ORDER BY ").append(strOrder);
		}
		if (pageSize > 0) {
			sql.append(" LIMIT ").append(Math.max(0, pageNo - 1) * pageSize).append(",").append(pageSize);
		}
		return query(clazz, sql.toString(), null);
	}

	private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field f : columns(clazz, true)) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						f.set(entity, read(c, i, wrap(f.getType())));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	private static Object read(Cursor c, int i, Class<?> type) {
		if (type == Integer.class) return c.getInt(i);
		if (type == Long.class) return c.getLong(i);
		if (type == Float.class) return c.getFloat(i);
		if (type == Double.class) return c.getDouble(i);
		if (type == Boolean.class) return "1".equals(c.getString(i)) || "true".equals(c.getString(i));
		return c.getString(i);
	}

	private synchronized String table(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		// Without @Table the table takes the simple class name. afinal's FinalDb uses the full
		// class name with its dots turned to underscores, so the two give the same class different
		// table names.
		String name = t != null ? t.name() : clazz.getSimpleName();
		if (!tables.contains(clazz)) {
			Field id = idField(clazz);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (id ")
					.append(autoId(id) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : "TEXT PRIMARY KEY");
			for (Field f : columns(clazz, false)) {
				sql.append(", \"").append(f.getName()).append('"');
			}
			db.execSQL(sql.append(")").toString());
			tables.add(clazz);
		}
		return name;
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		for (Field f : columns(entity.getClass(), false)) {
			put(values, '"' + f.getName() + '"', get(f, entity));
		}
		return values;
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value instanceof Boolean) {
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else if (value != null) {
			values.put(column, value.toString());
		}
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static String[] idArg(Object id) {
		return new String[] { String.valueOf(id) };
	}

	private static boolean autoId(Field id) {
		Class<?> type = wrap(id.getType());
		return type == Integer.class || type == Long.class;
	}

	private static Field idField(Class<?> clazz) {
		try {
			Field f = clazz.getDeclaredField("id");
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(clazz.getName() + " has no id field", e);
		}
	}

	/** The class's own non-static, non-transient fields of simple types; the id only if withId. */
	private static List<Field> columns(Class<?> clazz, boolean withId) {
		// Date fields never become columns here, whereas afinal stores java.util.Date and
		// java.sql.Date fields.
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			Class<?> type = wrap(f.getType());
			boolean simple = type == String.class || type == Boolean.class || type == Integer.class
					|| type == Long.class || type == Float.class || type == Double.class;
			if (simple && !Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
					&& (withId || !f.getName().equals("id"))) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static Class<?> wrap(Class<?> type) {
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == float.class) return Float.class;
		if (type == double.class) return Double.class;
		if (type == boolean.class) return Boolean.class;
		return type;
	}
}
