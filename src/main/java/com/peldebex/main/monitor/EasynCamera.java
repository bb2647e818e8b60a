package com.peldebex.main.monitor;

import com.tutk.IOTC.Camera;

/**
 * An Easyn camera: a TUTK Camera that keeps its uid and password.
 */
public class EasynCamera extends Camera {

	private String mUID;
	private String mPwd;

	public EasynCamera(String name, String uid, String user, String pwd) {
		mUID = uid;
		mPwd = pwd;
	}

	public String getUID() {
		return mUID;
	}

	public String getPassword() {
		return mPwd;
	}
}
