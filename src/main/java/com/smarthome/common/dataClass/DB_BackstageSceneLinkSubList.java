/*
 * Holds one sub-entry of a scene link: a device and node, a state value, a logic selector, an
 * hour, minutes and seconds, and a lastTime string. Each field is written and read unchanged
 * through its accessor pair.
 */
package com.smarthome.common.dataClass;

public class DB_BackstageSceneLinkSubList {
	private int deviceId = 0;
	private int nodeNo = 0;
	/**
	 * Spelled deviceSate, and its accessors setDeviceSate and getDeviceSate use the same spelling.
	 */
	private int deviceSate = 0;
	private int whereLogic = 0;
	private int hour = 0;
	private int minutes = 0;
	private int seconds = 0;
	/**
	 * Defaults to "", not null, and is kept as free text. Nothing here parses it or relates it to
	 * hour, minutes and seconds.
	 */
	private String lastTime = "";

	public void setDeviceId(int data) {
		deviceId = data;
	}

	public void setNodeNo(int data) {
		nodeNo = data;
	}

	public void setDeviceSate(int data) {
		deviceSate = data;
	}

	public void setWhereLogic(int data) {
		whereLogic = data;
	}

	public void setHour(int data) {
		hour = data;
	}

	public void setMinutes(int data) {
		minutes = data;
	}

	public void setSeconds(int data) {
		seconds = data;
	}

	public void setLastTime(String data) {
		lastTime = data;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getNodeNo() {
		return nodeNo;
	}

	public int getDeviceSate() {
		return deviceSate;
	}

	public int getWhereLogic() {
		return whereLogic;
	}

	public int getHour() {
		return hour;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getSeconds() {
		return seconds;
	}

	public String getLastTime() {
		return lastTime;
	}
}
