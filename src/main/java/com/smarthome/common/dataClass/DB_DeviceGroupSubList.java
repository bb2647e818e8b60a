/*
 * Pairs a device id with a device group id under its own sysnoId. All three are ints starting at
 * 0, with plain accessors.
 */
package com.smarthome.common.dataClass;

public class DB_DeviceGroupSubList {
	private int sysnoId = 0;
	private int deviceGroupId = 0;
	private int deviceId = 0;

	public void setSysnoId(int data) {
		sysnoId = data;
	}

	public void setDeviceGroupId(int data) {
		deviceGroupId = data;
	}

	public void setDeviceId(int data) {
		deviceId = data;
	}

	public int getSysnoId() {
		return sysnoId;
	}

	public int getDeviceGroupId() {
		return deviceGroupId;
	}

	public int getDeviceId() {
		return deviceId;
	}

}
