/*
 * Keeps a single process-wide set of login and permission values in static fields, reached through
 * static setters and getters without creating an instance. Because there is only one copy, each
 * setter replaces the value that every other reader sees, and every value reads as 0 until
 * something sets it. The permission names match those on DB_UserList, with loginState and
 * versionCode added.
 */
package com.smarthome.common.dataClass;

/**
 * 当前登录用户的权限信息
 */
public class DB_UserPermissionsList {

	/**
	 * These static fields keep their values for as long as the class stays loaded. A later session
	 * therefore sees the earlier values unless each setter is called again, for example with 0, to
	 * reset them.
	 */
	private static int loginState = 0;
	private static int versionCode = 0;
	private static int hostPermissions = 0;
	private static int areaPermissions = 0;
	private static int devicePermissions = 0;
	private static int scenePermissions = 0;
	private static int monitorPermissions = 0;
	private static int systemPermissions = 0;
	private static int morePermissions = 0;
	private static int fixedSceneId = 0;
	private static int sceneLayer = 0;

	public static void setLoginState(int data) {
		loginState = data;
	}

	public static void setVersionCode(int data) {
		versionCode = data;
	}

	public static void setHostPermissions(int data) {
		hostPermissions = data;
	}

	public static void setAreaPermissions(int data) {
		areaPermissions = data;
	}

	public static void setDevicePermissions(int data) {
		devicePermissions = data;
	}

	public static void setScenePermissions(int data) {
		scenePermissions = data;
	}

	public static void setMonitorPermissions(int data) {
		monitorPermissions = data;
	}

	public static void setSystemPermissions(int data) {
		systemPermissions = data;
	}

	public static void setMorePermissions(int data) {
		morePermissions = data;
	}

	public static void setFixedSceneId(int data) {
		fixedSceneId = data;
	}

	public static void setSceneLayer(int data) {
		sceneLayer = data;
	}

	public static int getLoginState() {
		return loginState;
	}

	public static int getVersionCode() {
		return versionCode;
	}

	public static int getHostPermissions() {
		return hostPermissions;
	}

	public static int getAreaPermissions() {
		return areaPermissions;
	}

	public static int getDevicePermissions() {
		return devicePermissions;
	}

	public static int getScenePermissions() {
		return scenePermissions;
	}

	public static int getMonitorPermissions() {
		return monitorPermissions;
	}

	public static int getSystemPermissions() {
		return systemPermissions;
	}

	public static int getMorePermissions() {
		return morePermissions;
	}

	public static int getFixedSceneId() {
		return fixedSceneId;
	}

	public static int getSceneLayer() {
		return sceneLayer;
	}

}
