// Stand-in for the EZVIZ cloud camera SDK (com.videogo): one camera of the account.
package com.videogo.openapi.bean;

public class EZCameraInfo {

	private final String mCameraId;
	private final String mCameraName;

	public EZCameraInfo(String cameraId, String cameraName) {
		mCameraId = cameraId;
		mCameraName = cameraName;
	}

	public String getCameraId() {
		return mCameraId;
	}

	public String getCameraName() {
		return mCameraName;
	}
}
