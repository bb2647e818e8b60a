/*
 * Holds a device id with a trigger time whose year, month, day, hour, minute and second parts are
 * kept as strings. Each part starts as "" and is stored and returned unchanged.
 */
package com.smarthome.common.dataClass;

public class DB_DeviceTriggerList {
	private int deviceId = 0;
	/**
	 * No parsing happens here, so "07" and "7" are kept as different values. An empty string means
	 * the part was never set or was set to "".
	 */
	private String timeYear = "";
	private String timeMonth = "";
	private String timeDay = "";
	private String timeHour = "";
	private String timeMinutes = "";
	private String timeSeconds = "";

	public void setDeviceId(int data) {
		deviceId = data;
	}

	public void setTimeYear(String data) {
		timeYear = data;
	}

	public void setTimeMonth(String data) {
		timeMonth = data;
	}

	public void setTimeDay(String data) {
		timeDay = data;
	}

	public void setTimeHour(String data) {
		timeHour = data;
	}

	public void setTimeMinutes(String data) {
		timeMinutes = data;
	}

	public void setTimeSeconds(String data) {
		timeSeconds = data;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public String getTimeYear() {
		return timeYear;
	}

	public String getTimeMonth() {
		return timeMonth;
	}

	public String getTimeDay() {
		return timeDay;
	}

	public String getTimeHour() {
		return timeHour;
	}

	public String getTimeMinutes() {
		return timeMinutes;
	}

	public String getTimeSeconds() {
		return timeSeconds;
	}
}
