/*
 * Holds three plain int fields, sysno, mode and id, each starting at 0 and set or read without
 * checks.
 */
package com.smarthome.common.dataClass;

/**
 * 从机制停状态或限制
 */
public class DB_UserSubList {

	private int sysno = 0;
	private int mode = 0;
	private int id = 0;

	public void setSysno(int data) {
		this.sysno = data;
	}

	public void setMode(int data) {
		this.mode = data;
	}

	public void setId(int data) {
		this.id = data;
	}

	public int getSysno() {
		return sysno;
	}

	public int getMode() {
		return mode;
	}

	public int getId() {
		return id;
	}

}
