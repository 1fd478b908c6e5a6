/*
 * Builder chained from Select.from: where, orderBy and limit each set a field and return this, and
 * execute assembles the SELECT from them, binds the where arguments and maps each row with
 * DataBaseModel.fromRow. tableOf runs inside execute, so the table exists before the first query.
 */
package com.external.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.external.activeandroid.ActiveAndroid;
import com.external.activeandroid.DataBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on the table of one DataBaseModel class; rows come back as objects of that class.
 */
public class From<T extends DataBaseModel> {

	private Class<T> type;
	private String where;
	private Object[] args = new Object[0];
	private String orderBy;
	private int limit;

	From(Class<T> type) {
		this.type = type;
	}

	/**
	 * The clause is spliced into the SQL as written; its ? placeholders are filled in order from
	 * args.
	 */
	public From<T> where(String clause, Object... args) {
		this.where = clause;
		this.args = args;
		return this;
	}

	public From<T> orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public From<T> limit(int limit) {
		this.limit = limit;
		return this;
	}

	public List<T> execute() {
		String sql = "SELECT * FROM " + DataBaseModel.tableOf(type) + (where != null ? " WHERE " + where : "")
				+ (orderBy != null ? " ORDER BY " + orderBy : "") + (limit > 0 ? " LIMIT " + limit : "");
		// Arguments are bound one by one, so a null one is bound as NULL.
		Cursor cursor = ActiveAndroid.getDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				// Bind indexes start at 1, so args[0] fills the first placeholder and each
				// non-null argument is bound as its toString() text.
				for (int i = 0; i < args.length; i++) {
					if (args[i] == null) {
						query.bindNull(i + 1);
					} else {
						query.bindString(i + 1, args[i].toString());
					}
				}
				return new SQLiteCursor(driver, editTable, query);
			}
		}, sql, null, null);
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				list.add(DataBaseModel.fromRow(type, cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public T executeSingle() {
		// Overwrites any earlier limit, so the query reads at most one row; the result is null
		// when nothing matches.
		limit = 1;
		List<T> list = execute();
		return list.isEmpty() ? null : list.get(0);
	}
}
