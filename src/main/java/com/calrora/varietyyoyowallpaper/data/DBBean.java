/*
 * Plain row model for tb_yoyo. Each field matches a DBHelper column constant, and DBHandler and
 * DBHelper fill or read all seven of them. The _id column has no field.
 */
package com.calrora.varietyyoyowallpaper.data;

public class DBBean {
	public String Props_Type;
	public String Props_Name;
	public int Wall_Price;
	public int isPaidGoods;
	public int isPaidforWall;
	public float price;
	public int isPaidforMoney;
	
	@Override
	public String toString() {
		return "DBBean [Props_Type=" + Props_Type + ", Props_Name="
				+ Props_Name + ", Wall_Price=" + Wall_Price + ", isPaidGoods="
				+ isPaidGoods + ", isPaidforWall=" + isPaidforWall
				+ ", price=" + price + ", isPaidforMoney=" + isPaidforMoney
				+ "]";
	}
	
}
