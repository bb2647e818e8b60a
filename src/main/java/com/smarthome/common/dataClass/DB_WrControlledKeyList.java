/*
 * Holds one record of fifteen int fields: sysNo, fSysNo, deviceId, sourceType, ten numbered
 * deviceState slots and sort. Each has a plain setter and getter, all start at 0, and none is
 * validated or linked to another.
 */
package com.smarthome.common.dataClass;

/**
 * 红外被控遥控器码值
 */
public class DB_WrControlledKeyList {

	private int sysNo = 0;
	/**
	 * The field is named fSysNo but its accessors are setFsysNo and getFsysNo, so tools that
	 * derive bean property names from accessors see fsysNo, not fSysNo.
	 */
	private int fSysNo = 0;
	private int deviceId = 0;
	private int sourceType = 0;
	/**
	 * The ten deviceState slots are separate fields rather than an array, so filling or reading
	 * them all takes ten calls, and an eleventh slot would need a new field and accessor pair.
	 */
	private int deviceState1 = 0;
	private int deviceState2 = 0;
	private int deviceState3 = 0;
	private int deviceState4 = 0;
	private int deviceState5 = 0;
	private int deviceState6 = 0;
	private int deviceState7 = 0;
	private int deviceState8 = 0;
	private int deviceState9 = 0;
	private int deviceState10 = 0;
	/**
	 * sort is only stored here; nothing in the class orders records by it.
	 */
	private int sort = 0;

	public void setSysNo(int data) {
		this.sysNo = data;
	}

	public void setFsysNo(int data) {
		this.fSysNo = data;
	}

	public void setDeviceId(int data) {
		this.deviceId = data;
	}

	public void setSourceType(int data) {
		this.sourceType = data;
	}

	public void setDeviceState1(int data) {
		this.deviceState1 = data;
	}

	public void setDeviceState2(int data) {
		this.deviceState2 = data;
	}

	public void setDeviceState3(int data) {
		this.deviceState3 = data;
	}

	public void setDeviceState4(int data) {
		this.deviceState4 = data;
	}

	public void setDeviceState5(int data) {
		this.deviceState5 = data;
	}

	public void setDeviceState6(int data) {
		this.deviceState6 = data;
	}

	public void setDeviceState7(int data) {
		this.deviceState7 = data;
	}

	public void setDeviceState8(int data) {
		this.deviceState8 = data;
	}

	public void setDeviceState9(int data) {
		this.deviceState9 = data;
	}

	public void setDeviceState10(int data) {
		this.deviceState10 = data;
	}

	public void setSort(int data) {
		this.sort = data;
	}

	public int getSysNo() {
		return sysNo;
	}

	public int getFsysNo() {
		return fSysNo;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getSourceType() {
		return sourceType;
	}

	public int getDeviceState1() {
		return deviceState1;
	}

	public int getDeviceState2() {
		return deviceState2;
	}

	public int getDeviceState3() {
		return deviceState3;
	}

	public int getDeviceState4() {
		return deviceState4;
	}

	public int getDeviceState5() {
		return deviceState5;
	}

	public int getDeviceState6() {
		return deviceState6;
	}

	public int getDeviceState7() {
		return deviceState7;
	}

	public int getDeviceState8() {
		return deviceState8;
	}

	public int getDeviceState9() {
		return deviceState9;
	}

	public int getDeviceState10() {
		return deviceState10;
	}

	public int getSort() {
		return sort;
	}

}
