/*
 * Flat record that combines a remote's id and name with one of its keys (key sysno, key id, key
 * name) and that key's learn state, so a caller can handle remote and key fields from one object.
 * Every accessor simply stores or returns a field; ints start at 0 and strings start empty.
 */
package com.smarthome.common.dataClass;

public class DB_RemoteAllKeyNameList {
	private int remoteId = 0;// 遥控器id
	private String remoteName = "";// 遥控器名字
	private int remoteKeySysnoId = 0;// 按键sysno
	private int remoteKeyId = 0;// 按键id
	private String remoteKeyName = "";// 按键名字
	private int learnState = 0;// 学习状态

	public void setRemoteId(int data) {
		this.remoteId = data;
	}

	public void setRemoteName(String data) {
		this.remoteName = data;
	}

	public void setRemoteKeySysnoId(int data) {
		this.remoteKeySysnoId = data;
	}

	public void setRemoteKeyId(int data) {
		this.remoteKeyId = data;
	}

	public void setRemoteKeyName(String data) {
		this.remoteKeyName = data;
	}

	public void setLearnState(int data) {
		this.learnState = data;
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

	public int getRemoteKeyId() {
		return remoteKeyId;
	}

	public String getRemoteKeyName() {
		return remoteKeyName;
	}

	public int getLearnState() {
		return learnState;
	}

}
