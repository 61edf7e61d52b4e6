/*
 * Plain holder for the Data fields that Utils.parseVersionInfo copies from JSON.
 */
package com.calrora.varietyyoyowallpaper.utils;

public class VersionInfo {
	public int Id;
	public String Name;
	public String Packagename;
	public int VersionCode;
	public String Version;
	public String Updatetime;
	public String UpdateNote;
}
