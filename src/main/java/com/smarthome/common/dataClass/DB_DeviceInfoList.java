/*
 * Holds one device info row: a sysnoId, the device id, a type, two time values named shazamTime
 * and gradientTime, and twelve generic data slots. Every field is an int that starts at 0. Each
 * setter stores its argument and the getter returns it, so nothing here checks ranges or links one
 * field to another.
 */
package com.smarthome.common.dataClass;

public class DB_DeviceInfoList {
	private int sysnoId = 0;
	private int deviceId = 0;
	private int type = 0;
	/**
	 * Stored as given, with no unit or scaling applied in this class; gradientTime is handled the
	 * same way.
	 */
	private int shazamTime = 0;
	private int gradientTime = 0;
	/**
	 * data1 to data12 carry no meaning fixed here. A value written through one numbered setter is
	 * read back only through the getter with the same number: setData7(5) then getData7() returns
	 * 5, while the other slots stay unchanged.
	 */
	private int data1 = 0;
	private int data2 = 0;
	private int data3 = 0;
	private int data4 = 0;
	private int data5 = 0;
	private int data6 = 0;
	private int data7 = 0;
	private int data8 = 0;
	private int data9 = 0;
	private int data10 = 0;
	private int data11 = 0;
	private int data12 = 0;

	public void setSysnoId(int data) {
		sysnoId = data;
	}

	public void setDeviceId(int data) {
		deviceId = data;
	}

	public void setType(int data) {
		type = data;
	}

	public void setShazamTime(int data) {
		shazamTime = data;
	}

	public void setGradientTime(int data) {
		gradientTime = data;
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

	public void setData9(int data) {
		data9 = data;
	}

	public void setData10(int data) {
		data10 = data;
	}

	public void setData11(int data) {
		data11 = data;
	}

	public void setData12(int data) {
		data12 = data;
	}
	
	public int getSysnoId() {
		return sysnoId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getType() {
		return type;
	}

	public int getShazamTime() {
		return shazamTime;
	}
	
	public int getGradientTime() {
		return gradientTime;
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
	
	public int getData9() {
		return data9;
	}
	
	public int getData10() {
		return data10;
	}
	
	public int getData11() {
		return data11;
	}
	
	public int getData12() {
		return data12;
	}
}
