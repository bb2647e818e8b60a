/*
 * Holds three ints for one IRTRANS binding: a device id, a key sysno and a whereValue. Each is
 * stored and returned unchanged and reads 0 until set.
 */
package com.smarthome.common.dataClass;

public class DB_SceneDeviceStateIrtransBindingPowerSwitchList {
	private int deviceId = 0;// IRTRANS设备id
	private int remoteKeySysnoId = 0;// 按键id
	private int whereValue = 0;// 是否打开

	public void setDeviceId(int data) {
		this.deviceId = data;
	}

	public void setRemoteKeySysnoId(int data) {
		this.remoteKeySysnoId = data;
	}

	public void setWhereValue(int data) {
		this.whereValue = data;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getWhereValue() {
		return whereValue;
	}

	public int getRemoteKeySysnoId() {
		return remoteKeySysnoId;
	}

}
