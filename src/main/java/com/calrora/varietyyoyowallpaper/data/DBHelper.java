/*
 * Opens data.db and owns the tb_yoyo goods table. onCreate builds the table and seeds one item for
 * each of five types from the list fields. onUpgrade reads all rows into DBBeans, drops and
 * rebuilds the table, reseeds it, then writes each saved bean back by name. Stored flags and
 * prices survive this, and newly seeded names appear with default values. initData and its five
 * list builders share the list fields, which each seeding call rebuilds.
 */
package com.calrora.varietyyoyowallpaper.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper{

	private static final String DATABASE_NAME = "data.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database the next time it
	 * is opened.
	 */
	private static final int VERSION = 26;  //数据库版本号
	public static final String TABLE_NAME = "tb_yoyo";
	public static final String ID = "_id";
	public static final String Props_Type = "props_type";
	public static final String Props_Name = "props_name";
	public static final String Wall_Price = "wall_price";
	public static final String isPaidGoods = "ispaidgoods";
	public static final String isPaidforWall = "ispaidforwall";
	public static final String price = "price";
	public static final String isPaidforMoney = "ispaidformoney";
	/**
	 * Defaults written into every seeded row: price 0.3 and wall price 1.
	 */
	public static final float price_point = 0.3F;
	public static final int wall_point = 1;
	public static final String USER_INFO_TABLE_NAME = "tb_user_info";
	private ArrayList<String> bg_data ,hat_data,face_data,dress_data,suit_data;
	private static final String Tag = "YoData";
	/**
	 * IF NOT EXISTS makes this a no-op when the table already exists. onUpgrade drops the table
	 * first so that the new schema is applied.
	 */
	private static final String str_sql = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+ID
			+" INTEGER PRIMARY KEY AUTOINCREMENT,"+Props_Type+" TEXT,"+Props_Name+" TEXT,"+Wall_Price
			+" INTEGER,"+isPaidGoods+" INTEGER,"+isPaidforWall+" INTEGER,"+price+" FLOAT,"+isPaidforMoney+" INTEGER"+");";
	
	public DBHelper(Context context){
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e(Tag, "Sql=" + str_sql);
		// Any exception from creating or seeding is swallowed, so the helper still opens but the
		// table may be empty or absent.
		try {
			db.execSQL(str_sql);
			initData(db);
		} catch (Exception e) {
		} 
	}
	
	private void initBg(){
		bg_data = new ArrayList<String>();
		bg_data.add("bg17");
	}
	
	private void initHat(){
		hat_data = new ArrayList<String>();
		hat_data.add("hat54");
	}
	
	private void initFace(){
		face_data = new ArrayList<String>();
		face_data.add("face62");
	}
	
	private void initDress(){
		dress_data = new ArrayList<String>();
		dress_data.add("dress58");
	}
	
	private void initSuit(){
		suit_data = new ArrayList<String>();
		suit_data.add("suit4");
	}
	
	/**
	 * Each call rebuilds the five lists from scratch and inserts a row for each of their items.
	 * Seeded rows get isPaidGoods 1 and both paid flags 0.
	 */
	private void initData(SQLiteDatabase db){
		// A null db seeds nothing. Rows are inserted without checking for existing names, so
		// calling this on a filled table adds duplicate rows.
		if(db != null){
			initBg();
			initHat();
			initFace();
			initDress();
			initSuit();
			
			try {
				ContentValues values;
				for(int i = 0,size = bg_data.size();i<size;i++){
					values = new ContentValues();
					values.put(Props_Type, "bg");
					values.put(Props_Name, bg_data.get(i));
					values.put(Wall_Price, wall_point);
					values.put(isPaidGoods, 1);
					values.put(isPaidforWall, 0);
					values.put(price, price_point);
					values.put(isPaidforMoney, 0);
					db.insert(TABLE_NAME, null, values);
				}
				
				for(int i = 0,size = hat_data.size();i<size;i++){
					values = new ContentValues();
					values.put(Props_Type, "hat");
					values.put(Props_Name, hat_data.get(i));
					values.put(Wall_Price, wall_point);
					values.put(isPaidGoods, 1);
					values.put(isPaidforWall, 0);
					values.put(price, price_point);
					values.put(isPaidforMoney, 0);
					db.insert(TABLE_NAME, null, values);
				}
				
				for(int i = 0,size = face_data.size();i<size;i++){
					values = new ContentValues();
					values.put(Props_Type, "face");
					values.put(Props_Name, face_data.get(i));
					values.put(Wall_Price, wall_point);
					values.put(isPaidGoods, 1);
					values.put(isPaidforWall, 0);
					values.put(price, price_point);
					values.put(isPaidforMoney, 0);
					db.insert(TABLE_NAME, null, values);
				}
				
				for(int i = 0,size = dress_data.size();i<size;i++){
					values = new ContentValues();
					values.put(Props_Type, "dress");
					values.put(Props_Name, dress_data.get(i));
					values.put(Wall_Price, wall_point);
					values.put(isPaidGoods, 1);
					values.put(isPaidforWall, 0);
					values.put(price, price_point);
					values.put(isPaidforMoney, 0);
					db.insert(TABLE_NAME, null, values);
				}
				
				for(int i = 0,size = suit_data.size();i<size;i++){
					values = new ContentValues();
					values.put(Props_Type, "suit");
					values.put(Props_Name, suit_data.get(i));
					values.put(Wall_Price, wall_point);
					values.put(isPaidGoods, 1);
					values.put(isPaidforWall, 0);
					values.put(price, price_point);
					values.put(isPaidforMoney, 0);
					db.insert(TABLE_NAME, null, values);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
			// An empty or absent table is left as it is: no drop and no reseed. All rows are
			// copied into memory before the drop because the table's data is gone afterwards.
			if (cursor != null && cursor.getCount() > 0) {
				ArrayList<DBBean> list = new ArrayList<DBBean>();
				while (cursor.moveToNext()) {
					DBBean bean = new DBBean();

					bean.Props_Type = cursor.getString(cursor
							.getColumnIndex(Props_Type));
					bean.Props_Name = cursor.getString(cursor
							.getColumnIndex(Props_Name));
					bean.Wall_Price = cursor.getInt(cursor
							.getColumnIndex(Wall_Price));
					bean.isPaidGoods = cursor.getInt(cursor
							.getColumnIndex(isPaidGoods));
					bean.isPaidforWall = cursor.getInt(cursor
							.getColumnIndex(isPaidforWall));
					bean.price = cursor.getFloat(cursor
							.getColumnIndex(price));
					bean.isPaidforMoney = cursor.getInt(cursor
							.getColumnIndex(isPaidforMoney));
					list.add(bean);
				}

				// Example: a saved bg17 row with isPaidforWall 1 is reseeded with 0, then
				// updateGoodsData restores 1 along with its other saved columns. A saved name that
				// is not in the seed lists matches no row, so it is not restored.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				db.execSQL(str_sql);
				initData(db);

				for (DBBean bean : list) {
					DBHandler.updateGoodsData(db, bean);
				}
			}
		} catch (Exception e) {
			// Errors are logged and not rethrown, so SQLiteOpenHelper still records the new
			// version.
			Log.e(Tag, "DataBase Error: " + e.toString()); 	
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
	}
	
}
