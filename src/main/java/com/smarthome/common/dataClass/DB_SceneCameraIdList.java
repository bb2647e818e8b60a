/*
 * Wraps a single int camera key, which reads 0 until setCameraSysNo is called.
 */
package com.smarthome.common.dataClass;

public class DB_SceneCameraIdList {
	private int cameraSysNo = 0; // 摄像头id

	public void setCameraSysNo(int data) {
		this.cameraSysNo = data;
	}

	public int getCameraSysNo() {
		return cameraSysNo;
	}
}
