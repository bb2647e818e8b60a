/*
 * Plain mutable record for one remote-control key row: its own key, the key and remote ids, a
 * display name, a learn state, a sort position, a device id and a code string. Setters overwrite
 * fields without checks and getters return them; ints default to 0 and strings to empty.
 */
package com.smarthome.common.dataClass;

public class DB_IrRcKeyList {
	private int sysnoId = 0;// 主键标识
	private int remoteKeyId = 0; // 遥控器按键id
	private int remoteId = 0;// 遥控器id
	private String remoteKeyName = "";// 遥控器按键名
	private int leanState = 0;// 学习状态
	private int sort = 0;// 按键排序
	private int deviceId = 0;// 设备id
	private String code = ""; // 代码

	public void setSysnoId(int data) {
		this.sysnoId = data;
	}

	public void setRemoteKeyId(int data) {
		this.remoteKeyId = data;
	}

	public void setRemoteId(int data) {
		this.remoteId = data;
	}

	public void setRemoteKeyName(String data) {
		this.remoteKeyName = data;
	}

	/**
	 * The field and accessors are spelled leanState here, unlike learnState in
	 * DB_RemoteAllKeyNameList.
	 */
	public void setLeanState(int data) {
		this.leanState = data;
	}

	public void setSort(int data) {
		this.sort = data;
	}

	public void setDeviceId(int data) {
		this.deviceId = data;
	}

	public void setCode(String data) {
		this.code = data;
	}

	public int getSysnoId() {
		return sysnoId;
	}

	public int getRemoteKeyId() {
		return remoteKeyId;
	}

	public int getRemoteId() {
		return remoteId;
	}

	public String getRemoteKeyName() {
		return remoteKeyName;
	}

	public int getLeanState() {
		return leanState;
	}

	public int getSort() {
		return sort;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public String getCode() {
		return code;
	}

}
