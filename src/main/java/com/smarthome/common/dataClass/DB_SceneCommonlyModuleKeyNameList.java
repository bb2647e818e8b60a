/*
 * Flat record with the same six fields and accessors as DB_SceneCommonlyAllKeyNameList, combining
 * a module's id and name with one key's sysno, bound device id, key serial and key name. Each
 * setter overwrites its field and each getter returns it; ints default to 0 and strings to empty.
 */
package com.smarthome.common.dataClass;

public class DB_SceneCommonlyModuleKeyNameList {
	private int remoteId = 0;// 模块id
	private String remoteName = "";// 模块名字
	private int remoteKeySysnoId = 0;// 按键sysno
	private int deviceId = 0;// 绑定设备id
	private int remoteKeyId = 0;// Key序号
	private String remoteKeyName = ""; // 按键名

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
