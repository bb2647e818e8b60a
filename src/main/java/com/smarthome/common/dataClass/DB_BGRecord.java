/*
 * Carries one blood glucose reading with its device, user, time slot and the time split into
 * separate year, month, day, hour and minute ints. Each setter stores its argument unchanged and
 * each getter returns it, so nothing is validated or computed.
 */
package com.smarthome.common.dataClass;

public class DB_BGRecord {
	private int sysnoId = 0;
	private int deviceId = 0;
	private int userId = 0;
	/**
	 * Stored as a plain int, with no unit conversion or scaling applied in this class.
	 */
	private int bloodGlucose = 0;
	private int timeSlot = 0;
	/**
	 * The time parts are independent of each other: setMonth(13) is kept as 13, since no field
	 * checks another.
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

	public void setBloodGlucose(int data) {
		bloodGlucose = data;
	}

	public void setTimeSlot(int data) {
		timeSlot = data;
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

	public int getBloodGlucose() {
		return bloodGlucose;
	}

	public int getTimeSlot() {
		return timeSlot;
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
