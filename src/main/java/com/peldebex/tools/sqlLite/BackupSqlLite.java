/*
 * Stores and reads backup snapshots in one SQLite database file spread over twenty tables, where
 * every row carries a uid and a backupTime string that ties it to one snapshot. OpenDb must run
 * first, because every other method goes through the single KaiAn_db handle it sets. OpenTable
 * maps an integer code to a private select method; that method queries its table and, when the
 * query fails, creates the table and queries again, so reading a table is also how it comes to
 * exist. The Insert methods each append one row and expect that table to exist already.
 * DeleteListData removes every row of one backupTime from all twenty tables.
 */
package com.peldebex.tools.sqlLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * An instance can do nothing until OpenDb has run. Nothing in this class closes the database or
 * any cursor it hands out, so closing them is the caller's job.
 */
public class BackupSqlLite {

	/**
	 * Table codes accepted by OpenTable, each mapped to exactly one select method. A code outside
	 * the twenty listed values makes OpenTable return null. Codes 1 to 7 cover the top-level
	 * tables, including the backup list itself.
	 */
	public static final int BACKUP_GWINFORMATION = 1;
	public static final int BACKUP_USERLIST = 2;
	public static final int BACKUP_LIST = 3;
	public static final int BACKUP_SCENE = 4;
	public static final int BACKUP_AREA = 5;
	public static final int BACKUP_DEVICE = 6;
	public static final int BACKUP_CAMERA_LIST = 7;

	/**
	 * Codes in the forties select the scene tables. Their values matter only as switch labels, so
	 * they must stay distinct from every other code.
	 */
	public static final int BACKUP_SCENE_DEVICE = 41;
	public static final int BACKUP_SCENE_DEVICE_STATE = 42;
	public static final int BACKUP_SCENE_TIMING = 43;
	public static final int BACKUP_SCENE_DEVICECOMMON = 44;
	public static final int BACKUP_SCENE_COMMONMODULE_KEY = 45;
	public static final int BACKUP_SCENE_IRTRANSKEYPACK = 46;
	public static final int BACKUP_SCENE_COMBINATIONLINK = 47;
	public static final int BACKUP_SCENE_CUSTOMMODULE = 48;

	/**
	 * Codes in the sixties select the device tables. For example, OpenTable(63, t) reaches
	 * selectDevicePowerLinkList(t).
	 */
	public static final int BACKUP_DEVICE_IRTRANSREMOTE = 61;
	public static final int BACKUP_DEVICE_IRTRANSREMOTEKEY = 62;
	public static final int BACKUP_DEVICE_POWERLINK = 63;
	public static final int BACKUP_DEVICE_WIRELESSREMOTE = 64;
	public static final int BACKUP_DEVICE_WIRELESSREMOTE_CONTROLLED = 65;

	/**
	 * Shared handle for every query, insert and delete. It stays null until OpenDb runs, and any
	 * method called before then throws NullPointerException, which none of the SQLiteException
	 * catches intercepts.
	 */
	private SQLiteDatabase KaiAn_db = null;
	/**
	 * Each of these fields holds the last cursor its select method returned. A new call overwrites
	 * the reference without closing the old cursor, so a returned cursor belongs to the caller and
	 * the fields carry no meaning between calls.
	 */
	private Cursor backupListCursor = null;
	private Cursor gwInforamtionCursor = null;
	private Cursor userListCursor = null;
	private Cursor deviceListCursor = null;
	private Cursor deviceIrtransRemoteListCursor = null;
	private Cursor deviceIrtransRemoteKeyListCursor = null;
	private Cursor devicePowerLinkListCursor = null;
	private Cursor deviceWirelessRemoteListCursor = null;
	private Cursor deviceWirelessRemoteControlledListCursor = null;
	private Cursor areaListCursor = null;
	private Cursor sceneListCursor = null;
	private Cursor sceneDeviceListCursor = null;
	private Cursor sceneDeviceStateListCursor = null;
	private Cursor sceneTimingListCursor = null;
	private Cursor sceneDeviceCommonListCursor = null;
	private Cursor sceneModuleCommonKeyListCursor = null;
	private Cursor sceneIrtransKeyPackListCursor = null;
	private Cursor sceneCombinationLinkListCursor = null;
	private Cursor sceneCustomModuleListCursor = null;
	private Cursor cameraListCursor = null;

	/**
	 * Opens kaian_db.db in the app's private storage and creates the file if it is absent; mode 0
	 * is Context.MODE_PRIVATE, and the null factory gives default cursors. No table is created
	 * here; tables appear only when OpenTable first touches them.
	 */
	public void OpenDb(Context cxt) {
		KaiAn_db = cxt.openOrCreateDatabase("kaian_db.db", 0, null);
	}

	/**
	 * Returns a cursor over the rows of the chosen table whose backupTime equals cTime, creating
	 * the table first when the query fails. For example, code 43 (BACKUP_SCENE_TIMING) calls
	 * selectSceneTimingList(cTime). An unknown code such as 8 falls to default and yields null, so
	 * callers must check the result before using it.
	 */
	public Cursor OpenTable(int table, String cTime) {
		Cursor tmpCursor = null;

		switch (table) {
		case BACKUP_GWINFORMATION:
			tmpCursor = selectInformation(cTime);
			break;
		case BACKUP_USERLIST:
			tmpCursor = selectUserList(cTime);
			break;
		// The backup list is the only table read without a time filter: cTime is ignored here and
		// every recorded backup comes back.
		case BACKUP_LIST:
			tmpCursor = selectBackupList();
			break;
		case BACKUP_SCENE:
			tmpCursor = selectSceneList(cTime);
			break;
		case BACKUP_AREA:
			tmpCursor = selectAreaList(cTime);
			break;
		case BACKUP_DEVICE:
			tmpCursor = selectDeviceList(cTime);
			break;
		case BACKUP_CAMERA_LIST:
			tmpCursor = selectCameraList(cTime);
			break;
		case BACKUP_SCENE_DEVICE:
			tmpCursor = selectSceneDeviceList(cTime);
			break;
		case BACKUP_SCENE_DEVICE_STATE:
			tmpCursor = selectSceneDeviceStateList(cTime);
			break;
		case BACKUP_SCENE_TIMING:
			tmpCursor = selectSceneTimingList(cTime);
			break;
		case BACKUP_SCENE_DEVICECOMMON:
			tmpCursor = selectSceneDeviceCommonList(cTime);
			break;
		case BACKUP_SCENE_COMMONMODULE_KEY:
			tmpCursor = selectSceneModuleCommonKeyList(cTime);
			break;
		case BACKUP_SCENE_IRTRANSKEYPACK:
			tmpCursor = selectSceneIrtransKeyPackList(cTime);
			break;
		case BACKUP_SCENE_COMBINATIONLINK:
			tmpCursor = selectSceneCombinationLinkList(cTime);
			break;
		case BACKUP_SCENE_CUSTOMMODULE:
			tmpCursor = selectSceneCustomModuleList(cTime);
			break;
		case BACKUP_DEVICE_IRTRANSREMOTE:
			tmpCursor = selectDeviceIrtransRemoteList(cTime);
			break;
		case BACKUP_DEVICE_IRTRANSREMOTEKEY:
			tmpCursor = selectDeviceIrtransRemoteKeyList(cTime);
			break;
		case BACKUP_DEVICE_POWERLINK:
			tmpCursor = selectDevicePowerLinkList(cTime);
			break;
		case BACKUP_DEVICE_WIRELESSREMOTE:
			tmpCursor = selectDeviceWirelessRemoteList(cTime);
			break;
		case BACKUP_DEVICE_WIRELESSREMOTE_CONTROLLED:
			tmpCursor = selectDeviceWirelessRemoteControlledList(cTime);
			break;
		default:
			break;
		}

		return tmpCursor;
	}

	/**
	 * Lists every recorded backup. InsertListData writes to this table and never creates it, so
	 * this method must have run once before the first backup is recorded.
	 */
	private Cursor selectBackupList() {

		// The first query throws SQLiteException when the table has never been created. The catch
		// assumes that cause; if the table already exists and the query fails for another reason,
		// the create statement throws in turn and that exception reaches the caller.
		try {
			backupListCursor = KaiAn_db.rawQuery(
					"select _id, uid, alias, backupTime from backupList_table",
					null);
		} catch (SQLiteException se) {

			// Column order matters here, because InsertListData inserts by position as (null, uid,
			// alias, backupTime). SQLite does not enforce VARCHAR lengths, so longer strings are
			// stored whole.
			KaiAn_db.execSQL("create table backupList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 		VARCHAR(16), "
					+ "alias		VARCHAR(10), " + "backupTime	TIMESTAMP)");

			// Runs the same query once the table exists. A failure at this point is not caught.
			// Because the table was just created, the cursor is empty.
			backupListCursor = KaiAn_db.rawQuery(
					"select _id, uid, alias, backupTime from backupList_table",
					null);
		}

		return backupListCursor;
	}

	/**
	 * Reads gwInformation_table rows for one backup through a bound parameter, so cTime needs no
	 * quoting or escaping. The column list fixes the cursor indexes callers rely on: _id at 0, uid
	 * at 1, backupTime at 2, through ipType at 10. Rows come back in whatever order SQLite yields,
	 * since no ORDER BY is given.
	 */
	private Cursor selectInformation(String cTime) {

		try {
			gwInforamtionCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, port, ip, mask, gateWay, gwUid, phone, initScene, ipType from gwInformation_table "
									+ " where backupTime = ?"
									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			// This schema must keep the column names that InsertGwInforamtionListData puts into
			// its ContentValues, because that method writes by name and never creates the table
			// itself.
			KaiAn_db.execSQL("create table gwInformation_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 		VARCHAR(16), "
					+ "backupTime	TIMESTAMP, " + "port		integer, "
					+ "ip			VARCHAR(16), "
					+ "mask		VARCHAR(16), "
					+ "gateWay		VARCHAR(16), "
					+ "gwUid		VARCHAR(16), "
					+ "phone		VARCHAR(16), "
					+ "initScene	integer, " + "ipType		integer" + ")");

			// Reached only after a successful create, so this cursor always has zero rows; a first
			// read of a new table returns an empty result rather than an error.
			gwInforamtionCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, port, ip, mask, gateWay, gwUid, phone, initScene, ipType from gwInformation_table "
									+ " where backupTime = ?" + "",
							new String[] { cTime });
		}

		return gwInforamtionCursor;
	}

	/**
	 * Same lazy pattern for userList_table. Cursor index 3 is userId, index 4 is pwd, and indexes
	 * 5 to 11 hold the integer columns host through more.
	 */
	private Cursor selectUserList(String cTime) {

		try {
			userListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, userId, pwd, host, area, device, scene, camera, system, more from userList_table"
									+ " where backupTime = ?", new String[] { cTime });
		} catch (SQLiteException se) {

			// If userList_table already exists, this create throws and the SQLiteException
			// propagates, because the catch has no second handler.
			KaiAn_db.execSQL("create table userList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 		VARCHAR(16), "
					+ "backupTime	TIMESTAMP, " + "userId		VARCHAR(16), "
					+ "pwd			VARCHAR(16), " + "host		integer, "
					+ "area		integer, " + "device		integer, "
					+ "scene		integer, " + "camera		integer, "
					+ "system		integer, " + "more		integer" + ")");

			userListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, userId, pwd, host, area, device, scene, camera, system, more from userList_table"
									+ " where backupTime = ?", new String[] { cTime });
		}

		return userListCursor;
	}

	/**
	 * Reads deviceList_table for one backup. The select lists deviceMode before deviceNode, while
	 * the create statement declares them the other way round. Cursor indexes follow the select
	 * list, so deviceMode is index 9 and deviceNode index 10 whatever the stored column order.
	 */
	private Cursor selectDeviceList(String cTime) {

		try {
			deviceListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, deviceId, shortAddr, parentAddr, extAddr, deviceName, deviceType, deviceMode, deviceNode, deviceIcon, deviceArea from deviceList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			// deviceName is declared widest in this table, but SQLite treats every VARCHAR(n) as
			// text with no length limit, so the number is not a constraint.
			KaiAn_db.execSQL("create table deviceList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 		VARCHAR(16), "
					+ "backupTime	TIMESTAMP, " + "deviceId	integer, "
					+ "shortAddr	integer, " + "parentAddr	integer, "
					+ "extAddr		VARCHAR(16), "
					+ "deviceName	VARCHAR(160), "
					+ "deviceType	integer, " + "deviceNode	integer, "
					+ "deviceMode	integer, " + "deviceIcon	integer, "
					+ "deviceArea	integer" + ")");

			deviceListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, deviceId, shortAddr, parentAddr, extAddr, deviceName, deviceType, deviceMode, deviceNode, deviceIcon, deviceArea from deviceList_table"
									+ " where backupTime = ?", new String[] { cTime });
		}

		return deviceListCursor;
	}

	/**
	 * Reads deviceIrtransRemoteList_table for one backup. Its remoteId also appears in
	 * deviceIrtransRemoteKeyList_table, but no join is made here; each table is read on its own.
	 */
	private Cursor selectDeviceIrtransRemoteList(String cTime) {

		try {
			deviceIrtransRemoteListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, remoteId, remoteName, irtransId, remoteIcon from deviceIrtransRemoteList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			// Created with the column names InsertDeviceIrtransRemoteListData uses as keys, so
			// renaming a column means changing both places and the select strings.
			KaiAn_db.execSQL("create table deviceIrtransRemoteList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 		VARCHAR(16), "
					+ "backupTime	TIMESTAMP, " + "remoteId	integer, "
					+ "remoteName	VARCHAR(16), "
					+ "irtransId	integer, " + "remoteIcon	integer " + ")");

			deviceIrtransRemoteListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, remoteId, remoteName, irtransId, remoteIcon from deviceIrtransRemoteList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return deviceIrtransRemoteListCursor;
	}

	/**
	 * Returns every key row of every remote for cTime, not only the keys of a single remoteId; the
	 * filter is backupTime alone.
	 */
	private Cursor selectDeviceIrtransRemoteKeyList(String cTime) {

		try {
			deviceIrtransRemoteKeyListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, remoteKeyId, remoteId, remoteKeyName, leanState from deviceIrtransRemoteKeyList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			// remoteKeyName and leanState are the keys InsertDeviceIrtransRemoteKeyListData
			// writes, so they must match exactly.
			KaiAn_db.execSQL("create table deviceIrtransRemoteKeyList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 			VARCHAR(16), "
					+ "backupTime		TIMESTAMP, "
					+ "remoteKeyId		integer, "
					+ "remoteId		integer, "
					+ "remoteKeyName	VARCHAR(30), "
					+ "leanState		integer " + ")");

			deviceIrtransRemoteKeyListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, remoteKeyId, remoteId, remoteKeyName, leanState from deviceIrtransRemoteKeyList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return deviceIrtransRemoteKeyListCursor;
	}

	/**
	 * Reads devicePowerLinkList_table for one backup: three data columns after the shared _id, uid
	 * and backupTime, at cursor indexes 3 to 5.
	 */
	private Cursor selectDevicePowerLinkList(String cTime) {

		try {
			devicePowerLinkListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, deviceId, remoteKey, whereValue from devicePowerLinkList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			// Once this table is created empty, a read that comes before any insert returns a
			// cursor with zero rows instead of failing.
			KaiAn_db.execSQL("create table devicePowerLinkList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 			VARCHAR(16), "
					+ "backupTime		TIMESTAMP, " + "deviceId		integer, "
					+ "remoteKey		integer, " + "whereValue		integer "
					+ ")");

			devicePowerLinkListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, deviceId, remoteKey, whereValue from devicePowerLinkList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return devicePowerLinkListCursor;
	}

	/**
	 * Reads deviceWirelessRemoteList_table for one backup. wrKeyId and wrKeyName sit at cursor
	 * indexes 5 and 6, after sysNo and deviceId.
	 */
	private Cursor selectDeviceWirelessRemoteList(String cTime) {

		try {
			deviceWirelessRemoteListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysNo, deviceId, wrKeyId, wrKeyName from deviceWirelessRemoteList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			KaiAn_db.execSQL("create table deviceWirelessRemoteList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 			VARCHAR(16), "
					+ "backupTime		TIMESTAMP, " + "sysNo			integer, "
					+ "deviceId		integer, " + "wrKeyId			integer, "
					+ "wrKeyName		VARCHAR(16) " + ")");

			deviceWirelessRemoteListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysNo, deviceId, wrKeyId, wrKeyName from deviceWirelessRemoteList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return deviceWirelessRemoteListCursor;
	}

	/**
	 * Reads deviceWirelessRemoteControlledList_table for one backup. The four deviceState columns
	 * land at cursor indexes 7 to 10, after sysNo, fSysNo, deviceId and sourceType.
	 */
	private Cursor selectDeviceWirelessRemoteControlledList(String cTime) {

		try {
			deviceWirelessRemoteControlledListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysNo, fSysNo, deviceId, sourceType, deviceState1, deviceState2, deviceState3, deviceState4 from deviceWirelessRemoteControlledList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			// Ten data columns, matching the ten value arguments of
			// InsertDeviceWirelessRemoteControlledListData one for one.
			KaiAn_db.execSQL("create table deviceWirelessRemoteControlledList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 			VARCHAR(16), "
					+ "backupTime		TIMESTAMP, " + "sysNo			integer, "
					+ "fSysNo			integer, " + "deviceId		integer, "
					+ "sourceType		integer, "
					+ "deviceState1	integer, " + "deviceState2	integer, "
					+ "deviceState3	integer, " + "deviceState4	integer " + ")");

			deviceWirelessRemoteControlledListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysNo, fSysNo, deviceId, sourceType, deviceState1, deviceState2, deviceState3, deviceState4 from deviceWirelessRemoteControlledList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return deviceWirelessRemoteControlledListCursor;
	}

	/**
	 * Reads areaList_table for one backup. areaSort and areaIcon are filled from the iSort and
	 * iIcon arguments of InsertAreaListData.
	 */
	private Cursor selectAreaList(String cTime) {

		try {
			areaListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, areaId, areaName, areaSort, areaIcon from areaList_table"
									+ " where backupTime = ?",
									new String[] { cTime });
		} catch (SQLiteException se) {

			KaiAn_db.execSQL("create table areaList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 		VARCHAR(16), "
					+ "backupTime	TIMESTAMP, " + "areaId		integer, "
					+ "areaName	VARCHAR(50), " + "areaSort	integer, "
					+ "areaIcon	integer" + ")");

			areaListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, areaId, areaName, areaSort, areaIcon from areaList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return areaListCursor;
	}

	/**
	 * Reads sceneList_table for one backup. It mirrors the area table column for column: an id, a
	 * name, a sort value and an icon.
	 */
	private Cursor selectSceneList(String cTime) {

		try {
			sceneListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sceneId, sceneName, sceneSort, sceneIcon from sceneList_table"
									+ " where backupTime = ?",
									new String[] { cTime });
		} catch (SQLiteException se) {

			KaiAn_db.execSQL("create table sceneList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 		VARCHAR(16), "
					+ "backupTime	TIMESTAMP, " + "sceneId		integer, "
					+ "sceneName	VARCHAR(50), " + "sceneSort	integer, "
					+ "sceneIcon	integer" + ")");

			sceneListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sceneId, sceneName, sceneSort, sceneIcon from sceneList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return sceneListCursor;
	}

	/**
	 * Reads sceneDeviceList_table for one backup. Its rows are written by the eight-argument
	 * overload of InsertSceneDeviceListData.
	 */
	private Cursor selectSceneDeviceList(String cTime) {

		try {
			sceneDeviceListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, sceneId, deviceId, sort, isScene, deviceName from sceneDeviceList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			KaiAn_db.execSQL("create table sceneDeviceList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 		VARCHAR(16), "
					+ "backupTime	TIMESTAMP, " + "sysno		integer, "
					+ "sceneId		integer, " + "deviceId	integer, "
					+ "sort		integer, " + "isScene		integer, "
					+ "deviceName	VARCHAR(50)" + ")");

			sceneDeviceListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, sceneId, deviceId, sort, isScene, deviceName from sceneDeviceList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return sceneDeviceListCursor;
	}

	/**
	 * Reads sceneDeviceStateList_table, the widest table here with 22 selected columns. It is
	 * filled by the 21-argument overload of InsertSceneDeviceListData, not by a method named after
	 * the table.
	 */
	private Cursor selectSceneDeviceStateList(String cTime) {

		try {
			sceneDeviceStateListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, fSysno, nodeno, linkDeviceId, delayTime, alarm, switchState1, brightness, sat, hue, switchState2, whereLogic1, whereLogic2, whereValue1, whereValue2, switchValue1, switchValue2, deviceNodeno, whereGroup from sceneDeviceStateList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			// Holds 21 columns besides _id. When adding a column, change this list, both select
			// strings and the 21-argument insert together, because a column named in the select
			// but missing here makes the retry query throw.
			KaiAn_db.execSQL("create table sceneDeviceStateList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 			VARCHAR(16), "
					+ "backupTime		TIMESTAMP, " + "sysno			integer, "
					+ "fSysno			integer, " + "nodeno			integer, "
					+ "linkDeviceId 	integer, " + "delayTime		integer, "
					+ "alarm			integer, "
					+ "switchState1	integer, " + "brightness		integer, "
					+ "sat				integer, " + "hue				integer, "
					+ "switchState2	integer, "
					+ "whereLogic1		integer, "
					+ "whereLogic2		integer, "
					+ "whereValue1		integer, "
					+ "whereValue2		integer, " + "switchValue1		integer, "
					+ "switchValue2	integer, " + "deviceNodeno	integer, "
					+ "whereGroup		integer" + ")");

			sceneDeviceStateListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, fSysno, nodeno, linkDeviceId, delayTime, alarm, switchState1, brightness, sat, hue, switchState2, whereLogic1, whereLogic2, whereValue1, whereValue2, switchValue1, switchValue2, deviceNodeno, whereGroup from sceneDeviceStateList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return sceneDeviceStateListCursor;
	}

	/**
	 * Reads sceneTimingList_table. Each weekday is its own integer column, so cursor indexes 6 to
	 * 12 run from Monday to Sunday, followed by timingHour at 13 and timingMinutes at 14.
	 */
	private Cursor selectSceneTimingList(String cTime) {

		try {

			sceneTimingListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, sceneId, timingState, timingMonday, timingTuesday, timingWednesday, timingThursday, timingFriday, timingSaturday, timingSunday, timingHour, timingMinutes from sceneTimingList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });

		} catch (SQLiteException se) {

			KaiAn_db.execSQL("create table sceneTimingList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 			VARCHAR(16), "
					+ "backupTime		TIMESTAMP, " + "sysno			integer, "
					+ "sceneId			integer, "
					+ "timingState		integer, "
					+ "timingMonday 	integer, "
					+ "timingTuesday	integer, "
					+ "timingWednesday	integer, "
					+ "timingThursday	integer, "
					+ "timingFriday		integer, "
					+ "timingSaturday	integer, "
					+ "timingSunday	integer, "
					+ "timingHour		integer, " + "timingMinutes	integer"
					+ ")");

			sceneTimingListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, sceneId, timingState, timingMonday, timingTuesday, timingWednesday, timingThursday, timingFriday, timingSaturday, timingSunday, timingHour, timingMinutes from sceneTimingList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return sceneTimingListCursor;
	}

	/**
	 * Reads sceneDeviceCommonList_table for one backup. noteNo and commlayName are spelled the
	 * same in the schema, the select and InsertSceneDeviceCommonListData, and all three must
	 * change together.
	 */
	private Cursor selectSceneDeviceCommonList(String cTime) {

		try {

			sceneDeviceCommonListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, sceneId, deviceId, noteNo, layer, sort, commlayName from sceneDeviceCommonList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });

		} catch (SQLiteException se) {

			KaiAn_db.execSQL("create table sceneDeviceCommonList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 			VARCHAR(16), "
					+ "backupTime		TIMESTAMP, " + "sysno			integer, "
					+ "sceneId			integer, "
					+ "deviceId		integer, " + "noteNo 		integer, "
					+ "layer			integer, " + "sort			integer, "
					+ "commlayName		VARCHAR(16)" + ")");

			sceneDeviceCommonListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, sceneId, deviceId, noteNo, layer, sort, commlayName from sceneDeviceCommonList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return sceneDeviceCommonListCursor;
	}

	/**
	 * Reads sceneModuleCommonKeyList_table for one backup. commonlySysNo and keySerial follow
	 * sysno at cursor indexes 4 and 5, and delayTime is last at index 8.
	 */
	private Cursor selectSceneModuleCommonKeyList(String cTime) {

		try {

			sceneModuleCommonKeyListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, commonlySysNo, keySerial, deviceId, nodesNo, delayTime from sceneModuleCommonKeyList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			KaiAn_db.execSQL("create table sceneModuleCommonKeyList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 			VARCHAR(16), "
					+ "backupTime		TIMESTAMP, " + "sysno			integer, "
					+ "commonlySysNo	integer," + "	keySerial		integer, "
					+ "deviceId		integer, " + "nodesNo 		integer, "
					+ "delayTime		integer" + ")");

			sceneModuleCommonKeyListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, commonlySysNo, keySerial, deviceId, nodesNo, delayTime from sceneModuleCommonKeyList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return sceneModuleCommonKeyListCursor;
	}

	/**
	 * Reads sceneIrtransKeyPackList_table for one backup. sortNo is stored as a column at index 10
	 * but is not used to order the result, because the query has no ORDER BY.
	 */
	private Cursor selectSceneIrtransKeyPackList(String cTime) {

		try {

			sceneIrtransKeyPackListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, fSysNo, remoteKey, repeatNumber, delayTime, linkOnOff, sortNo from sceneIrtransKeyPackList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			KaiAn_db.execSQL("create table sceneIrtransKeyPackList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 			VARCHAR(16), "
					+ "backupTime		TIMESTAMP, " + "sysno			integer, "
					+ "fSysNo			integer," + "	remoteKey		integer, "
					+ "repeatNumber	integer, " + "delayTime 		integer, "
					+ "linkOnOff		integer, " + "sortNo			integer"
					+ ")");

			sceneIrtransKeyPackListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, fSysNo, remoteKey, repeatNumber, delayTime, linkOnOff, sortNo from sceneIrtransKeyPackList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return sceneIrtransKeyPackListCursor;
	}

	/**
	 * Reads sceneCombinationLinkList_table. Its catch block differs from every other select here
	 * in that it drops the table before recreating it.
	 */
	private Cursor selectSceneCombinationLinkList(String cTime) {

		try {

			sceneCombinationLinkListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, fSysNo, deviceId, nodeNo, deviceState, whereLogic, hour, minutes, seconds from sceneCombinationLinkList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			// Dropping first means that a table which exists but fails the query, for example one
			// lacking a column the select names, is replaced by the current schema rather than
			// making the create statement throw. The rows of every stored backup in this table are
			// lost in that case. When the table is simply missing, DeleteTable just returns false
			// and creation goes ahead.
			DeleteTable("sceneCombinationLinkList_table");

			// Recreated with the current column set, which must match the ContentValues keys in
			// InsertSceneCombinationLinkListData.
			KaiAn_db.execSQL("create table sceneCombinationLinkList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 			VARCHAR(16), "
					+ "backupTime		TIMESTAMP, " + "sysno			integer, "
					+ "fSysNo			integer," + "	deviceId		integer,"
					+ "	nodeNo			integer, "
					+ "deviceState		integer, " + "whereLogic		integer, "
					+ "hour			integer, " + "minutes			integer, "
					+ "seconds			integer" + ")");

			sceneCombinationLinkListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysno, fSysNo, deviceId, nodeNo, deviceState, whereLogic, hour, minutes, seconds from sceneCombinationLinkList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return sceneCombinationLinkListCursor;
	}

	/**
	 * Reads sceneCustomModuleList_table. Unlike the other scene tables it has no sysno column; its
	 * data starts with moduleId at cursor index 3.
	 */
	private Cursor selectSceneCustomModuleList(String cTime) {

		try {

			sceneCustomModuleListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, moduleId, moduleName, moduleQty, moduleType, moduleSort from sceneCustomModuleList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			KaiAn_db.execSQL("create table sceneCustomModuleList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 			VARCHAR(16), "
					+ "backupTime		TIMESTAMP, " + "moduleId		integer, "
					+ "moduleName		VARCHAR(16)," + "	moduleQty		integer, "
					+ "moduleType		integer, " + "moduleSort		integer"
					+ ")");

			sceneCustomModuleListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, moduleId, moduleName, moduleQty, moduleType, moduleSort from sceneCustomModuleList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return sceneCustomModuleListCursor;
	}

	/**
	 * Reads cameraList_table. user and pwd come back as text at cursor indexes 11 and 12, stored
	 * as InsertCameraListData received them.
	 */
	private Cursor selectCameraList(String cTime) {

		try {

			cameraListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysNo, port1, port2, areaId, cameraMode, sort, camera_uid, cameraName, user, pwd from cameraList_table"
									+ " where backupTime = ?"

									+ "", new String[] { cTime });
		} catch (SQLiteException se) {

			// camera_uid is a column of its own, separate from the uid column that every table
			// carries; both are stored as text.
			KaiAn_db.execSQL("create table cameraList_table ("
					+ "_id integer primary key autoincrement, "
					+ "uid 			VARCHAR(16), "
					+ "backupTime		TIMESTAMP, " + "sysNo			integer, "
					+ "port1			integer," + "	port2			integer,"
					+ "	areaId			integer, " + "cameraMode		integer, "
					+ "sort			integer, " + "camera_uid		VARCHAR(30), "
					+ "cameraName		VARCHAR(50), " + "user			VARCHAR(16), "
					+ "pwd			VARCHAR(16)" + ")");

			cameraListCursor = KaiAn_db
					.rawQuery(
							"select _id, uid, backupTime, sysNo, port1, port2, areaId, cameraMode, sort, camera_uid, cameraName, user, pwd from cameraList_table"
									+ " where backupTime = ?",
							new String[] { cTime });
		}

		return cameraListCursor;
	}

	/**
	 * Records one backup by positional insert. The null fills _id, which the autoincrement key
	 * then assigns, and the three strings fill uid, alias and backupTime in table order. If
	 * backupList_table was never created through OpenTable(BACKUP_LIST), execSQL throws, the catch
	 * swallows it and the method returns false.
	 */
	public boolean InsertListData(String cUid, String cAlias, String cBackupTime) {
		boolean bResult = false;
		try {

			KaiAn_db.execSQL(
					"insert into backupList_table values(null, ?, ?, ?)",
					new String[] { cUid, cAlias, cBackupTime });
			// Reached only if execSQL did not throw. Unlike the ContentValues inserts below,
			// execSQL has no return value to check.
			bResult = true;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * Insert methods never create tables, so the matching OpenTable call must already have created
	 * the table. The flag turns true only when insert returns a row id rather than -1.
	 */
	public boolean InsertGwInforamtionListData(String cUid,
			String cBackupTime, int iPort, String cIp, String cMask,
			String cGateWay, String cGwUid, String cPhone, int iInitScene,
			int iIpType) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("port", iPort);
			values.put("ip", cIp);
			values.put("mask", cMask);
			values.put("gateWay", cGateWay);
			values.put("gwUid", cGwUid);
			values.put("phone", cPhone);
			values.put("initScene", iInitScene);
			values.put("ipType", iIpType);
			// SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
			// so this comparison usually decides the result. A new row id such as 5 gives 5 != -1,
			// which is true; a missing table gives -1, which is false.
			bResult = KaiAn_db.insert("gwInformation_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * Writes one userList_table row, with cUser stored under userId. The ContentValues omit _id,
	 * so the autoincrement key assigns it.
	 */
	public boolean InsertUserListData(String cUid, String cBackupTime,
			String cUser, String cPwd, int iHost, int iArea, int iDevice,
			int iScene, int iCamera, int iSystem, int iMore) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("userId", cUser);
			values.put("pwd", cPwd);
			values.put("host", iHost);
			values.put("area", iArea);
			values.put("device", iDevice);
			values.put("scene", iScene);
			values.put("camera", iCamera);
			values.put("system", iSystem);
			values.put("more", iMore);
			bResult = KaiAn_db.insert("userList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * Writes one deviceList_table row. Values are keyed by column name, so the different orders of
	 * deviceMode and deviceNode in the schema and the argument list have no effect.
	 */
	public boolean InsertDeviceListData(String cUid, String cBackupTime,
			int iDeviceId, int iShortAddr, int iParentAddr, String cExtAddr,
			String cDeviceName, int iDeviceType, int iDeviceMode,
			int iDeviceNode, int iDeviceIcon, int iDeviceArea) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("deviceId", iDeviceId);
			values.put("shortAddr", iShortAddr);
			values.put("parentAddr", iParentAddr);
			values.put("extAddr", cExtAddr);
			values.put("deviceName", cDeviceName);
			values.put("deviceType", iDeviceType);
			values.put("deviceMode", iDeviceMode);
			values.put("deviceNode", iDeviceNode);
			values.put("deviceIcon", iDeviceIcon);
			values.put("deviceArea", iDeviceArea);
			bResult = KaiAn_db.insert("deviceList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * Writes one remote row. Reads filter on backupTime alone, not on uid, so cBackupTime must
	 * equal the exact string later passed to OpenTable for the row to be found.
	 */
	public boolean InsertDeviceIrtransRemoteListData(String cUid,
			String cBackupTime, int iRemoteId, String cRemoteName,
			int iIrtransId, int iRemoteIcon) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("remoteId", iRemoteId);
			values.put("remoteName", cRemoteName);
			values.put("irtransId", iIrtransId);
			values.put("remoteIcon", iRemoteIcon);
			bResult = KaiAn_db.insert("deviceIrtransRemoteList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * Writes one key row. The schema declares no foreign key, so nothing checks that iRemoteId
	 * matches a row in deviceIrtransRemoteList_table.
	 */
	public boolean InsertDeviceIrtransRemoteKeyListData(String cUid,
			String cBackupTime, int iRemoteKeyId, int iRemoteId,
			String cRemoteKeyName, int iLeanState) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("remoteKeyId", iRemoteKeyId);
			values.put("remoteId", iRemoteId);
			values.put("remoteKeyName", cRemoteKeyName);
			values.put("leanState", iLeanState);
			bResult = KaiAn_db.insert("deviceIrtransRemoteKeyList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * Writes one power-link row. Like the other inserts, it returns false rather than throwing
	 * when the row cannot be stored.
	 */
	public boolean InsertDevicePowerLinkListData(String cUid,
			String cBackupTime, int iDeviceId, int iRemoteKey, int iWhereValue) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("deviceId", iDeviceId);
			values.put("remoteKey", iRemoteKey);
			values.put("whereValue", iWhereValue);
			bResult = KaiAn_db.insert("devicePowerLinkList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	public boolean InsertDeviceWirelessRemoteListData(String cUid,
			String cBackupTime, int iSysNo, int iDeviceId, int iWrKeyId,
			String cWrKeyName) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("sysNo", iSysNo);
			values.put("deviceId", iDeviceId);
			values.put("wrKeyId", iWrKeyId);
			values.put("wrKeyName", cWrKeyName);
			bResult = KaiAn_db.insert("deviceWirelessRemoteList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * Writes one row holding four device states. Each int is stored as given, with no range check.
	 */
	public boolean InsertDeviceWirelessRemoteControlledListData(String cUid,
			String cBackupTime, int iSysNo, int iFSysNo, int iDeviceId,
			int iSourceType, int iDeviceState1, int iDeviceState2, int iDeviceState3, int iDeviceState4) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("sysNo", iSysNo);
			values.put("fSysNo", iFSysNo);
			values.put("deviceId", iDeviceId);
			values.put("sourceType", iSourceType);
			values.put("deviceState1", iDeviceState1);
			values.put("deviceState2", iDeviceState2);
			values.put("deviceState3", iDeviceState3);
			values.put("deviceState4", iDeviceState4);
			bResult = KaiAn_db.insert("deviceWirelessRemoteControlledList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * iSort and iIcon are stored under areaSort and areaIcon; in this method these are the only
	 * places where an argument name differs from its column name.
	 */
	public boolean InsertAreaListData(String cUid, String cBackupTime,
			int iAreaId, String cAreaName, int iSort, int iIcon) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("areaId", iAreaId);
			values.put("areaName", cAreaName);
			values.put("areaSort", iSort);
			values.put("areaIcon", iIcon);
			bResult = KaiAn_db.insert("areaList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * Stores cUser and cPwd in text columns exactly as received. Nothing in this method changes
	 * them.
	 */
	public boolean InsertCameraListData(String cUid, String cBackupTime,
			int iSysNo, int iPort1, int iPort2, int iAreaId, int iCameraMode,
			int iSort, String cCamera_uid, String cCameraName, String cUser,
			String cPwd) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("sysNo", iSysNo);
			values.put("port1", iPort1);
			values.put("port2", iPort2);
			values.put("areaId", iAreaId);
			values.put("cameraMode", iCameraMode);
			values.put("sort", iSort);
			values.put("camera_uid", cCamera_uid);
			values.put("cameraName", cCameraName);
			values.put("user", cUser);
			values.put("pwd", cPwd);
			bResult = KaiAn_db.insert("cameraList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * Writes one sceneList_table row, mirroring InsertAreaListData with the scene columns.
	 */
	public boolean InsertSceneListData(String cUid, String cBackupTime,
			int iSceneId, String cSceneName, int iSceneSort, int iSceneIcon) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("sceneId", iSceneId);
			values.put("sceneName", cSceneName);
			values.put("sceneSort", iSceneSort);
			values.put("sceneIcon", iSceneIcon);
			bResult = KaiAn_db.insert("sceneList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * This eight-argument overload writes to sceneDeviceList_table. Java chooses between it and
	 * the 21-argument overload by argument list alone.
	 */
	public boolean InsertSceneDeviceListData(String cUid, String cBackupTime,
			int iSysno, int iSceneId, int iDeviceId, int iSort, int iIscene,
			String cDeviceName) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("sysno", iSysno);
			values.put("sceneId", iSceneId);
			values.put("deviceId", iDeviceId);
			values.put("sort", iSort);
			values.put("isScene", iIscene);
			values.put("deviceName", cDeviceName);
			bResult = KaiAn_db.insert("sceneDeviceList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * Despite its name, this overload writes to sceneDeviceStateList_table. Its 21 arguments map
	 * one for one onto that table's columns after _id.
	 */
	public boolean InsertSceneDeviceListData(String cUid, String cBackupTime,
			int iSysno, int iFSysno, int iNodeno, int iLinkDeviceId,
			int iDelayTime, int iAlarm, int iSwitchState1, int iBrightness,
			int iSat, int iHue, int iSwitchState2, int iWhereLogic1,
			int iWhereLogic2, int iWhereValue1, int iWhereValue2,
			int iSwitchValue1, int iSwitchValue2, int iDeviceNodeno,
			int iWhereGroup) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("sysno", iSysno);
			values.put("fSysno", iFSysno);
			values.put("nodeno", iNodeno);
			values.put("linkDeviceId", iLinkDeviceId);
			values.put("delayTime", iDelayTime);
			values.put("alarm", iAlarm);
			values.put("switchState1", iSwitchState1);
			values.put("brightness", iBrightness);
			values.put("sat", iSat);
			values.put("hue", iHue);
			values.put("switchState2", iSwitchState2);
			values.put("whereLogic1", iWhereLogic1);
			values.put("whereLogic2", iWhereLogic2);
			values.put("whereValue1", iWhereValue1);
			values.put("whereValue2", iWhereValue2);
			values.put("switchValue1", iSwitchValue1);
			values.put("switchValue2", iSwitchValue2);
			values.put("deviceNodeno", iDeviceNodeno);
			values.put("whereGroup", iWhereGroup);
			bResult = KaiAn_db.insert("sceneDeviceStateList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * The seven day arguments go to seven separate columns. Nothing here packs them into a single
	 * value.
	 */
	public boolean InsertSceneTimingListData(String cUid, String cBackupTime,
			int iSysno, int iSceneId, int iTimingState, int iTimingMonday,
			int iTimingTuesday, int iTimingWednesday, int iTimingThursday,
			int iTimingFriday, int iTimingSaturday, int iTimingSunday,
			int iTimingHour, int iTimingMinutes) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("sysno", iSysno);
			values.put("sceneId", iSceneId);
			values.put("timingState", iTimingState);
			values.put("timingMonday", iTimingMonday);
			values.put("timingTuesday", iTimingTuesday);
			values.put("timingWednesday", iTimingWednesday);
			values.put("timingThursday", iTimingThursday);
			values.put("timingFriday", iTimingFriday);
			values.put("timingSaturday", iTimingSaturday);
			values.put("timingSunday", iTimingSunday);
			values.put("timingHour", iTimingHour);
			values.put("timingMinutes", iTimingMinutes);
			bResult = KaiAn_db.insert("sceneTimingList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;

	}

	public boolean InsertSceneDeviceCommonListData(String cUid,
			String cBackupTime, int iSysno, int iSceneId, int iDeviceId,
			int iNoteNo, int iLayer, int iSort, String cCommlayName) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("sysno", iSysno);
			values.put("sceneId", iSceneId);
			values.put("deviceId", iDeviceId);
			values.put("noteNo", iNoteNo);
			values.put("layer", iLayer);
			values.put("sort", iSort);
			values.put("commlayName", cCommlayName);
			bResult = KaiAn_db.insert("sceneDeviceCommonList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;

	}

	public boolean InsertSceneModuleCommonKeyListData(String cUid,
			String cBackupTime, int iSysno, int iCommonlySysNo,
			int iKeySerial, int iDeviceId, int iNodesNo, int iDelayTime) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("sysno", iSysno);
			values.put("commonlySysNo", iCommonlySysNo);
			values.put("keySerial", iKeySerial);
			values.put("deviceId", iDeviceId);
			values.put("nodesNo", iNodesNo);
			values.put("delayTime", iDelayTime);
			bResult = KaiAn_db.insert("sceneModuleCommonKeyList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;

	}

	public boolean InsertSceneIrtransKeyPackListData(String cUid,
			String cBackupTime, int iSysno, int iFSysno, int iRemoteKey,
			int iRepeatNumber, int iDelayTime, int iLinkOnOff, int iSortNo) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("sysno", iSysno);
			values.put("fSysNo", iFSysno);
			values.put("remoteKey", iRemoteKey);
			values.put("repeatNumber", iRepeatNumber);
			values.put("delayTime", iDelayTime);
			values.put("linkOnOff", iLinkOnOff);
			values.put("sortNo", iSortNo);
			bResult = KaiAn_db.insert("sceneIrtransKeyPackList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * Writes one combination-link row. Hour, minutes and seconds are stored as three separate ints
	 * with no range check, so values such as 25, 70 or negative numbers are kept as given.
	 */
	public boolean InsertSceneCombinationLinkListData(String cUid,
			String cBackupTime, int iSysno, int iFSysno, int iDeviceId,
			int iNodeNo, int iDeviceState, int iWhereLogic, int iHour,
			int iMinutes, int iSeconds) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("sysno", iSysno);
			values.put("fSysNo", iFSysno);
			values.put("deviceId", iDeviceId);
			values.put("nodeNo", iNodeNo);
			values.put("deviceState", iDeviceState);
			values.put("whereLogic", iWhereLogic);
			values.put("hour", iHour);
			values.put("minutes", iMinutes);
			values.put("seconds", iSeconds);
			bResult = KaiAn_db.insert("sceneCombinationLinkList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	public boolean InsertSceneCustomModuleListData(String cUid,
			String cBackupTime, int iModuleId, String cModuleName,
			int iModuleQty, int iModuleType, int iModuleSort) {
		boolean bResult = false;
		try {

			ContentValues values = new ContentValues();
			values.put("uid", cUid);
			values.put("backupTime", cBackupTime);
			values.put("moduleId", iModuleId);
			values.put("moduleName", cModuleName);
			values.put("moduleQty", iModuleQty);
			values.put("moduleType", iModuleType);
			values.put("moduleSort", iModuleSort);
			bResult = KaiAn_db.insert("sceneCustomModuleList_table", null, values) != -1;
		} catch (SQLiteException e) {
		}
		return bResult;
	}

	/**
	 * Removes a whole backup: every row whose backupTime equals cBackupTime in all twenty tables,
	 * including its backupList_table entry. Rows of other backups stay untouched, and a failure on
	 * one table does not stop the loop for the rest.
	 */
	public void DeleteListData(String cBackupTime) {

		// This list must name every table a select method creates; a table left out would keep
		// rows of deleted backups. Its twenty entries line up with the twenty OpenTable codes.
		String[] deleteTable = { "backupList_table",
				"gwInformation_table",
				"userList_table", "areaList_table", "sceneList_table",
				"sceneDeviceList_table", "sceneDeviceStateList_table",
				"sceneTimingList_table", "sceneDeviceCommonList_table",
				"sceneModuleCommonKeyList_table",
				"sceneIrtransKeyPackList_table",
				"sceneCombinationLinkList_table",
				"sceneCustomModuleList_table", "deviceList_table",
				"deviceIrtransRemoteList_table",
				"deviceIrtransRemoteKeyList_table",
				"devicePowerLinkList_table",
				"deviceWirelessRemoteList_table",
				"deviceWirelessRemoteControlledList_table",
				"cameraList_table",
		};

		for (int i = 0; i < deleteTable.length; i++) {
			// tables are created lazily, so some may not exist yet
			try {
				// The row count that delete returns is ignored, so a cBackupTime that matches no
				// rows goes unreported.
				KaiAn_db.delete(deleteTable[i], "backupTime = ?",
						new String[] { cBackupTime });
			} catch (SQLiteException e) {
			}

		}

	}

	/**
	 * Drops a table and all its rows. The statement has no IF EXISTS, so a missing table raises
	 * SQLiteException, which is caught and turned into false. The next OpenTable call for that
	 * table recreates it empty.
	 */
	public boolean DeleteTable(String tableName) {
		boolean bResult = false;
		try {
			// The table name is concatenated into the statement because SQLite cannot bind a table
			// name as a parameter. Within this class, the only caller passes a literal name.
			KaiAn_db.execSQL("DROP TABLE " + tableName);

			bResult = true;
		} catch (SQLiteException e) {
		}

		return bResult;
	}
}
