/*
 * Describes one device group: its id, name, the device type the group covers, a sort value and a
 * state, each with a plain setter and getter. DB_DeviceGroupSubList has a deviceGroupId int of the
 * same name, stored beside a deviceId.
 */
package com.smarthome.common.dataClass;

public class DB_DeviceGroupList {
	private int deviceGroupId = 0;
	/**
	 * Starts as "", so a fresh group has an empty name rather than null.
	 */
	private String deviceGroupName = "";
	private int groupDeviceType = 0;
	private int deviceGroupSort = 0;
	private int deviceGroupState = 0;

	public void setDeviceGroupId(int data) {
		deviceGroupId = data;
	}

	public void setDeviceGroupName(String data) {
		deviceGroupName = data;
	}

	public void setGroupDeviceType(int data) {
		groupDeviceType = data;
	}

	public void setDeviceGroupSort(int data) {
		deviceGroupSort = data;
	}

	public void setDeviceGroupState(int data) {
		deviceGroupState = data;
	}

	public int getDeviceGroupId() {
		return deviceGroupId;
	}

	public String getDeviceGroupName() {
		return deviceGroupName;
	}

	public int getGroupDeviceType() {
		return groupDeviceType;
	}

	public int getDeviceGroupSort() {
		return deviceGroupSort;
	}

	public int getDeviceGroupState() {
		return deviceGroupState;
	}
}
