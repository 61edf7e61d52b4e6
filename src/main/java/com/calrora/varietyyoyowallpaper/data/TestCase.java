/*
 * Instrumented tests that run DBHandler against the app's real data.db through DBHelper. They log
 * the rows instead of asserting on them, and each method opens its own helper and closes it.
 */
package com.calrora.varietyyoyowallpaper.data;

import android.database.sqlite.SQLiteDatabase;
import android.test.AndroidTestCase;
import android.util.Log;

import java.util.ArrayList;

public class TestCase extends AndroidTestCase {
	private String tag = "YOYO_TestCase";
	
	public void testQueryAll(){
		DBHelper helper = new DBHelper(getContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		ArrayList<DBBean> list = DBHandler.queryAllGoodsData(db);
		for( DBBean bean : list){
			Log.i(tag, bean.toString());
			Log.d(tag, "=================================================================");
		}
		helper.close();
	}
	
	/**
	 * Takes an argument and returns a bean, so JUnit 3 does not run it as a test. The other
	 * methods call it to read a row again after their update.
	 */
	public DBBean testQuerySingle(String props_name){
		DBHelper helper = new DBHelper(getContext());
		SQLiteDatabase db = helper.getWritableDatabase();
		DBBean bean = DBHandler.querySingleGoodsData(db, props_name);
		helper.close();
		Log.e(tag, bean.toString());
		return bean;
	}
	
	public void testUpdate(){
		DBHelper helper = new DBHelper(getContext());
		// bg17 is one of the rows that DBHelper seeds.
		DBBean bean = testQuerySingle("bg17");
		Log.i(tag, bean.toString());
		
		// Both paid flags are set to 1 and the whole bean is written back, so the second query
		// logs the changed row.
		bean.isPaidforWall = 1;
		bean.isPaidforMoney = 1;
		DBHandler.updateGoodsData(helper.getWritableDatabase(), bean);
		helper.close();
		bean = testQuerySingle("bg17");
		Log.e(tag, bean.toString());
	}
	
	public void testUpdateSingle(){
		DBHelper helper = new DBHelper(getContext());
		SQLiteDatabase db = helper.getWritableDatabase();
		DBHandler.updateGoodsWallPoint(db, "bg17");
		helper.close();
		testQuerySingle("bg17");
	}
}
