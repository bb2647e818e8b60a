/*
 * Plain mutable record for one device in a scene: a row number, device and scene ids, a sort
 * position, a source-code type and a display name. Accessors store and return fields unchanged,
 * with 0 and empty-string defaults.
 */
package com.smarthome.common.dataClass;

public class DB_SceneDeviceList {
	private int sysNo = 0;// 条数
	private int deviceId = 0;// 设备id
	private int sceneId = 0; // 场景id
	/**
	 * The class does not sort by this value; it only holds it.
	 */
	private int sort = 0;// 排序
	private int sourceType = 0;// 源码类型
	private String deviceName = "";// 设备名称

	public void setSysNo(int data) {
		this.sysNo = data;
	}

	public void setDeviceId(int data) {
		this.deviceId = data;
	}

	public void setSceneId(int data) {
		this.sceneId = data;
	}

	public void setSort(int data) {
		this.sort = data;
	}

	public void setSourceType(int data) {
		this.sourceType = data;
	}

	public void setDeviceName(String data) {
		this.deviceName = data;
	}

	public int getSysNo() {
		return sysNo;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getSceneId() {
		return sceneId;
	}

	public int getSort() {
		return sort;
	}

	public int getSourceType() {
		return sourceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

}
