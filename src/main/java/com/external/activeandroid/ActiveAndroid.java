/*
 * initialize must run before getDatabase, which throws otherwise, and the transaction helpers all
 * go through getDatabase. The helper's onCreate and onUpgrade do nothing because
 * DataBaseModel.tableOf creates tables on demand and records them in the shared tables set.
 */
package com.external.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's SQLite database ("gaibianjia.db") that DataBaseModel rows live in, and its transactions.
 */
public class ActiveAndroid {

	private static Context appContext;
	private static SQLiteOpenHelper helper;
	static Set<String> tables = new HashSet<String>();

	public static synchronized void initialize(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A repeat call with the same application context keeps the open helper; a different one
		// closes it, opens a new helper and clears tables, so tableOf issues its CREATE TABLE IF
		// NOT EXISTS again.
		if (app != appContext) {
			if (helper != null) {
				helper.close();
			}
			appContext = app;
			helper = new SQLiteOpenHelper(app, "gaibianjia.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			tables.clear();
		}
	}

	public static synchronized SQLiteDatabase getDatabase() {
		if (helper == null) {
			throw new IllegalStateException("ActiveAndroid.initialize(context) was not called");
		}
		return helper.getWritableDatabase();
	}

	public static void beginTransaction() {
		getDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public static void endTransaction() {
		getDatabase().endTransaction();
	}
}
