/*
 * Plain mutable record for one IRTRANS entry of a scene: its own key, a foreign key, the bound
 * key's sysno and numeric id, a repeat count, a delay, a link flag and a display order, plus a
 * module name, a key name and a changeUp value. Each setter overwrites one field with no checks
 * and each getter returns it; ints start at 0 and the two strings start empty.
 */
package com.smarthome.common.dataClass;

public class DB_SceneDeviceStateIrtransList {
	// IRTURNS表
	private int sysNo = 0;// 主键标识
	/**
	 * Accessed through setFSysNo and getFSysNo.
	 */
	private int fSysNo = 0; // 外键
	private int remoteKeySysnoId = 0; // 绑定按键的id
	private int remoteKeyId = 0; // 绑定按键id数值
	/**
	 * Any int is kept, including 0 or negatives; this class does not decide how the count is used.
	 */
	private int repeatNumber = 0; // 重复次数
	private int delayTime = 0; // 延迟时间
	private int linkOnOff = 0; // 绑定场景状态位
	private int sortNo = 0;// 显示顺序

	private String remoteName = "";// 模块名字
	private String keyName = "";// 按键名字
	private int changeUp = 0;// 联动变化的电灯数值

	public void setSysNo(int data) {
		this.sysNo = data;
	}

	public void setFSysNo(int data) {
		this.fSysNo = data;
	}

	public void setRemoteKeySysnoId(int data) {
		this.remoteKeySysnoId = data;
	}

	public void setRemoteKeyId(int data) {
		this.remoteKeyId = data;
	}

	public void setRepeatNumber(int data) {
		this.repeatNumber = data;
	}

	public void setDelayTime(int data) {
		this.delayTime = data;
	}

	public void setLinkOnOff(int data) {
		this.linkOnOff = data;
	}

	public void setSortNo(int data) {
		this.sortNo = data;
	}

	public void setRemoteName(String data) {
		this.remoteName = data;
	}

	public void setKeyName(String data) {
		this.keyName = data;
	}

	public void setChangeUp(int data) {
		this.changeUp = data;
	}

	public int getSysNo() {
		return sysNo;
	}

	public int getFSysNo() {
		return fSysNo;
	}

	public int getRemoteKeySysnoId() {
		return remoteKeySysnoId;
	}

	public int getRemoteKeyId() {
		return remoteKeyId;
	}

	public int getRepeatNumber() {
		return repeatNumber;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public int getLinkOnOff() {
		return linkOnOff;
	}

	public int getSortNo() {
		return sortNo;
	}

	public String getRemoteName() {
		return remoteName;
	}

	public String getKeyName() {
		return keyName;
	}

	public int getChangeUp() {
		return changeUp;
	}

}
