/*
 * Plain mutable record for one RFID card row: a long card number, the target module id, node and
 * type, a declared data length, and sixteen int data slots. Every setter stores its argument
 * unchanged and every getter returns the field, so a new object has all ints at 0 and the card
 * number at 0L. The slots are separate fields rather than an array, so code that fills them must
 * call setData1 through setData16 by name.
 */
package com.smarthome.common.dataClass;

public class DB_RfidCardList {
	private int sysno = 0; // 主键标识
	/**
	 * Held as a long, unlike the int ids elsewhere, so card numbers above Integer.MAX_VALUE
	 * (2147483647) fit without wrapping.
	 */
	private long cardId = 0; // RFID卡号
	private int subDeviceId = 0; // 模块id
	private int subDeviceNode = 0; // 模块节点
	private int deviceMode = 0; // 模块类型
	/**
	 * Nothing in this class ties this length to the sixteen slots; a value of, say, 3 leaves data4
	 * through data16 stored and readable as before.
	 */
	private int orderDataLen = 0; // 指令数据长度
	/**
	 * Slots the caller never sets keep their 0 default.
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

	public void setSysno(int data) {
		this.sysno = data;
	}

	/**
	 * Takes a long; passing an int widens automatically.
	 */
	public void setCardId(long data) {
		this.cardId = data;
	}

	public void setSubDeviceId(int data) {
		this.subDeviceId = data;
	}

	public void setSubDeviceNode(int data) {
		this.subDeviceNode = data;
	}

	public void setDeviceMode(int data) {
		this.deviceMode = data;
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

	public int getSysno() {
		return sysno;
	}

	public long getCardId() {
		return cardId;
	}

	public int getSubDeviceId() {
		return subDeviceId;
	}

	public int getSubDeviceNode() {
		return subDeviceNode;
	}

	public int getDeviceMode() {
		return deviceMode;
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
