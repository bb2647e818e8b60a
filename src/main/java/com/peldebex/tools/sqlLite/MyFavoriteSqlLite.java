/*
 * Stores favourite songs per uid in myfavorite_table of kaian_db.db, each row holding a song mode,
 * name and number as strings. OpenDb sets the static handle that every other method uses.
 * OpenTable loads one uid's favourites into the public static cursor and creates the table on
 * first use. Rows have no key but _id, so updates and single deletes match on the uid plus the
 * whole mode, name and number triple.
 */
package com.peldebex.tools.sqlLite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class MyFavoriteSqlLite {
	private static SQLiteDatabase KaiAn_db = null;
	public static Cursor MyFavoriteCursor = null;
	
	public static void OpenDb(Context cxt) {
		KaiAn_db = cxt.openOrCreateDatabase("kaian_db.db", Context.MODE_PRIVATE, null);
	}

	public static void OpenTable(String cUid) {
		try {
			// A failing select is taken as a missing table, which is dropped, recreated and
			// queried again, giving an empty cursor.
			MyFavoriteCursor = KaiAn_db.rawQuery("select _id, uid, songMode, songName, songNumber from myfavorite_table where uid = ?", new String[]{cUid});
			
		} catch(SQLiteException e){
			DeleteTable();
			KaiAn_db.execSQL("create table myfavorite_table (_id integer primary key autoincrement, uid \t\tVARCHAR(16), songMode \tVARCHAR(10), songName \tVARCHAR(30), songNumber\tVARCHAR(10))");
			MyFavoriteCursor = KaiAn_db.rawQuery("select _id, uid, songMode, songName, songNumber from myfavorite_table where uid = ?", new String[]{cUid});
		}
	}
	
	public static boolean DeleteTable() {
		boolean bResult = false;
		
		try {
			KaiAn_db.execSQL("DROP TABLE myfavorite_table");
			bResult = true;
		} catch(SQLiteException e){}
		
		return bResult;
	}
	
	/**
	 * Each write method returns false only on an SQLiteException, not when zero rows are affected.
	 */
	public static boolean InsertData(String cUid, String cSongMode, String cSongName, String cSongNumber) {
		boolean bResult = false;
		
		try{
			KaiAn_db.execSQL("insert into myfavorite_table values(null, ?, ?, ?, ?)", new String[]{cUid, cSongMode, cSongName, cSongNumber});
			bResult = true;
		} catch(SQLiteException e){}
		
		return bResult;
	}
	
	public static boolean upData(String cUid, String cSongMode, String cSongName, String cSongNumber, String cOldSongMode, String cOldSongName, String cOldSongNumber) {
		boolean bResult = false;
		
		try{
			// Rewrites every row of this uid whose old triple matches, so identical entries change
			// together.
			KaiAn_db.execSQL("update myfavorite_table set songMode = ?, songName = ?, songNumber = ? where uid = ? and songMode = ? and songName = ? and songNumber = ?", new String[]{cSongMode, cSongName, cSongNumber, cUid, cOldSongMode, cOldSongName, cOldSongNumber});
			bResult = true;
		} catch(SQLiteException e){}
		
		return bResult;
	}
	
	public static boolean DeleteCurrentData(String cUid, String cSongMode, String cSongName, String cSongNumber) {
		boolean bResult = false;
		
		try{
			// Removes every identical copy of the entry, not just one.
			KaiAn_db.delete("myfavorite_table", "uid = ? and songMode = ? and songName = ? and  songNumber = ?", new String[]{cUid, cSongMode, cSongName, cSongNumber});
			bResult = true;
		} catch(SQLiteException e){}
		
		return bResult;
	}
	
	public static boolean DeleteData_Uid(String cUid) {
		boolean bResult = false;
		
		try{
			// Removes all favourites of one uid and leaves other uids untouched.
			KaiAn_db.delete("myfavorite_table", "uid = ?", new String[]{cUid});
			bResult = true;
		} catch(SQLiteException e){}
		
		return bResult;
	}
	
	public static boolean DeleteAll() {
		boolean bResult = false;
		
		try{
			// Empties the table but keeps it, while DeleteTable drops it so that OpenTable must
			// recreate it.
			KaiAn_db.execSQL("delete from myfavorite_table");
			bResult = true;
		} catch(SQLiteException e){}
		
		return bResult;
	}
}
