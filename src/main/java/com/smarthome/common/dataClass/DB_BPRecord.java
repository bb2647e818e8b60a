/*
 * Carries one blood pressure reading: systolic, diastole and heart rate values, a heartRateOk
 * value, the device and user ids, and a time split into year through minute. Every field is a
 * plain int starting at 0, with a matching setter and getter that store and return it unchanged.
 */
package com.smarthome.common.dataClass;

public class DB_BPRecord {
	private int sysnoId = 0;
	private int deviceId = 0;
	private int userId = 0;
	private int systolic = 0;
	private int diastole = 0;
	private int heartRate = 0;
	/**
	 * Kept as an int like the other fields. This class does not restrict it to two values and does
	 * not derive it from heartRate.
	 */
	private int heartRateOk = 0;
	/**
	 * The time stops at minute, with no seconds field, unlike DB_DeviceLogList, which also keeps
	 * seconds.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private int hour = 0;
	private int minute = 0;

	public void setSysnoId(int data) {
		sysnoId = data;
	}

	public void setDeviceId(int data) {
		deviceId = data;
	}

	public void setUserId(int data) {
		userId = data;
	}

	public void setSystolic(int data) {
		systolic = data;
	}

	public void setDiastole(int data) {
		diastole = data;
	}

	public void setHeartRate(int data) {
		heartRate = data;
	}

	public void setHeartRateOk(int data) {
		heartRateOk = data;
	}

	public void setYear(int data) {
		year = data;
	}

	public void setMonth(int data) {
		month = data;
	}

	public void setDay(int data) {
		day = data;
	}

	public void setHour(int data) {
		hour = data;
	}

	public void setMinute(int data) {
		minute = data;
	}

	public int getSysnoId() {
		return sysnoId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getUserId() {
		return userId;
	}

	public int getSystolic() {
		return systolic;
	}

	public int getDiastole() {
		return diastole;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public int getHeartRateOk() {
		return heartRateOk;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}
}
