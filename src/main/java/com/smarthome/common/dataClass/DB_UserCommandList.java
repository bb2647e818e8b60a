/*
 * Carries one record of twenty-three int values: seven named fields followed by sixteen numbered
 * slots, data1 to data16. Every field starts at 0 and is read or written only through its own
 * setter and getter. None of them checks values, limits ranges or links one field to another, so
 * the caller decides what each value means and in what order the fields are filled.
 */
package com.smarthome.common.dataClass;

/**
 * 用户-命令码转换对应表
 */
public class DB_UserCommandList {

	private int masterDeviceId = 0;
	private int masterDeviceNode = 0;
	private int orderType = 0;
	private int subDeviceId = 0;
	private int subDeviceType = 0;
	private int whereValue = 0;
	/**
	 * orderDataLen is stored on its own. Setting it to, say, 3 neither clears data4 to data16 nor
	 * limits which getters return values, so a caller that wants only the first n slots must apply
	 * that limit itself.
	 */
	private int orderDataLen = 0;
	/**
	 * The sixteen slots are separate fields rather than an array, so filling or reading all of
	 * them takes sixteen separate calls, and a seventeenth slot would need a new field plus its
	 * own setter and getter.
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
	private int data13 = 0;
	private int data14 = 0;
	private int data15 = 0;
	private int data16 = 0;

	/**
	 * Each setter stores the int exactly as given, negative numbers and values above a byte's
	 * range included; nothing here narrows it to a byte.
	 */
	public void setMasterDeviceId(int data) {
		this.masterDeviceId = data;
	}

	public void setMasterDeviceNode(int data) {
		this.masterDeviceNode = data;
	}

	public void setOrderType(int data) {
		this.orderType = data;
	}

	public void setSubDeviceId(int data) {
		this.subDeviceId = data;
	}

	public void setSubDeviceType(int data) {
		this.subDeviceType = data;
	}

	public void setWhereValue(int data) {
		this.whereValue = data;
	}

	public void setOrderDataLen(int data) {
		this.orderDataLen = data;
	}

	public void setData1(int data) {
		this.data1 = data;
	}

	public void setData2(int data) {
		this.data2 = data;
	}

	public void setData3(int data) {
		this.data3 = data;
	}

	public void setData4(int data) {
		this.data4 = data;
	}

	public void setData5(int data) {
		this.data5 = data;
	}

	public void setData6(int data) {
		this.data6 = data;
	}

	public void setData7(int data) {
		this.data7 = data;
	}

	public void setData8(int data) {
		this.data8 = data;
	}

	public void setData9(int data) {
		this.data9 = data;
	}

	public void setData10(int data) {
		this.data10 = data;
	}

	public void setData11(int data) {
		this.data11 = data;
	}

	public void setData12(int data) {
		this.data12 = data;
	}

	public void setData13(int data) {
		this.data13 = data;
	}

	public void setData14(int data) {
		this.data14 = data;
	}

	public void setData15(int data) {
		this.data15 = data;
	}

	public void setData16(int data) {
		this.data16 = data;
	}

	/**
	 * A getter returns 0 for any field whose setter was never called, so an unfilled field cannot
	 * be told apart from one explicitly set to zero.
	 */
	public int getMasterDeviceId() {
		return masterDeviceId;
	}

	public int getMasterDeviceNode() {
		return masterDeviceNode;
	}

	public int getOrderType() {
		return orderType;
	}

	public int getSubDeviceId() {
		return subDeviceId;
	}

	public int getSubDeviceType() {
		return subDeviceType;
	}

	public int getWhereValue() {
		return whereValue;
	}

	public int getOrderDataLen() {
		return orderDataLen;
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

	public int getData13() {
		return data13;
	}

	public int getData14() {
		return data14;
	}

	public int getData15() {
		return data15;
	}

	public int getData16() {
		return data16;
	}

}
