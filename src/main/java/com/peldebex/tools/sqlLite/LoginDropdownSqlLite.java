/*
 * Keeps saved logins in uidDropdown_table of kaian_db.db, one row per uid and user pair. Each row
 * holds alias, password, server, a LAN flag and five one-character message settings. All state is
 * static: OpenDb sets the shared database handle, and OpenTable or GetMsgInformationData load rows
 * into the shared cursor that callers then read. Updates, lookups and deletes are keyed on the uid
 * plus user pair.
 */
package com.peldebex.tools.sqlLite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class LoginDropdownSqlLite {
	/**
	 * Callers share the static cursor. OpenTable and GetMsgInformationData each replace
	 * it without closing the previous one.
	 */
	public static SQLiteDatabase KaiAn_db = null;
	public static Cursor cursor = null;

	public static void OpenDb(Context cxt) {
		KaiAn_db = cxt.openOrCreateDatabase("kaian_db.db", Context.MODE_PRIVATE, null);
	}

	public static void OpenTable() {
		try {
			// If the select throws, the table is treated as missing, recreated empty and queried
			// again.
			cursor = KaiAn_db.rawQuery("select _id, alias, uid, user, pwd, server, reLan, ringtone, vibration, pushMessage, pushVersion, noPrompt from uidDropdown_table", null);

		} catch (SQLiteException e) {
			DeleteTable();
			KaiAn_db.execSQL("create table uidDropdown_table (_id integer primary key autoincrement, alias varchar(30), uid varchar(16), user varchar(16), pwd varchar(16), server varchar(32), reLan varchar(1), ringtone varchar(1), vibration varchar(1), pushMessage varchar(1), pushVersion varchar(1), noPrompt varchar(1))");
			cursor = KaiAn_db.rawQuery("select _id, alias, uid, user, pwd, server, reLan , ringtone, vibration, pushMessage, pushVersion, noPrompt from uidDropdown_table", null);
		}

	}

	public static Cursor getServerListData() {
		Cursor cursor = null;

		try {
			// Grouping by server yields one row per distinct server value. The result goes into a
			// local cursor that hides the shared one, leaving it unchanged, and is null if the
			// query throws.
			cursor = KaiAn_db.rawQuery("select _id, server from uidDropdown_table group by server", null);

		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return cursor;
	}

	public static boolean DeleteTable() {
		boolean bResult = false;

		try {
			KaiAn_db.execSQL("DROP TABLE uidDropdown_table");
			bResult = true;
		} catch (SQLiteException e) {
		}

		return bResult;
	}

	public static void InertData(String cAlias, String cUid, String cUser, String cPwd, String cServer, String cReLan) {
		// The first six placeholders take the arguments, and the last five take the defaults for
		// ringtone, vibration, pushMessage, pushVersion and noPrompt, in that order. SQL errors
		// here reach the caller.
		KaiAn_db.execSQL("insert into uidDropdown_table values(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new String[]{cAlias, cUid, cUser, cPwd, cServer, cReLan, "1", "1", "0", "1", "0"});//default 1, 1, 0, 1, 0
	}

	public static void UpLoginData(String cAlias, String cUid, String cUser, String cPwd, String cServer, String cReLan) {
		// uid and user only select the row and are never rewritten; if no row matches, nothing
		// changes and no error is raised.
		KaiAn_db.execSQL("update uidDropdown_table set alias = ?, pwd = ?, server = ?, reLan = ? where uid = ? and user = ?", new String[]{cAlias, cPwd, cServer, cReLan, cUid, cUser});
	}

	public static void UpRingtoneData(String cRingtone, String cUid, String cUser) {
		KaiAn_db.execSQL("update uidDropdown_table set ringtone = ? where uid = ? and user = ?", new String[]{cRingtone, cUid, cUser});
	}

	public static void UpVibrationData(String cVibration, String cUid, String cUser) {
		KaiAn_db.execSQL("update uidDropdown_table set vibration = ? where uid = ? and user = ?", new String[]{cVibration, cUid, cUser});
	}

	public static void UpPushVersionData(String cPushVersion, String cUid, String cUser) {
		KaiAn_db.execSQL("update uidDropdown_table set pushVersion = ? where uid = ? and user = ?", new String[]{cPushVersion, cUid, cUser});
	}

	public static void UpNoPromptData(String cNoPrompt, String cUid, String cUser) {
		KaiAn_db.execSQL("update uidDropdown_table set noPrompt = ? where uid = ? and user = ?", new String[]{cNoPrompt, cUid, cUser});
	}

	public static void GetMsgInformationData(String cUid, String cUser) {
		// The cursor's columns come in the order ringtone, vibration, pushMessage, pushVersion,
		// noPrompt, so index 0 is ringtone; uid and user are not selected.
		cursor = KaiAn_db.rawQuery("select ringtone, vibration, pushMessage, pushVersion, noPrompt from uidDropdown_table where uid = ? and user = ?", new String[]{cUid, cUser});
	}

	public static void DeleteData(String cUid, String cUser) {
		// Removes every row for this uid and user pair; an unknown pair removes nothing.
		KaiAn_db.delete("uidDropdown_table", "uid = ? and user = ?", new String[]{cUid, cUser});
	}

	/**
	 * Returns true when a row for this uid and user already exists. It leaves the shared
	 * cursor untouched.
	 */
	public static boolean IsNotUid(String cUid, String cUser) {
		boolean bResult = false;
		// Only the row count is used, and the local cursor is closed in finally even if getCount
		// throws.
		Cursor c = KaiAn_db.rawQuery("select _id, uid from uidDropdown_table where uid = ? and user = ?", new String[]{cUid, cUser});
		try {
			if ( c.getCount() > 0) {
				bResult = true;
			}
		} finally {
			c.close();
		}

		return bResult;
	}
}
