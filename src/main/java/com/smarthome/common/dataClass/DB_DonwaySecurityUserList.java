/*
 * Plain mutable record for one user row, holding a scene id, login strings, a name and a network
 * endpoint. Setters store values without checks and getters return them, so unset strings read
 * empty and ints read 0.
 */
package com.smarthome.common.dataClass;

public class DB_DonwaySecurityUserList {
	private int sysno = 0; // 主键标识
	private int sceneId = 0; // 场景id
	private String user = ""; // 用户名
	private String pwd = ""; // 密码
	private String name = ""; // 名称，详细名称
	private String ip = ""; // IP地址
	private int port = 0; // 端口

	public void setSysno(int data) {
		this.sysno = data;
	}

	public void setSceneId(int data) {
		this.sceneId = data;
	}

	public void setUser(String data) {
		this.user = data;
	}

	public void setPwd(String data) {
		this.pwd = data;
	}

	public void setName(String data) {
		this.name = data;
	}

	public void setIp(String data) {
		this.ip = data;
	}

	/**
	 * Any int is kept, including values outside the 0 to 65535 port range; no check happens here.
	 */
	public void setPort(int data) {
		this.port = data;
	}

	public int getSysno() {
		return sysno;
	}

	public int getSceneId() {
		return sceneId;
	}

	public String getUser() {
		return user;
	}

	public String getPwd() {
		return pwd;
	}

	public String getName() {
		return name;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}
}
