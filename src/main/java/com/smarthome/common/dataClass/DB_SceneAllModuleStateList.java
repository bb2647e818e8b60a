/*
 * Plain mutable record for one module-state entry of a scene: a key, a commonly-used group number,
 * a key serial, a device id and node, a mode, a target scene id, a delay and a state. Setters
 * overwrite fields without range checks and getters return them; every field is an int defaulting
 * to 0.
 */
package com.smarthome.common.dataClass;

public class DB_SceneAllModuleStateList {
	private int sysNo = 0;// 主键标识
	private int commonlySysNo = 0; // 常用组号
	private int keySerial = 0;// Key序号
	private int deviceId = 0;// 设备id
	private int nodesNo = 0; // 节点号
	private int mode = 0;// 模式
	private int sceneId = 0; // 执行场景号
	/**
	 * The unit of this delay is not fixed by this class; it is stored and returned as the int
	 * given.
	 */
	private int delayTime = 0; // 延迟时间
	private int state = 0;// 状态

	public void setSysNo(int data) {
		this.sysNo = data;
	}

	public void setCommonlySysNo(int data) {
		this.commonlySysNo = data;
	}

	public void setKeySerial(int data) {
		this.keySerial = data;
	}

	public void setDeviceId(int data) {
		this.deviceId = data;
	}

	public void setNodesNo(int data) {
		this.nodesNo = data;
	}

	public void setMode(int data) {
		this.mode = data;
	}

	public void setSceneId(int data) {
		this.sceneId = data;
	}

	public void setDelayTime(int data) {
		this.delayTime = data;
	}

	public void setState(int data) {
		this.state = data;
	}

	public int getSysNo() {
		return sysNo;
	}

	public int getCommonlySysNo() {
		return commonlySysNo;
	}

	public int getKeySerial() {
		return keySerial;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getNodesNo() {
		return nodesNo;
	}

	public int getMode() {
		return mode;
	}

	public int getSceneId() {
		return sceneId;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public int getState() {
		return state;
	}
}
