/*
 * Static helpers that read and write goods rows in DBHelper's table, mapping each row to a DBBean
 * through the column names imported from DBHelper. Rows are looked up by props_name or props_type,
 * and the caller opens and closes the SQLiteDatabase. Every method swallows exceptions, so a
 * failed update does nothing and a failed query shows up as a null or short result.
 */
package com.calrora.varietyyoyowallpaper.data;

import static com.calrora.varietyyoyowallpaper.data.DBHelper.Props_Type;
import static com.calrora.varietyyoyowallpaper.data.DBHelper.Props_Name;
import static com.calrora.varietyyoyowallpaper.data.DBHelper.Wall_Price;
import static com.calrora.varietyyoyowallpaper.data.DBHelper.isPaidGoods;
import static com.calrora.varietyyoyowallpaper.data.DBHelper.isPaidforWall;
import static com.calrora.varietyyoyowallpaper.data.DBHelper.price;
import static com.calrora.varietyyoyowallpaper.data.DBHelper.isPaidforMoney;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBHandler {

	/**
	 * 更新表中指定单项的广告墙点数
	 * @param db 
	 * @param props_name 表中的props_name,name属性
	 */
	public static void updateGoodsWallPoint(SQLiteDatabase db,String props_name){
		// Only isPaidforWall is set to 1; the other columns keep their values. A null db, a null
		// or empty name, or a name that matches no row changes nothing. Every row with that name
		// is updated.
		if(db != null && props_name != null && !props_name.equals("")){
			try {
				ContentValues values = new ContentValues();
				values.put(DBHelper.isPaidforWall, 1);
				//where props_name=? ,args={props_name}
				db.update(DBHelper.TABLE_NAME, values, Props_Name + "=?", new String[]{props_name});
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 更新表中的一行数据 
	 * @Params db 
	 * @Params bean 数据model
	 */
	public static void updateGoodsData(SQLiteDatabase db,DBBean bean){
		if(db != null && bean != null){
			try {
				// props_name is the WHERE key and is not written, and _id is untouched. Every
				// other column is overwritten from the bean, and every row with that name gets the
				// same values.
				ContentValues values = new ContentValues();
				values.put(DBHelper.Props_Type, bean.Props_Type);
				values.put(DBHelper.Wall_Price, bean.Wall_Price);
				values.put(DBHelper.isPaidGoods, bean.isPaidGoods);
				values.put(DBHelper.isPaidforWall, bean.isPaidforWall);
				values.put(DBHelper.price, bean.price);
				values.put(DBHelper.isPaidforMoney, bean.isPaidforMoney);
				
				//WHERE props_name=? ,args={props_name}
				db.update(DBHelper.TABLE_NAME, values, Props_Name + "=?", new String[]{bean.Props_Name});
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * 单个查询指定行的数据
	 * @param db
	 * @param props_name 表中的props_name,name属性
	 * @return 返回数据model
	 */
	public static DBBean querySingleGoodsData(SQLiteDatabase db ,String props_name){
		DBBean bean = null;
		if(db != null && props_name != null && !props_name.equals("")){
			Cursor cursor = null;
			try {
				cursor = db.query(DBHelper.TABLE_NAME, null, Props_Name + "=?", new String[]{props_name}, null, null, null);
				if(cursor != null ){
					// Returning inside the loop yields the first matching row, and the finally
					// block still closes the cursor. The result stays null when no row matches,
					// when the arguments are invalid, or when the query throws.
					while(cursor.moveToNext()){
						bean = new DBBean();
						// getColumnIndex looks each column up by name, so the order of columns in
						// the table does not matter.
						bean.Props_Type = cursor.getString(cursor.getColumnIndex(Props_Type));
						bean.Props_Name = cursor.getString(cursor.getColumnIndex(Props_Name));
						bean.Wall_Price = cursor.getInt(cursor.getColumnIndex(Wall_Price));
						bean.isPaidGoods = cursor.getInt(cursor.getColumnIndex(isPaidGoods));
						bean.isPaidforWall = cursor.getInt(cursor.getColumnIndex(isPaidforWall));
						bean.price = cursor.getFloat(cursor.getColumnIndex(price));
						bean.isPaidforMoney = cursor.getInt(cursor.getColumnIndex(isPaidforMoney));
						
						return bean;
					}
				}
			} catch (Exception e) {
			}finally{
				if(cursor != null && !cursor.isClosed()){
					cursor.close();
				}
			}
		}
		return bean;
		
	}

	/**
	 * 根据道具类型，查询所有道具
	 * @param db
	 * @param propsType 道具类型
	 * @return 返回数据集合
	 */
	public static ArrayList<DBBean> queryGoodsDataByType(SQLiteDatabase db,String propsType){
		ArrayList<DBBean> list = null;
		if(db != null && propsType != null && !propsType.equals("")){
			Cursor cursor = null;
			try {
				cursor = db.query(DBHelper.TABLE_NAME, null, Props_Type + "=?", new String[]{propsType}, null, null, null);
				if(cursor != null ){
					// The list is made before any row is read. No match therefore gives an empty
					// list, while a null db, a null or empty type, or an exception before this
					// point gives null. An exception inside the loop returns the rows read so far.
					list = new ArrayList<DBBean>();
					while(cursor.moveToNext()){
						DBBean bean = new DBBean();
						bean.Props_Type = cursor.getString(cursor.getColumnIndex(Props_Type));
						bean.Props_Name = cursor.getString(cursor.getColumnIndex(Props_Name));
						bean.Wall_Price = cursor.getInt(cursor.getColumnIndex(Wall_Price));
						bean.isPaidGoods = cursor.getInt(cursor.getColumnIndex(isPaidGoods));
						bean.isPaidforWall = cursor.getInt(cursor.getColumnIndex(isPaidforWall));
						bean.price = cursor.getFloat(cursor.getColumnIndex(price));
						bean.isPaidforMoney = cursor.getInt(cursor.getColumnIndex(isPaidforMoney));
						list.add(bean);
					}
				}
			} catch (Exception e) {
			}finally{
				if(cursor != null && !cursor.isClosed()){
					cursor.close();
				}
			}
		}
		return list;
	}
	
	/**
	 * 查询所有道具,无条件查询
	 * @param db 数据库
	 * @return 返回数据集合
	 */
	public static ArrayList<DBBean> queryAllGoodsData(SQLiteDatabase db){
		ArrayList<DBBean> list = null;
		if(db != null ){
			Cursor cursor = null;
			try {
				cursor = db.query(DBHelper.TABLE_NAME, null, null, null, null, null,null);
				if(cursor != null ){
					// Same result rules as queryGoodsDataByType: an empty table gives an empty
					// list, and a null db or a query that throws gives null.
					list = new ArrayList<DBBean>();
					while(cursor.moveToNext()){
						DBBean bean = new DBBean();
						bean.Props_Type = cursor.getString(cursor.getColumnIndex(Props_Type));
						bean.Props_Name = cursor.getString(cursor.getColumnIndex(Props_Name));
						bean.Wall_Price = cursor.getInt(cursor.getColumnIndex(Wall_Price));
						bean.isPaidGoods = cursor.getInt(cursor.getColumnIndex(isPaidGoods));
						bean.isPaidforWall = cursor.getInt(cursor.getColumnIndex(isPaidforWall));
						bean.price = cursor.getFloat(cursor.getColumnIndex(price));
						bean.isPaidforMoney = cursor.getInt(cursor.getColumnIndex(isPaidforMoney));
						list.add(bean);
					}
				}
			} catch (Exception e) {
			}finally{
				if(cursor != null && !cursor.isClosed()){
					cursor.close();
				}
			}
		}
		return list;
	}
	
}
