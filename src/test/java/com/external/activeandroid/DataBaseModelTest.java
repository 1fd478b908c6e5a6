/*
 * Checks HISTORY rows through ActiveAndroid against a Robolectric application. setUp initializes
 * the library before each test, and the history helper builds a row with a nested USER. The tests
 * save rows and read them back with Select queries (filter, order, limit, single row), update a
 * row they loaded, and show that a transaction keeps its writes only when it is marked successful
 * before it ends.
 */
package com.external.activeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.braneza.gaibianjia.protocol.HISTORY;
import com.braneza.gaibianjia.protocol.USER;
import com.external.activeandroid.query.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** DataBaseModel rows in the app's SQLite database: save, query, unique replace, rollback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBaseModelTest {

	@Before
	public void setUp() {
		// ActiveAndroid has to be initialized before any save or Select in a test can run.
		ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
	}

	private HISTORY history(String id, String userId, String createdAt, String title) {
		HISTORY h = new HISTORY();
		h.id = id;
		h.userId = userId;
		h.created_at = createdAt;
		h.title = title;
		// Every row gets type 3 and a sender named after its id, so the query asserts can tell the
		// rows apart.
		h.type = 3;
		h.from = new USER();
		h.from.name = "from-" + id;
		return h;
	}

	@Test
	public void saveAndQueryRoundTrip() {
		history("1", "7", "2015-01-01", "a").save();
		history("2", "7", "2015-03-01", "b").save();
		history("3", "8", "2015-02-01", "c").save();
		// Same unique HISTORY_id: replaces the row instead of adding one.
		history("1", "7", "2015-01-02", "a2").save();

		// Only ids 1 and 2 have userId 7. Row 2 (2015-03-01) sorts before row 1 (2015-01-02) in
		// descending order, so row 1 is at index 1.
		List<HISTORY> rows = new Select().from(HISTORY.class).where("userId = ?", "7").orderBy("created_at DESC").execute();
		assertEquals(2, rows.size());
		assertEquals("2", rows.get(0).id);
		assertEquals("a2", rows.get(1).title);
		assertEquals(3, rows.get(1).type);
		// The nested USER must survive the save and load as well as the plain columns.
		assertEquals("from-1", rows.get(1).from.name);

		HISTORY one = new Select().from(HISTORY.class).where("userId = ? and HISTORY_id = ?", "8", "3").executeSingle();
		assertEquals("c", one.title);
		one.title = "c2";
		one.save();
		// Saving a row that was loaded from the table updates it in place, so the count for userId
		// 8 stays 1.
		assertEquals(1, new Select().from(HISTORY.class).where("userId = ?", "8").execute().size());
		assertEquals("c2", new Select().from(HISTORY.class).where("HISTORY_id = ?", "3").executeSingle().title);
		// Over all three rows, the newest created_at is 2015-03-01, so limit(1) gives id 2.
		assertEquals("2", new Select().from(HISTORY.class).orderBy("created_at DESC").limit(1).executeSingle().id);
	}

	@Test
	public void transactionWithoutSuccessRollsBack() {
		ActiveAndroid.beginTransaction();
		try {
			history("9", "7", "2015-01-01", "x").save();
		} finally {
			ActiveAndroid.endTransaction();
		}
		// Without setTransactionSuccessful, endTransaction rolls the save back, and executeSingle
		// finds nothing.
		assertNull(new Select().from(HISTORY.class).where("HISTORY_id = ?", "9").executeSingle());

		ActiveAndroid.beginTransaction();
		try {
			// Id 9 can be saved again because the first save was rolled back.
			history("9", "7", "2015-01-01", "x").save();
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
		assertEquals("x", new Select().from(HISTORY.class).where("HISTORY_id = ?", "9").executeSingle().title);
	}
}
