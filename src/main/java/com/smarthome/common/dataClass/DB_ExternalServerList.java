/*
 * Plain mutable record for one external server entry: an int key, a numeric mode, a display name,
 * an address string and a port. Each is set and read through a direct field accessor, with 0 or
 * empty-string defaults.
 */
package com.smarthome.common.dataClass;

public class DB_ExternalServerList {
	private int sysno = 0; // 主键标识
	private int serverMode = 0; // 服务器类型
	private String serverName = ""; // 服务器名字
	private String serverAdr = ""; // 服务器IP或网址
	private int serverPort = 0; // 服务器端口

	public void setSysno(int data) {
		this.sysno = data;
	}

	public void setServerMode(int data) {
		this.serverMode = data;
	}

	public void setServerName(String data) {
		this.serverName = data;
	}

	/**
	 * The address is kept as raw text and is not parsed or resolved here.
	 */
	public void setServerAdr(String data) {
		this.serverAdr = data;
	}

	public void setServerPort(int data) {
		this.serverPort = data;
	}

	public int getSysno() {
		return sysno;
	}

	public int getServerMode() {
		return serverMode;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerAdr() {
		return serverAdr;
	}

	public int getServerPort() {
		return serverPort;
	}

}
