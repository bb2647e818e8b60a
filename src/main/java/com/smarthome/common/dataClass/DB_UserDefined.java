/*
 * Pairs an int sysnoId with two strings, keyword and dataContent, each set and read without
 * checks.
 */
package com.smarthome.common.dataClass;

/**
 * 用户自定义码
 */
public class DB_UserDefined {

	private int sysnoId = 0;
	/**
	 * Both strings start empty rather than null, but the setters accept null, so a getter can
	 * return null after setKeyword(null).
	 */
	private String keyword = "";
	private String dataContent = "";

	public void setSysnoId(int data) {
		this.sysnoId = data;
	}

	public void setKeyword(String data) {
		this.keyword = data;
	}

	public void setDataContent(String data) {
		this.dataContent = data;
	}

	public int getSysnoId() {
		return sysnoId;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getDataContent() {
		return dataContent;
	}

}
