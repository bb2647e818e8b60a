// Stand-in for the EZVIZ cloud camera SDK (com.videogo): token, camera list, service opening and
// players, all through the cloud named by the System property "ezviz.cloud" (see CloudClient).
package com.videogo.openapi;

import android.content.Context;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.util.CloudClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {

	private static EZOpenSDK sInstance;
	private String mAccessToken;

	private EZOpenSDK() {
	}

	public static synchronized EZOpenSDK getInstance() {
		if (sInstance == null) {
			sInstance = new EZOpenSDK();
		}
		return sInstance;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}

	String getAccessToken() {
		return mAccessToken;
	}

	public List<EZCameraInfo> getCameraList(int pageIndex, int pageSize) throws BaseException {
		JSONObject json = CloudClient.getJson(CloudClient.path("/cameras", "accessToken", mAccessToken,
				"pageStart", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize)));
		List<EZCameraInfo> list = new ArrayList<EZCameraInfo>();
		JSONArray cameras = json.optJSONArray("cameras");
		for (int i = 0; cameras != null && i < cameras.length(); i++) {
			JSONObject c = cameras.optJSONObject(i);
			list.add(new EZCameraInfo(c.optString("cameraId"), c.optString("cameraName")));
		}
		return list;
	}

	// Asks the cloud to send the SMS code for opening the service to this phone.
	public boolean getOpenEzvizServiceSMSCode(String phone) throws BaseException {
		CloudClient.getJson(CloudClient.path("/sms", "phone", phone));
		return true;
	}

	public boolean openEzvizService(String phone, String smsCode) throws BaseException {
		CloudClient.getJson(CloudClient.path("/open", "phone", phone, "smsCode", smsCode));
		return true;
	}

	public EZPlayer createPlayer(Context context, String cameraId) {
		return new EZPlayer(this, cameraId);
	}

	// Frees a player made by createPlayer; here that only ends its play.
	public void releasePlayer(EZPlayer player) {
		player.stopRealPlay();
	}
}
