/*
 * Holds one channel entry with its own sysno, an fsysno value, a channel id, a name and a value.
 * The ints start at 0 and the name at "", and each accessor only stores or returns its field.
 */
package com.smarthome.common.dataClass;

public class DB_DonwaySecurityChannelList {
	private int sysno = 0;
	private int fsysno = 0;
	private int channelId = 0;
	private String channelName = "";
	private int channelValue = 0;

	public void setSysno(int data) {
		sysno = data;
	}

	public void setFsysno(int data) {
		fsysno = data;
	}

	public void setChannelId(int data) {
		channelId = data;
	}

	public void setChannelName(String data) {
		channelName = data;
	}

	public void setChannelValue(int data) {
		channelValue = data;
	}

	public int getSysno() {
		return sysno;
	}

	public int getFsysno() {
		return fsysno;
	}

	public int getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public int getChannelValue() {
		return channelValue;
	}
}
