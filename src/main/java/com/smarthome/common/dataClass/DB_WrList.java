/*
 * Holds a four-field record, the ints sysNo, deviceId and wrKeyId plus the string wrKeyName, each
 * with a plain setter and getter.
 */
package com.smarthome.common.dataClass;

/**
 * 红外遥控码值
 */
public class DB_WrList {

	private int sysNo = 0;
	private int deviceId = 0;
	private int wrKeyId = 0;
	/**
	 * wrKeyName starts empty, not null, until setWrKeyName replaces it.
	 */
	private String wrKeyName = "";

	public void setSysNo(int data) {
		this.sysNo = data;
	}

	public void setDeviceId(int data) {
		this.deviceId = data;
	}

	public void setWrKeyId(int data) {
		this.wrKeyId = data;
	}

	public void setWrKeyName(String data) {
		this.wrKeyName = data;
	}

	public int getSysNo() {
		return sysNo;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getWrKeyId() {
		return wrKeyId;
	}

	public String getWrKeyName() {
		return wrKeyName;
	}

}
