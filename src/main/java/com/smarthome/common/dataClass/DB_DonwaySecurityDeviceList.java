/*
 * Plain holder for three int values of one device row. Each setter stores its argument unchanged,
 * each getter returns it, and unset fields read 0.
 */
package com.smarthome.common.dataClass;

public class DB_DonwaySecurityDeviceList {
	private int sysnoId = 0;// 主键标识
	private int deviceId = 0;// 设备id
	private int nodeNo = 0; // 设备所在通道

	public void setSysnoId(int data) {
		this.sysnoId = data;
	}

	public void setDeviceId(int data) {
		this.deviceId = data;
	}

	public void setNodeNo(int data) {
		this.nodeNo = data;
	}

	public int getSysnoId() {
		return sysnoId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getNodeNo() {
		return nodeNo;
	}

}
