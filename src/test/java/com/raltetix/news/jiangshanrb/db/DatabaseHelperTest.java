/*
 * Opens DatabaseHelper's database under Robolectric to check two things. Creating it must make
 * every table the app uses. Reopening it after its stored version is set back to 1 must run the
 * upgrade, which empties some tables and keeps the rows of others.
 */
package com.raltetix.news.jiangshanrb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void newDatabaseHasEveryTable() {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		Set<String> tables = new HashSet<String>();
		// sqlite_master lists the schema objects, and filtering on type 'table' leaves out indexes
		// and views.
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		for (String table : new String[] {"NewsContent", "FavoriteNews", "NewsPhoto", "News", "NewsColumn",
				"NewsPhotoRelation", "NewsColumnRelation", "DisposeNewsContent", "NewsRead", "NewsRelation",
				"FavoriteService", "FavoriteInfo", "Article", "ClassifyInfo", "ClassifyRelation"}) {
			// The table name is the assert message, so a failure reports which table was not
			// found.
			assertTrue(table, tables.contains(table));
		}
	}

	@Test
	public void upgradeEmptiesOnlyTheTablesItNames() {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		for (String table : new String[] {"Article", "NewsPhoto", "FavoriteNews", "NewsContent", "FavoriteInfo"}) {
			// DEFAULT VALUES inserts one row with every column at its default, so each of these
			// tables must accept a row with no values supplied.
			db.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
		}
		// With the stored version set to 1 and the helper closed, the next helper sees an older
		// database when it opens it again and runs its upgrade, as the asserts below expect.
		db.setVersion(1);
		helper.close();

		db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		assertEquals(0, count(db, "Article"));
		assertEquals(0, count(db, "NewsPhoto"));
		assertEquals(0, count(db, "FavoriteNews"));
		// NewsContent and FavoriteInfo keep their row, because the upgrade clears only the other
		// three tables filled above.
		assertEquals(1, count(db, "NewsContent"));
		assertEquals(1, count(db, "FavoriteInfo"));
	}

	/**
	 * moveToFirst always finds a row here, since COUNT(*) returns exactly one row even for an
	 * empty table.
	 */
	private static long count(SQLiteDatabase db, String table) {
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		return count;
	}
}
