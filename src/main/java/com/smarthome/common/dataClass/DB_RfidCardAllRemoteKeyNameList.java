/*
 * Flat record combining a remote's id and name with one key's sysno, a selected device id, a key
 * id and a key name in one object. Each accessor stores or returns its field unchanged, with 0 and
 * empty-string defaults.
 */
package com.smarthome.common.dataClass;

public class DB_RfidCardAllRemoteKeyNameList {
	private int remoteId = 0; // 遥控器id
	private String remoteName = ""; // 控制模块名称
	private int keySysno = 0; // 遥控器按键sysno
	private int deviceId = 0; // 选中模块id
	/**
	 * The class keeps one int for both meanings; nothing here records which one a given value is.
	 */
	private int keyId = 0; // 绑定遥控钥匙编号或者设备id
	private String keyName = ""; // 按键名字

	public void setRemoteId(int data) {
		this.remoteId = data;
	}

	public void setRemoteName(String data) {
		this.remoteName = data;
	}

	public void setKeySysno(int data) {
		this.keySysno = data;
	}

	public void setDeviceId(int data) {
		this.deviceId = data;
	}

	public void setKeyId(int data) {
		this.keyId = data;
	}

	public void setKeyName(String data) {
		this.keyName = data;
	}

	public int getRemoteId() {
		return remoteId;
	}

	public String getRemoteName() {
		return remoteName;
	}

	public int getKeySysno() {
		return keySysno;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getKeyId() {
		return keyId;
	}

	public String getKeyName() {
		return keyName;
	}

}
