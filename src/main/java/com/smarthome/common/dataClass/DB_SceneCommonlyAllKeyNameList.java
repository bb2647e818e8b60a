/*
 * Flat record combining a remote's id and name with one key's sysno, a device id, a key id and a
 * key name. Compared with DB_RemoteAllKeyNameList it adds deviceId and drops learnState. Accessors
 * store and return fields unchanged, with 0 and empty-string defaults.
 */
package com.smarthome.common.dataClass;

public class DB_SceneCommonlyAllKeyNameList {
	private int remoteId = 0;// 遥控器id
	private String remoteName = "";// 遥控器名字
	private int remoteKeySysnoId = 0;// 按键sysno
	private int deviceId = 0;// 设备id
	private int remoteKeyId = 0;// 按键id
	private String remoteKeyName = "";// 按键名字

	public void setRemoteId(int data) {
		this.remoteId = data;
	}

	public void setRemoteName(String data) {
		this.remoteName = data;
	}

	public void setRemoteKeySysnoId(int data) {
		this.remoteKeySysnoId = data;
	}

	public void setDeviceId(int data) {
		this.deviceId = data;
	}

	public void setRemoteKeyId(int data) {
		this.remoteKeyId = data;
	}

	public void setRemoteKeyName(String data) {
		this.remoteKeyName = data;
	}

	public int getRemoteId() {
		return remoteId;
	}

	public String getRemoteName() {
		return remoteName;
	}

	public int getRemoteKeySysnoId() {
		return remoteKeySysnoId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getRemoteKeyId() {
		return remoteKeyId;
	}

	public String getRemoteKeyName() {
		return remoteKeyName;
	}

}
