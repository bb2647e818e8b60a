/*
 * Keeps locally defined remotes and their keys in two tables of kaian_db.db. localRemote_table
 * holds one row per remote, and localRemoteKey_table holds key name and code rows linked to it by
 * remoteId. OpenDb must run first, since every method uses the handle it sets. The two Open
 * methods create a missing table on first use and keep the cursor they return in a public field.
 */
package com.peldebex.tools.sqlLite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class LocalRemoteSqlLite {
	private SQLiteDatabase KaiAn_db = null;
	public Cursor localRemoteParent = null;
	public Cursor localRemoteSub = null;

	public void OpenDb(Context cxt) {
		KaiAn_db = cxt.openOrCreateDatabase("kaian_db.db", Context.MODE_PRIVATE, null);
	}

	public Cursor OpenTableOfParent() {
		try {
			// A failing select is taken as a missing table: the table is dropped if present,
			// recreated and queried again, so the first call returns an empty cursor.
			localRemoteParent = KaiAn_db.rawQuery("select _id, remoteId, remoteName from localRemote_table", null);

		} catch (SQLiteException e) {
			deleteParentTable();
			KaiAn_db.execSQL("create table localRemote_table (_id integer primary key autoincrement, remoteId \tVARCHAR(16), remoteName \tVARCHAR(30))");
			localRemoteParent = KaiAn_db.rawQuery("select _id, remoteId, remoteName from localRemote_table", null);
		}

		return localRemoteParent;
	}

	public Cursor OpenTableOfSub(String cRemoteId) {
		try {
			// Only keys with this remoteId are returned; an unknown id gives an empty cursor.
			localRemoteSub = KaiAn_db.rawQuery("select _id, remoteId, remoteKeyName, remoteKeyCode from localRemoteKey_table where remoteId = ?", new String[]{cRemoteId});

		} catch (SQLiteException e) {
			deleteSubTable();
			KaiAn_db.execSQL("create table localRemoteKey_table (_id integer primary key autoincrement, remoteId \t\tVARCHAR(16), remoteKeyName \tVARCHAR(30), remoteKeyCode \tVARCHAR(150))");
			localRemoteSub = KaiAn_db.rawQuery("select _id, remoteId, remoteKeyName, remoteKeyCode from localRemoteKey_table where remoteId = ?", new String[]{cRemoteId});
		}

		return localRemoteSub;
	}

	/**
	 * Returns false when the drop throws, for example when the table does not exist yet.
	 */
	public boolean deleteParentTable() {
		boolean bResult = false;

		try {
			KaiAn_db.execSQL("DROP TABLE localRemote_table");
			bResult = true;
		} catch (SQLiteException e) {
		}

		return bResult;
	}

	public boolean deleteSubTable() {
		boolean bResult = false;

		try {
			KaiAn_db.execSQL("DROP TABLE localRemoteKey_table");
			bResult = true;
		} catch (SQLiteException e) {
		}

		return bResult;
	}

	public boolean insertParentData(String cRemoteId, String cRemoteName) {
		boolean bResult = false;

		try {
			// null for _id lets the autoincrement key choose it; false is returned only on an
			// SQLiteException.
			KaiAn_db.execSQL("insert into localRemote_table values(null, ?, ?)", new String[]{cRemoteId, cRemoteName});
			bResult = true;
		} catch (SQLiteException e) {
		}

		return bResult;
	}

	public boolean insertSubData(String cRemoteId, String cRemoteKeyName, String cRemoteKeyCode) {
		boolean bResult = false;

		try {
			KaiAn_db.execSQL("insert into localRemoteKey_table values(null, ?, ?, ?)", new String[]{cRemoteId, cRemoteKeyName, cRemoteKeyCode});
			bResult = true;
		} catch (SQLiteException e) {
		}

		return bResult;
	}

	public boolean deleteParentData(String cRemoteId) {
		boolean bResult = false;

		try {
			// Removes the remote and then every key row with the same remoteId; the result is also
			// true when no row matched.
			KaiAn_db.delete("localRemote_table", "remoteId = ?", new String[]{cRemoteId});
			KaiAn_db.delete("localRemoteKey_table", "remoteId = ?", new String[]{cRemoteId});
			bResult = true;
		} catch (SQLiteException e) {
		}

		return bResult;
	}
}
