package com.external.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the protocol classes: JSON in and out (fromJson/toJson, overridden by each class) and,
 * for a class with @Table, a row of the app's database holding its @Column fields. A column of a
 * DataBaseModel type is stored as its toJson() text.
 */
public class DataBaseModel implements Serializable {

	private long rowId;

	public void fromJson(JSONObject jsonObject) throws JSONException {
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject();
	}

	/** Inserts the row, or updates it if it came from the database; a row with the same unique column is replaced. */
	public void save() {
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		String table = tableOf(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(getClass())) {
				Object v = f.get(this);
				String name = f.getAnnotation(Column.class).name();
				if (v == null) {
					values.putNull(name);
				} else if (v instanceof DataBaseModel) {
					values.put(name, ((DataBaseModel) v).toJson().toString());
				} else if (v instanceof Boolean) {
					values.put(name, (Boolean) v ? 1 : 0);
				} else if (v instanceof Double || v instanceof Float) {
					values.put(name, ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					values.put(name, ((Number) v).longValue());
				} else {
					values.put(name, v.toString());
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (rowId > 0 && db.update(table, values, "Id = ?", new String[] { String.valueOf(rowId) }) > 0) {
			return;
		}
		rowId = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	static List<Field> columns(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (; c != null && c != DataBaseModel.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Column.class)) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	/** The table's name; the table is created on first use. */
	public static String tableOf(Class<?> c) {
		Table t = c.getAnnotation(Table.class);
		String table = t != null ? t.name() : c.getSimpleName();
		synchronized (ActiveAndroid.tables) {
			if (!ActiveAndroid.tables.contains(table)) {
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
						.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
				for (Field f : columns(c)) {
					Class<?> type = f.getType();
					Column col = f.getAnnotation(Column.class);
					sql.append(", ").append(col.name()).append(type == int.class || type == long.class || type == boolean.class
							? " INTEGER" : type == double.class || type == float.class ? " REAL" : " TEXT");
					if (col.unique()) {
						sql.append(" UNIQUE");
					}
				}
				SQLiteDatabase db = ActiveAndroid.getDatabase();
				db.execSQL(sql.append(")").toString());
				// Made inside a transaction, the table may yet be rolled back.
				if (!db.inTransaction()) {
					ActiveAndroid.tables.add(table);
				}
			}
		}
		return table;
	}

	/** Builds an object of class c from the cursor's current row. */
	public static <T extends DataBaseModel> T fromRow(Class<T> c, Cursor cursor) {
		try {
			T item = c.newInstance();
			((DataBaseModel) item).rowId = cursor.getLong(cursor.getColumnIndex("Id"));
			for (Field f : columns(c)) {
				int i = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
				Class<?> type = f.getType();
				if (i < 0 || cursor.isNull(i)) {
					continue;
				} else if (type == int.class) {
					f.setInt(item, cursor.getInt(i));
				} else if (type == long.class) {
					f.setLong(item, cursor.getLong(i));
				} else if (type == boolean.class) {
					f.setBoolean(item, cursor.getInt(i) != 0);
				} else if (type == double.class) {
					f.setDouble(item, cursor.getDouble(i));
				} else if (type == float.class) {
					f.setFloat(item, cursor.getFloat(i));
				} else if (DataBaseModel.class.isAssignableFrom(type)) {
					DataBaseModel value = (DataBaseModel) type.newInstance();
					value.fromJson(new JSONObject(cursor.getString(i)));
					f.set(item, value);
				} else if (type == String.class) {
					f.set(item, cursor.getString(i));
				}
			}
			return item;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
