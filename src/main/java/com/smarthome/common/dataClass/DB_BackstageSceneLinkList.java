/*
 * Holds one scene link row: a device with its type and node number, a linked device with its type
 * and node number, a delay, an alarm value, two group fields, eight generic data slots and two
 * scene fields. All twenty fields are ints starting at 0, and each accessor only stores or returns
 * its own field.
 */
package com.smarthome.common.dataClass;

public class DB_BackstageSceneLinkList {
	private int deviceId = 0;
	private int deviceType = 0;
	private int nodeNo = 0;
	private int linkDeviceId = 0;
	private int linkDeviceType = 0;
	private int delayTime = 0;
	private int alarm = 0;
	private int linkDeviceNodeNo = 0;
	private int whereGroup = 0;
	private int groupSysno = 0;
	/**
	 * data1 to data8 have no meaning fixed here. Each is written and read only through the
	 * accessor with the same number, so setData4(9) makes getData4() return 9.
	 */
	private int data1 = 0;
	private int data2 = 0;
	private int data3 = 0;
	private int data4 = 0;
	private int data5 = 0;
	private int data6 = 0;
	private int data7 = 0;
	private int data8 = 0;
	private int sceneId = 0;
	/**
	 * Held as an int rather than a boolean, and this class does not limit it to 0 or 1.
	 */
	private int isScene = 0;

	public void setDeviceId(int data) {
		deviceId = data;
	}

	/**
	 * Only this setter starts with a capital S, while its getter is getDeviceType. Code that sets
	 * the type calls SetDeviceType, so renaming it changes what every such caller must use.
	 */
	public void SetDeviceType(int data) {
		deviceType = data;
	}

	public void setNodeNo(int data) {
		nodeNo = data;
	}

	public void setLinkDeviceId(int data) {
		linkDeviceId = data;
	}

	public void setLinkDeviceType(int data) {
		linkDeviceType = data;
	}

	public void setDelayTime(int data) {
		delayTime = data;
	}

	public void setAlarm(int data) {
		alarm = data;
	}

	public void setLinkDeviceNodeNo(int data) {
		linkDeviceNodeNo = data;
	}

	public void setWhereGroup(int data) {
		whereGroup = data;
	}

	public void setGroupSysno(int data) {
		groupSysno = data;
	}

	public void setData1(int data) {
		data1 = data;
	}

	public void setData2(int data) {
		data2 = data;
	}

	public void setData3(int data) {
		data3 = data;
	}

	public void setData4(int data) {
		data4 = data;
	}

	public void setData5(int data) {
		data5 = data;
	}

	public void setData6(int data) {
		data6 = data;
	}

	public void setData7(int data) {
		data7 = data;
	}

	public void setData8(int data) {
		data8 = data;
	}

	public void setSceneId(int data) {
		sceneId = data;
	}

	public void setIsScene(int data) {
		isScene = data;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getDeviceType() {
		return deviceType;
	}
	
	public int getNodeNo() {
		return nodeNo;
	}

	public int getLinkDeviceId() {
		return linkDeviceId;
	}

	public int getLinkDeviceType() {
		return linkDeviceType;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public int getAlarm() {
		return alarm;
	}

	public int getLinkDeviceNodeNo() {
		return linkDeviceNodeNo;
	}

	public int getGroupSysno() {
		return groupSysno;
	}

	public int getWhereGroup() {
		return whereGroup;
	}

	public int getData1() {
		return data1;
	}

	public int getData2() {
		return data2;
	}

	public int getData3() {
		return data3;
	}

	public int getData4() {
		return data4;
	}

	public int getData5() {
		return data5;
	}

	public int getData6() {
		return data6;
	}

	public int getData7() {
		return data7;
	}

	public int getData8() {
		return data8;
	}

	public int getSceneId() {
		return sceneId;
	}

	public int getIsScene() {
		return isScene;
	}
}
