/*
 * Tests DBHandler's static queries and updates against the database that DBHelper creates, opening
 * a writable handle before each test. Each test expects to start with only the five seeded rows,
 * one for each type. Rows added through insert sit beside those seeded rows. The last test runs
 * the TestCase checks with plain JUnit 3, then reads their effect from the same database and from
 * the log.
 */
package com.calrora.varietyyoyowallpaper.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import junit.framework.TestResult;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {
	private DBHelper helper;
	private SQLiteDatabase db;

	@Before
	public void open() {
		helper = new DBHelper(RuntimeEnvironment.getApplication());
		db = helper.getWritableDatabase();
	}

	/**
	 * Fills every column the tests read back, using the same price constants as the seeded rows,
	 * and marks the row sold but unpaid.
	 */
	private void insert(String type, String name) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.Props_Type, type);
		values.put(DBHelper.Props_Name, name);
		values.put(DBHelper.Wall_Price, DBHelper.wall_point);
		values.put(DBHelper.isPaidGoods, 1);
		values.put(DBHelper.isPaidforWall, 0);
		values.put(DBHelper.price, DBHelper.price_point);
		values.put(DBHelper.isPaidforMoney, 0);
		db.insert(DBHelper.TABLE_NAME, null, values);
	}

	@Test
	public void creatingSeedsOneSoldUnpaidRowOfEachType() {
		String[] names = {"bg17", "hat54", "face62", "dress58", "suit4"};
		ArrayList<DBBean> rows = DBHandler.queryAllGoodsData(db);
		assertEquals(names.length, rows.size());
		for (String name : names) {
			// The type is the name with its digits removed, so "dress58" gives "dress". get(0)
			// takes the seeded row, which is the only row of that type here.
			DBBean bean = DBHandler.queryGoodsDataByType(db, name.replaceAll("[0-9]", "")).get(0);
			assertEquals(name, bean.Props_Name);
			assertEquals(1, bean.isPaidGoods);
			assertEquals(0, bean.isPaidforWall);
			assertEquals(0, bean.isPaidforMoney);
		}
	}

	@Test
	public void queriesAndUpdatesReadBackWhatWasWritten() {
		insert("hat", "hat2");
		ArrayList<DBBean> hats = DBHandler.queryGoodsDataByType(db, "hat");
		assertEquals(2, hats.size());
		// The seeded hat comes before the inserted one. An unknown type gives an empty list, not
		// null.
		assertEquals("hat54", hats.get(0).Props_Name);
		assertEquals(0, DBHandler.queryGoodsDataByType(db, "shoe").size());
		DBBean bg = DBHandler.querySingleGoodsData(db, "bg17");
		assertEquals("bg", bg.Props_Type);
		assertEquals(0.3f, bg.price, 0.0001f);

		bg.isPaidforMoney = 1;
		bg.price = 1.5f;
		// Writes the whole bean back. The reads that follow show the two changed fields and that
		// isPaidforWall kept its value.
		DBHandler.updateGoodsData(db, bg);
		DBBean updated = DBHandler.querySingleGoodsData(db, "bg17");
		assertEquals(1, updated.isPaidforMoney);
		assertEquals(0, updated.isPaidforWall);
		assertEquals(1.5f, updated.price, 0.0001f);

		// Sets the wall flag on the named row only; the seeded hat stays at 0.
		DBHandler.updateGoodsWallPoint(db, "hat2");
		assertEquals(1, DBHandler.querySingleGoodsData(db, "hat2").isPaidforWall);
		assertEquals(0, DBHandler.querySingleGoodsData(db, "hat54").isPaidforWall);
	}

	@Test
	public void nullOrEmptyInputChangesNothingAndFindsNothing() {
		assertNull(DBHandler.querySingleGoodsData(db, null));
		assertNull(DBHandler.querySingleGoodsData(db, ""));
		assertNull(DBHandler.querySingleGoodsData(db, "bg99"));
		// An empty type or a null database gives null, unlike the unknown type earlier, which gave
		// an empty list.
		assertNull(DBHandler.queryGoodsDataByType(db, ""));
		assertNull(DBHandler.queryGoodsDataByType(null, "bg"));
		assertNull(DBHandler.queryAllGoodsData(null));
		DBHandler.updateGoodsWallPoint(db, "");
		DBHandler.updateGoodsWallPoint(db, null);
		DBHandler.updateGoodsData(db, null);
		// None of the null or empty updates changed the seeded row.
		assertEquals(0, DBHandler.querySingleGoodsData(db, "bg17").isPaidforWall);
	}

	@Test
	public void upgradingKeepsTheFlagsOfSeededRowsAndDropsTheOthers() {
		insert("bg", "bg3");
		DBHandler.updateGoodsWallPoint(db, "bg17");

		// Upgrading from 25 to 26 brings back the seeded rows with the flags they had before and
		// removes bg3, which the seed lacks.
		helper.onUpgrade(db, 25, 26);
		assertEquals(5, DBHandler.queryAllGoodsData(db).size());
		assertNull(DBHandler.querySingleGoodsData(db, "bg3"));
		assertEquals(1, DBHandler.querySingleGoodsData(db, "bg17").isPaidforWall);
	}

	@Test
	public void theInstrumentationChecksLogTheRowsOnTheStandInRunner() {
		// The JUnit 3 case runs in-process, with the Robolectric application as its context.
		TestCase checks = new TestCase();
		checks.setContext(RuntimeEnvironment.getApplication());
		TestResult result = new TestResult();
		// The three checks run in this order on the same database. Afterwards the seeded bg17 row
		// has both paid flags set.
		for (String name : new String[] {"testQueryAll", "testUpdate", "testUpdateSingle"}) {
			checks.setName(name);
			checks.run(result);
		}
		assertTrue(result.wasSuccessful());
		DBBean bean = DBHandler.querySingleGoodsData(db, "bg17");
		assertEquals(1, bean.isPaidforWall);
		assertEquals(1, bean.isPaidforMoney);
		boolean logged = false;
		// Passes if any entry under this tag starts with bg17's text form.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YOYO_TestCase")) {
			logged |= item.msg.startsWith("DBBean [Props_Type=bg, Props_Name=bg17");
		}
		assertTrue(logged);
	}
}
