/*
 * Holds a remote id, a key id and a key name for one key row, with zero and empty-string defaults.
 */
package com.smarthome.common.dataClass;

public class DB_IrLogKeyList {
	private int remoteId = 0;// 遥控器id
	/**
	 * Reached through setKeySysno and getKeySysno, whose names differ from this field's spelling.
	 */
	private int keySyano = 0;// 按键id
	private String keyName = ""; // 按键名字

	public void setRemoteId(int data) {
		this.remoteId = data;
	}

	public void setKeySysno(int data) {
		this.keySyano = data;
	}

	public void setKeyName(String data) {
		this.keyName = data;
	}

	public int getRemoteId() {
		return remoteId;
	}

	public int getKeySysno() {
		return keySyano;
	}

	public String getKeyName() {
		return keyName;
	}
}
