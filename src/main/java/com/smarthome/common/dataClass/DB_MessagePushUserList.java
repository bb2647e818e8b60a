/*
 * Plain mutable record for one push client: the token, client id and display name as strings, plus
 * a client mode and a push int, with empty-string and 0 defaults.
 */
package com.smarthome.common.dataClass;

public class DB_MessagePushUserList {
	private String tokenId = "";// 推送标识
	private String clientId = ""; // 客户端id
	private String clentName = "";// 显示名字
	private int clentMode = 0;// 客户端类型
	private int isPush = 0; // 是否推送

	public void setTokenId(String data) {
		this.tokenId = data;
	}

	/**
	 * Writes the clientId field even though the accessor pair is spelled Clent.
	 */
	public void setClentId(String data) {
		this.clientId = data;
	}

	public void setClentName(String data) {
		this.clentName = data;
	}

	public void setClentMode(int data) {
		this.clentMode = data;
	}

	public void setIsPush(int data) {
		this.isPush = data;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getClentId() {
		return clientId;
	}

	public String getClentName() {
		return clentName;
	}

	public int getClentMode() {
		return clentMode;
	}

	public int getIsPush() {
		return isPush;
	}

}
