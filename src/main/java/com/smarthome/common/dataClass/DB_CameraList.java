/*
 * Holds one camera entry: a number, two ports, an area id, a mode and a sort value, plus uid,
 * name, user and password strings. Every int starts at 0 and every string at "", and each accessor
 * stores or returns its field with no checks.
 */
package com.smarthome.common.dataClass;

public class DB_CameraList {
	private int sysNo = 0;
	/**
	 * Ports are plain ints with no range check, so a value outside 0 to 65535 is kept as given.
	 * The same holds for port2.
	 */
	private int port1 = 0;
	private int port2 = 0;
	private int areaId = 0;
	private int cameraMode = 0;
	private int sort = 0;
	private String uid = "";
	private String cameraName = "";
	private String user = "";
	/**
	 * Kept as plain text and returned by getPwd exactly as it was set.
	 */
	private String pwd = "";

	public void setSysNo(int data) {
		sysNo = data;
	}

	public void setPort1(int data) {
		port1 = data;
	}

	public void setPort2(int data) {
		port2 = data;
	}

	public void setAreaId(int data) {
		areaId = data;
	}

	public void setCameraMode(int data) {
		cameraMode = data;
	}

	public void setSort(int data) {
		sort = data;
	}

	public void setUid(String data) {
		uid = data;
	}

	public void setCameraName(String data) {
		cameraName = data;
	}

	public void setUser(String data) {
		user = data;
	}

	public void setPwd(String data) {
		pwd = data;
	}

	public int getSysNo() {
		return sysNo;
	}

	public int getPort1() {
		return port1;
	}

	public int getPort2() {
		return port2;
	}

	public int getAreaId() {
		return areaId;
	}

	public int getCameraMode() {
		return cameraMode;
	}

	public int getSort() {
		return sort;
	}

	public String getUid() {
		return uid;
	}

	public String getCameraName() {
		return cameraName;
	}

	public String getUser() {
		return user;
	}

	public String getPwd() {
		return pwd;
	}
}
