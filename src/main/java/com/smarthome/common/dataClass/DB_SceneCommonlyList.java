/*
 * Plain mutable record for one commonly-used scene entry: a group index, a scene id, a device id
 * and node, a layer, a sort position and a group name. Setters store their arguments unchanged and
 * getters return them; ints start at 0 and the name starts empty.
 */
package com.smarthome.common.dataClass;

public class DB_SceneCommonlyList {
	private int sysNo = 0; // 第几种常用
	private int sceneId = 0; // 场景号
	private int deviceId = 0; // 设备id
	/**
	 * Spelled noteNo here, with accessors setNoteNo and getNoteNo.
	 */
	private int noteNo = 0; // 节点号
	private int layer = 0; // 第几组
	private int sort = 0;// 排序
	private String commlayName = "";// 组名称

	public void setSysNo(int data) {
		this.sysNo = data;
	}

	public void setSceneId(int data) {
		this.sceneId = data;
	}

	public void setDeviceId(int data) {
		this.deviceId = data;
	}

	public void setNoteNo(int data) {
		this.noteNo = data;
	}

	public void setLayer(int data) {
		this.layer = data;
	}

	public void setSort(int data) {
		this.sort = data;
	}

	public void setCommlayName(String data) {
		this.commlayName = data;
	}

	public int getSysNo() {
		return sysNo;
	}

	public int getSceneId() {
		return sceneId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getNoteNo() {
		return noteNo;
	}

	public int getLayer() {
		return layer;
	}

	public int getSort() {
		return sort;
	}

	public String getCommlayName() {
		return commlayName;
	}

}
