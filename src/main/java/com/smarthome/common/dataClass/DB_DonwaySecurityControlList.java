/*
 * Carries one row of control-key data between the code that reads and writes it. Each setter
 * overwrites one field as given and each getter returns it. Until set, every int reads 0 and the
 * name reads an empty string.
 */
package com.smarthome.common.dataClass;

public class DB_DonwaySecurityControlList {
	private int sysno = 0; // 主键标识
	private int fsysno = 0; // DonwaySecurityUserList表sysno
	private int controlId = 0; // 遥控钥匙id
	private String controlName = "";// 遥控钥匙名字
	private int controlValue = 0; // 控制值

	public void setSysno(int data) {
		this.sysno = data;
	}

	public void setFsysno(int data) {
		this.fsysno = data;
	}

	public void setControlId(int data) {
		this.controlId = data;
	}

	public void setControlName(String data) {
		this.controlName = data;
	}

	public void setControlValue(int data) {
		this.controlValue = data;
	}

	public int getSysno() {
		return sysno;
	}

	public int getFsysno() {
		return fsysno;
	}

	public int getControlId() {
		return controlId;
	}

	public String getControlName() {
		return controlName;
	}

	public int getControlValue() {
		return controlValue;
	}

}
