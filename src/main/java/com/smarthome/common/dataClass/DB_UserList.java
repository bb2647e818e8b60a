/*
 * Holds one account's name and password strings alongside seven int permission fields, a
 * fixedSceneId and a sceneLayer, each with a plain setter and getter that store and return the
 * value unchanged. The permission fields match by name the static ones in DB_UserPermissionsList,
 * so moving a record into that class means calling each matching setter.
 */
package com.smarthome.common.dataClass;

/**
 * 用户信息
 */
public class DB_UserList {

	/**
	 * user and pwd start as empty strings, not null.
	 */
	private String user = "";
	private String pwd = "";
	/**
	 * The permission values are opaque ints here: no bit layout or allowed range is enforced, and
	 * each stays 0 until its setter is called.
	 */
	private int hostPermissions = 0;
	private int areaPermissions = 0;
	private int devicePermissions = 0;
	private int scenePermissions = 0;
	private int monitorPermissions = 0;
	private int systemPermissions = 0;
	private int morePermissions = 0;
	private int fixedSceneId = 0;
	private int sceneLayer = 0;

	public void setUser(String data) {
		this.user = data;
	}

	public void setPwd(String data) {
		this.pwd = data;
	}

	public void setHostPermissions(int data) {
		this.hostPermissions = data;
	}

	public void setAreaPermissions(int data) {
		this.areaPermissions = data;
	}

	public void setDevicePermissions(int data) {
		this.devicePermissions = data;
	}

	public void setScenePermissions(int data) {
		this.scenePermissions = data;
	}

	public void setMonitorPermissions(int data) {
		this.monitorPermissions = data;
	}

	public void setSystemPermissions(int data) {
		this.systemPermissions = data;
	}

	public void setMorePermissions(int data) {
		this.morePermissions = data;
	}

	public void setFixedSceneId(int data) {
		this.fixedSceneId = data;
	}

	public void setSceneLayer(int data) {
		this.sceneLayer = data;
	}

	public String getUser() {
		return user;
	}

	public String getPwd() {
		return pwd;
	}

	public int getHostPermissions() {
		return hostPermissions;
	}

	public int getAreaPermissions() {
		return areaPermissions;
	}

	public int getDevicePermissions() {
		return devicePermissions;
	}

	public int getScenePermissions() {
		return scenePermissions;
	}

	public int getMonitorPermissions() {
		return monitorPermissions;
	}

	public int getSystemPermissions() {
		return systemPermissions;
	}

	public int getMorePermissions() {
		return morePermissions;
	}

	public int getFixedSceneId() {
		return fixedSceneId;
	}

	public int getSceneLayer() {
		return sceneLayer;
	}

}
