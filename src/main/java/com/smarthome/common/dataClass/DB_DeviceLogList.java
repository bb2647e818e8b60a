/*
 * Holds one device log entry: device, node and scene ids, a mode, ten generic data values and a
 * time split into year, month, day, hour, minute and second. Fields carry an i prefix that the
 * accessors drop, so setData3 writes iData3 and getData3 reads it back. All fields are ints
 * starting at 0, and nothing is checked or derived.
 */
package com.smarthome.common.dataClass;

public class DB_DeviceLogList {
	private int iDeviceId = 0;
	private int iNodeId = 0;
	private int iSceneId = 0;
	private int iMode = 0;
	/**
	 * iData1 to iData10 have no meaning fixed in this class. iMode sits beside them, but no
	 * accessor reads iMode to decide which slots are used.
	 */
	private int iData1 = 0;
	private int iData2 = 0;
	private int iData3 = 0;
	private int iData4 = 0;
	private int iData5 = 0;
	private int iData6 = 0;
	private int iData7 = 0;
	private int iData8 = 0;
	private int iData9 = 0;
	private int iData10 = 0;
	private int iYear = 0;
	private int iMonth = 0;
	private int iDay = 0;
	private int iHour = 0;
	/**
	 * Spelled iMunite, with accessors setMunite and getMunite; callers must use that spelling.
	 */
	private int iMunite = 0;
	/**
	 * This record keeps seconds, so its time goes one step finer than DB_BGRecord and DB_BPRecord,
	 * which stop at minutes.
	 */
	private int iSecond = 0;

	public void setDeviceId(int Data) {
		iDeviceId = Data;
	}

	public void setNodeId(int Data) {
		iNodeId = Data;
	}

	public void setSceneId(int Data) {
		iSceneId = Data;
	}

	public void setMode(int Data) {
		iMode = Data;
	}

	public void setData1(int Data) {
		iData1 = Data;
	}

	public void setData2(int Data) {
		iData2 = Data;
	}

	public void setData3(int Data) {
		iData3 = Data;
	}

	public void setData4(int Data) {
		iData4 = Data;
	}

	public void setData5(int Data) {
		iData5 = Data;
	}

	public void setData6(int Data) {
		iData6 = Data;
	}

	public void setData7(int Data) {
		iData7 = Data;
	}

	public void setData8(int Data) {
		iData8 = Data;
	}

	public void setData9(int Data) {
		iData9 = Data;
	}

	public void setData10(int Data) {
		iData10 = Data;
	}

	public void setYear(int Data) {
		iYear = Data;
	}

	public void setMonth(int Data) {
		iMonth = Data;
	}

	public void setDay(int Data) {
		iDay = Data;
	}

	public void setHour(int Data) {
		iHour = Data;
	}

	public void setMunite(int Data) {
		iMunite = Data;
	}

	public void setSecond(int Data) {
		iSecond = Data;
	}

	public int getDeviceId() {
		return iDeviceId;
	}

	public int getNodeId() {
		return iNodeId;
	}

	public int getSceneId() {
		return iSceneId;
	}

	public int getMode() {
		return iMode;
	}

	public int getData1() {
		return iData1;
	}

	public int getData2() {
		return iData2;
	}

	public int getData3() {
		return iData3;
	}

	public int getData4() {
		return iData4;
	}

	public int getData5() {
		return iData5;
	}

	public int getData6() {
		return iData6;
	}

	public int getData7() {
		return iData7;
	}

	public int getData8() {
		return iData8;
	}

	public int getData9() {
		return iData9;
	}

	public int getData10() {
		return iData10;
	}

	public int getYear() {
		return iYear;
	}

	public int getMonth() {
		return iMonth;
	}

	public int getDay() {
		return iDay;
	}

	public int getHour() {
		return iHour;
	}

	public int getMunite() {
		return iMunite;
	}

	public int getSecond() {
		return iSecond;
	}
}
