/*
 * Plain mutable record for one remote-control entry: an id, a name, a bound irtransId and an icon
 * number. All are stored and returned unchanged by direct accessors, with 0 or empty-string
 * defaults.
 */
package com.smarthome.common.dataClass;

public class DB_IrRcList {
	private int remoteId = 0;// 遥控器id
	private String remoteName = "";// 遥控器名
	private int irtransId = 0; // 绑定irtransId
	private int remoteIcon = 0;// 遥控器图标

	public void setRemoteId(int data) {
		this.remoteId = data;
	}

	public void setRemoteName(String data) {
		this.remoteName = data;
	}

	public void setIrtransId(int data) {
		this.irtransId = data;
	}

	public void setRemoteIcon(int data) {
		this.remoteIcon = data;
	}

	public int getRemoteId() {
		return remoteId;
	}

	public String getRemoteName() {
		return remoteName;
	}

	public int getIrtransId() {
		return irtransId;
	}

	public int getRemoteIcon() {
		return remoteIcon;
	}

}
